package ir.dradevo.kilid.service.exception

/**
 * The signing key could not be read from the key store. Fatal when the key store itself is
 * unusable; the request is then failed as an I/O error.
 */
class GetEntryException(cause: Throwable, val isFatal: Boolean) : RuntimeException(cause)
