package ir.dradevo.kilid.model

/**
 * The user's favourite destinations. Nothing reads its fields yet.
 */
class FavoriteList
