package unnamed

/**
 * Reply to a favourite, preference or cheque action. Callers only check that the call succeeded,
 * so no field is read.
 */
class ActionResponse
