package unnamed

import androidx.lifecycle.ViewModel
import ir.dradevo.kilid.presentation.model.DepositTypesPresentationModel

/** The open-account wizard's state its steps share: the deposit types the bank offers. */
class OpenAccountViewModel : ViewModel() {
    var depositTypes: DepositTypesPresentationModel? = null
        private set

    fun setDepositTypes(types: DepositTypesPresentationModel) {
        depositTypes = types
    }
}
