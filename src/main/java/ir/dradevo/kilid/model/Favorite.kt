package ir.dradevo.kilid.model

import unnamed.FavoriteDeposit

/**
 * A saved destination as the bank lists it: its number (deposit, IBAN without "IR" or card), the
 * name the user gave it and its owner's name. The list shows and filters it by name and number.
 */
data class Favorite(
    val number: String? = null,
    val name: String? = null,
    val owner: String? = null,
) : FavoriteDeposit {
    override fun name(): String? = name
    override fun destination(): String? = number
}
