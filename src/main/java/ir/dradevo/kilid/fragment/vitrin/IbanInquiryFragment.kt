/*
 * Looks up an account from a typed IBAN or deposit number and shows the owner, bank and note that
 * come back. The views are reached through a binding that exists only between onCreateView and
 * onDestroyView. A search click goes through ibanInput, which accepts the text only if it passes
 * AmountFormatter's IBAN or deposit-number check. searchByInput then picks the matching repository
 * call with this fragment as callback. onResult fills the result rows and makes a tap on the
 * result text copy it. When no session is logged in, the app bar and layoutPayId are hidden and a
 * snackbar is shown, but search stays wired.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment

import unnamed.AmountFormatter
import unnamed.ApiError
import unnamed.BankLookup
import unnamed.InquiryCallback
import unnamed.IbanInquiryBinding
import unnamed.IbanInquiryResult
import unnamed.SessionManager
import unnamed.ViewUtils
import androidx.core.content.ContextCompat

class IbanInquiryFragment : BaseFragment(), InquiryCallback<IbanInquiryResult> {
    /**
     * Holds the text of the last submit, whether it passed as an IBAN or as a deposit number.
     * onResult uses it for the bank lookup when the reply carries only a deposit number.
     */
    var iban: String? = null
    /**
     * Text of depositInput at the last submit, possibly empty, sent along with either kind of
     * request.
     */
    var depositNumber: String? = null

    /**
     * Non-null only while the view exists; each binding!! below depends on its caller running in
     * that window.
     */
    var binding: IbanInquiryBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = IbanInquiryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!SessionManager.instance.isLoggedIn()) {
            ViewUtils.hide(binding!!.appbar)
            ViewUtils.hide(binding!!.layoutPayId)
            showSnackbar(view, R.string.inquiry_need_login)
        }

        binding!!.searchButton.setOnClickListener { onSubmitClick(it) }
    }

    /**
     * Copies the IBAN when the result has one, otherwise its deposit number, and does nothing when
     * both are null. The copy title includes ibanStatusText, which onResult sets to the IBAN or
     * deposit label that matches the value shown.
     */
    private fun onDepositCopyClick(res: IbanInquiryResult, view: View) {
        if (res.iban != null || res.depositNumber != null) {
            AmountFormatter.copyToClipboard(
                context,
                if (res.iban != null) res.iban else res.depositNumber,
                getString(
                    R.string.inquiry_copy_title,
                    binding!!.ibanStatusText.text.toString()
                )
            )
        }
    }

    /**
     * The IBAN check is tried before the deposit-number check, but either way the raw text comes
     * back unchanged; null means neither check accepted it.
     */
    val ibanInput: String?
        get() {
            val input = binding!!.ibanInput.text.toString()
            if (AmountFormatter.isIban(input)) return input
            if (AmountFormatter.isDepositNumber(input)) return input
            return null
        }

    private fun onSubmitClick(view: View) {
        val input = ibanInput
        // Invalid input hides old results, focuses the field and puts the required message on it,
        // and no request is made.
        if (input == null) {
            binding!!.resultContainer.visibility = View.INVISIBLE
            binding!!.ibanInput.requestFocus()
            binding!!.ibanInput.error = getString(R.string.iban_inquiry_param_iban_required)
            return
        }
        searchByInput(input)
    }

    /**
     * Both checks are repeated here because searchByInput is public and can receive unchecked
     * text. Progress is shown and old results are cleared before the request goes out.
     */
    fun searchByInput(input: String) {
        iban = input
        depositNumber = binding!!.depositInput.text.toString()

        showProgress()
        clearResults()
        if (AmountFormatter.isIban(iban)) {
            // the IBAN is entered without its IR prefix
            appComponent().services().inquiryRepository()
                .inquireByIban("IR" + iban!!, depositNumber, this)
        } else if (AmountFormatter.isDepositNumber(iban)) {
            // Deposit numbers are sent exactly as typed, with no prefix.
            appComponent().services().inquiryRepository()
                .inquireByDeposit(iban!!, depositNumber, this)
        } else {
            binding!!.resultContainer.visibility = View.INVISIBLE
            binding!!.ibanInput.error = getString(R.string.iban_inquiry_param_iban_required)
        }
    }

    override fun onError(error: ApiError?) {
        hideProgress()
        // Past this guard the view is present, so the error is shown on it and the result
        // container is hidden.
        if (view == null || !isAdded) return

        dismissLoading()
        appComponent().services().errors().withMessage(error?.message).showOn(requireView())
        binding!!.resultContainer.visibility = View.GONE
    }

    override fun onResult(result: IbanInquiryResult?) {
        // The progress indicator is hidden before the view check, as in onError; a null result
        // leaves the results that searchByInput cleared empty.
        hideProgress()
        // isReady() is checked before any binding access.
        if (!isReady()) return
        if (result == null) return

        dismissLoading()
        AmountFormatter.hideKeyboard(requireView())
        binding!!.resultContainer.visibility = View.VISIBLE

        // Each optional field toggles both its row and its text, so a label never shows without a
        // value.
        if (result.ownerName != null) {
            binding!!.ownerNameText.text = result.ownerName
            binding!!.ownerNameRow.visibility = View.VISIBLE
            binding!!.ownerNameText.visibility = View.VISIBLE
        } else {
            binding!!.ownerNameRow.visibility = View.GONE
            binding!!.ownerNameText.visibility = View.GONE
        }

        // With an IBAN present, the bank is looked up from the returned IBAN. A null from
        // BankLookup.find hides the bank button and row.
        if (result.iban != null) {
            binding!!.ibanText.text = result.iban
            binding!!.ibanText.visibility = View.VISIBLE
            binding!!.ibanStatusText.visibility = View.VISIBLE
            val b = BankLookup.find(result.iban)
            if (b == null) {
                binding!!.bankButton.visibility = View.GONE
                binding!!.bankRow.visibility = View.GONE
            } else {
                binding!!.bankButton.text = getString(b.nameRes)
                binding!!.bankButton.icon =
                    ContextCompat.getDrawable(requireContext(), b.iconRes)
                binding!!.bankButton.visibility = View.VISIBLE
                binding!!.bankRow.visibility = View.VISIBLE
            }
            binding!!.ibanStatusText.setText(R.string.general_iban)

            // A null or empty note hides the note row; both branches handle it the same way.
            if (result.note != null && result.note != "") {
                binding!!.depositText.text = result.note
                binding!!.depositText.visibility = View.VISIBLE
                binding!!.depositRow.visibility = View.VISIBLE
            } else {
                binding!!.depositText.visibility = View.GONE
                binding!!.depositRow.visibility = View.GONE
            }
        } else if (result.depositNumber != null) {
            binding!!.ibanText.text = result.depositNumber
            binding!!.ibanText.visibility = View.VISIBLE
            binding!!.ibanStatusText.visibility = View.VISIBLE
            val b = BankLookup.find(iban)
            if (b == null) {
                binding!!.bankButton.visibility = View.GONE
                binding!!.bankRow.visibility = View.GONE
            } else {
                binding!!.bankButton.text = getString(b.nameRes)
                binding!!.bankButton.icon =
                    ContextCompat.getDrawable(requireContext(), b.iconRes)
                binding!!.bankButton.visibility = View.VISIBLE
                binding!!.bankRow.visibility = View.VISIBLE
            }
            binding!!.ibanStatusText.setText(R.string.general_deposit)
            if (result.note != null && result.note != "") {
                binding!!.depositText.text = result.note
                binding!!.depositText.visibility = View.VISIBLE
                binding!!.depositRow.visibility = View.VISIBLE
            } else {
                binding!!.depositText.visibility = View.GONE
                binding!!.depositRow.visibility = View.GONE
            }
        } else {
            // With neither value there is nothing to show, so the whole container is hidden even
            // if the owner row was filled above.
            binding!!.resultContainer.visibility = View.GONE
        }
        // The listener is reset on every result and captures that result, so a tap copies the
        // latest values.
        binding!!.ibanText.setOnClickListener { view -> onDepositCopyClick(result, view) }
    }
}
