package unnamed

import androidx.lifecycle.ViewModel
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import kotlinx.coroutines.flow.MutableSharedFlow

/** A later answer about the withdrawal-authorisation request, for the completion screen to show. */
class SharedViewModel : ViewModel() {
    val state = MutableSharedFlow<ChequebookState<RegisterStepResponse>>()
}
