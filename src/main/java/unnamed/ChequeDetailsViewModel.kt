package unnamed

import androidx.lifecycle.ViewModel

/** Keeps the amount typed on the cheque details screen while its view is recreated. */
class ChequeDetailsViewModel : ViewModel() {
    private var amount: String? = null

    fun getSavedAmount() = amount

    fun saveAmount(value: String) {
        amount = value
    }
}
