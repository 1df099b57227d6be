/*
 * Collects a birth date and a card serial for a civil inquiry step, validates both, and sends a
 * request to the shared view model according to the "scenario" argument. National ID and phone
 * fields are prefilled from UserInfo. The fragment observes the view model: Loading and Finished
 * show and hide a wait dialog, Success advances the flow with the returned RegisterStepResponse,
 * and Error shows the error.
 */
package ir.dradevo.kilid.sharedfeatures.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.CivilInquiryBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.sharedfeatures.databinding.FragmentCivilInquiryBinding
import unnamed.Scenario
import unnamed.ViewUtils
import unnamed.DateValidator
import unnamed.DialogLayoutIds
import unnamed.StringResources
import unnamed.UiEffect
import unnamed.UiState
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.normalizeDigits
import by.kirich1409.viewbindingdelegate.viewBinding

class CivilInquiryFragment : StepBaseFragment(DialogLayoutIds.fragment_civil_inquiry) {

    private val binding by viewBinding(FragmentCivilInquiryBinding::bind)
    /**
     * Read once, on first use, from the fragment arguments; requireArguments throws if the
     * fragment was created without a bundle.
     */
    private val scenario: String? by lazy {
        requireArguments().getString("scenario")
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error message is
     * shown at a time.
     */
    override fun initStepViews() {
        val birthDate = this.binding.dataPickerView.getFormattedText()
        val cardSerial = this.binding.serialCardEt.text.toString().trim().normalizeDigits()


        if (birthDate.isBlank()) {
            showErrorMessage(StringResources.birthdate_empty_error)
            return
        }
        // Any date shorter than four characters is rejected before DateValidator is consulted; for
        // example, a three-character value fails here.
        if (birthDate.length < 4 || DateValidator.isInvalid(birthDate)) {
            showErrorMessage(StringResources.invalid_birthdate_error)
            return
        }
        if (cardSerial!!.isBlank()) {
            showErrorMessage(StringResources.card_serial_empty_error)
            return
        }
        // The serial must be at least nine characters long, so an eight-character serial is
        // rejected while a nine-character one passes.
        if (cardSerial.length <= 8) {
            showErrorMessage(StringResources.invalid_card_serial_error)
            return
        }
        // "EKYC" sends no request, and any other value, including a missing argument, also sends
        // nothing.
        when (scenario) {
            "EKYC" -> {
            }
            "WITHDRAWAL_AUTH" -> {
                // The withdrawal flow marks the body with type "set-signature".
                this.viewModel.handleIntent(
                    RegistrationRequest.CivilInquiryRequest(
                        Scenario.WITHDRAWAL_AUTH,
                        stepTitle,
                        CivilInquiryBody(
                            birthDate = birthDate,
                            cardSerial = cardSerial,
                            type = "set-signature"
                        )
                    )
                )
            }
            "REMOTE_ACTIVATION" -> {
                // The remote-activation body carries a null type.
                viewModel.handleIntent(
                    RegistrationRequest.CivilInquiryRequest(
                        Scenario.REMOTE_ACTIVATION,
                        stepTitle,
                        CivilInquiryBody(
                            birthDate = birthDate,
                            cardSerial = cardSerial,
                            type = null
                        )
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(this.binding) {
            nationalIdEditText.setText(UserInfo.getNid())
            phoneEditText.setText(UserInfo.getPhone())
            dataPickerView.setFragmentManager(this@CivilInquiryFragment.parentFragmentManager)
            dataPickerView.setDateDialogTitleRes(StringResources.select_birth_date)
            // Only the characters listed in this string can be typed; any other keystroke is
            // dropped.
            serialCardEt.keyListener = DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u0666\u0664\u0665")
            // Sets the keyboard to a plain text layout while the key listener above still filters
            // what is accepted.
            serialCardEt.setRawInputType(InputType.TYPE_CLASS_TEXT)
            serialCardEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    val trim = s?.trim()
                    // The keyboard hides whenever the trimmed text has exactly ten characters,
                    // whether the user types the tenth character or deletes down from eleven.
                    if (trim?.length == 10) {
                        ViewUtils.hideKeyboard(this@CivilInquiryFragment.view)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }
        // Next is enabled from the start; the inputs are validated only when initStepViews runs.
        activityCallBack.enableNext()
        viewModel.observe(viewLifecycleOwner, doOnViewState = this::observeViewState, doOnViewEvent = this::observeViewEvent)
        this.dismissProgress()
    }

    private fun observeViewEvent(viewEvent: ViewEvent) {
        if (viewEvent is UiEffect.Success) {
            // The response is cast directly, so any other payload type throws ClassCastException.
            activityCallBack.goNext(data = viewEvent.response as RegisterStepResponse)
            return
        }
        if (viewEvent is UiEffect.Error) {
            this.showErrorEvent(viewEvent)
        }

    }

    private fun observeViewState(viewState: ViewState) {
        if (viewState is UiState.Loading) {
            showWaitDialog()
            return
        }
        if (viewState is UiState.Finished) {
            hideWaitDialog()
            return
        }
    }
}
