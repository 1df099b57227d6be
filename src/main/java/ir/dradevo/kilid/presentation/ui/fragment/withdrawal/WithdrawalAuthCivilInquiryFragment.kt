/*
 * Collects the birth date and the national ID card serial for a civil-inquiry step of withdrawal
 * registration. onViewCreated prefills the national code and mobile fields from UserInfo, sets up
 * the date picker and the serial field, enables next and observes the viewModel. initStepViews
 * validates the date first and then the serial, showing only the first error it finds. A
 * ViewState.Success hands its RegisterStepResponse to activityCallBack.goNext.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.R as CommonR
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.databinding.FragmentWithdrawalAuthCivilInquiryBinding
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import unnamed.BankNumberUtils
import unnamed.DateValidator
import unnamed.BankNumberUtils as DigitConverter
import unnamed.observe
import by.kirich1409.viewbindingdelegate.viewBinding

class WithdrawalAuthCivilInquiryFragment : StepBaseFragment(
    R.layout.fragment_withdrawal_auth_civil_inquiry
) {

    private val binding by viewBinding(FragmentWithdrawalAuthCivilInquiryBinding::bind)

    private fun observeViewState(state: ViewState) {
        when (state) {
            is ViewState.Loading -> {
                showWaitDialog()
            }

            is ViewState.HideLoading -> {
                hideWaitDialog()
            }

            is ViewState.Success -> {
                // The data is cast to RegisterStepResponse; any other type throws
                // ClassCastException.
                activityCallBack.goNext(state.data as RegisterStepResponse)
            }


            is ViewState.Error -> {
                // Uses the server message when present, otherwise the state's default message.
                showErrorMessage(
                    state.message ?: state.defaultMessage
                )
            }

            else -> {}
        }
    }

    override fun initStepViews() {
        val date = binding.birthDateInput.formattedText
        // Persian digits are converted to ASCII first, so the blank and length checks below treat
        // both scripts the same.
        val serial = DigitConverter.toEnglishDigits(binding.serialCardEt.text.toString().trim())
        // The branches are checked in order and stop at the first match, e.g. a blank date reports
        // only the empty-date error even when the serial is also empty.
        when {
            date.isBlank() -> showErrorMessageRes(CommonR.string.birthdate_empty_error)
            // Dates shorter than 4 characters are rejected before DateValidator is consulted.
            date.length < 4 || DateValidator.isInvalid(date) -> {
                showErrorMessageRes(CommonR.string.invalid_birthdate_error)
            }

            serial!!.isBlank() -> showErrorMessageRes(CommonR.string.card_serial_empty_error)
            // A serial passes only with more than 8 characters: "AB1234567" (9 characters) passes,
            // while an 8-character serial falls through to the invalid-serial error.
            serial.length > 8 -> {
                // Input is valid; nothing more is done here
            }
            else -> showErrorMessageRes(CommonR.string.invalid_card_serial_error)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            nationalCodeEt.setText(UserInfo.nid)
            mobileNumberEt.setText(UserInfo.phone)
            birthDateInput.setFragmentManager(parentFragmentManager)
            birthDateInput.setDateDialogTitleRes(CommonR.string.select_birth_date)
            // Limits typed characters to Latin letters and to Latin and Persian/Arabic-script
            // digits.
            serialCardEt.keyListener =
                DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789۰۱۲۳۴۵۶۷۸۹٦٤٥")
            // setRawInputType picks a text keyboard without replacing the digit-limiting key
            // listener set above.
            serialCardEt.setRawInputType(InputType.TYPE_CLASS_TEXT)
            serialCardEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        val input = s.trim()
                        // The keyboard is dismissed once the trimmed serial reaches exactly 10
                        // characters.
                        if (input?.length == 10) BankNumberUtils.hideKeyboard(this@WithdrawalAuthCivilInquiryFragment.view)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            activityCallBack.enableNext()
            // Observing with viewLifecycleOwner stops state delivery once the view is destroyed.
            viewModel.observe(viewLifecycleOwner, ::observeViewState)
            initToolbar()
        }
    }
}
