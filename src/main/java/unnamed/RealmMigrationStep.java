/*
 * Single-method callback that receives an io.realm.b handle together with the old and new version
 * numbers.
 */
package unnamed;

public interface RealmMigrationStep {
    void migrate(io.realm.b realm, long oldVersion, long newVersion);
}
