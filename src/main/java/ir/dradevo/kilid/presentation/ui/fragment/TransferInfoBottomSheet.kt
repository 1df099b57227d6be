/*
 * Shows a transfer's source and destination accounts, destination name, formatted amount and both
 * bank logos in a bottom sheet, all read from the info argument. Confirming sends the destination
 * name back under "requestKey" through the fragment result API and closes the sheet. The binding
 * exists from onCreateView to onDestroyView, and bindData runs only between the two.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import ir.dradevo.kilid.presentation.model.TransferInfoUserValidation
import unnamed.BankNumberUtils
import unnamed.BottomSheetTransferInfoBinding
import unnamed.IconResolver
import unnamed.LayoutResources
import unnamed.TransferInfoViewModel

class TransferInfoBottomSheet : BaseBottomSheetDialogFragment() {
	private var _binding: BottomSheetTransferInfoBinding? = null
	/**
	 * Throws if read before onCreateView or after onDestroyView, when _binding is null.
	 */
	private val binding get() = _binding!!
	private lateinit var dialog: BottomSheetDialog
	private val viewModel: TransferInfoViewModel by navArgs()

	private fun bindData() {
		binding.sourceAccountText.text = viewModel.info.sourceAccount
		binding.destinationAccountText.text = viewModel.info.destinationAccount
		binding.destinationNameText.text = viewModel.info.destinationName
		binding.amountText.text = BankNumberUtils.formatAmount(viewModel.info.amount)
		binding.sourceBankLogo.setImageResource(AppConfig.getInstance().getBankLogo())
		// The source logo comes from the app configuration, the destination logo from the
		// destination bank code.
		binding.destinationBankLogo.setImageResource(IconResolver.getBankIcon(viewModel.info.destinationBankCode))
		binding.confirmButton.setOnClickListener {
			setFragmentResult("requestKey", bundleOf("destination" to viewModel.info.destinationName))
			dismiss()
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val view = LayoutInflater.from(context).inflate(LayoutResources.bottom_sheet_transfer_info, null)
		dialog = BottomSheetDialog(requireContext())
		dialog.setContentView(view)
		return dialog
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = BottomSheetTransferInfoBinding.inflate(inflater, container, false)
		// Touches are dropped while another window covers the sheet, so confirm reacts only when
		// the sheet is fully visible.
		binding.root.filterTouchesWhenObscured = true
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cleared so the fragment holds no views after they are destroyed.
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindData()
	}

	companion object {
		/**
		 * Puts the transfer info into the arguments under the "info" key.
		 */
		fun newInstance(info: TransferInfoUserValidation): TransferInfoBottomSheet {
			return TransferInfoBottomSheet().apply {
				arguments = bundleOf("info" to info)
			}
		}
	}
}
