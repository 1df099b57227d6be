package unnamed

import java.io.Serializable

/** A saved destination as the add/edit sheet takes it: the name and the destination to edit. */
interface FavoriteDeposit : Serializable {
    fun name(): String?
    fun destination(): String?
}
