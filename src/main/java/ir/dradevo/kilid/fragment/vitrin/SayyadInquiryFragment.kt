/*
 * Lets the user type or scan a 16-character cheque serial, sends it to the vitrin service and
 * shows the returned details or an error. A QR scan is started from the input's start icon, and
 * onActivityResult reuses the inquiry button's click, so checking happens in one place. The
 * fragment is its own ResponseListener: the service answers through showResult or showError, which
 * both hide loading and reveal the result container. The binding exists only between onCreateView
 * and onDestroyView, so the callbacks check isViewActive before touching it.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ir.dradevo.kilid.fragment.BaseFragment

import unnamed.BankIcons
import com.google.zxing.integration.android.IntentIntegrator
import unnamed.FragmentSayyadInquiryBinding
import ir.dradevo.kilid.common.domain.model.ResponseError
import unnamed.ResponseListener
import unnamed.SayyadInquiryResult
import unnamed.SayyadSerialParser

class SayyadInquiryFragment : BaseFragment(), ResponseListener<SayyadInquiryResult> {
    /**
     * Null outside the view's lifetime, and every access uses !!, so it may only be read while the
     * view exists.
     */
    private var binding: FragmentSayyadInquiryBinding? = null

    override fun showError(responseError: ResponseError?) {
        // The reply can arrive after the view is destroyed, when binding is null, so nothing is
        // touched then.
        if (isViewActive()) {
            hideLoading()
            binding!!.resultContainer.visibility = View.VISIBLE
            binding!!.errorTextView.text = responseError?.message ?: "خطا در برقراری ارتباط"
            binding!!.errorTextView.visibility = View.VISIBLE
            binding!!.detailsLayout.visibility = View.GONE
            binding!!.holdersLayout.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // Null when the result was not a scan result with contents
        val handled = result?.contents?.let { contents ->
            val serial = SayyadSerialParser.extractSerial(contents)
            if (serial.isNullOrBlank()) {
                showToast(2131886750)
            } else {
                // Filling the field and clicking the button sends the scanned serial through the
                // same length check and service call as a typed one.
                binding!!.serialEditText.setText(serial)
                binding!!.inquiryButton.performClick()
            }
        }
        // The let block yields Unit for non-null contents, so only a missing result or missing
        // contents reach super.
        if (handled == null) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSayyadInquiryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the view hierarchy once it is destroyed; later
        // callbacks rely on isViewActive instead.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.inquiryButton.setOnClickListener(View.OnClickListener
        { view2: View ->
            if (binding!!.serialEditText.text.isNullOrEmpty()) {
                binding!!.serialInputLayout.error = "شماره سریال را وارد کنید"
            } else if (binding!!.serialEditText.text.toString().length != 16) {
                binding!!.serialInputLayout.error = "شماره سریال وارد شده صحیح نمیباشد"
            } else {
                binding!!.serialInputLayout.error = null
                showLoading()
                // Passing this as the listener makes the answer come back through showResult or
                // showError.
                getApp().getDataManager().getVitrinService().inquireSayyadCheque(binding!!.serialEditText.text.toString(), this)
            }
        })
        // Starts a QR-only scan with no beep and free orientation; its result arrives in
        // onActivityResult.
        binding!!.serialInputLayout.setStartIconOnClickListener(View.OnClickListener
        { view3: View? -> IntentIntegrator.forSupportFragment(this@SayyadInquiryFragment).setPrompt(getString(2131887338)).setDesiredBarcodeFormats("QR_CODE").setBeepEnabled(false).setOrientationLocked(false).initiateScan() })
        binding!!.serialEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit hides the earlier result, which no longer matches the field; INVISIBLE
                // keeps its layout space.
                binding!!.resultContainer.visibility = View.INVISIBLE
                if (!binding!!.serialEditText.text.isNullOrEmpty()) {
                    binding!!.serialInputLayout.error = null
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun showResult(result: SayyadInquiryResult?) {
        if (isViewActive()) {
            hideLoading()
            binding!!.resultContainer.visibility = View.VISIBLE
            // A null result shows the error view without setting its text, so it keeps whatever
            // text it already had.
            if (result == null) {
                binding!!.errorTextView.visibility = View.VISIBLE
                binding!!.detailsLayout.visibility = View.GONE
                binding!!.holdersLayout.visibility = View.GONE
                return
            }
            binding!!.errorTextView.visibility = View.GONE
            binding!!.detailsLayout.visibility = View.VISIBLE
            binding!!.holdersLayout.visibility = View.VISIBLE
            binding!!.bankButton.text = result.iban
            if (result.iban != null) {
                // The characters at indices 4 to 6 choose the icon; for example an iban
                // "IR820540..." gives "054".
                binding!!.bankButton.setIconResource(BankIcons.getIconResource(result.iban!!.substring(4, 7)))
            }
            if (result.holders.size == 1) {
                binding!!.holdersLabelTextView.setText(2131887335)
                binding!!.holdersTextView.text = result.holders[0].name
            } else if (result.holders.size > 1) {
                // Names are joined with "، " between them and none after the last; for example
                // holders A, B and C give "A، B، C".
                val destination = StringBuilder()
                var i = 0
                for (visitorName in result.holders) {
                    destination.append(visitorName.name)
                    if (i != result.holders.size - 1) {
                        destination.append("، ")
                    }
                    i++
                }
                binding!!.holdersTextView.text = destination.toString()
                binding!!.holdersLabelTextView.setText(2131887331)
            } else {
                // With no holders, the whole holder section is hidden.
                binding!!.holdersLayout.visibility = View.GONE
            }
        }
    }
}
