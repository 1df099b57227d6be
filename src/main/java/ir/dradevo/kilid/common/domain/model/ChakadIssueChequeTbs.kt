package ir.dradevo.kilid.common.domain.model

/** Reply to the "tbs" cheque issue: the data the user signs with the certificate's key, and its id. */
data class ChakadIssueChequeTbs(
    val id: String? = null,
    val dataToBeSigned: String? = null,
)
