package unnamed

import androidx.lifecycle.ViewModel

/** The account-type step's view model (the step keeps its state in OpenDepositViewModel). */
class SelectorViewModel : ViewModel()
