/*
 * Collects what a Pichak cheque inquiry needs: a 16-character code, typed or scanned from a QR
 * code, an inquiry kind chosen by radio button, and a verifier chosen in a dialog. It then sends
 * the inquiry and opens the result screen. The verifier list is rebuilt on each view creation,
 * starting from a placeholder entry, and the dialog's choice returns through a fragment result
 * listener. Every input change runs updateInquireButton, and inquireCheque relies on that gate for
 * its non-null assertions.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.setFragmentResultListener
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.common.domain.model.InquiryState
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.ChequeReceiverNameDialogFragment
import unnamed.Callback
import unnamed.ApiError
import unnamed.PichakInquiryResultWrapper
import unnamed.UniversalBarcodeInfo
import unnamed.ChequeReceiver
import unnamed.ChequeReceiversResponse
import unnamed.UiResourceIds
import unnamed.hideSoftKeyboard

class PichakInquiryFragment : BaseFragment(), RadioGroup.OnCheckedChangeListener {

    private var unbinder: Unbinder? = null
    /**
     * Set only by onCheckedChanged; null until a known radio button is checked.
     */
    private var inquiryState: InquiryState? = null

    /**
     * Kept on the fragment, so it survives view recreation and onViewCreated shows it again;
     * onCheckedChanged also checks it before overwriting the button label.
     */
    private var selectedVerifier: ChequeReceiver? = null

    /**
     * After onViewCreated, index 0 holds the ChequeReceiver.createDefault() placeholder and server
     * receivers are appended after it.
     */
    private var verifiers: MutableList<ChequeReceiver> = ArrayList()

    @BindView(R.id.layoutSayyad)
    lateinit var layoutSayyad: TextInputLayout
    @BindView(R.id.etSayyad)
    lateinit var etSayyad: TextInputEditText
    @BindView(R.id.btnInquire)
    lateinit var btnInquire: MaterialButton
    @BindView(R.id.btnChequeReceiverName)
    lateinit var btnChequeReceiverName: MaterialButton

    @BindView(R.id.radioGroup)
    lateinit var radioGroup: RadioGroup

    @BindView(R.id.chequeReceiverTitleTv)
    lateinit var chequeReceiverTitleTv: TextView

    /**
     * Title passed to the verifier dialog; it follows the checked radio button.
     */
    @StringRes
    private var titleRes: Int = R.string.cheque_receiver_sign_title

    override fun getGuideName(): String = "pichak/inquiry.html"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pichak_inquiry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, getString(R.string.vitrin_fragment_title_pichak_inquiry))
        unbinder = ButterKnife.bind(this, view)

        // Cleared first so a recreated view does not add a second placeholder or a second copy of
        // the server list.
        verifiers.clear()
        verifiers.add(ChequeReceiver.createDefault())
        // The dialog reports its choice under this request key; the result replaces
        // selectedVerifier, turns the button text black and re-checks the inquire button.
        setFragmentResultListener("ChequeReceiverNameDialogFragmentRequest") { _, bundle ->
            selectedVerifier = ChequeReceiverNameDialogFragment.getResult(bundle)
            btnChequeReceiverName.setTextColor(Color.BLACK)
            btnChequeReceiverName.text = selectedVerifier?.name
            updateInquireButton()
        }
        showProgressDialog()
        loadVerifiers()

        layoutSayyad.setStartIconOnClickListener {
            // Starts the ZXing scanner, limited to QR codes; the scan comes back through
            // onActivityResult.
            IntentIntegrator.forSupportFragment(this)
                    .setPrompt(getString(R.string.qr_code_scan_prompt))
                    .setDesiredBarcodeFormats("QR_CODE")
                    .setBeepEnabled(false)
                    .setOrientationLocked(false)
                    .initiateScan()
        }

        // The listener is attached before check() so that the initial selection can run
        // onCheckedChanged and set inquiryState and the labels.
        radioGroup.setOnCheckedChangeListener(this)
        radioGroup.check(R.id.rb_issuer_state)

        etSayyad.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit, including text set from a scan, re-evaluates the inquire button.
                s?.let { updateInquireButton() }
            }

        })

        selectedVerifier?.let {
            btnChequeReceiverName.text = it.name
            btnChequeReceiverName.setTextColor(Color.BLACK)
        }
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for request codes that are not the scanner's, and
        // contents is null when a scan is cancelled; both cases go to super.
        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        val contents = result?.contents
        if (contents != null) {
            // Only a non-blank code extracted from the barcode is put in the field, and that in
            // turn fires the text watcher.
            val pichakCode = UniversalBarcodeInfo.extractPichakCodeFromUniversalBarcode(contents)
            if (pichakCode.isNullOrBlank())
                showError(R.string.error_invalid_qrcode_is_not_pichak)
            else
                etSayyad.setText(pichakCode)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun loadVerifiers() {
        apiManager().vitrinApi().pichakService()
                .getVerifiers(object : Callback<ChequeReceiversResponse> {
                    override fun onSuccess(response: ChequeReceiversResponse?) {
                        hideProgressDialog()
                        // A null response or a null receiver list only hides the progress dialog
                        // and leaves the list holding just the placeholder.
                        response?.receivers?.let {
                            if (it.isEmpty()) {
                                // No verifiers from the server: fall back to the placeholder entry
                                btnChequeReceiverName.isEnabled = false
                                // verifiers[0] is the createDefault() entry added in
                                // onViewCreated; the chooser is disabled and its drawables removed
                                // so that entry stays selected.
                                selectedVerifier = verifiers[0]
                                btnChequeReceiverName.text = selectedVerifier?.name
                                btnChequeReceiverName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            } else
                                verifiers.addAll(it)
                        }
                    }

                    override fun onError(error: ApiError?) {
                        this@PichakInquiryFragment.handleError(error)
                    }

                })
    }

    @OnClick(R.id.btnChequeReceiverName)
    fun chooseVerifierName() {
        // The dialog gets the shared list, placeholder first, and the title of the current inquiry
        // kind; its choice returns through the listener set in onViewCreated.
        ChequeReceiverNameDialogFragment.createInstance(verifiers, titleRes).show(parentFragmentManager, null)
    }

    @OnClick(R.id.btnInquire)
    fun inquireCheque() {
        view?.hideSoftKeyboard()
        showProgressDialog()
        // Sends the inquiry kind's value, the code text and the verifier's cif; the !! on
        // inquiryState and selectedVerifier holds because the button is enabled only when
        // updateInquireButton saw both set.
        apiManager().vitrinApi().pichakService()
                .sayyadInquiry(object : Callback<PichakInquiryResultWrapper> {

                    override fun onSuccess(response: PichakInquiryResultWrapper?) {
                        hideProgressDialog()
                        response?.data?.let {
                            // Only the arguments of a new PichakInquiryResultFragment are used:
                            // the returned rows under LIST and the inquiry kind's titleRes under
                            // TITLE, passed along with the navigation action.
                            findNavController().navigate(UiResourceIds.action_pichakInquiryFragment_to_pichakInquiryResultFragment,
                                    PichakInquiryResultFragment.newInstance(it, inquiryState!!.titleRes).arguments)
                        }
                    }

                    override fun onError(error: ApiError?) {
                        this@PichakInquiryFragment.handleError(error)
                    }

                }, inquiryState!!.value, etSayyad.text.toString(), selectedVerifier?.cif!!)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Each known button sets the inquiry kind, the section title and the dialog title
        // together; the button label is replaced only while no verifier is chosen, so a chosen
        // name survives switching.
        when (checkedId) {
            R.id.rb_issuer_state -> {
                inquiryState = InquiryState.ISSUER_INQUIRY_STATE
                chequeReceiverTitleTv.setText(R.string.cheque_receiver_sign_title)
                titleRes = R.string.cheque_receiver_sign_title
                if (selectedVerifier == null)
                    btnChequeReceiverName.setText(R.string.cheque_receiver_sign_title)
            }
            R.id.rb_transfer_ -> {
                inquiryState = InquiryState.TRANSFER_INQUIRY_STATE
                chequeReceiverTitleTv.setText(R.string.cheque_receiver)
                titleRes = R.string.cheque_receiver
                if (selectedVerifier == null)
                    btnChequeReceiverName.setText(R.string.cheque_receiver)
            }
            R.id.rb_receiver_inquiry -> {
                inquiryState = InquiryState.RECEIVER_INQUIRY_STATE
                chequeReceiverTitleTv.setText(R.string.issue_authorizer)
                titleRes = R.string.issue_authorizer
                if (selectedVerifier == null)
                    btnChequeReceiverName.setText(R.string.issue_authorizer)
            }
        }
        updateInquireButton()
    }

    private fun updateInquireButton() {
        // Requires exactly 16 characters, so 15 or 17 keep the button disabled, as does a missing
        // inquiry kind or verifier.
        val isEnabled = inquiryState != null && etSayyad.text?.length == 16 && selectedVerifier != null
        btnInquire.isEnabled = isEnabled
    }

}
