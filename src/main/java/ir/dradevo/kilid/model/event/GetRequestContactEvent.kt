package ir.dradevo.kilid.model.event

/** Asks the activity to open the contact picker for the requester tagged subscriber. */
class GetRequestContactEvent(val subscriber: String?)
