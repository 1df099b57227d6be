package unnamed

import androidx.lifecycle.ViewModel

/** The confirmation step's own view model; the step keeps nothing in it. */
class ConfirmViewModel : ViewModel()
