package ir.dradevo.kilid.service.exception

import java.io.IOException

/**
 * No correct (signed) request could be built. An IOException, so the call fails like a network
 * error instead of breaking the OkHttp thread.
 */
class AutorizationException(message: String) : IOException(message)
