package unnamed

import ir.dradevo.kilid.model.ChequeInquiryResult

/** What the user keeps for a cheque of a chequebook: loading and saving it (ChequeService does it). */
interface IChequeService {
    fun getChequeDetails(deposit: String, chequeNumber: String, callback: ServiceCallback<ChequeInquiryResult?>)

    fun saveChequeDetails(deposit: String, chequeNumber: Int, details: ChequeInquiryResult?, callback: ServiceCallback<Void?>)
}
