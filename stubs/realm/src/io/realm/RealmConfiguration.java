// Stand-in for Realm Java (io.realm:realm-android-library): the registry serves it, but its native
// core does not load on the JVM. Objects are kept in memory, for the life of the process.
package io.realm;

/** Names one Realm; every instance opened with the same configuration sees the same objects. */
public class RealmConfiguration {
    final long schemaVersion;
    final RealmMigration migration;
    final RealmStore store = new RealmStore();

    private RealmConfiguration(Builder builder) {
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            Realm.checkInitialized();
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
