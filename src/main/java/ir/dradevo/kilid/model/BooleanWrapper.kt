package ir.dradevo.kilid.model

/** A yes or no, with the message to show the user for a no. */
data class BooleanWrapper(val isValue: Boolean, val message: String? = null)
