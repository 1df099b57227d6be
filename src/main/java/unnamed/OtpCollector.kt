/*
 * Routes each OTP result into the view model's state. Success posts content and then hides
 * loading. Any other result hides loading first and then posts the state from toUiState.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class OtpCollector(private val vm: CardTransferViewModel) :
    FlowCollector<ApiResult> {
    override suspend fun emit(value: ApiResult) = handle(value)
    private fun handle(result: ApiResult) {
        if (result is ApiResult.Success) {
            vm.postState(UiState.Content(result.data))
            vm.postState(UiState.HideLoading)
        } else {
            vm.postState(UiState.HideLoading)
            vm.postState(vm.toUiState(result))
        }
    }
}
