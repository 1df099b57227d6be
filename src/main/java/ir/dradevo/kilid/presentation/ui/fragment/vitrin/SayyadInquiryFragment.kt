/*
 * Collects a Sayyad code, a date, an amount and an id, checks them field by field, and sends an
 * inquiry intent to a Koin-provided view model over its userIntent channel. A QR scan, started
 * from the code field's start icon, comes back through onActivityResult and is sent as its own
 * intent. While the view is at least STARTED, two collectors watch the view model: one writes a
 * scanned code into the code field; the other shows loading, navigates to the result screen with
 * the response, or passes other states to handleState. The binding exists only between
 * onCreateView and onDestroyView.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.FragmentSayyadInquiryBinding
import unnamed.SayyadInquiryIntent
import unnamed.SayyadInquiryRequest
import unnamed.SayyadInquiryResponse
import unnamed.SayyadInquiryViewModel
import unnamed.UiState
import unnamed.clearError
import unnamed.isValidNationalCode
import com.google.zxing.integration.android.IntentIntegrator

class SayyadInquiryFragment : BaseFragment() {

    private var _binding: FragmentSayyadInquiryBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so reads belong in view listeners
     * or collectors tied to the view lifecycle.
     */
    private val binding: FragmentSayyadInquiryBinding get() = _binding!!

    private val viewModel: SayyadInquiryViewModel by viewModel<SayyadInquiryViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSayyadInquiryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the reference lets the destroyed view hierarchy be collected; any later binding
        // read would throw.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(view, R.string.title_sayyad_inquiry)

        binding.dateInput.setFragmentManager(parentFragmentManager)
        binding.dateInput.setDateDialogTitleRes(R.string.title_sayyad_date)

        // The method references fit the single View parameter of the listener, which is why both
        // handlers take a view they never use.
        binding.btnInquiry.setOnClickListener(::submitInquiry)
        binding.layoutSayyad.setStartIconOnClickListener(::openQrScanner)

        observeViewState()
        addInputWatchers()
    }

    private fun submitInquiry(view: View) {
        // Nothing is sent unless every check passes; validateInputs stops at the first failing
        // field and marks only that one.
        if (validateInputs()) {
            val inquiry = SayyadInquiryRequest(
                sayyadCode = binding.etSayyad.text.toString(),
                date = binding.dateInput.getFormattedText(),
                amount = binding.amountInput.getAmount(),
                nid = binding.etNid.text.toString()
            )

            // send suspends, so it runs in the view lifecycle scope and is cancelled if the view
            // is destroyed before it completes.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.userIntent.send(SayyadInquiryIntent.Inquire(inquiry))
            }
        }
    }

    private fun openQrScanner(view: View) {
        // Only QR codes are accepted, with no beep and rotation allowed; the scan result comes
        // back through onActivityResult.
        IntentIntegrator.forSupportFragment(this)
            .setPrompt(getString(R.string.scan_secret_code_title))
            .setDesiredBarcodeFormats("QR_CODE")
            .setBeepEnabled(false)
            .setOrientationLocked(false)
            .initiateScan()
    }

    private fun addInputWatchers() {
        // Clearing the error on each edit removes the message set by validateInputs as soon as the
        // user types; the date and amount inputs get no such watcher.
        binding.etSayyad.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = binding.layoutSayyad.clearError()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.etNid.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = binding.layoutNid.clearError()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    private fun validateInputs(): Boolean {
        val sayyad = binding.etSayyad.text.toString()

        if (sayyad.isBlank()) {
            val errorMsg = getString(R.string.err_empty_fmt, getString(R.string.field_sayyad_code))
            binding.layoutSayyad.error = errorMsg
            return false
        }

        // Length counts characters, so a 15-character or 17-character code fails here even though
        // it is not blank.
        if (sayyad.length != 16) {
            val errorMsg = getString(R.string.err_invalid_fmt, getString(R.string.field_sayyad_code))
            binding.layoutSayyad.error = errorMsg
            return false
        }

        val date = binding.dateInput.getFormattedText()
        // getFormattedText and getAmount may return null, so null and blank values are both
        // rejected.
        if (date == null || date.isBlank()) {
            val errorMsg = getString(R.string.err_select_fmt, getString(R.string.field_sayyad_date))
            binding.dateInput.error = errorMsg
            return false
        }

        val amount = binding.amountInput.getAmount()
        if (amount == null || amount.isBlank()) {
            val errorMsg = getString(R.string.err_empty_fmt, getString(R.string.field_amount))
            binding.amountInput.setError(errorMsg)
            return false
        }

        val nid = binding.etNid.text.toString()
        if (nid.isBlank()) {
            val errorMsg = getString(R.string.err_empty_fmt, getString(R.string.field_sayyad_nid))
            binding.layoutNid.error = errorMsg
            return false
        }

        // A 10-digit id is checked as a national code; any other id must have 11 digits.
        if (nid.length == 10) {
            // Example: a 10-character id goes to isValidNationalCode, an 11-character id skips
            // both checks, and a 12-character id fails at the branch below.
            if (!isValidNationalCode(nid)) {
                val errorMsg = getString(R.string.err_invalid_fmt, getString(R.string.field_ncode))
                binding.layoutNid.error = errorMsg
                return false
            }
        } else if (nid.length != 11) {
            val errorMsg = getString(R.string.err_invalid_fmt, getString(R.string.field_sayyad_nid))
            binding.layoutNid.error = errorMsg
            return false
        }

        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is null for a request code that is not the scanner's, and contents is null
        // when the scan is cancelled; in both cases nothing is sent.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        val qrData = result?.contents
        if (qrData != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                var sent = false
                // This callback can run before the view is STARTED, so sending waits for STARTED;
                // the flag stops a resend on each later restart, while the coroutine stays alive
                // until the view is destroyed.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    if (!sent) {
                        viewModel.userIntent.send(SayyadInquiryIntent.QrScanned(qrData))
                        sent = true
                    }
                }
            }
        }
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors are cancelled on STOP and started again on START, each time with new
            // sink instances.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // Separate launches let both flows be collected at once; in one block the second
                // collect would not start until the first flow completed.
                launch {
                    viewModel.scannedCode.collect(InputTextSink())
                }

                launch {
                    viewModel.inquiryResult.collect(ResultSink())
                }
            }
        }
    }

    private inner class InputTextSink : FlowCollector<UiState> {
        override suspend fun emit(value: UiState) {
            when (value) {
                is UiState.Error -> showError(value.message)

                is UiState.Success -> binding.etSayyad.setText(value.data as String)

                else -> Unit
            }
        }
    }

    private inner class ResultSink : FlowCollector<UiState> {
        override suspend fun emit(value: UiState) {
            // Loading is hidden before each state, so the indicator stays visible only while the
            // latest state is Loading.
            hideLoading()

            when (value) {
                is UiState.Loading -> showLoading()

                is UiState.Success -> {
                    // The response's result goes under the key "result"; data that is not a
                    // SayyadInquiryResponse makes the cast throw.
                    val result = bundleOf("result" to (value.data as SayyadInquiryResponse).result)
                    this@SayyadInquiryFragment.findNavController().navigate(R.id.action_sayad_result, result)
                }

                else -> handleState(value)
            }
        }
    }
}
