/*
 * Implements the screen where a user enters a 16-character Sayyad code, by typing it or scanning a
 * QR code, runs an inquiry on it, and then moves on to cheque registration. When the account flow
 * is enabled, the screen also loads the user's deposits, requires an account to be picked through
 * a bottom sheet, and shows the inquiry result in a bottom sheet. Otherwise the result goes into
 * an in-place dialog. The fields selectedDeposit, accountSelected, accountNumber and inquiryResult
 * are shared state. Fragment results and inquiry callbacks fill them in, and refreshSubmitState
 * and navigateToRegister read them later. Navigating to registration in the account flow depends
 * on a fragment result arriving under "requestKey" after verifyCheque has stored inquiryResult.
 */
package ir.dradevo.kilid.pichak.registercheque.inquiry

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.integration.android.IntentIntegrator
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.DepositCheque as AccountSelectionDeposit
import ir.dradevo.kilid.common.domain.model.DepositCheque
import ir.dradevo.kilid.common.domain.model.GetRolesResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.model.InquiryKeyValue
import ir.dradevo.kilid.model.PichakSayyadInquiryResult
import ir.dradevo.kilid.pichak.registercheque.model.RegisterChequeInfoModel
import ir.dradevo.kilid.pichak.registercheque.register.PichakRegisterArgs
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequeViewModel
import unnamed.DepositOwnerCallback
import unnamed.FragmentPichakRegisterInquiryBinding
import unnamed.MarginItemDecoration
import ir.dradevo.kilid.presentation.ui.adapter.PichakInquiryResultListAdapter
import unnamed.SayyadCodeParser
import unnamed.UserService
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.hideKeyboard
import unnamed.toParcelableList
import unnamed.toRegisterChequeInfoModel
import by.kirich1409.viewbindingdelegate.viewBinding

class PichakRegisterInquiryFragment : BaseFragment(R.layout.fragment_pichak_register_inquiry) {

    override fun getGuideName(): String = "pichak/issue.html"

    /**
     * The binding attaches to the view inflated in onCreateView. It is also used inside the
     * asynchronous checkCheque callback and the fragment-result listeners.
     */
    private val binding by viewBinding(FragmentPichakRegisterInquiryBinding::bind)

    /**
     * Injected through Koin; this screen uses it only for checkCheque in verifyCheque.
     */
    private val inquiryViewModel: UserService by inject()

    /**
     * Holds the selected account number, which setupAccountSection reads back and the
     * SELECT_ACCOUNT listener writes.
     */
    private val chequebookViewModel: ChequeViewModel by viewModel()

    private val navActions = InquiryNavActions

    /**
     * Starts empty and is replaced only by handleDepositsResponse; it is passed as the list to the
     * account bottom sheet.
     */
    private var deposits: List<DepositCheque> = listOf()
    private var selectedDeposit: DepositCheque? = null
    /**
     * Set to true by setupAccountSection or by the SELECT_ACCOUNT result. Nothing in this fragment
     * sets it back to false.
     */
    private var accountSelected = false // whether an account has been selected
    /**
     * Stays empty until an account is chosen through the SELECT_ACCOUNT result, then is passed to
     * PichakRegisterArgs.
     */
    private var accountNumber: String = ""// number of the selected account
    /**
     * Written on every successful inquiry, including a null result, and read later by
     * navigateToRegister.
     */
    private var inquiryResult: PichakSayyadInquiryResult? = null


    /* ---------------------------------------------------------------------
     * Response helpers
     * ------------------------------------------------------------------- */
    private fun handleDepositsResponse(res: GetRolesResponse) {
        // A null deposits list leaves the previous list in place. If the list is still empty
        // afterwards, the screen reports an error and leaves.
        res.deposits?.let { deposits = it }
        if (deposits.isEmpty()) {
            showErrorText("حساب جاری وجود ندارد", requireActivity().findViewById(R.id.fragment_container))
            onBackPressed2()
        }
    }

    /* ---------------------------------------------------------------------
     * UI setup
     * ------------------------------------------------------------------- */
    private fun setupAccountSection() {
        // Only the account flow shows the account views. An account already remembered by the view
        // model pre-fills the label and counts as selected for refreshSubmitState.
        if (AppConfig.instance.isAccountFlowEnabled()) {
            binding.accountTitle.isVisible = true
            binding.accountLayout.isVisible = true
            binding.etAccount.isVisible = true
            val currentAccount = chequebookViewModel.selectedAccount()
            if (currentAccount != null) {
                binding.etAccount.text = "جاری - $currentAccount"
                accountSelected = true
            }
        }
    }

