package ir.dradevo.kilid.model.body

/**
 * A favourite destination to add or change. Nothing in the app builds one yet, so it has no
 * fields.
 */
class CreateFavoriteBody
