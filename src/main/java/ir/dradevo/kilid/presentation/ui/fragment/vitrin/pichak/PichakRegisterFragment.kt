/*
 * Runs a form for issuing a cheque: the payee's identity, the amount, expiry date, series/serial,
 * description, cheque type and, when the amount is over a limit, a reason. Navigation arguments
 * are copied into fields first, ButterKnife then binds the views, listeners are attached, and the
 * issue config is fetched to supply the amount limits and reason list. Text watchers and radio
 * listeners re-run updateRegisterButton, which enables the register button only when every
 * required input is present. Once the identity number reaches the length its customer type
 * expects, a receiver inquiry fills in the payee name and shahab. On register, an existing cheque
 * goes straight to the service through submitCheque; otherwise a PaymentRequest is built and
 * handed to the payment confirmation destination.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.common.view.customview.DateTextInput
import ir.dradevo.kilid.multiplelineradiogroup.MultiLineRadioGroup

import java.math.BigDecimal
import java.util.ArrayList
import java.util.UUID

import org.koin.android.ext.android.inject

import unnamed.AccountRepository
import unnamed.AmountTextWatcher
import ir.dradevo.kilid.common.domain.model.ChequeDestination
import unnamed.ChequeIssueInfo
import unnamed.ChequeIssueRequest
import unnamed.ChequeIssueResponse
import unnamed.ChequeReason
import unnamed.ClientInfo
import unnamed.ErrorDialog
import unnamed.NationalCodeValidator
import unnamed.BankNumberUtils as NumberUtils
import ir.dradevo.kilid.common.domain.model.Status as PaymentStatus
import unnamed.PichakConfig
import unnamed.PichakRegisterFragmentArgs
import unnamed.PichakRegisterFragmentDirections
import unnamed.PichakService
import unnamed.ReceiverInquiry
import unnamed.ResponseCallback
import unnamed.ServerError
import unnamed.SuccessDialog
import unnamed.hide
import unnamed.show
import unnamed.showDialog

class PichakRegisterFragment : BaseFragment() {

    /**
     * Navigation arguments for this destination; loadPichakData copies them into plain fields
     * before any view code reads them.
     */
    private val viewModel: PichakRegisterFragmentArgs by navArgs()
    /**
     * The lateinit view fields stay unset until ButterKnife.bind runs in onViewCreated, so reading
     * any of them earlier throws UninitializedPropertyAccessException.
     */
    @BindView(2131297801)
    lateinit var pgNid: ProgressBar
    @BindView(2131297810)
    lateinit var radioGroupContainer: HorizontalScrollView
    @BindView(2131297394)
    lateinit var layoutAmount: TextInputLayout
    @BindView(2131296972)
    lateinit var etExpireDate: TextInputEditText
    /**
     * Kept so onDestroyView can release the ButterKnife bindings; it is null until onViewCreated
     * binds the views.
     */
    private var unbinder: Unbinder? = null
    @BindView(2131297135)
    lateinit var etAmount: TextInputEditText
    @BindView(2131298206)
    lateinit var tvAmount: TextView
    @BindView(2131297397)
    lateinit var layoutNid: TextInputLayout
    @BindView(2131297398)
    lateinit var layoutReceiverName: TextInputLayout
    @BindView(2131297401)
    lateinit var layoutShahab: TextInputLayout
    @BindView(2131297145)
    lateinit var etSheba: TextInputEditText
    @BindView(2131297821)
    lateinit var radioCustomerType: MultiLineRadioGroup
    @BindView(2131297820)
    lateinit var radioChequeType: RadioGroup
    @BindView(2131297137)
    lateinit var etDescription: TextInputEditText
    @BindView(2131297136)
    lateinit var dateHolderChequeExpire: DateTextInput
    @BindView(2131296721)
    lateinit var btnRegister: MaterialButton
    @BindView(2131297143)
    lateinit var etSeriesSerial: TextInputEditText
    @BindView(2131297138)
    lateinit var etNid: TextInputEditText
    @BindView(2131297139)
    lateinit var etReceiverName: TextInputEditText
    @BindView(2131297285)
    lateinit var imgAlert: ImageView
    @BindView(2131298237)
    lateinit var tvAlert: TextView
    @BindView(2131297144)
    lateinit var etShahab: TextInputEditText
    @BindView(2131297830)
    lateinit var reasonBottomSheet: BottomSheetItemSelectorLayout<ChequeReason>
    @BindView(2131297395)
    lateinit var customerInfoContainer: LinearLayout
    @BindView(2131297142)
    lateinit var etSayyad: TextInputEditText

    private val accountRepository: AccountRepository by inject()

    /**
     * Null until the user picks a customer type; registerCheque skips the identity length check in
     * that case, and the NID watcher never starts an inquiry.
     */
    private var customerType: CustomerType? = null

    /**
     * Set only by onChequeTypeChecked; setupListeners checks radio_normal, so after setup it
     * already holds TYPE_NORMAL.
     */
    private var chequeType: ChequeDestination.ChequeType? = null

    private val chequeService: PichakService by inject()

    /**
     * Generated navigation directions object; registerCheque uses it to build the action to
     * payment confirmation.
     */
    private val requestFactory = PichakRegisterFragmentDirections

    /**
     * Chooses the register button label in onViewCreated and, in registerCheque, whether the
     * cheque is issued directly or sent to payment confirmation.
     */
    private var isExistingCheque: Boolean = false

    private var depositNumber: String = ""
    private var sayyadNumber: String = ""
    private var serialNumber: String = ""
    private var seriesCode: String = ""
    private var customerTypeCode: String = ""
    /**
     * Both limits stay -1 until fetchIssueData succeeds, so before then any non-negative amount
     * counts as over the limit and makes the reason mandatory.
     */
    private var legalLimit: Long = -1L
    private var personalLimit: Long = -1L
    /**
     * Set from the issue config, but no shown code reads it.
     */
    private var reasonAvailable = false
    /**
     * Filled by registerCheque from the series/serial field and read again by submitCheque, so
     * submitCheque depends on registerCheque running first.
     */
    private var seriesInput: String = ""
    private var serialInput: String = ""
    /**
     * Set by checkAmountLimit; when true, updateRegisterButton demands a selected reason and both
     * submit paths attach it.
     */
    private var reasonRequired: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the prefill checks below, which read sayyadNumber, seriesCode and
        // isExistingCheque.
        loadPichakData()
        setupToolbar(view, getString(2131887240))

        // Binding comes before every view access that follows; dateHolderChequeExpire needs the
        // fragment manager to open its date dialog.
        unbinder = ButterKnife.bind(this, view)
        dateHolderChequeExpire.fragmentManager = parentFragmentManager
        dateHolderChequeExpire.setDateDialogTitleRes(2131886364)
        // A blank sayyad number from the arguments leaves the field for the user to fill;
        // otherwise the argument value is shown.
        if (sayyadNumber.isNullOrBlank()) {
            etSayyad.isEnabled = true
        } else {
            etSayyad.setText(sayyadNumber)
        }
        if (seriesCode.isNullOrBlank()) {
            etSeriesSerial.isEnabled = true
        } else {
            // Prefilled as "series/serial" so that registerCheque's split on "/" recovers the two
            // parts.
            etSeriesSerial.setText("$seriesCode/$serialNumber")
        }
        if (isExistingCheque) {
            btnRegister.text = resources.getString(2131887426)
        } else {
            btnRegister.text = resources.getString(2131887373)
        }
        // The scroll is posted with a short delay so it runs after layout, when the scroll view
        // knows its content width.
        radioGroupContainer.postDelayed({ scrollToRight() }, 100)

        // Listeners are attached after the prefills, so the setText calls above do not trigger
        // updateRegisterButton.
        setupListeners()
        fetchIssueData()
    }


    private fun fetchIssueData() {
        showLoading()
        // On success the config replaces the -1 limits and supplies the reason list; a null
        // payload leaves the defaults in place.
        chequeService.getIssueConfig(object : ResponseCallback<PichakConfig> {
            override fun onSuccess(data: PichakConfig?) {
                dismissLoading()
                data?.let { issueData ->
                    reasonAvailable = issueData.reasonEnabled
                    legalLimit = issueData.legalLimit
                    personalLimit = issueData.personalLimit
                    setReasonItems(issueData.reasons)
                }
            }

            override fun onError(error: ServerError?) {
                showError(error)
            }
        }, "pichak")
    }

    private fun setupListeners() {
        radioCustomerType.setOnCheckedChangeListener { group, checkedId ->
            onCustomerTypeChecked(group, checkedId)
        }
        // Updates the button, shows the amount in words and re-evaluates the reason requirement on
        // every edit.
        etAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateRegisterButton()
                s?.let {
                    val amountRial = s.toString()
                    // The length includes grouping commas. For example "12,500" strips to 12500,
                    // and dividing by 10 gives 1250, which is shown through numberToLetter in the
                    // toman placeholder; two characters or fewer hide the label.
                    if (amountRial.length > 2) {
                        tvAmount.text = getString(R.string.toman_placeholder).replace(
                            "%s",
                            NumberUtils.numberToLetter(((amountRial.replace(",", "").toLong()) / 10).toString())
                        )
                        tvAmount.visibility = View.VISIBLE
                    } else {
                        tvAmount.visibility = View.GONE
                    }
                    checkAmountLimit(amountRial)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // updateRegisterButton runs only once the date holder's formatted text has eight
        // characters; shorter text does not re-check the button.
        etExpireDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (s.toString() == null) return@let
                    val digits = dateHolderChequeExpire.formattedText
                    if (digits.length == 8) {
                        updateRegisterButton()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        etNid.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // These lengths match the LengthFilter that onCustomerTypeChecked sets for
                    // each type, so the inquiry fires only when the number is complete.
                    if ((it.length == 10 && customerType == CustomerType.IRANIAN_PERSONAL)
                        || (it.length == 11 && customerType == CustomerType.LEGAL)
                        || (it.length == 15 && customerType == CustomerType.FOREIGN_PERSONAL)
                    ) {
                        if (customerType == CustomerType.IRANIAN_PERSONAL) {
                            // Only Iranian personal numbers are checked locally; an invalid one
                            // shows an error and returns without calling the service.
                            val valid = NationalCodeValidator.isValid(it.toString())
                            if (!valid) {
                                etNid.error = getString(R.string.detail_cheque_iranian_nid)
                                return
                            }
                        }
                        pgNid.visibility = View.VISIBLE
                        // The field is locked while the inquiry runs and unlocked again in either
                        // callback.
                        etNid.isEnabled = false
                        chequeService.inquiryReceiver(object : ResponseCallback<ReceiverInquiry> {
                            override fun onSuccess(data: ReceiverInquiry?) {
                                data?.let {
                                    pgNid.visibility = View.GONE
                                    imgAlert.visibility = View.GONE
                                    tvAlert.visibility = View.GONE
                                    etNid.isEnabled = true
                                    etReceiverName.setText(data.name)
                                    etShahab.setText(data.shahab)
                                    // Whether the returned name and shahab may be edited is
                                    // decided by the inquiry result.
                                    layoutShahab.isEnabled = data.isEditable
                                    layoutReceiverName.isEnabled = data.isEditable
                                    updateRegisterButton()
                                }
                            }

                            // On failure the payee fields are cleared and unlocked for manual
                            // entry, and the alert icon and text are shown.
                            override fun onError(error: ServerError?) {
                                etShahab.setText("")
                                etReceiverName.setText("")
                                layoutShahab.isEnabled = true
                                layoutReceiverName.isEnabled = true
                                etNid.isEnabled = true
                                imgAlert.visibility = View.VISIBLE
                                tvAlert.visibility = View.VISIBLE
                                pgNid.visibility = View.GONE
                            }
                        }, it.toString(), sayyadNumber)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        radioChequeType.setOnCheckedChangeListener { group, checkedId ->
            onChequeTypeChecked(group, checkedId)
        }
        // Runs after the listener is set, so chequeType gets its default through
        // onChequeTypeChecked.
        radioChequeType.check(R.id.radio_normal)
        // Added after the watcher above, so both watchers react to the same edits of the amount
        // field.
        etAmount.addTextChangedListener(AmountTextWatcher(etAmount))
        etDescription.addTextChangedListener(textWatcher)
        etSeriesSerial.addTextChangedListener(textWatcher)
        etReceiverName.addTextChangedListener(textWatcher)
    }


    /**
     * An id outside the three known buttons leaves chequeType unchanged, and the button state is
     * re-checked either way.
     */
    private fun onChequeTypeChecked(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.radio_normal -> {
                chequeType = ChequeDestination.ChequeType.TYPE_NORMAL
            }
            R.id.radio_interbank -> {
                chequeType = ChequeDestination.ChequeType.TYPE_INTERBANK
            }
            R.id.radio_password -> {
                chequeType = ChequeDestination.ChequeType.TYPE_WITH_PASSWORD
            }

        }
        updateRegisterButton()
    }


    /**
     * Switching type clears the payee fields, hides the alert and locks name and shahab until an
     * inquiry answers. The identity field's hint and maximum length then follow the chosen type:
     * 10 for Iranian personal, 15 for foreign personal and 11 for legal.
     */
    private fun onCustomerTypeChecked(group: ViewGroup, it: RadioButton) {
        customerInfoContainer.visibility = View.VISIBLE
        etShahab.setText("")
        etNid.setText("")
        etReceiverName.setText("")
        imgAlert.visibility = View.GONE
        tvAlert.visibility = View.GONE
        layoutShahab.isEnabled = false
        layoutReceiverName.isEnabled = false
        etNid.error = null
        when (it.id) {
            R.id.radio_iranian_real -> {
                layoutNid.hint = getString(R.string.iran_id_number)
                etNid.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                this.customerType = CustomerType.IRANIAN_PERSONAL
            }
            R.id.radio_foreign_real -> {
                layoutNid.hint = getString(R.string.detail_cheque_afghan_post_code)
                etNid.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
                this.customerType = CustomerType.FOREIGN_PERSONAL
            }

            R.id.radio_legal -> {
                layoutNid.hint = getString(R.string.detail_cheque_org_nid)
                val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                etNid.filters = filterArray
                this.customerType = CustomerType.LEGAL
            }
        }
    }

    enum class CustomerType {
        IRANIAN_PERSONAL, FOREIGN_PERSONAL, LEGAL
    }

    /**
     * Shared by the description, series/serial and receiver name fields; each edit only re-checks
     * the button.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateRegisterButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * The shahab, sheba and customer type are not part of the check. A reason is required only
     * while checkAmountLimit has set reasonRequired.
     */
    private fun updateRegisterButton() {
        btnRegister.isEnabled = !(
                etAmount.text.isNullOrEmpty()
                        || etReceiverName.text.isNullOrEmpty()
                        || etNid.text.isNullOrEmpty()
                        || etDescription.text.toString().trim().isEmpty()
                        || etSeriesSerial.text.isNullOrEmpty()
                        || dateHolderChequeExpire.formattedText.isEmpty()
                        || chequeType == null
                        || (reasonRequired && reasonBottomSheet.getSelectedItem() == null)
                )
    }

    /**
     * Identity length is checked again here against the selected type, because the button state
     * does not check it.
     */
    @OnClick(2131296721)
    fun registerCheque() {
        if (customerType == CustomerType.LEGAL) {
            if (etNid.text.toString().length != 11) {
                etNid.error = getString(2131886447)
                etNid.requestFocus()
                return
            }
        } else {
            if (customerType == CustomerType.IRANIAN_PERSONAL) {
                if (etNid.text.toString().length != 10) {
                    etNid.error = getString(2131886891)
                    etNid.requestFocus()
                    return
                }
            } else {
                if (customerType == CustomerType.FOREIGN_PERSONAL) {
                    if (etNid.text.toString().length != 15) {
                        etNid.error = getString(2131886753)
                        etNid.requestFocus()
                        return
                    }
                }
            }
        }

        // A value without "/" leaves serialInput empty, and the blank check below rejects it.
        // "ABC/123" gives series "ABC" and serial "123".
        val seriesSerial = etSeriesSerial.text.toString().split("/")
        // A third part such as "ABC/123/4" is dropped; only the first two parts are kept.
        seriesInput = seriesSerial[0]
        serialInput = ""
        try {
            serialInput = seriesSerial[1]
        } catch (e: Exception) {

        }
        if (serialInput.isBlank() || seriesInput.isBlank()) {
            showMessage(R.string.invalidseries)
            return
        }

        if (!isExistingCheque) {
            showLoading()
            navigateBack()
        }
        // chequeType is non-null whenever the button could be enabled, since updateRegisterButton
        // requires it.
        val destination = ChequeDestination(
            sayyadNumber,
            etNid.text.toString(),
            etReceiverName.text.toString(),
            etShahab.text.toString(),
            chequeType!!.code,
            getString(chequeType!!.titleRes),
            dateHolderChequeExpire.formattedText,
            serialInput,
            seriesInput,
            etSheba.text.toString()
        ).apply {
            description = etDescription.text.toString().trim().replace("\n", " ")
            // Grouping commas are removed before parsing; for example "1,000,000" becomes 1000000.
            amount = BigDecimal(etAmount.text.toString().replace(",", ""))
            ownerName = etReceiverName.text.toString()
            transferType = TransferTypeCode.CHEQUE
            nationalCode = etNid.text.toString()
            // When reasonRequired is true the button is enabled only with a selected reason, so a
            // selection exists on a normal tap.
            if (reasonRequired) reason = reasonBottomSheet.getSelectedItem()!!
        }
        // The total amount is left null; the amount travels on the single destination.
        val request = PaymentRequest().apply {
            destinations = listOf(destination)
            status = PaymentStatus.NOT_SAVED
            source = depositNumber
            amount = null
        }
        if (isExistingCheque) {
            submitCheque()
        } else {
            // The source account is looked up by the deposit number from the arguments and passed
            // with the request.
            findNavController().navigate(
                requestFactory.actionToPaymentConfirm(
                    request = request,
                    source = accountRepository.findAccountByDepositNumber(depositNumber),
                    dynamicPassword = null,
                    fresh = false
                )
            )
        }

    }

    /**
     * The selection listener is registered before the items are set, so each pick re-checks the
     * button.
     */
    private fun setReasonItems(reasonItems: ArrayList<ChequeReason>) {
        reasonBottomSheet.setOnItemSelected(this) {
            updateRegisterButton()
        }
        reasonBottomSheet.setItems(reasonItems)
        reasonBottomSheet.setEnableSearch(false)
        reasonBottomSheet.setHint(2131887492, true)
    }

    private fun submitCheque() {
        showLoading()
        // A new random id is generated on every call, so two submissions never share a request id.
        val requestId = UUID.randomUUID().toString()
        val cheque = ChequeIssueInfo(
            sayyadId = sayyadNumber,
            description = etDescription.text.toString().trim().replace("\n", " "),
            receiverNID = etNid.text.toString(),
            receiverName = etReceiverName.text.toString(),
            receiverShahab = etShahab.text.toString(),
            receiverSheba = etSheba.text.toString(),
            amount = BigDecimal(etAmount.text.toString().replace(",", "")).toString(),
            expireDate = dateHolderChequeExpire.formattedText,
            type = chequeType!!.code.toString(),
            reason = if (reasonRequired) reasonBottomSheet.getSelectedItem()?.code else null,
            serial = serialInput,
            series = seriesInput
        )
        // Pairs the request id with the cheque details built above; this is the payload passed to
        // issueCheque.
        val signature = ChequeIssueRequest(requestId, cheque)
        chequeService.issueCheque(
            object : ResponseCallback<ChequeIssueResponse> {
                override fun onSuccess(data: ChequeIssueResponse?) {
                    dismissLoading()
                    // Both the success and the error dialog leave the screen when their callback
                    // runs.
                    val dialog = SuccessDialog(title = R.string.cheque_sign_success_title) {
                        navigateBack()
                    }
                    dialog.showDialog(parentFragmentManager)
                }

                override fun onError(error: ServerError?) {
                    dismissLoading()
                    // Falls back to a generic server error text when the error or its message is
                    // null.
                    val message = error?.message ?: resources.getString(R.string.retrofit_server_err)
                    val dialog = ErrorDialog(message) {
                        navigateBack()
                    }
                    dialog.showDialog(parentFragmentManager)
                }
            },
            ClientInfo.id(),
            depositNumber,
            signature
        )
    }

    private fun navigateBack(): Boolean {
        // Returns false when the navigation controller has no destination to go up to.
        return findNavController().navigateUp()
    }

    private fun scrollToRight() {
        radioGroupContainer.fullScroll(View.FOCUS_RIGHT)
    }

    override fun onDestroyView() {
        // Bindings are released before the base class tears the view down.
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun getGuideName(): String {
        // Relative path of the guide page tied to this screen.
        return "pichak/issue.html"
    }

    /**
     * A blank amount changes nothing, so the previous reason state stays. With customerTypeCode
     * "02" the amount is compared with legalLimit; any other code uses personalLimit. For example,
     * with personalLimit 500000 an amount of "600,000" shows the reason sheet and makes it
     * required.
     */
    private fun checkAmountLimit(amountRial: String?) {
        amountRial?.let {
            if (!amountRial.isBlank()) {
                val amountRate = amountRial.replace(",", "").toLong()
                if ((customerTypeCode == "02" && amountRate > legalLimit) || (customerTypeCode != "02" && amountRate > personalLimit)) {
                    reasonBottomSheet.show()
                    reasonRequired = true
                } else {
                    reasonBottomSheet.hide()
                    reasonRequired = false
                }
            }
        }
    }

    private fun loadPichakData() {
        // All values come from the navigation arguments; none is re-read later, so changes to the
        // arguments after this call are not seen.
        depositNumber = viewModel.depositNumber
        sayyadNumber = viewModel.sayyadNumber
        seriesCode = viewModel.seriesCode
        serialNumber = viewModel.serialNumber
        customerTypeCode = viewModel.customerTypeCode
        isExistingCheque = viewModel.isExistingCheque
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; views are bound afterwards in onViewCreated.
        return inflater.inflate(R.layout.fragment_pichak_register, container, false)
    }

    companion object
}
