/*
 * Lets the user look up a cheque by its 16-character sayyad id before transferring, returning or
 * confirming it. The action decides which path runs. On view creation the fragment seeds the
 * receiver list with a default entry, sets the action's starting inquiry state and loads verifiers
 * from pichakService. The user picks a receiver through a dialog fragment whose result comes back
 * through a fragment result listener. The id is typed or filled from a QR scan. Inquire sends the
 * action's inquiry state, the id and the receiver's CIF. A transfer-state failure is retried in
 * receiver state, and a success navigates to the result fragment for that action. The inquiry
 * state lives on the shared action object and is changed both in onViewCreated and in the error
 * path.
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
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.integration.android.IntentIntegrator
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.common.domain.model.InquiryState
import ir.dradevo.kilid.common.domain.model.PichakAction
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.ChequeReceiverNameDialogFragment
import unnamed.Callback
import unnamed.ApiError
import unnamed.ChequeReceiver
import unnamed.ChequeReceiversResponse
import unnamed.PichakInquiryResultWrapper
import unnamed.UiResourceIds
import unnamed.UniversalBarcodeInfo
import unnamed.hideKeyboard

class PichakActionsInquiryFragment : BaseFragment() {

    /**
     * Throws if the "action" argument is missing, so the fragment must be built through
     * Factory.create.
     */
    private val action: PichakAction by lazy {
        requireArguments().getSerializable("action") as PichakAction
    }

    private var unbinder: Unbinder? = null
    /**
     * Stays null until a receiver is chosen or the empty-list case picks the default.
     * updateInquireButton keeps inquiry disabled while it is null.
     */
    private var selectedReceiver: ChequeReceiver? = null
    /**
     * Index 0 always holds the default entry added in onViewCreated, and loaded verifiers are
     * appended after it.
     */
    private val receivers = mutableListOf<ChequeReceiver>()

    @BindView(R.id.btnChequeOwnerName)
    lateinit var btnChequeOwnerName: MaterialButton

    @BindView(R.id.tvChequeOwner)
    lateinit var tvChequeOwner: TextView

    @BindView(R.id.layoutSayyad)
    lateinit var layoutSayyad: TextInputLayout

    @BindView(R.id.etSayyad)
    lateinit var etSayyad: TextInputEditText

    @BindView(R.id.btnInquire)
    lateinit var btnInquire: Button

    override fun getGuideName(): String? = pichakPagePath

    /**
     * Only transfer, return and confirm have a guide page. Any other action yields null.
     */
    private val pichakPagePath: String?
        get() {
            return when(action) {
                PichakAction.TRANSFER_CHEQUE -> "pichak/transfer.html"
                PichakAction.RETURN_CHEQUE -> "pichak/giveback.html"
                PichakAction.CONFIRM_CHEQUE -> "pichak/accept.html"
                else -> null
            }
        }

    /**
     * When the list is non-empty, the verifiers are appended and the button shows a prompt for the
     * user to choose. When the list is empty, the default entry is selected automatically and the
     * button is locked. A null response or a null list only hides loading.
     */
    private inner class ReceiverCallback : Callback<ChequeReceiversResponse> {
        override fun onSuccess(response: ChequeReceiversResponse?) {
            hideLoading()
            response?.receivers?.let {
                if (it.isNotEmpty()) {
                    receivers.addAll(it)
                    btnChequeOwnerName.text = when (action) {
                        PichakAction.TRANSFER_CHEQUE, PichakAction.RETURN_CHEQUE ->
                            getString(R.string.pichak_last_verifier)

                        else ->
                            getString(R.string.pichak_verifier_name)
                    }
                } else {
                    btnChequeOwnerName.run {
                        isEnabled = false
                        // This is the default entry from onViewCreated, which clears and seeds the
                        // list before loadReceivers is called.
                        selectedReceiver = receivers[0]
                        text = selectedReceiver?.name
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }
        }

        override fun onError(e: ApiError?) {
            handleNetworkError(e)
        }
    }

    private fun loadReceivers() {
        dataManager().remote().pichakService().getVerifiers(ReceiverCallback())
    }

    @OnClick(R.id.btnChequeOwnerName)
    fun chooseVerifierName() {
        val title = when (action) {
            PichakAction.TRANSFER_CHEQUE, PichakAction.RETURN_CHEQUE -> R.string.pichak_last_verifier
            else -> R.string.pichak_verifier_name
        }
        // The dialog reports its choice under the request key that the listener registered in
        // onViewCreated listens for.
        ChequeReceiverNameDialogFragment.createInstance(receivers, title).show(parentFragmentManager, null)
    }

    private inner class ChequeInquiryCallback : Callback<PichakInquiryResultWrapper> {
        override fun onSuccess(response: PichakInquiryResultWrapper?) {
            hideLoading()
            // A null response only hides loading and does not navigate.
            response?.let {
                navigateToResult(it)
            }
        }

        // A failed transfer-state inquiry is retried once in receiver state
        override fun onError(e: ApiError?) {
            when (action.inquiryState) {
                InquiryState.TRANSFER_INQUIRY_STATE -> {
                    // Example: TRANSFER_CHEQUE starts in transfer state, so its first failure
                    // switches to receiver state and inquires again. A second failure reaches the
                    // else branch. CONFIRM_CHEQUE starts in receiver state, so its first failure
                    // is reported at once.
                    action.inquiryState = InquiryState.RECEIVER_INQUIRY_STATE
                    inquireCheque()
                }
                else -> {
                    // Puts the state back to this action's starting state before reporting, so a
                    // retry cycle cannot repeat endlessly.
                    action.inquiryState = when (action) {
                        PichakAction.TRANSFER_CHEQUE, PichakAction.RETURN_CHEQUE -> InquiryState.TRANSFER_INQUIRY_STATE
                        else -> InquiryState.RECEIVER_INQUIRY_STATE
                    }
                    handleNetworkError(e)
                }
            }
        }
    }

    @OnClick(R.id.btnInquire)
    fun inquireCheque() {
        view?.hideKeyboard()

        showLoading()

        // The `!!` operators throw if no receiver is selected or the receiver has no CIF. The
        // button state from updateInquireButton checks only that a receiver is present.
        dataManager().remote().pichakService().sayyadInquiry(ChequeInquiryCallback(),
            action.inquiryState.value,
            etSayyad.text.toString(),
            selectedReceiver!!.cif!!)
    }

    /**
     * Null data does nothing. Each branch builds the target fragment only to reuse its arguments
     * bundle for navigation. Note that PichakConfirmFragment.create takes the CIF before the
     * sayyad id, unlike the other two factories.
     */
    private fun navigateToResult(result: PichakInquiryResultWrapper) {
        result.data?.let {
            when (action) {
                PichakAction.TRANSFER_CHEQUE -> {
                    findNavController().navigate(UiResourceIds.action_pichakActionsInquiryFragment_to_pichakTransferInquiryResultFragment,
                        PichakTransferInquiryResultFragment.newInstance(
                        it, action, etSayyad.text.toString(), selectedReceiver!!.cif!!
                        ).arguments)
                }
                PichakAction.RETURN_CHEQUE -> {
                    findNavController().navigate(UiResourceIds.action_pichakActionsInquiryFragment_to_pichakReturnInquiryResultFragment,
                        PichakReturnInquiryResultFragment.newInstance(
                        it, action, etSayyad.text.toString(), selectedReceiver!!.cif!!
                    ).arguments)
                }
                PichakAction.CONFIRM_CHEQUE -> {
                    findNavController().navigate(UiResourceIds.action_pichakActionsInquiryFragment_to_pichakConfirmFragment,
                        PichakConfirmFragment.create(
                        it, selectedReceiver!!.cif!!, etSayyad.text.toString(), action
                    ).arguments)
                }
                else -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(view, action.titleId)

        unbinder = ButterKnife.bind(this, view)

        // The list belongs to the fragment instance, so clearing it when the view is recreated
        // keeps the default entry and the verifiers from being duplicated.
        receivers.clear()
        receivers.add(ChequeReceiver.createDefault())

        // This starting state must match the reset mapping in ChequeInquiryCallback.onError, or
        // the retry cycle would start from a different state.
        when (action) {
            PichakAction.TRANSFER_CHEQUE, PichakAction.RETURN_CHEQUE -> {
                tvChequeOwner.setText(R.string.pichak_last_verifier)
                action.inquiryState = InquiryState.TRANSFER_INQUIRY_STATE
            }
            else -> {
                tvChequeOwner.setText(R.string.pichak_verifier_name)
                action.inquiryState = InquiryState.RECEIVER_INQUIRY_STATE
            }
        }

        setFragmentResultListener(
            "ChequeReceiverNameDialogFragmentRequest"
        ) { _, bundle ->
            selectedReceiver = ChequeReceiverNameDialogFragment.getResult(bundle)
            btnChequeOwnerName.text = selectedReceiver?.name
            btnChequeOwnerName.setTextColor(Color.BLACK)
            updateInquireButton()
        }

        showLoading()
        loadReceivers()

        // The start icon opens a QR scanner, and the scanned text comes back in onActivityResult.
        layoutSayyad.setStartIconOnClickListener {
            IntentIntegrator.forSupportFragment(this).setPrompt(getString(R.string.select_image))
                .setDesiredBarcodeFormats("QR_CODE")
                .setBeepEnabled(false).setOrientationLocked(false).initiateScan()
        }

        etSayyad.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    updateInquireButton()
                }
            }
        })

        // When the view is recreated after a receiver was already chosen, this restores the
        // button's label and colour.
        selectedReceiver?.run {
            btnChequeOwnerName.text = name
            btnChequeOwnerName.setTextColor(Color.BLACK)
        }
    }

    private fun updateInquireButton() {
        // Example: 15 characters keep the button disabled, while 16 characters with a receiver
        // chosen enable it.
        btnInquire.isEnabled = etSayyad.text?.length == 16
                && selectedReceiver != null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a scan result with contents is handled here, and anything else goes to super.
        // Setting the text fires the watcher, which re-checks the inquire button.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.contents?.let {
            val id = UniversalBarcodeInfo.extractPichakCodeFromUniversalBarcode(it)
            if (id.isNullOrBlank()) {
                showMessage(R.string.invalid_image)
            } else {
                etSayyad.setText(id)
            }
        } ?: super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pichak_actions_inquiry, container, false)
    }

    override fun onDestroyView() {
        // Releases the ButterKnife bindings when the view is destroyed.
        unbinder?.unbind()
        super.onDestroyView()
    }

    companion object Factory {
        fun create(action: PichakAction): PichakActionsInquiryFragment {
            return PichakActionsInquiryFragment().apply {
                arguments = bundleOf(
                    "action" to action
                )
            }
        }
    }
}
