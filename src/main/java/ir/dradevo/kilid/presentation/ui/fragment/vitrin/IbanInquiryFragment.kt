/*
 * Lets the user look up who owns a bank account, either by IBAN or by deposit number, with an
 * optional pay id sent along. A click validates the input, and search() records the query and pay
 * id, shows the wait dialog and calls UserService with the fragment itself as the callback.
 * onSuccess casts the result to DepositOwner and hands it to showOwner, which fills the result
 * views. onError goes to onServiceError, which hides the dialog, shows the message and hides the
 * result area. The binding exists only between onCreateView and onDestroyView, so each callback
 * checks the view state before touching it.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentIbanInquiryBinding
import ir.dradevo.kilid.model.DepositOwner
import org.koin.android.ext.android.inject
import unnamed.BankLogoResolver
import unnamed.BankNumberUtils
import unnamed.BankNumberUtils.isDepositNumber
import unnamed.BankNumberUtils.isIban
import unnamed.DepositOwnerCallback
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.UserService
import unnamed.ViewVisibility.hide
import unnamed.ViewVisibility.show

class IbanInquiryFragment : BaseFragment(), DepositOwnerCallback<Any> {

    /**
     * Resolved by Koin; each lookup passes this fragment as the DepositOwnerCallback that receives
     * the answer.
     */
    private val viewModel: UserService by inject()
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws from the !! below.
     */
    private var _binding: FragmentIbanInquiryBinding? = null
    /**
     * Holds the last submitted number; the deposit branch of showOwner resolves the bank from it.
     */
    private var query: String? = null
    /**
     * The pay-id field text at search time, sent with the lookup; an empty field gives an empty
     * string, not null.
     */
    private var memo: String? = null

    private val binding: FragmentIbanInquiryBinding
        get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only in the non-compact layout are the app bar and pay-id input shown and the title set;
        // otherwise they keep their inflated state.
        if (!AppConfig.instance.isCompactLayout) {
            show(binding.appbar)
            show(binding.layoutPayId)
            setTitleRes(view, StringResources.iban_inquiry)
        }

        binding.btnSearch.setOnClickListener { onSearchClick() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentIbanInquiryBinding.inflate(inflater, container, false)
        return binding.root
    }

    // The bank's error answers come in through the callback.
    override fun onError(error: ResponseError?) = onServiceError(error)

    override fun onServiceError(error: ResponseError?) {
        notifyHostError()
        // notifyHostError runs even if the view is gone, but a late error after onDestroyView or
        // detaching must stop here, since binding would throw.
        view ?: return
        if (!isAdded) return

        hideWaitDialog()
        showErrorText(error?.message, requireActivity().findViewById(UiResourceIds.fragment_container))
        binding.resultHolder.visibility = View.GONE
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
        super.onDestroyView()
    }

    private fun onSearchClick() {
        val input = getValidatedInput()
        if (input != null) {
            search(input)
        } else {
            // INVISIBLE keeps the result area's space, while a service error uses GONE.
            binding.resultHolder.visibility = View.INVISIBLE
            binding.etNumber.requestFocus()
            binding.etNumber.error = getString(StringResources.invalid_input)
        }
    }

    private fun getValidatedInput(): String? {
        val input = binding.etNumber.text.toString()

        return if (isIban(input) || isDepositNumber(input)) {
            input
        } else {
            null
        }
    }

    override fun onSuccess(data: Any?) {
        // A null result stays null and is handled in showOwner; any other non-DepositOwner type
        // makes the cast throw.
        showOwner(data as DepositOwner?)
    }

    private fun search(query: String) {
        // query and memo are stored before the request so the callback can read them when the
        // answer arrives.
        this.query = query
        this.memo = binding.etPayId.text.toString()
        showWaitDialog()
        notifyHost()

        // The IBAN test runs first, so input passing both checks takes the IBAN route.
        if (isIban(query)) {
            // IBAN lookups are sent with the IR country prefix
            viewModel.inquiryByIban(BankNumberUtils.toIban(query), memo, this)
        } else if (isDepositNumber(query)) {
            viewModel.inquiryByDeposit(query, memo, this)
        } else {
            binding.resultHolder.visibility = View.INVISIBLE
            binding.etNumber.error = getString(StringResources.invalid_input)
        }
    }

    private fun showOwner(owner: DepositOwner?) {
        // Returns without touching the wait dialog when the view is not ready; when no owner was
        // returned, only the wait dialog is dismissed.
        if (!isViewReady()) return
        if (owner == null) {
            hideWaitDialog()
            return
        }
        notifyHostError()
        hideWaitDialog()

        // Closes the soft keyboard so the filled result is not covered.
        BankNumberUtils.hideKeyboard(requireView())

        binding.resultHolder.visibility = View.VISIBLE
        show(binding.resultLayout)
        // Each optional field toggles its value and its title together, so no label is left
        // without a value.
        if (owner.name != null) {
            binding.tvName.text = owner.name
            binding.tvNameTitle.visibility = View.VISIBLE
            binding.tvName.visibility = View.VISIBLE
        } else {
            binding.tvNameTitle.visibility = View.GONE
            binding.tvName.visibility = View.GONE
        }

        // Which number is shown is chosen in order: iBan if present, else deposit, else neither
        // and only the bank from bankCode.
        if (owner.iBan != null) {
            binding.tvResult.text = owner.iBan
            binding.tvResult.visibility = View.VISIBLE
            binding.tvResultTitle.visibility = View.VISIBLE

            val bank = BankLogoResolver.findByIban(owner.iBan)
            if (bank != null) {
                binding.btnBank.text = getString(bank.nameRes)
                binding.btnBank.icon = ContextCompat.getDrawable(requireContext(), bank.iconRes)
                binding.btnBank.visibility = View.VISIBLE
                binding.tvBankTitle.visibility = View.VISIBLE
            } else {
                binding.btnBank.visibility = View.GONE
                binding.tvBankTitle.visibility = View.GONE
            }

            binding.tvResultTitle.setText(StringResources.iban_number)

            // A null or empty payId both hide the pay-id row.
            if (owner.payId != null && owner.payId != "") {
                binding.tvPayId.text = owner.payId
                binding.tvPayId.visibility = View.VISIBLE
                binding.tvPayIdTitle.visibility = View.VISIBLE
            } else {
                binding.tvPayId.visibility = View.GONE
                binding.tvPayIdTitle.visibility = View.GONE
            }
        } else if (owner.deposit != null) {
            binding.tvResult.text = owner.deposit
            binding.tvResult.visibility = View.VISIBLE
            binding.tvResultTitle.visibility = View.VISIBLE

            // The bank here comes from the typed query, not from owner.deposit.
            val bank = BankLogoResolver.findByIban(query)
            if (bank != null) {
                binding.btnBank.text = getString(bank.nameRes)
                binding.btnBank.icon = ContextCompat.getDrawable(requireContext(), bank.iconRes)
                binding.btnBank.visibility = View.VISIBLE
                binding.tvBankTitle.visibility = View.VISIBLE
            } else {
                binding.btnBank.visibility = View.GONE
                binding.tvBankTitle.visibility = View.GONE
            }

            binding.tvResultTitle.setText(StringResources.deposit_number)

            if (owner.payId != null && owner.payId != "") {
                binding.tvPayId.text = owner.payId
                binding.tvPayId.visibility = View.VISIBLE
                binding.tvPayIdTitle.visibility = View.VISIBLE
            } else {
                binding.tvPayId.visibility = View.GONE
                binding.tvPayIdTitle.visibility = View.GONE
            }
        } else {
            // With no number returned, the result and pay-id rows are hidden and only the bank
            // button can remain; if the bank code is unknown the whole result holder is hidden.
            hide(binding.resultLayout)
            hide(binding.tvResultTitle)
            hide(binding.tvPayId)
            hide(binding.tvPayIdTitle)
            val bank = BankLogoResolver.findByBankCode(owner.bankCode)
            if (bank != null) {
                binding.btnBank.text = getString(bank.nameRes)
                binding.btnBank.icon = ContextCompat.getDrawable(requireContext(), bank.iconRes)
            } else {
                hide(binding.resultHolder)
            }
        }

        // Set on every result, replacing the previous listener, so a tap copies the owner of the
        // latest answer.
        binding.tvResult.setOnClickListener { copyIbanToClipboard(owner, this, it) }
    }

    companion object {
        /**
         * Copies iBan, falling back to deposit; the message uses the result title's current text,
         * which showOwner set to the IBAN or deposit label.
         */
        private fun copyIbanToClipboard(owner: DepositOwner, fragment: IbanInquiryFragment, view: View) {
            if (owner.iBan != null || owner.deposit != null) {
                BankNumberUtils.copyToClipboard(
                    fragment.context, owner.iBan ?: owner.deposit, fragment.getString(
                        StringResources.copied_to_clipboard, fragment.binding.tvResultTitle.text.toString()
                    )
                )
            }
        }
    }
}
