package ir.dradevo.kilid.common.domain.model

/**
 * Reply to a Sayad chequebook request; callers reload the list on success and read no field.
 */
class RequestChequebookResponse
