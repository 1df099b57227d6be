package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChequeReasonResponse
import ir.dradevo.kilid.model.PichakIssueChequeBody
import ir.dradevo.kilid.model.PichakIssueChequeResponse

/** The Pichak register screen's requests: the reasons a cheque may be drawn for, and its registration. */
class ChequeRepository(private val api: KilidApi3) {
    fun getChequeReasons(callback: DepositOwnerCallback<ChequeReasonResponse>, scope: String) =
        api.getChequeReasons(UserInfo.displayPhone, scope).deliver(callback)

    fun issueCheque(callback: DepositOwnerCallback<PichakIssueChequeResponse>, nid: String?, deposit: String, body: PichakIssueChequeBody) =
        api.issueCheque(nid, deposit, body).deliver(callback)
}
