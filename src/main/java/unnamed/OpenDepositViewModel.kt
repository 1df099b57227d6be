package unnamed

import androidx.lifecycle.ViewModel
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody
import ir.dradevo.kilid.presentation.model.DepositTypesPresentationModel

/**
 * The deposit the open-account wizard's steps build together (one per wizard, the activity's):
 * the picked type and sub type, the opening and charge accounts, and the request the bank checks
 * and then opens.
 */
class OpenDepositViewModel : ViewModel() {
    var validationBody: OpenDepositValidationBody? = null
    var selectedType: DepositTypesPresentationModel.Type? = null
    var selectedSubType: DepositTypesPresentationModel.Type.SubType? = null
    var initAccount: AccountPresentation? = null
    var chargeAccount: AccountPresentation? = null
}
