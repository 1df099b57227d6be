/*
 * Shows a bottom sheet dialog that collects a bill ID and a pay ID, either typed in or filled from
 * a scanned one-dimensional barcode, and asks the view model to look the bill up. An inquiry tap
 * runs validateInputs, then setLoading, then requestInquiry, which emits a BillKey into the view
 * model's request stream. observeUiState collects the view model's result state and routes a
 * success to onBillLoaded, which builds a BillModel for the listener and closes the sheet. The
 * billId, payId and barcode fields carry values between the scan, the inquiry and the result.
 * onCreateDialog must run before onStart, because onStart reads the dialog it creates.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import ir.dradevo.kilid.framework.core.domain.model.BillInfoModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BankResolver
import unnamed.BillInquiryAction
import unnamed.BillModel
import unnamed.BottomSheetAddBillBinding
import unnamed.LayoutResources
import unnamed.BankNumberUtils as NumberUtils
import unnamed.PayBillViewModel
import unnamed.StringResources
import unnamed.UiState
import com.google.zxing.integration.android.IntentIntegrator

/**
 * Bottom sheet for manually adding a bill via payment and bill IDs or QR code scanning.
 * Handles form validation, inquiries, and communication with [OnBillSubmitListener].
 *
 * @property listener Callback for bill submission; none when the system recreates the sheet, which
 * then closes.
 */