    private fun refreshSubmitState() {
        // Example: "  1234567890123456 " trims to 16 characters and passes, while 15 characters
        // fail. Null text gives null, which is not 16, so the button is disabled.
        val canContinue = binding.etSayyad.text?.trim()?.length == 16 &&
                (!AppConfig.instance.isAccountFlowEnabled() || accountSelected)
        binding.btnInquiry.isEnabled = canContinue
    }

    /* ---------------------------------------------------------------------
     * FragmentResult wiring
     * ------------------------------------------------------------------- */
    private fun registerResultListeners() {
        // The deposit parcel is stored under the same string as the request key. It updates the
        // view model, the label, a copied DepositCheque and accountNumber, and then the button
        // state is re-evaluated.
        setFragmentResultListener("SELECT_ACCOUNT") { key, bundle ->
            bundle.getParcelable<AccountSelectionDeposit>(key)?.let {
                chequebookViewModel.setSelectedAccount(it.number)
            }
            binding.etAccount.text =  "جاری - ${bundle.getParcelable<AccountSelectionDeposit>(key)?.number}"
            selectedDeposit = bundle.getParcelable<AccountSelectionDeposit>(key)?.let {
                DepositCheque(it.number, it.permissions, it.name, it.type, it.cif)
            }
            accountNumber = bundle.getParcelable<AccountSelectionDeposit>(key)?.number ?: ""
            accountSelected = true
            refreshSubmitState()
        }
        // Any result under this key starts registration using whatever inquiryResult verifyCheque
        // stored last.
        setFragmentResultListener("requestKey") { _, _ ->
            navigateToRegister()
        }
    }

    /* ---------------------------------------------------------------------
     * Events
     * ------------------------------------------------------------------- */
    private fun setupScanButton() {
        // Starts a ZXing scan limited to QR codes; the scanned value comes back in
        // onActivityResult.
        binding.tilSayyad.setStartIconOnClickListener {
            IntentIntegrator.forSupportFragment(this).apply {
                setPrompt(getString(R.string.scan_cheque_barcode))
                setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                setBeepEnabled(false)
                setOrientationLocked(false)
                initiateScan()
            }
        }
    }

