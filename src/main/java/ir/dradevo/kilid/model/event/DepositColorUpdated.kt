package ir.dradevo.kilid.model.event

/** Posted on the event bus after the user changed a deposit's colour. */
class DepositColorUpdated
