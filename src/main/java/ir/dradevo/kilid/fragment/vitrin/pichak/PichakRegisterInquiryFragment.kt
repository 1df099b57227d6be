/*
 * Looks up a cheque by its 16-character Sayyad ID, which the user types or scans from a QR code,
 * and opens registration for it after the user confirms the result. Typing in etSayyad enables the
 * inquire button only at full length. A scan comes back through onActivityResult and is parsed and
 * written into the same field, so it passes the same length check. inquireCheque sends the field's
 * text to the pichak inquiry service and lists the returned items in InquiryResultDialog, whose
 * confirm button navigates to PichakRegisterFragment. The bound views can be used only between the
 * ButterKnife bind in onViewCreated and the unbind in onDestroyView.
 */
package ir.dradevo.kilid.fragment.vitrin.pichak

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import ir.dradevo.kilid.fragment.BaseFragment
import ir.dradevo.kilid.ui.adapter.PichakInquiryResultListAdapter
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ChequeItem
import unnamed.InquiryResponse
import unnamed.QrScanner
import unnamed.SayyadParser
import unnamed.SpacingDecoration
import unnamed.hideKeyboard

class PichakRegisterInquiryFragment : BaseFragment() {

    @BindView(R.id.layoutSayyad)
    lateinit var layoutSayyad: TextInputLayout

    @BindView(R.id.etSayyad)
    lateinit var etSayyad: TextInputEditText

    @BindView(R.id.btnInquire)
    lateinit var btnInquire: MaterialButton

    internal var unbinder: Unbinder? = null

    override val helpPagePath get() = "pichak/issue.html"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_pichak_register_inquiry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, getString(R.string.cheque_register))
        // Binding must come before the next lines touch layoutSayyad and etSayyad, because
        // lateinit fields throw until ButterKnife sets them.
        unbinder = ButterKnife.bind(this, view!!)
        // Tapping the field's start icon opens the scanner; the scanned text arrives later in
        // onActivityResult.
        layoutSayyad.setStartIconOnClickListener { launchQrScanner() }
        etSayyad.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // The check is equality, not a minimum: 15 characters leave the button disabled, 16
            // enable it, and pasting 17 disables it again.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Inquiry is only possible once the full 16-character Sayyad ID is entered
                    btnInquire.isEnabled = it.length == 16
                }
            }

        })
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        // With the field nulled, a later call skips the unbind instead of running it a second
        // time.
        unbinder = null
        super.onDestroyView()
    }

    private fun launchQrScanner() {
        QrScanner.from(this)
            .title(getString(R.string.qr_code_scaner))
            .type("QR_CODE")
            .showFlash(false)
            .showGallery(false)
            .start()
    }

    @OnClick(R.id.btnInquire)
    fun inquireCheque() {
        hideKeyboard(view)
        showProgress()
        // The ID read from the field and a true flag follow the callback as the request's
        // arguments.
        services().pichak().inquiry().inquire(object : ApiCallback<InquiryResponse> {
            override fun onSuccess(se: InquiryResponse?) {
                // Progress is hidden only on success; the error path hands the error to showError.
                hideProgress()
                // A null response or a null items list shows no dialog, and the progress is
                // already hidden.
                se?.let {
                    it.items?.let { list ->
                        InquiryResultDialog(requireContext(), list) {
                            // The dialog callback takes no arguments, so it here is the whole
                            // InquiryResponse from the outer let and not a chosen list item; the
                            // Sayyad ID is read from the field again at confirm time.
                            navigateTo(PichakRegisterFragment.newInstance(etSayyad.text.toString(), it.cif, it.branchCode, it.depositNumber, it.accountNumber))
                        }.show()
                    }
                }
            }

            override fun onError(error: ApiError?) {
                showError(error)
            }

        }, etSayyad.text.toString(), true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Scanned QR content is handled here; any other result goes to the base class
        QrScanner.parseResult(requestCode, resultCode, data)
            ?.text
            ?.let {
                // SayyadParser.parse pulls the ID out of the raw QR text; a null or blank result
                // shows an error and leaves the field unchanged.
                val sayyad = SayyadParser.parse(it)
                if (sayyad.isNullOrBlank()) {
                    showErrorMessage(R.string.sayyad_not_found)
                } else {
                    // setText fires the text watcher, so the button is enabled only if the parsed
                    // ID has exactly 16 characters.
                    etSayyad.setText(sayyad)
                }
            } ?: run {
                // This branch runs when parseResult returns null or carries no text, so results
                // that are not scans still reach the base class.
                super.onActivityResult(requestCode, resultCode, data)
            }
    }

    /**
     * Lists the inquiry items. Close dismisses without running callBack; confirm dismisses and
     * then runs it.
     */
    class InquiryResultDialog(context: Context, items: List<ChequeItem>, private val callBack: () -> Unit) : AlertDialog(context) {

        private val adapter = PichakInquiryResultListAdapter()

        init {
            val view = LayoutInflater
                .from(context)
                .inflate(R.layout.dialog_result_list, null, false)
            view.findViewById<View>(R.id.imgClose).setOnClickListener(this::onCloseClick)
            view.findViewById<View>(R.id.btnAllow).setOnClickListener(this::onConfirmClick)
            val recyclerView = view.findViewById<RecyclerView>(R.id.rvList)
            adapter.setItems(items)

            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(
                SpacingDecoration.Builder(recyclerView.resources).setSize(R.dimen.dp_small_padding).build()
            )
            // The inflated view becomes the dialog's content only through setView, so it must be
            // set before the dialog is shown.
            setView(view)
        }

        private fun onCloseClick(view: View) {
            dismiss()
        }

        private fun onConfirmClick(view: View) {
            dismiss()
            // The dialog is dismissed before the callback runs, so it is already closed when the
            // callback navigates away.
            callBack()
        }
    }
}
