package ir.dradevo.kilid.model

/**
 * The user's favourite destinations.
 */
class FavoriteList(val favorites: List<Favorite>? = null)
