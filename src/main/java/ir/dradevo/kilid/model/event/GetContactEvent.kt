package ir.dradevo.kilid.model.event

/** The contact picked for the requester tagged subscriber. */
class GetContactEvent(val phoneNumber: String?, val name: String?, val subscriber: String?)
