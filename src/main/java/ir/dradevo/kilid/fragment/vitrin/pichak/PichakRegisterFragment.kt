/*
 * Shows a form for issuing a cheque and passes a ChequeIssueParams, wrapped in a PaymentRequest,
 * to PaymentRequestDetailsFragment. It is built through Factory.create, whose bundle feeds the
 * lazy argument fields. onViewCreated binds the views, pre-fills fields from the arguments,
 * installs listeners and then loads issue info. That info supplies the limits and reasons that
 * decide whether a reason must be picked. Text and radio changes feed into updateRegisterButton,
 * which keeps registration disabled until each required input is present, and a complete national
 * code triggers a receiver lookup that LookupCallback answers.
 */
package ir.dradevo.kilid.fragment.vitrin.pichak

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
import ir.dradevo.kilid.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.customview.DateTextInput
import ir.dradevo.kilid.fragment.BaseFragment
import ir.dradevo.kilid.fragment.PaymentRequestDetailsFragment

import java.math.BigDecimal

import unnamed.AmountTextWatcher
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ChequeIssueParams
import unnamed.ChequeReason
import unnamed.BankNumberUtils as NumberUtils
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import unnamed.PaymentState
import unnamed.PaymentTargetType
import unnamed.PichakIssueInfo
import unnamed.ValidationUtils
import unnamed.ViewUtils
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar

class PichakRegisterFragment : BaseFragment() {

    @BindView(R.id.etAmount)
    lateinit var etAmount: TextInputEditText

    @BindView(R.id.etDescription)
    lateinit var etDescription: TextInputEditText

    @BindView(R.id.etExpireDate)
    lateinit var etExpireDate: TextInputEditText

    @BindView(R.id.etNid)
    lateinit var etNid: TextInputEditText

    @BindView(R.id.etReceiverName)
    lateinit var etReceiverName: TextInputEditText

    @BindView(R.id.etSayyad)
    lateinit var etSayyad: TextInputEditText

    @BindView(R.id.etSeriesSerial)
    lateinit var etSeriesSerial: TextInputEditText

    @BindView(R.id.etShahab)
    lateinit var etShahab: TextInputEditText

    @BindView(R.id.etSheba)
    lateinit var etSheba: TextInputEditText

    @BindView(R.id.dateHolderChequeExpire)
    lateinit var dateHolderChequeExpire: DateTextInput

    @BindView(R.id.reasonBottomSheet)
    lateinit var reasonBottomSheet: BottomSheetItemSelectorLayout<ChequeReason>

    @BindView(R.id.btnRegister)
    lateinit var btnRegister: MaterialButton

    @BindView(R.id.radioCustomerType)
    lateinit var radioCustomerType: RadioGroup

    @BindView(R.id.radioChequeType)
    lateinit var radioChequeType: RadioGroup

    @BindView(R.id.customerInfoContainer)
    lateinit var customerInfoContainer: LinearLayout

    @BindView(R.id.layoutNid)
    lateinit var layoutNid: TextInputLayout

    @BindView(R.id.layoutShahab)
    lateinit var layoutShahab: TextInputLayout

    @BindView(R.id.layoutReceiverName)
    lateinit var layoutReceiverName: TextInputLayout

    @BindView(R.id.pgNid)
    lateinit var pgNid: ProgressBar

    @BindView(R.id.imgAlert)
    lateinit var imgAlert: ImageView

    @BindView(R.id.tvAlert)
    lateinit var tvAlert: TextView

    @BindView(R.id.layoutAmount)
    lateinit var layoutAmount: TextInputLayout

    @BindView(R.id.tvAmount)
    lateinit var tvAmount: TextView

    /**
     * The lazy fields read keys written by Factory.create and fall back to an empty string when a
     * key is absent.
     */
    private val deposit : String by lazy {
        requireArguments().getString("DEPOSIT","")!!
    }

    private val sayyad : String by lazy {
        requireArguments().getString("SAYYAD","")!!
    }

    private val serial : String by lazy {
        requireArguments().getString("SERIAL","")!!
    }

    private val series : String by lazy {
        requireArguments().getString("SERIES","")!!
    }

    private val cif : String by lazy {
        requireArguments().getString("CIF","")!!
    }

