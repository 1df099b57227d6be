package unnamed

import androidx.lifecycle.ViewModel

/** The rules step's own view model; the step keeps nothing in it. */
class ReadAndApproveRulesViewModel : ViewModel()
