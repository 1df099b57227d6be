package ir.dradevo.kilid.model.event

/** Posted on the event bus when the server reports the user's signature key as inactive. */
class InactiveSignatureEvent