class AddBillBottomSheet(private val listener: OnBillSubmitListener? = null) : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: BottomSheetDialog

    private var _binding: BottomSheetAddBillBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private val viewModel: PayBillViewModel by viewModel<PayBillViewModel>()

    /**
     * The IDs last sent for inquiry or parsed from a scan; onBillLoaded builds the BillModel from
     * these rather than from the current field text.
     */
    private var billId: String = ""
    private var payId: String = ""
    /**
     * Raw contents of the last scan; it stays empty until a scan returns contents.
     */
    private var barcode: String = ""


    private fun BottomSheetBehavior<*>.addDismissOnHideCallback() {
        // Registered from onStart, so the sheet closes whenever the user drags it down to the
        // collapsed state.
        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // With a zero peek height a collapsed sheet is out of sight, so close it
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) dismiss()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }

    private fun setupClickListeners() = with(binding) {
        scanButton.setOnClickListener { openScanner() }
        inquiryButton.setOnClickListener {
            if (validateInputs()) {
                setLoading(true)
                // Spaces are removed both inside and around the value, so "12 34 56" is stored as
                // "123456".
                payId = payIdInput.text?.trim().toString().replace(" ", "")
                billId = billIdInput.text?.trim().toString().replace(" ", "")
                requestInquiry(billId, payId)
            }
        }
    }

    // A scanned barcode skips the manual field checks while the fields still hold it unedited
    private fun validateInputs(): Boolean = if (barcode.isNotEmpty() &&
        barcode == binding.billIdInput.text.toString() + binding.payIdInput.text.toString()
    ) true
    else with(binding) {
        // Both fields are always checked, so a bad bill ID and a bad pay ID can show their errors
        // together.
        var isValid = true

        val billRaw = billIdInput.text.toString().replace(" ", "")
        when {
            billRaw.isEmpty() -> {
                billIdLayout.error = getString(StringResources.bill_id_empty_error)
                isValid = false
            }

            // Bounds are inclusive after spaces are removed: 5 digits fail, 6 and 13 digits pass,
            // and 14 digits fail.
            billRaw.length !in 6..13 || !NumberUtils.isNumeric(billRaw) -> {
                billIdLayout.error = getString(StringResources.invalid_bill_id_error)
                isValid = false
            }
        }

        val payRaw = payIdInput.text.toString().replace(" ", "")
        when {
            payRaw.isEmpty() -> {
                payIdLayout.error = getString(StringResources.pay_id_empty_error)
                isValid = false
            }

            payRaw.length !in 6..13 || !NumberUtils.isNumeric(payRaw) -> {
                payIdLayout.error = getString(StringResources.invalid_pay_id_error)
                isValid = false
            }
        }

        isValid
    }

    private fun setInquiryEnabled(loading: Boolean) {
        // Applies the argument unchanged; setLoading passes the negation, so a loading sheet has
        // the button disabled.
        binding.inquiryButton.isEnabled = loading
    }

    private fun requestInquiry(billId: String, payId: String) = viewLifecycleOwner.lifecycleScope.launch {
        // The reply does not return here; it arrives through the view model's result state, which
        // observeUiState collects.
        viewModel.inquiryRequests.emit(
            BillInquiryAction.BillKey(
                billId,
                payId
            )
        )
    }

    private fun findDesignSheet(bottomSheetDialog: BottomSheetDialog): ViewGroup = bottomSheetDialog
        .findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)!!

    private fun getBehavior(bsd: BottomSheetDialog): BottomSheetBehavior<ViewGroup> =
        BottomSheetBehavior.from(
            findDesignSheet(
                bsd
            )
        )


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The layout is inflated here only to give the dialog its content; the view that is shown
        // and bound comes from onCreateView.
        val builder = LayoutInflater.from(context).inflate(LayoutResources.bottom_sheet_add_bill, null)
        dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(builder)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = BottomSheetAddBillBinding.inflate(inflater, container, false)

        // Touches are dropped while another window covers this view.
        binding.root.filterTouchesWhenObscured = true

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        val behavior = getBehavior(dialog)
        behavior.addDismissOnHideCallback()
        // With the peek height at 0, a collapsed sheet is out of sight, which is why the callback
        // added above dismisses it on collapse.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = 0

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet without a listener has nowhere to deliver a bill, so it closes before any
        // listeners are wired.
        if (listener == null) return dismiss()
        setupClickListeners()
        observeUiState()
    }

    // The scanned code holds the 13-character bill ID followed by the pay ID
    private fun parseScannedCode(scannedCode: String) {
        try {
            // Characters 0 to 12 form the bill ID. For a 20-character code, the bill ID is 13
            // characters and the pay ID is the last 7. A code of exactly 13 characters leaves the
            // pay ID empty. A shorter code throws, which shows the error message and closes the
            // sheet.
            billId = scannedCode.substring(0 until 13)
            payId = scannedCode.substring(13)
            billId = scannedCode.substring(0 until 13)
        } catch (e: Exception) {
            showMessage(resources.getString(StringResources.qr_error_while_scanning))
            dismiss()
        }
    }

    /**
     * The scan result comes back through onActivityResult.
     */
    @Suppress("DEPRECATION")
    private fun openScanner() = IntentIntegrator
        .forSupportFragment(this)
        .setPrompt(getString(StringResources.scan_bill_barcode_prompt))
        .setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES)
        .setBeepEnabled(false)
        .setOrientationLocked(false)
        .initiateScan()

    /**
     * By default this writes the values that parseScannedCode just stored.
     */
    private fun setFields(
        billId: String = this.billId,
        payId: String = this.payId
    ) {
        with(binding) {
            billIdInput.setText(billId)
            payIdInput.setText(payId)
        }
    }


    private fun setLoading(loading: Boolean) {
        // While loading, the button is disabled and blank, and the progress bar shows in its
        // place.
        setInquiryEnabled(!loading)
        binding.pbAddBillLoading.isVisible = loading
        binding.inquiryButton.text = if (loading) "" else getString(StringResources.inquiry)
    }


    private fun onBillLoaded(bill: BillInfoModel) {
        setLoading(false)
        // A missing, non-numeric or out-of-range amount becomes 0.
        val billAmount = if (NumberUtils.isNumeric(bill.amount))
            bill.amount?.toIntOrNull() ?: 0
        else 0
        // The bank is derived from the stored bill ID, not from the inquiry response.
        val bank = BankResolver.resolve(billId)

        listener?.onBillSubmit(
            BillModel(
                payId = payId,
                id = billId,
                amount = billAmount,
                bank = bank,
                faType = bill.faType,
                isPaid = bill.isPaid,
                logo = BankResolver.getLogoFor(bank)
            )
        )
        // Closes only after the listener has received the bill.
        dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        val contents = result?.contents
        // A cancelled scan yields null contents, and the result is then passed on to the
        // superclass.
        if (contents != null) {
            // The barcode is stored before parsing, so a later inquiry tap skips the manual field
            // checks in validateInputs while the fields are unedited.
            barcode = contents
            parseScannedCode(barcode)
            setFields()
        } else super.onActivityResult(requestCode, resultCode, data)
    }


    private fun observeUiState() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection stops when the view drops below STARTED and restarts each time the view is
        // started again.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.inquiryResultState.collect { state ->
                when (state) {
                    is UiState.Message -> {
                        setLoading(false)
                        showMessage(state.message)
                    }

                    is UiState.Error -> {
                        setLoading(false)
                        // Falls back to the description when the error carries no message.
                        showMessage(state.message ?: state.description)
                    }

                    is UiState.Success -> onBillLoaded(state.data as BillInfoModel)

                    else -> Unit
                }
            }
        }
    }

    /**
     * As a fun interface, a listener can be given as a lambda.
     */
    fun interface OnBillSubmitListener {
        fun onBillSubmit(bill: BillModel)
    }
}
