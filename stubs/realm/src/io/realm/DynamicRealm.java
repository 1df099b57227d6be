// Stand-in for Realm Java (io.realm:realm-android-library): the registry serves it, but its native
// core does not load on the JVM. Objects are kept in memory, for the life of the process.
package io.realm;

/**
 * The Realm a RealmMigration receives. Data here lives only as long as the process, so there is
 * never a file of an older schema version and no migration is ever run.
 */
public final class DynamicRealm {
    private DynamicRealm() {
    }
}
