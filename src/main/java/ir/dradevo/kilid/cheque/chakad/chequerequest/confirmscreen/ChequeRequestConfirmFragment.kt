/*
 * Confirmation screen for a cheque book request. It shows the cheque book details and leaf count
 * taken from navigation arguments, and on confirm it sends a Confirm intent to the view model. The
 * view model's states and events then drive a wait dialog and bring back the confirm button. A
 * ShowAttentionDialog effect opens a dialog, and answering it navigates to the navigator's
 * directions.
 */
package ir.dradevo.kilid.cheque.chakad.chequerequest.confirmscreen

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.R
import ir.dradevo.kilid.cheque.databinding.FragmentChequeRequestConfirmationBinding
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AttentionDialog
import unnamed.ChequeRequestConfirmArgs
import unnamed.ChequeRequestConfirmViewModel
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.hide
import unnamed.show
import unnamed.showDialog
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeRequestConfirmFragment :
	BaseFragment(R.layout.fragment_cheque_request_confirmation) {
	private var dialog: AttentionDialog? = null
	private val tag = "ChequeRequestConfirmTag"
	private val binding: FragmentChequeRequestConfirmationBinding by viewBinding(
		FragmentChequeRequestConfirmationBinding::bind)


	/**
	 * Despite its name, this holds navigation arguments: cheque() and amount() feed both the
	 * displayed details and the Confirm intent.
	 */
	private val chequeViewModel: ChequeRequestConfirmArgs by navArgs()
	private val navigator = ChequeRequestConfirmNavigator


	private val presenter: ChequeRequestConfirmViewModel by viewModel()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setTitleRes(binding.root, R.string.cheque_request_header_title)
		// Passing viewLifecycleOwner ties the callbacks to this view instead of the fragment,
		// which can outlive its view.
		presenter.observe(viewLifecycleOwner, ::observeViewState, ::observeViewEvent)
		bindClickListeners()
		populateCheque()
	}

	private fun observeViewEvent(event: ViewEvent) {
		// Every branch hides the wait dialog and re-shows confirm, so the user can submit again
		// after an error or a dialog.
		when (event) {
			is ViewEvent.Error -> {
				hideWaitDialog()
				handleErrorEffect(event)
				binding.confirm.show()

			}
			is ChequebookEffect.ShowAttentionDialog -> {
				hideWaitDialog()
				showAttentionDialog()
				binding.confirm.show()
			}
			else -> {
				hideWaitDialog()
				binding.confirm.show()
			}
		}

	}

	private fun observeViewState(state: ViewState) {
		// Only Loading shows the wait dialog; any other state ends it and restores the confirm
		// button hidden by a click.
		when (state) {
			is ViewState.Loading -> {
				showWaitDialog()
			}
			else -> {
				hideWaitDialog()
				binding.confirm.show()
			}
		}
	}

	private fun bindClickListeners() {
		binding.apply {
			btnBack.setOnClickListener {
				findNavController().navigateUp()
			}
			confirm.setOnClickListener {
				// Confirm stays hidden until a state or event arrives, which blocks repeat
				// submissions of the same request.
				confirm.hide()
				showWaitDialog()
				presenter.dispatch(ChequebookIntent.Confirm(
					chequeViewModel.cheque()?.number!!, chequeViewModel.amount().toInt()))
			}
		}
	}

	private fun populateCheque() {
		binding.apply {
			tvChequebookName.text = chequeViewModel.cheque()?.name
			tvChequebookNumber.text = chequeViewModel.cheque()?.number
			tvChequebookOpenBy.text = "افتتاح کننده حساب"
			tvChequebookAmount.text = "${chequeViewModel.amount()} برگی"
		}
	}

	private fun showAttentionDialog() {
		// Each ShowAttentionDialog effect creates a new dialog that replaces the previous
		// reference.
		dialog = AttentionDialog(
			titleRes = R.string.attention,
			description = "درخواست دریافت دسته چک دیجیتال برای شما با موفقیت ارسال شد در صورت تایید بانک مرکزی، دسته چک دیجیتال برای شما صادر خواهد شد.",
			// Leaves this screen once the dialog is answered
			listener = { _ ->
				findNavController().navigate(navigator.directions())
			})
		dialog!!.showDialog(parentFragmentManager, tag)
	}
}
