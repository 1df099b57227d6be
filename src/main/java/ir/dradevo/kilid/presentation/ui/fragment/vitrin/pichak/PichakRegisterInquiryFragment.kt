/*
 * Looks up a registered cheque by its 16-character Sayyad id, which is typed in or read from a QR
 * code. ButterKnife binds the views in onViewCreated and releases them in onDestroyView. The
 * inquire button is enabled only while the field holds exactly 16 characters. Tapping it sends the
 * text to the repository. A response with items opens ItemsDialog, and proceeding from that dialog
 * navigates to the inquiry result with the response fields. A scan result arrives in
 * onActivityResult, is parsed and written into the field, which re-runs the length check.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.ui.adapter.PichakInquiryResultListAdapter
import org.koin.android.ext.android.inject
import com.google.zxing.integration.android.IntentIntegrator
import unnamed.ChequeInquiryItem
import unnamed.ChequeInquiryResponse
import unnamed.ListDividerDecoration
import unnamed.MoneyFormatter
import unnamed.PichakRegisterInquiryFragmentDirections
import unnamed.PichakRepository
import unnamed.ApiError as RequestError
import unnamed.ResultCallback
import unnamed.SayyadQrParser

class PichakRegisterInquiryFragment : BaseFragment() {
    
    private val viewModel: PichakRepository by inject()
    private val directions = PichakRegisterInquiryFragmentDirections.Companion
    private lateinit var unbinder: Unbinder

    @BindView(R.id.layoutSayyad)
    lateinit var layoutSayyad: TextInputLayout

    @BindView(R.id.etSayyad)
    lateinit var etSayyad: TextInputEditText

    @BindView(R.id.btnInquire)
    lateinit var btnInquire: MaterialButton

    override fun getGuideName(): String = "pichak/issue.html"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_pichak_inquiry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, getString(R.string.toolbarTitle_vitrinManageCheque))
        // Binding must happen before the bound fields are used just below; otherwise the lateinit
        // properties throw.
        unbinder = ButterKnife.bind(this, view)

        // The text layout's start icon opens the scanner; the method reference fits because
        // launchQrScanner takes the clicked View.
        layoutSayyad.setStartIconOnClickListener(::launchQrScanner)
        etSayyad.addTextChangedListener(object : TextWatcher {
            // Also runs after setText from a scan. With a length of 15 or 17 the button is
            // disabled, and only 16 enables it.
            override fun afterTextChanged(s: Editable?) {
                // Inquiry is only possible once 16 characters are entered
                s?.let { btnInquire.isEnabled = it.length == 16 }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onDestroyView() {
        // Unbinding before super releases the view references while the fragment outlives its
        // view.
        unbinder.unbind()
        super.onDestroyView()
    }

    private fun launchQrScanner(view: View) {
        // Built for a support fragment so the scan result comes back to this fragment's
        // onActivityResult. Scanning is limited to QR codes, with no beep and rotation allowed.
        IntentIntegrator.forSupportFragment(this)
            .setPrompt(getString(R.string.scan_sayyad))
            .setDesiredBarcodeFormats("QR_CODE")
            .setBeepEnabled(false)
            .setOrientationLocked(false)
            .initiateScan()
    }

    class ItemsDialog(
        context: Context,
        items: List<ChequeInquiryItem>,
        callBack: () -> Unit
    ) : AlertDialog(context) {

        private val adapter = PichakInquiryResultListAdapter()

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_pichak_items, null, false)
            view.findViewById<View>(R.id.btnClose).setOnClickListener {
                dismiss()
            }
            view.findViewById<View>(R.id.btnProceed).setOnClickListener {
                dismiss()
                callBack()
            }

            val rvItems = view.findViewById<RecyclerView>(R.id.rvItems)
            // The items are loaded into the adapter before it is attached, so the list renders
            // filled on first layout.
            adapter.setItems(items)
            rvItems.adapter = adapter
            rvItems.layoutManager = LinearLayoutManager(context)
            val dividerItemDecoration = ListDividerDecoration.Builder(rvItems.resources).divider(R.drawable.default_divider).build()
            rvItems.addItemDecoration(dividerItemDecoration)

            setView(view)
        }
    }

    @OnClick(R.id.btnInquire)
    fun inquireCheque() {
        MoneyFormatter.hideKeyboard(view)

        showLoading()
        viewModel.inquireRegisteredCheque(object : ResultCallback<ChequeInquiryResponse> {
            override fun onSuccess(result: ChequeInquiryResponse?) {
                hideLoading()
                // When the result or its item list is null, loading is hidden and nothing else
                // happens.
                result?.items?.let {
                    ItemsDialog(requireContext(), it) {
                        findNavController().navigate(
                            directions.actionToInquiryResult(
                                etSayyad.text.toString(),
                                result.amount,
                                result.dueDate,
                                result.description,
                                result.reason,
                                result.confirmed ?: false
                            )
                        )
                    }.show()
                }
            }

            override fun onFailure(error: RequestError) {
                this@PichakRegisterInquiryFragment.showError(error)
            }
        }, etSayyad.text.toString(), true)
    }

    // Fills the Sayyad field from a scanned QR code
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // Null contents, from a cancelled scan or an unrelated request, fall through the elvis to
        // super. The let branch returns Unit, so super is not called after a scan.
        result?.contents?.let {
            val value = SayyadQrParser.parse(it)
            // A null or blank parse shows a message and leaves the field unchanged. Otherwise
            // setText fires the watcher, which enables inquiry only if the parsed value is 16
            // characters.
            if (value == null || value.isBlank()) showMessage(R.string.sayyady_found_in_qr)
            else etSayyad.setText(value)
        } ?: super.onActivityResult(requestCode, resultCode, data)
    }
}
