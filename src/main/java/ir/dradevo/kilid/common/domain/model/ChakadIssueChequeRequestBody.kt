package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A Chakad cheque to issue; it travels from the issuing screen to the confirm screen as a nav
 * argument. The issuing screen that fills it is not in the tree yet, so it has no fields.
 */
@Parcelize
class ChakadIssueChequeRequestBody : Parcelable
