/*
 * Lets the user look up the deposits owned by a national ID by entering the NID, ID card number
 * and birth date. The done button validates the three inputs in order and passes them to
 * UserService, which reports back through onSuccess or onError. A successful list collapses the
 * inputs behind a header that names the NID, while an empty list or a 404 shows the empty text.
 * autoFillNid runs when the date input fires its callback or the ID card field loses focus, and it
 * may copy the card number into the NID field.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.View
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.model.CustomerDepositOwnerListHolder
import org.koin.android.ext.android.getKoin
import unnamed.AppUtils
import unnamed.CommonStringIds
import unnamed.DateInputBinding
import unnamed.DepositOwnerAdapter
import unnamed.DepositOwnerCallback
import unnamed.LayoutResources
import unnamed.NationalCodeValidator
import unnamed.StringIds
import unnamed.UiResourceIds
import unnamed.UserService
import by.kirich1409.viewbindingdelegate.viewBinding

class IbanInquiryByNidFragment : BaseFragment(LayoutResources.fragment_iban_inquiry_by_nid),
    DepositOwnerCallback<CustomerDepositOwnerListHolder>, DepositOwnerAdapter.Listener {

    private val presenter: UserService by lazy {
        getKoin().get<UserService>()
    }

    private val binding: DateInputBinding by viewBinding(IbanInquiryBinder)

    /**
     * Kept from the last submit so that onSuccess can show it in the header.
     */
    private var nid: String? = null

    private fun submitNidInquiry() {
        nid = binding.nidEditText.text.toString()
        val idCardNumber = binding.idCardEditText.text.toString()
        val date = binding.dateInput.getText()
        // Checks stop at the first failure and focus that field; the date input shows its own
        // error.
        if (!NationalCodeValidator.isValid(nid)) {
            binding.nidEditText.error = getString(CommonStringIds.invalid_nid)
            binding.nidEditText.requestFocus()
            return
        }
        if (idCardNumber.isBlank()) {
            binding.idCardEditText.error = getString(StringIds.enter_id_card_number)
            binding.idCardEditText.requestFocus()
            return
        }
        if (date.isBlank()) {
            binding.dateInput.setError(StringIds.enter_correct_birth_date)
            return
        }
        showWaitDialog()
        // The blank check uses the raw date text, but the request gets the formatted form.
        presenter.inquireDeposits(nid!!, idCardNumber, binding.dateInput.getFormattedText(), this)
    }

    fun autoFillNid() {
        if (!isViewReady()) return
        val date = binding.dateInput.getText()
        val idCardNumber = binding.idCardEditText.text.toString()
        val nidText = binding.nidEditText.text.toString()
        // Copies only when the NID is empty, the card number is exactly 10 characters and a date
        // is set; for example, date 1370/02/15 gives year 1370, which is at least 1368, so the
        // card number becomes the NID, while 1365/02/15 leaves it blank.
        if (nidText.isBlank() && !idCardNumber.isBlank() && !date.isBlank() && idCardNumber.length == 10) {
            try {
                // A date shorter than four characters or a non-numeric year throws here and is
                // swallowed below.
                val year = date.substring(0, 4)
                if (year.toInt() >= 1368)
                    binding.nidEditText.setText(idCardNumber)
            } catch (e: Exception) {
                // the birth year could not be read; the NID is left as it is
            }
        }
    }

    override fun onSuccess(depositsHolder: CustomerDepositOwnerListHolder?) {
        // Results that arrive after the view is gone are dropped.
        if (context == null || view == null) return
        hideWaitDialog()
        val deposits = depositsHolder?.deposits
        // A missing holder or an empty list shows the empty text and keeps the inputs open for
        // another try.
        if (deposits == null || deposits.isEmpty()) {
            binding.emptyText.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            return
        }
        binding.headerLayout.visibility = View.VISIBLE
        binding.inputsLayout.visibility = View.GONE
        binding.recyclerView.visibility = View.INVISIBLE
        binding.emptyText.visibility = View.GONE

        binding.recyclerView.visibility = View.VISIBLE
        binding.headerText.text = getString(StringIds.nid_deposits_holder, nid)
        val adapter = DepositOwnerAdapter(deposits, this)
        binding.recyclerView.adapter = adapter
    }

    // The bank's error answers come in through the callback.
    override fun onError(error: ResponseError?) = onServiceError(error)

    override fun onServiceError(responseError: ResponseError?) {
        hideWaitDialog()
        if (view != null && isAdded) {
            hideWaitDialog()
            // A 404 is treated as no deposits rather than as a failure; any other error shows its
            // message over the activity's fragment container, and the list is hidden in both
            // cases.
            if (responseError != null && responseError.code == 404) {
                binding.emptyText.visibility = View.VISIBLE
            } else {
                showErrorText(
                    responseError?.message,
                    requireActivity().findViewById(UiResourceIds.fragment_container)
                )
            }
            binding.recyclerView.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.doneButton.setOnClickListener { submitNidInquiry() }
        // Toggles between the input form and the collapsed header, so exactly one of them is
        // visible after each tap.
        binding.collapseIcon.setOnClickListener {
            if (binding.inputsLayout.visibility == View.GONE) {
                binding.headerLayout.visibility = View.GONE
                binding.inputsLayout.visibility = View.VISIBLE
            } else {
                binding.inputsLayout.visibility = View.GONE
                binding.headerLayout.visibility = View.VISIBLE
            }
        }
        val dateInput = binding.dateInput
        dateInput.setFragmentManager(parentFragmentManager)
        binding.dateInput.func = { autoFillNid() }
        binding.idCardEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    autoFillNid()
                }
            }
    }

    override fun onDestroy() {
        // Hides the dialog so that a request still pending when the fragment is destroyed does not
        // leave it on screen.
        hideWaitDialog()
        super.onDestroy()
    }

    /**
     * Both copy actions put the given text on the clipboard and differ only in the message shown.
     */
    override fun copyDeposit(iban: String?) {
        AppUtils.copyToClipboard(context, iban, StringIds.deposit_copied_to_clipboard)
    }

    override fun copyIban(iban: String?) {
        AppUtils.copyToClipboard(context, iban, StringIds.iban_copied_to_clipboard)
    }

    private object IbanInquiryBinder : (View) -> DateInputBinding {
        override fun invoke(p0: View): DateInputBinding {
            return DateInputBinding.bind(p0)
        }
    }
}
