package ir.dradevo.kilid.model

/**
 * Summary of a payment request sent with an archive, sign, unsign or pay action (the signature
 * travels as a request tag). Nothing in the app builds one yet, so it has no fields.
 */
class RequestSummery
