/*
 * Collects a birth date and a card serial, checks them locally, then sends them with registerToken
 * through viewModel.registerCivilInquiry. On success the returned RegisterStepResponse goes to
 * activityCallBack.navigateToStep. On error handleErrorAndNotify runs with a block that finishes
 * the host activity. onViewCreated fills the identity and phone labels from UserInfo and
 * configures the date and serial inputs. It then reports the step as shown and hides loading.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.PostRegisterBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import org.koin.android.ext.android.inject
import unnamed.DateValidator
import unnamed.DepositOwnerCallback
import unnamed.FormStrings
import unnamed.FragmentRegisterCivilInquiryBinding
import unnamed.LayoutResources
import unnamed.TextNormalizer
import unnamed.UserService
import unnamed.hideKeyboard
import by.kirich1409.viewbindingdelegate.viewBinding

class RegisterCivilInquiryFragment :
    RegisterBaseFragment(LayoutResources.fragment_register_civil_inquiry) {

  private val viewModel: UserService by inject()
  val binding: FragmentRegisterCivilInquiryBinding by viewBinding(FragmentRegisterCivilInquiryBinding::bind)

  override fun getLayoutId(): Int = LayoutResources.fragment_register_civil_inquiry

  /**
   * Checks run in a fixed order, birth date first and then serial, and stop at the first failure,
   * so only one error is shown at a time.
   */
  override fun submitAddress() {
    val birthDate = binding.cbdi.getFormattedText()
    // The serial is trimmed before normalizing, so surrounding spaces never count toward the
    // length checks below.
    val serialNo = TextNormalizer.normalize(binding.serialCardEt.text.toString().trim())

    if (birthDate.isBlank()) {
      showError(FormStrings.birthdate_empty_error)
      return
    }
    // A date shorter than 4 characters is rejected without consulting DateValidator.
    if (birthDate.length < 4 || DateValidator.isInvalid(birthDate)) {
      showError(FormStrings.invalid_birthdate_error)
      return
    }
    if (serialNo.isBlank()) {
      showError(FormStrings.card_serial_empty_error)
      return
    }
    // Needs at least 9 characters: a 9-character serial passes, an 8-character one shows the
    // invalid-serial error.
    if (serialNo.length <= 8) {
      showError(FormStrings.invalid_card_serial_error)
      return
    }
    // Loading is shown only once every check has passed.
    showLoading()
    viewModel.registerCivilInquiry(
      registerToken,
      object : DepositOwnerCallback<Any> {
        // Called from onSuccess, which casts the Any payload to RegisterStepResponse before
        // passing it here.
        fun
            handleResponse(response: RegisterStepResponse) {
          activityCallBack.navigateToStep(response)
        }

        // activity is read with a safe call, so nothing is finished when the fragment is no longer
        // attached.
        override fun onError(error: ResponseError): Unit =
            handleErrorAndNotify(error) { activity?.finish() }

        override fun onSuccess(response: Any) {
          handleResponse(response as RegisterStepResponse)
        }
      },
      PostRegisterBody(birthDate, serialNo)
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.tvShaba.text = UserInfo.getNID()
    binding.tvNumber.text = UserInfo.getPhone()
    // let only binds the fragment manager to fm; all the view setup below runs inside this block.
    parentFragmentManager.let { fm ->
      binding.cbdi.setFragmentManager(fm)
      binding.cbdi.setDateDialogTitleRes(FormStrings.select_birth_date)
      // Restricts what can be typed into the serial field to the characters in this set.
      binding.serialCardEt.keyListener =
          DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789۰۱۲۳۴۵۶۷۸۹٦٤٥")
      binding.serialCardEt.setRawInputType(1)
      binding.serialCardEt.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(
          s: CharSequence?,
          start: Int,
          count: Int,
          after: Int
        ) {
        }

        override fun onTextChanged(
          s: CharSequence?,
          start: Int,
          before: Int,
          count: Int
        ) {
          // a complete 10-character serial closes the keyboard
          if (s != null && s.trim().length == 10)
            // The label points to the fragment's view, since this inside the anonymous TextWatcher
            // refers to the watcher.
            this@RegisterCivilInquiryFragment.view?.hideKeyboard()
        }

        override fun afterTextChanged(s: Editable?) {}
      })
      // Runs after every view is configured, so the step is reported only once it is ready.
      activityCallBack.onStepShown()
      hideLoading()
    }
  }
}
