/*
 * Shows the user's requested chequebooks with their status and reacts to taps on them. The view
 * model's observe call sends view states and one-off events to two handlers: a loaded state whose
 * data is a RequestedChequebooksResponse fills the list or shows an empty message, and a loading
 * state brings up the wait dialog. Tapping an APPLIED item sends a Track intent, and tapping a
 * RESERVED item sends a ConfirmSheets intent. The events that come back show pending or retry
 * dialogs, or open the sheet list screen.
 */
package ir.dradevo.kilid.cheque.chakad.chequerequest.statusscreen

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentChequeRequestStatusBinding
import ir.dradevo.kilid.common.domain.model.ChequebookStatus
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse.RequestedChequebooksItem
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequeRequestEvent
import unnamed.ChequeRequestIntent
import unnamed.ChequeRequestViewModel
import unnamed.ChequebookStatusAdapter
import unnamed.MessageDialogData
import unnamed.hide
import unnamed.show
import unnamed.showMessageDialog
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeRequestStatusFragment : BaseFragment(R.layout.fragment_cheque_request_status) {

    private val logTag = "ChequeRequestStatusTag"
    private val binding by viewBinding(FragmentChequeRequestStatusBinding::bind)
    private val viewModel by viewModel<ChequeRequestViewModel>()

    /**
     * Built lazily, on first use in setupRecyclerView. Every tap records the position in the view
     * model before branching on status, and statuses other than APPLIED and RESERVED do nothing
     * more.
     */
    private val adapter: ChequebookStatusAdapter by lazy {
        ChequebookStatusAdapter { position, item ->
            viewModel.selectItem(position)
            when (item.status) {
                ChequebookStatus.APPLIED -> {
                    val accountNumber = item.deposit?.number
                    if (accountNumber != null) {
                        // Only the account number is required; a missing track ID is sent as an
                        // empty string.
                        val trackId = item.trackID ?: ""
                        viewModel.sendIntent(ChequeRequestIntent.Track(accountNumber, trackId))
                    } else showInfoMessage("شماره حساب وجود ندارد")
                }

                ChequebookStatus.RESERVED -> {
                    // Needs both the deposit number and the sheet count, and the item is stored in
                    // the view model before the intent is sent.
                    if (item.deposit?.number != null && item.sheetCount != null) {
                        viewModel.selectItemDetails(item)
                        viewModel.sendIntent(
                            ChequeRequestIntent.ConfirmSheets(item.deposit?.number!!, item.sheetCount!!)
                        )
                    } else showInfoMessage("شماره حساب یا تعداد برگ وجود ندارد")
                }

                else -> Unit
            }
        }
    }

    /**
     * The loaded data is untyped, so any value that is not a RequestedChequebooksResponse leaves
     * the views as they were.
     */
    private fun showChequebooks(data: Any?) {
        when (data) {
            is RequestedChequebooksResponse -> {
                // An empty response hides the list and shows the empty message instead of an empty
                // list.
                if (data.size>0){
                    // The response is used directly as the adapter's item list, cast to ArrayList.
                    adapter.items = data as ArrayList<RequestedChequebooksItem>
                    binding.chequebookStatusRecyclerView.show()
                    binding.emptyMessage.hide()
                }else{
                    binding.chequebookStatusRecyclerView.hide()
                    binding.emptyMessage.show()
                }

            }

            else -> {}
        }
    }

    /**
     * Error and unmatched events hide the wait dialog. The pending and retry dialogs, and
     * navigation, leave it as it is.
     */
    private fun observeViewEvent(event: ViewEvent) {
        when (event) {
            is ChequeRequestEvent.RequestPending -> showPendingMessage(event.message)
            is ChequeRequestEvent.RetryLater -> showRetryMessage()
            is ChequeRequestEvent.ShowSheets -> findNavController().navigate(
                R.id.action_chequeRequestStatusFragment_to_chequeSheetListFragment, Bundle().apply { putParcelable("item", event.item) })
            is ViewEvent.Error -> {
                hideWaitDialog()
                showErrorEvent(event)
            }

            else -> hideWaitDialog()
        }
    }

    /**
     * Only Loading shows the wait dialog, and every other state hides it.
     */
    private fun observeViewState(viewState: ViewState) {
        when (viewState) {

            is ViewState.Loading -> showWaitDialog()

            is ViewState.Loaded -> {
                hideWaitDialog()
                showChequebooks(viewState.data)
            }

            else -> {
                hideWaitDialog()
            }
        }
    }

    private fun setupListeners() {
        binding.requestChequeButton.setOnClickListener {
            findNavController().navigate(R.id.action_chequeRequestStatusFragment_to_chequeRequestFragment)
        }
    }

    private fun setupRecyclerView(){
        with(binding.chequebookStatusRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because, inside with, a plain adapter would refer to
            // the RecyclerView's own property.
            adapter = this@ChequeRequestStatusFragment.adapter
        }
    }

    private fun showPendingMessage(message: String) {
        showMessageDialog(
            MessageDialogData(
                title = "وضعیت",
                message = "درخواست صدور دسته چک به شماره پیگیری  $message  در حال بررسی می‌باشد",
                onResult = {}
            ), parentFragmentManager, logTag
        )
    }

    private fun showRetryMessage() {
        showMessageDialog(
            MessageDialogData(
                title = "تلاش مجدد",
                message = "وضعیت درخواست شما همچنان نامشخص است لطفا  زمانی دیگر دوباره اقدام کنید.",
                onResult = {}
            ), parentFragmentManager, logTag
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding.root, R.string.cheque_request_header_title)
        // Observing with viewLifecycleOwner ties the callbacks to the view's lifetime, since the
        // handlers use the binding, which exists only while the view does.
        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeViewEvent)
        setupRecyclerView()
        setupListeners()
    }
}
