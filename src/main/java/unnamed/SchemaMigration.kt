package unnamed

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Upgrades a Realm file written under an older schema version to the current one (3, set in App).
 * The schemas before version 3 are not part of this tree, so there is no step to apply; with the
 * in-memory Realm stand-in no older file exists and this is never called.
 */
class SchemaMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
    }
}
