package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.ChequeSheetsResponse
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse

/** The sheet to issue and its chequebook (none from the Chakad home), as the sheets list sends them. */
data class ChequeIssuingFragmentArgs(
    val sheet: ChequeSheetsResponse.Sheet,
    val item: RequestedChequebooksResponse.RequestedChequebooksItem?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChequeIssuingFragmentArgs {
            bundle.classLoader = ChequeIssuingFragmentArgs::class.java.classLoader
            return ChequeIssuingFragmentArgs(bundle.getParcelable("sheet")!!, bundle.getParcelable("item"))
        }
    }
}