    private fun setupListeners() {
        setupScanButton()
        binding.etSayyad.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Re-checks the 16-character rule after every edit. Scanned codes set through
                // setText also pass through here.
                s?.let { refreshSubmitState() }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Opens the selection sheet with the current deposits; listType "SELECT_ACCOUNT" matches
        // the result key listened for in registerResultListeners.
        binding.etAccount.setOnClickListener {
            findNavController().navigate(
                R.id.action_pichakRegisterInquiryFragment_to_chequeRequestSelectBottomSheet,
                bundleOf(
                    "title" to "حساب\u200cها",
                    "listType" to "SELECT_ACCOUNT",
                    "deposits" to deposits.toParcelableList(),
                    "sheetCount" to null
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns null for request codes that do not belong to the scanner, so those results go to
        // super.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // A scan result with null contents also goes to super.
        result?.contents?.let { contents ->
            // Extract the sayyad code from the scanned content
            val sayyadCode = SayyadCodeParser.parseSayyadCode(contents)
            // Only a non-blank parsed code replaces the field text; anything else shows an error
            // and leaves the field unchanged.
            if (!sayyadCode.isNullOrBlank()) {
                binding.etSayyad.setText(sayyadCode)
            } else {
                showErrorMessage(R.string.invalid_sayyad_code_scanned)
            }
        } ?: super.onActivityResult(requestCode, resultCode, data)
    }

    /* ---------------------------------------------------------------------
     * State observers
     * ------------------------------------------------------------------- */
    private fun observeViewState(state: ViewState) {
        // Observed only when the account flow is enabled; a Success state is assumed to carry a
        // GetRolesResponse.
        when (state) {
            is ViewState.Success -> {
                hideWaitDialog()
                handleDepositsResponse(state.data as GetRolesResponse)
            }
            is ViewState.Loading -> showWaitDialog()
            else -> hideWaitDialog()
        }
    }

    private fun observeViewEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.Error -> {
                // Every event hides the wait dialog; only Error events also show a message.
                hideWaitDialog()
                showErrorEvent(event)
            }
            else -> hideWaitDialog()
        }
    }

    private fun navigateToRegister() {
        // Runs in the view lifecycle scope, so the launch does not start once the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            findNavController().navigate(
                navActions.toRegister(
                    PichakRegisterArgs(
                        sayyadCode = binding.etSayyad.text.toString(),
                        cifType = inquiryResult?.cifType,
                        accountNumber = accountNumber,
                        debitDepositNumber = null,
                        sheetOrigin = null,
                        holderNationalCode = inquiryResult?.number,
                        chequeSeries = inquiryResult?.series,
                        chequeSerial = inquiryResult?.serial,
                        isInnoEnSazanChequer = inquiryResult?.chequer ?: false,
                        canChequeSeriesAndSerialChanged = inquiryResult?.seriesAndSerialRequired ?: false,
                        canChequeShahabCodeChanged = inquiryResult?.shahabCodeRequired ?: false
                    )
                )
            )
        }
    }

    /**
     * Hides the keyboard and shows the wait dialog, then sends the field text and the selected
     * deposit number, which may be null, to checkCheque.
     */
    private fun verifyCheque() {
        hideKeyboard(view)
        showWaitDialog()
        inquiryViewModel.checkCheque(
            callBack = object : DepositOwnerCallback<PichakSayyadInquiryResult?> {
                override fun onSuccess(result: PichakSayyadInquiryResult?) {
                    inquiryResult = result
                    hideWaitDialog()
                    // If the result or its item list is null, the wait dialog is hidden but
                    // nothing is shown.
                    result?.let {
                        it.inquiryResult?.let { items ->
                            if (AppConfig.instance.isAccountFlowEnabled()) {
                                showChequeInfo(it.toRegisterChequeInfoModel())
                            } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                ChequeDetailsDialog(requireContext(), items) {
                                    // This path fills only the cheque fields, so the
                                    // account-related arguments keep their defaults in
                                    // PichakRegisterArgs.
                                    findNavController().navigate(
                                        navActions.toRegister(
                                            PichakRegisterArgs(
                                                sayyadCode = binding.etSayyad.text.toString(),
                                                cifType = it.cifType,
                                                holderNationalCode = it.number,
                                                chequeSeries = it.series,
                                                chequeSerial = it.serial,
                                                isInnoEnSazanChequer = it.chequer ?: false
                                            )
                                        )
                                    )
                                }.show()
                            }
                        }
                    }
                }

                override fun onError(error: ResponseError) {
                    // Error handling and hiding the wait dialog are left to onServiceError.
                    onServiceError(error)
                }
            },
            sayyadCode = binding.etSayyad.text.toString(),
            isPspServer = true,
            accountNumber = selectedDeposit?.number
        )
    }

    /**
     * Built as non-cancelable through the AlertDialog constructor, so it closes only through its
     * own close and accept buttons.
     */
    class ChequeDetailsDialog(
        context: Context,
        items: List<InquiryKeyValue>,
        callBack: () -> Unit
    ) : AlertDialog(context, false, null) {

        private val resultAdapter = PichakInquiryResultListAdapter()

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_cheque_details, null, false)

            view.requireViewById<View>(R.id.img_close_dialog).setOnClickListener {
                dismiss()
            }

            // Dismisses first, then runs the callback, so navigation happens after the dialog is
            // gone.
            view.requireViewById<View>(R.id.btn_accept_and_continue).setOnClickListener {
                dismiss()
                callBack()
            }

            view.requireViewById<RecyclerView>(R.id.result_list).apply {
                // Submits the key-value items before attaching the adapter, and lays them out
                // vertically with the default margin between items.
                resultAdapter.submitList(items)
                adapter = resultAdapter
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(
                    MarginItemDecoration.Builder(resources)
                        .setMargin(R.dimen.default_margin)
                        .build()
                )
            }

            setView(view)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_pichak_register_inquiry, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText(view, getString(R.string.pichak_cheque_register))
        // The account section is filled before listeners are attached, so a pre-selected account
        // is already counted when the first text change is checked.
        setupAccountSection()
        if (AppConfig.instance.isAccountFlowEnabled()) {
            // Deposit loading states are observed only in the account flow, which is where
            // handleDepositsResponse is needed.
            chequebookViewModel.observe(
                viewLifecycleOwner,
                ::observeViewState,
                ::observeViewEvent
            )
        }
        setupListeners()
        registerResultListeners()
        binding.btnInquiry.setOnClickListener { verifyCheque() }
    }

    private fun showChequeInfo(data: RegisterChequeInfoModel) {
        // Skips showing the sheet when the inquiry returns while the fragment is below STARTED.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            RegisterChequeInfoBottomSheet.newInstance(data)
                .show(parentFragmentManager, null)
        }
    }
}
