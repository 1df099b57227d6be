package ir.dradevo.kilid.common.domain.model

/**
 * Kind of digital signature a certificate request is for. Nothing in the app sets it yet, so it
 * has no constants.
 */
enum class SignatureType
