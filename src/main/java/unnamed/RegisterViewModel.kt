package unnamed

import androidx.lifecycle.ViewModel

/**
 * Registration state kept across step fragments: the combined address the card address step
 * offers (the activity's instance), and whether a typed postal code should be looked up (a step's
 * own instance: set when the code changes, cleared once the step is sent).
 */
class RegisterViewModel : ViewModel() {
    private var combinedAddress: String? = null
    private var lookup = false

    fun setCombinedAddress(address: String?) {
        combinedAddress = address
    }

    fun getAddress(): String? = combinedAddress
    fun setAddress(address: String?) = setCombinedAddress(address)

    val isLoading: Boolean get() = lookup
    fun setLoading(lookUp: Boolean) {
        lookup = lookUp
    }

    fun isReady(): Boolean = lookup
    fun setLocked(lookUp: Boolean) = setLoading(lookUp)
}
