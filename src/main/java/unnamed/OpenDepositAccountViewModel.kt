package unnamed

import androidx.lifecycle.ViewModel

/** The interest step's own view model; the step keeps nothing in it. */
class OpenDepositAccountViewModel : ViewModel()
