/*
 * A screen for accepting or rejecting the transfer of a cheque identified by a sayyad ID.
 * newInstance packs the caller's values into the fragment arguments, and lazy properties read them
 * back. onViewCreated binds the views, installs listeners, fills the sayyad field and requests a
 * transfer config. That config sets the amount limits and the reason list, which decide whether a
 * reason must be chosen. Typing a complete ID triggers a customer inquiry that fills in the
 * receiver name and shahab. Every text or reason change re-checks the form to enable the buttons,
 * and either button sends a transfer request whose success dialog leads back to PichakFragment.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.domain.model.ChequeReasonResponse as TransferConfig
import ir.dradevo.kilid.common.domain.model.Customer as CustomerInquiry
import ir.dradevo.kilid.common.domain.model.InquiryState as PichakActionState
import ir.dradevo.kilid.common.domain.model.PichakAction
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue as TransferReason
import unnamed.AttentionDialog
import unnamed.ResponseCallback
import ir.dradevo.kilid.common.domain.model.ResponseError
import unnamed.TransferActionType
import unnamed.TransferChequeRequest
import unnamed.TransferChequeResponse
import unnamed.NationalCodeValidator
import unnamed.ViewUtils

class PichakTransferFragment : BaseFragment() {

    /**
     * Set by the radio group. It fixes the ID length that the buttons and the ID watcher expect:
     * 11 characters for COMPANY and 10 for INDIVIDUAL.
     */
    enum class CustomerType {
        INDIVIDUAL, COMPANY
    }

    @BindView(R.id.btn_accept)
    lateinit var btnAccept: MaterialButton
    @BindView(R.id.btn_reject)
    lateinit var btnReject: MaterialButton
    @BindView(R.id.customer_info_container)
    lateinit var customerInfoContainer: LinearLayout
    @BindView(R.id.et_description)
    lateinit var etDescription: TextInputEditText
    @BindView(R.id.et_nid)
    lateinit var etNid: TextInputEditText
    @BindView(R.id.et_receiver_name)
    lateinit var etReceiverName: TextInputEditText
    @BindView(R.id.et_sayyad)
    lateinit var etSayyad: TextInputEditText
    @BindView(R.id.et_shahab)
    lateinit var etShahab: TextInputEditText
    @BindView(R.id.et_sheba)
    lateinit var etSheba: TextInputEditText
    @BindView(R.id.img_alert)
    lateinit var imgAlert: ImageView
    @BindView(R.id.layout_nid)
    lateinit var layoutNid: TextInputLayout
    @BindView(R.id.layout_receiver_name)
    lateinit var layoutReceiverName: TextInputLayout
    @BindView(R.id.layout_shahab)
    lateinit var layoutShahab: TextInputLayout
    @BindView(R.id.pg_nid)
    lateinit var pgNid: ProgressBar
    @BindView(R.id.radio_customer_type)
    lateinit var radioCustomerType: RadioGroup
    @BindView(R.id.reason_bottom_sheet)
    lateinit var reasonBottomSheet: BottomSheetItemSelectorLayout<TransferReason>
    @BindView(R.id.tv_alert)
    lateinit var tvAlert: TextView

    private var binding: Unbinder? = null
    /**
     * Assigned only in the radio group listener, so the user must pick a type before the buttons
     * or a complete ID read it. Reading an unset lateinit throws.
     */
    private lateinit var customerType: CustomerType
    /**
     * Set only by checkAmountLimit. While true, isFormValid insists on a selected reason, and
     * submitTransfer sends that reason's key instead of null.
     */
    private var reasonRequired = false
    /**
     * Taken from the config's enable flag. While false, checkAmountLimit returns early, so
     * reasonRequired keeps its last value, which starts as false.
     */
    private var limitsEnabled = false

    /**
     * These values come from the bundle that newInstance builds. A missing key falls back to "" or
     * 0.
     */
    private val cifType by lazy { requireArguments().getString(PARAM_CIF_TYPE, "") }
    private val cif by lazy { requireArguments().getString(PARAM_CIF, "") }
    private val sayyadId by lazy { requireArguments().getString(PARAM_SAYYAD, "") }
    private val amount by lazy { requireArguments().getLong(PARAM_AMOUNT, 0) }
    /**
     * Needs the PARAM_PICHAK_ACTION entry, because casting a missing (null) value to the non-null
     * PichakAction type throws.
     */
    private val pichakAction by lazy { requireArguments().getSerializable(PARAM_PICHAK_ACTION) as PichakAction }

    /**
     * Both limits stay at -1 until the config arrives. They are read only in checkAmountLimit,
     * after the config has set them.
     */
    private var companyLimit: Long = -1
    private var individualLimit: Long = -1

    @OnClick(R.id.btn_accept)
    fun acceptTransferCheque() {
        if (customerType === CustomerType.COMPANY && etNid.text.toString().length != 11) {
            etNid.error = getString(R.string.hint_shenase_mey)
            etNid.requestFocus()
            return
        }
        if (customerType === CustomerType.INDIVIDUAL && etNid.text.toString().length != 10) {
            etNid.error = getString(R.string.hint_national_code_mey)
            etNid.requestFocus()
            return
        }
        submitTransfer(TransferActionType.AcceptTransfer)
    }

    @OnClick(R.id.btn_reject)
    fun rejectTransferCheque() {
        if (customerType === CustomerType.COMPANY && etNid.text.toString().length != 11) {
            etNid.error = getString(R.string.hint_shenase_mey)
            etNid.requestFocus()
            return
        }
        if (customerType === CustomerType.INDIVIDUAL && etNid.text.toString().length != 10) {
            etNid.error = getString(R.string.hint_national_code_mey)
            etNid.requestFocus()
            return
        }
        submitTransfer(TransferActionType.RejectTransfer)
    }

    override fun getGuideName(): String = "pichak/transfer.html"

    /**
     * Both buttons take the same validity result. This runs from the description and name
     * watchers, after a successful inquiry, and from the reason selector callback.
     */
    private fun updateActionButtons() {
        btnAccept.isEnabled = isFormValid()
        btnReject.isEnabled = isFormValid()
    }

    // A transfer reason is required once the amount exceeds the limit for the customer's CIF type.
    private fun checkAmountLimit() {
        if (!limitsEnabled) {
            return
        }

        // The check uses a strict greater-than. With cifType "01", individualLimit 30000000 and
        // amount 50000000, a reason is required and the selector is shown. An amount exactly equal
        // to the limit hides the selector.
        if ((cifType == "02" && amount > companyLimit) || (cifType != "02" && amount > individualLimit)) {
            reasonRequired = true
            ViewUtils.show(reasonBottomSheet)
        } else {
            ViewUtils.hide(reasonBottomSheet)
            reasonRequired = false
        }
    }

    /**
     * Only the receiver name, ID and description must be non-empty. The shahab and sheba fields
     * are never checked, and the exact ID length is checked only when a button is clicked.
     */
    private fun isFormValid(): Boolean {
        return !etReceiverName.text.isNullOrEmpty() &&
                !etNid.text.isNullOrEmpty() &&
                !etDescription.text.isNullOrEmpty() &&
                (!reasonRequired || reasonBottomSheet.getSelectedItem() != null)
    }

    /**
     * Loading is shown before the call. On success it is hidden, and a null response leaves the
     * limits disabled and the reason list unset.
     */
    private fun loadPichakInfo() {
        showLoading()
        serviceProvider().apiClient().pichakService().getTransferConfig(object : ResponseCallback<TransferConfig> {
            override fun onSuccess(response: TransferConfig?) {
                hideLoading()
                response?.let {
                    // The limits must be stored before checkAmountLimit runs, because it reads
                    // them straight away.
                    limitsEnabled = it.enable
                    companyLimit = it.minAmountLegal
                    individualLimit = it.minAmountPersonal
                    setReasons(it.reasons)
                    checkAmountLimit()
                }
            }

            // Failures go to the base class's handleError.
            override fun onFailure(error: ResponseError?) = this@PichakTransferFragment.handleError(error)
        }, "pichak")
    }

    /**
     * Passes updateActionButtons as the callback given to the reason selector, so a reason change
     * can re-enable or disable the buttons. Search is turned off for this list.
     */
    private fun setReasons(data: ArrayList<TransferReason>) {
        reasonBottomSheet.attachToFragment(this) { updateActionButtons() }
        reasonBottomSheet.items = data
        reasonBottomSheet.enableSearch = false
        reasonBottomSheet.setHint(R.string.hint_reason, true)
    }

    private fun bindListeners() {
        // Switching type clears the previous ID, name, shahab and alert, and locks the name and
        // shahab until an inquiry reports whether they may be edited. Clearing etNid fires its
        // watcher with length 0, so the length test short-circuits before customerType is read,
        // even on the first selection.
        radioCustomerType.setOnCheckedChangeListener { radioGroup, checkId ->
            customerInfoContainer.visibility = View.VISIBLE
            etShahab.setText("")
            etNid.setText("")
            etReceiverName.setText("")
            imgAlert.visibility = View.GONE
            tvAlert.visibility = View.GONE
            layoutShahab.isEnabled = false
            layoutReceiverName.isEnabled = false
            etNid.error = null
            when (checkId) {
                R.id.rb_company -> {
                    layoutNid.hint = getString(R.string.hint_shenase_melli)
                    // The length filter stops input at the type's exact length, so the watcher's
                    // equality check is met when the last character is typed.
                    etNid.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                    customerType = CustomerType.COMPANY
                }
                R.id.rb_individual -> {
                    layoutNid.hint = getString(R.string.hint_kod_melli)
                    etNid.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                    customerType = CustomerType.INDIVIDUAL
                }
            }
        }
        etNid.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // An inquiry is sent only at the exact length, for example the tenth digit of
                    // an individual's code. Shorter input does nothing here.
                    if ((it.length == 10 && customerType == CustomerType.INDIVIDUAL)
                        || (it.length == 11 && customerType == CustomerType.COMPANY)
                    ) {
                        // An individual code with the right length but failing the national-code check
                        // gets an error, and no inquiry is sent.
                        if (customerType == CustomerType.INDIVIDUAL && !NationalCodeValidator.isValid(it.toString())) {
                            etNid.error = getString(R.string.error_kod_melli)
                        } else {
                            // The ID field is disabled while the inquiry runs and is re-enabled in
                            // both callbacks, so the ID can't change mid-request.
                            pgNid.visibility = View.VISIBLE
                            etNid.isEnabled = false

                            serviceProvider().apiClient().pichakService().inquireCustomer(object : ResponseCallback<CustomerInquiry> {
                                override fun onSuccess(response: CustomerInquiry?) {
                                    pgNid.visibility = View.GONE
                                    etNid.isEnabled = true
                                    response?.let {
                                        imgAlert.visibility = View.GONE
                                        tvAlert.visibility = View.GONE
                                        // The response's editable flag decides whether the user
                                        // may overwrite the returned name and shahab.
                                        layoutShahab.isEnabled = it.editable
                                        layoutReceiverName.isEnabled = it.editable
                                        etReceiverName.setText(it.customerName)
                                        etShahab.setText(it.shahabCode)
                                        updateActionButtons()
                                    }
                                }

                                // On failure the name and shahab are cleared and unlocked for
                                // manual entry, and the alert is shown. Clearing etReceiverName
                                // fires its watcher, which re-runs updateActionButtons.
                                override fun onFailure(error: ResponseError?) {
                                    etShahab.setText("")
                                    etReceiverName.setText("")
                                    layoutShahab.isEnabled = true
                                    layoutReceiverName.isEnabled = true
                                    etNid.isEnabled = true
                                    imgAlert.visibility = View.VISIBLE
                                    tvAlert.visibility = View.VISIBLE
                                    pgNid.visibility = View.GONE
                                }
                            }, it.toString(), sayyadId)
                        }
                    }
                }
            }
        })
        // These two watchers keep the buttons in step with the description and receiver name
        // fields.
        etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateActionButtons()
        })
        etReceiverName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateActionButtons()
        })
    }

    /**
     * The request is built from the fragment arguments and the current field texts. If the user
     * picks a reason while it is not required, that reason is still not sent.
     */
    private fun submitTransfer(action: TransferActionType) {
        showLoading()

        val request = TransferChequeRequest(
            sayyadId,
            cif,
            action.code,
            etDescription.text.toString(),
            false,
            etNid.text.toString(),
            etReceiverName.text.toString(),
            etShahab.text.toString(),
            etSheba.text.toString(),
            if (reasonRequired) reasonBottomSheet.getSelectedItem()?.key else null
        )
        serviceProvider().apiClient().pichakService().transferCheque(object : ResponseCallback<TransferChequeResponse> {
            override fun onSuccess(response: TransferChequeResponse) {
                hideLoading()
                // Uses the action's title and the server message, or an empty string when the
                // message is null. The dialog's callback returns the user to PichakFragment.
                AttentionDialog(
                    action.titleRes,
                    response.message.orEmpty()
                ) { backToPichakFragment() }.show(childFragmentManager, null)
            }

            override fun onFailure(error: ResponseError) {
                this@PichakTransferFragment.handleError(error)
            }
        }, request)
    }

    private fun backToPichakFragment() {
        // Flag 0 pops the entries above the one named after PichakFragment but keeps that entry,
        // and a fresh PichakFragment is then navigated to.
        parentFragmentManager.popBackStackImmediate(PichakFragment::class.java.simpleName, 0)
        navigateTo(PichakFragment(), false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_pichak_transfer_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, getString(R.string.fragment_pichak))
        // The views must be bound here before bindListeners or any view access. The returned
        // Unbinder is kept so onDestroyView can release the bindings.
        binding = ButterKnife.bind(this, view)

        bindListeners()
        etSayyad.setText(sayyadId)
        // Runs after bindListeners, so the reason selector and amount check are set up against
        // views that are already bound and listening.
        loadPichakInfo()
        // Outside TRANSFER_INQUIRY_STATE only the accept button stays visible.
        if (pichakAction.inquiryState != PichakActionState.TRANSFER_INQUIRY_STATE) {
            ViewUtils.hide(btnReject)
        }
    }

    override fun onDestroyView() {
        // The views are unbound before the base class tears down the view.
        binding?.unbind()
        super.onDestroyView()
    }

    companion object {
        private const val PARAM_CIF = "CIF"

        private const val PARAM_SAYYAD = "SAYYAD"

        private const val PARAM_CIF_TYPE = "CIF_TYPE"

        private const val PARAM_AMOUNT = "AMOUNT"

        private const val PARAM_PICHAK_ACTION = "PICHAK"

        /**
         * Builds the arguments bundle whose keys match the lazy properties. A fragment created
         * without it would fail when pichakAction is first read.
         */
        fun newInstance(cif: String, cifType: String, sayyadID: String, amount: Long, pichakAction: PichakAction): PichakTransferFragment {
            val fragment = PichakTransferFragment()
            fragment.arguments = bundleOf(
                PARAM_CIF to cif,
                PARAM_SAYYAD to sayyadID,
                PARAM_CIF_TYPE to cifType,
                PARAM_AMOUNT to amount,
                PARAM_PICHAK_ACTION to pichakAction
            )
            return fragment
        }
    }
}
