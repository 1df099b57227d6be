package ir.dradevo.kilid.common.domain.model

/** Closes a deposit: its number and the key of the reason picked on the closing screen. */
class CloseAccountBody(val number: String, val reason: String?)
