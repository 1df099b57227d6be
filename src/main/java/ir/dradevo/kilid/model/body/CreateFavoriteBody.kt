package ir.dradevo.kilid.model.body

/**
 * A favourite destination to add or change: its number (deposit, IBAN without "IR" or card) and
 * the name it is saved under.
 */
class CreateFavoriteBody(val number: String, val name: String)
