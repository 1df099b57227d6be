package ir.dradevo.kilid.model

/**
 * The bank's own home-page block of the configs. Nothing reads its fields yet.
 */
class HomeData
