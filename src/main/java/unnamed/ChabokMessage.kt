package unnamed

import io.realm.RealmObject

/**
 * A transaction message the push service delivers, kept in Realm. The field names are the ones
 * ChabokMessagesFragment's queries name: type 0 is a withdrawal, any other a deposit.
 */
open class ChabokMessage : RealmObject() {
    var title: String? = null
    var typeName: String? = null
    var type: Int = 0
    var aId: String? = null
    var amount: String? = null
    var balance: String? = null
    var date: String? = null
    var time: String? = null
    var seen: Boolean = false
    var hide: Boolean = false
}
