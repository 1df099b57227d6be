package ir.dradevo.kilid.common.domain.model

/**
 * Reasons a cheque may be issued or returned for, with the minimum amounts for legal and personal
 * customers; enable says whether the new Pichak flow is on.
 */
data class ChequeReasonResponse(
    val enable: Boolean = false,
    val minAmountLegal: Long = -1,
    val minAmountPersonal: Long = -1,
    val reasons: ArrayList<ReasonKeyValue> = ArrayList()
)