    /**
     * Set in onViewCreated and released in onDestroyView.
     */
    private var unbinder : Unbinder ?= null

    /**
     * Null until a customer-type radio is picked. While it is null the national-code field never
     * starts a lookup, and registerCheque applies no length check.
     */
    private var customerType : CustomerType ?= null
    /**
     * Set by the cheque-type radio listener. setupListeners checks the normal type right after
     * attaching it, so this is non-null once listeners are installed.
     */
    private var transferType : ChequeIssueParams.ChequeType?= null
    /**
     * True when the amount exceeds the applicable limit. The button then also needs a selected
     * reason, and registerCheque copies that reason into the params.
     */
    private var reasonRequired = false

    /**
     * Passed as the start date of the expire-date picker.
     */
    private var today = PersianCalendar()

    /**
     * Shared by fields whose only effect on the form is the register button state.
     */
    private val formWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
           updateRegisterButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    var available = false
    /**
     * Both limits stay -1 until issue info loads, so until then any amount, even 0, counts as
     * above the limit and requires a reason.
     */
    var specialAmountLimit = -1L
    var amountLimit = -1L

    /**
     * Must run after ButterKnife binding, because every listener here touches bound views.
     */
    fun setupListeners() {

        // Switching the customer type clears the receiver fields and the alert, and locks name and
        // shahab until a lookup answers.
        radioCustomerType.setOnCheckedChangeListener { group, checkedId ->

            customerInfoContainer.visibility = View.VISIBLE
            etShahab.setText("")
            etNid.setText("")
            etReceiverName.setText("")

            imgAlert.visibility = View.GONE
            tvAlert.visibility = View.GONE

            layoutShahab.isEnabled = false
            layoutReceiverName.isEnabled = false

            etNid.error = null

            when (checkedId) {
                R.id.rbCustomer -> {
                    layoutNid.hint = getString(R.string.national_code)
                    // The length filter matches the length at which the lookup fires: 10
                    // characters for personal customers, 11 for corporations.
                    etNid.filters = arrayOf(InputFilter.LengthFilter(10))
                    customerType = CustomerType.PERSONAL
                }
                R.id.rbCorporation -> {
                    layoutNid.hint = getString(R.string.pichak_cop_code)
                    etNid.filters = arrayOf(InputFilter.LengthFilter(11))
                    customerType = CustomerType.LEGAL
                }
            }
        }

        etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateRegisterButton()

                if (p0 != null) {
                    p0.toString()?.let {amountText ->
                        if(amountText.length > 2) {
                            // Commas are stripped and the number is divided by 10 before it is
                            // turned into words; for example, "12,340" becomes 12340 / 10 = 1234.
                            // Text of two characters or fewer hides the label instead.
                            tvAmount.text = getString(R.string.toman_placeholder).replace("%s", NumberUtils.numberToLetter(
                                (amountText.replace(",","").toLong() / (10)).toString()
                            ))
                            tvAmount.visibility = View.VISIBLE
                        } else tvAmount.visibility = View.GONE

                        // The reason requirement is re-evaluated on every amount change, after the
                        // button check above has already run.
                        updateReasonVisibility(amountText)

                    }
                }


            }

        })
        etExpireDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                p0?.let{
                    // The button is refreshed only once the formatted date has exactly 8
                    // characters; shorter input leaves the earlier state in place.
                    if (
                        it.toString() != null &&
                        dateHolderChequeExpire.formattedText.length == 8
                        ){
                        updateRegisterButton()
                    }
                }
            }

        })

        etNid.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // A lookup starts only when the length matches the chosen type, such as 10
                    // characters with PERSONAL or 11 with LEGAL. If no type is chosen, nothing
                    // happens.
                    if ((
                         it.length == 10
                            && customerType == CustomerType.PERSONAL) || (
                            it.length == 11
                                    && customerType == CustomerType.LEGAL)
                    ) {
                        // Personal codes are validated locally first, and an invalid code shows an
                        // error without calling the repository.
                        if (customerType == CustomerType.PERSONAL && !
                            ValidationUtils.isValidNationalCode(it.toString())
                        ) {
                            etNid.error = getString(R.string.invalid_national_code)
                        } else {
                            pgNid.visibility = View.VISIBLE
                            // The field stays disabled while the request runs, and LookupCallback
                            // enables it again on both success and failure.
                            etNid.isEnabled = false
                            baseActivity.component.pichakRepository().inquireReceiver(
                                LookupCallback(this@PichakRegisterFragment),
                                it.toString(),
                                etSayyad.text.toString()
                            )
                        }
                    }
                }

            }

        })

        radioChequeType.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbTypeNormal -> transferType = ChequeIssueParams.ChequeType.TYPE_NORMAL
                R.id.rbTypeInterbank -> transferType = ChequeIssueParams.ChequeType.TYPE_INTERBANK
                R.id.rbTypePingpong -> transferType = ChequeIssueParams.ChequeType.TYPE_WITH_PASSWORD
            }
            updateRegisterButton()
        }
        // The check happens after the listener is attached, so transferType receives its first
        // value through that listener and the button is refreshed.
        radioChequeType.check(R.id.rbTypeNormal)

        etAmount.addTextChangedListener(AmountTextWatcher(etAmount))
        etDescription.addTextChangedListener(formWatcher)
        etSeriesSerial.addTextChangedListener(formWatcher)
        etReceiverName.addTextChangedListener(formWatcher)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pichak_register, container, false)
    }

    /**
     * Unbinds the views bound in onViewCreated before the view is torn down.
     */
    override fun onDestroyView() {
        unbinder?.let {
            it.unbind()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, getString(R.string.pichak_new_title))

        // Binding must come before every view access below.
        unbinder = ButterKnife.bind(this, view)

        dateHolderChequeExpire.let {
            it.fragmentManager = parentFragmentManager
            it.dateDialogTitleRes = R.string.cheque_expire_date
            it.setStartDate(today.persianYear, today.persianMonth, today.persianDay)
        }

        // With no sayyad argument the field is left editable; otherwise it is pre-filled from the
        // argument.
        if(sayyad.isNullOrBlank())
            etSayyad.isEnabled = true
        else etSayyad.setText(sayyad)

        if(series.isNullOrBlank())
            etSeriesSerial.isEnabled = true
        else etSeriesSerial.setText("${series}/${serial}")

        // Listeners are installed after the fields are pre-filled, so those setText calls do not
        // trigger them.
        setupListeners()
        loadPichakInfo()

    }

    /**
     * Fills the reason sheet from the loaded issue info, and picking an item re-runs the button
     * check.
     */
    fun setReasons(reasons: ArrayList<ChequeReason>?) {
        reasonBottomSheet.attachToFragment(this) {
            updateRegisterButton()
        }

        reasonBottomSheet.items = reasons
        reasonBottomSheet.enableSearch = false
        reasonBottomSheet.setHint(R.string.pichak_amount_higher_sheet_label, true)
    }

    /**
     * Checks the code length and cheque number, builds the issue params, returns to the
     * PichakFragment entry and opens the payment details page for the request.
     */
    @OnClick(R.id.btnRegister)
    fun registerCheque() {

        // The lengths are checked again here because the button only requires the code to be
        // non-empty.
        if(customerType == CustomerType.LEGAL && (etNid.text.toString().length != 11)) {
            etNid.error = getString(R.string.invalid_cop_code)
            etNid.requestFocus()
            return
        }
        if(customerType == CustomerType.PERSONAL && (etNid.text.toString().length != 10)) {
            etNid.error = getString(R.string.national_code_length_error)
            etNid.requestFocus()
            return
        }

        // For example, "123/456" gives series 123 and serial 456. Text without a slash makes the
        // index access throw, which leaves the serial empty and stops with an error.
        val series = etSeriesSerial.text.toString().split("/")[0]
        val serial = try {
            etSeriesSerial.text.toString().split("/")[1]
        } catch (e:Exception) {
            ""
        }
        if(serial.isBlank() || series.isBlank()) {
            showError(R.string.cheque_number_invalid)
            return
        }

        showProgress()

        // transferType is non-null here because the button stays disabled while it is null.
        val params = ChequeIssueParams(
            etSayyad.text.toString(), etNid.text.toString(),
            etReceiverName.text.toString(),
            etShahab.text.toString(),
            transferType!!.code,
            getString(transferType!!.titleRes),
            dateHolderChequeExpire.formattedText,
            serial,
            series,
            etSheba.text.toString()
        ).apply {
            description = etDescription.text.toString().trim().replace("\n", " ")
            // Commas are removed before parsing, so "1,500" becomes 1500.
            amount = BigDecimal(etAmount.text.toString().replace(",",""))
            payToName = etReceiverName.text.toString()
            targetType = PaymentTargetType.CHEQUE
            targetIdentity = etNid.text.toString()
            if(reasonRequired)
                // The reason is read only when reasonRequired is set, and in that case the button
                // check has already required a selection.
                selectedReason = reasonBottomSheet.selectedItem!!
        }

        // Pops the entries above the PichakFragment entry while keeping that entry, and the
        // details page then opens on top of it.
        parentFragmentManager.popBackStackImmediate(PichakFragment::class.java.simpleName,0)

        val paymentInfo = PaymentRequest().apply {
            fragmentParams = listOf(params)
            state = PaymentState.NOT_SAVED
            depositNumber = deposit
            otp = null
        }

        openFragment(PaymentRequestDetailsFragment.create(
                paymentInfo,
                baseActivity.component.accountRepository().findAccountByDepositNumber(deposit)
        ))

    }

    /**
     * The button is disabled when any required field is empty, the description is blank after
     * trimming, no cheque type is set, or a required reason has not been selected.
     */
    fun updateRegisterButton() {
        btnRegister.isEnabled = !(
                etAmount.text.isNullOrEmpty() ||
                        etReceiverName.text.isNullOrEmpty() ||
                        etNid.text.isNullOrEmpty() ||
                        (etDescription.text.toString().trim().isEmpty()) ||
                        etSeriesSerial.text.isNullOrEmpty() ||
                        dateHolderChequeExpire.formattedText.isEmpty() ||
                        transferType == null ||
                        (reasonRequired && reasonBottomSheet.selectedItem == null)
                )
    }

    // A reason must be selected when the amount exceeds the customer's limit
    fun updateReasonVisibility(amountText: String) {
        // Blank text leaves the earlier reason requirement unchanged.
        if(!amountText.isBlank()) {
            val amount = amountText.replace(",","").toLong()
            // A CIF of "02" is compared against specialAmountLimit and any other value against
            // amountLimit. For example, with amountLimit 1000 an amount of 1500 shows the sheet
            // and 900 hides it.
            if((cif == "02" && amount > specialAmountLimit) ||
                (cif != "02" && amount > amountLimit)) {
                ViewUtils.show(reasonBottomSheet)
                reasonRequired = true
            }else {
                ViewUtils.hide(reasonBottomSheet)
                reasonRequired = false
            }
        }
    }

    override fun getPageUrl(): String = "pichak/issue.html"

    /**
     * Load data to start pichak request
     */
    fun loadPichakInfo() {
        // The progress indicator is hidden on success, and failures are handed to handleError.
        showProgress()
        baseActivity.component.pichakRepository().getIssueInfo(object : ApiCallback<PichakIssueInfo> {
            override fun onSuccess(t: PichakIssueInfo?) {
                hideProgress()
                t?.let {
                    // A null result leaves both limits at -1 and the reason sheet without items.
                    available = it.available
                    specialAmountLimit = it.specialAmountLimit
                    amountLimit = it.amountLimit
                    setReasons(t.reasons)
                }
            }

            override fun onFailure(error: ApiError?) {
                this@PichakRegisterFragment.handleError(error)
            }
        },"pichak")
    }

    enum class CustomerType {
        PERSONAL, LEGAL
    }

    /**
     * Stores the arguments under the same keys the lazy fields read; every value except the sayyad
     * ID may be null.
     */
    companion object Factory {
        fun create(
            sayyadID: String,
            cif: String?,
            deposit: String?,
            series: String?,
            serial: String?
        ): PichakRegisterFragment {

            return PichakRegisterFragment().apply {
                arguments = bundleOf(
                    "SAYYAD" to sayyadID,
                    "CIF" to cif,
                    "DEPOSIT" to deposit,
                    "SERIES" to series,
                    "SERIAL" to serial
                )
            }
        }

    }
}
