/*
 * Collects a birth date and an identity card serial for a registration step, checks them locally,
 * and sends them with registerInfo() to repository.civilInquiry. onViewCreated must run first. It
 * binds the lateinit views through ButterKnife and keeps the Unbinder that onDestroyView releases.
 * It also fills the national code and mobile number from UserSession and wires the date picker.
 * submitForm then checks its fields in a fixed order and stops at the first failing check with
 * that check's message. Only a passing form shows the wait dialog and starts the request, whose
 * result either advances registerNavigator or ends the activity.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.textfield.TextInputEditText
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput
import ir.ba24.key.R
import org.koin.android.ext.android.inject
import unnamed.ApiRepository
import unnamed.CivilInquiryRequest
import unnamed.CivilInquiryResponse
import unnamed.DateValidator
import unnamed.ServiceCallback
import unnamed.ServiceError
import unnamed.UserSession
import unnamed.ViewUtils

class CivilInquiryFragment : RegisterBaseFragment() {

    /**
     * Set in onViewCreated and used in onDestroyView so bound view references are released along
     * with the view; it stays null until binding happens.
     */
    var unbinder: Unbinder? = null

    private val repository: ApiRepository by inject()

    @BindView(R.id.serial_card_et)
    lateinit var serialCardEt: TextInputEditText

    @BindView(R.id.date_et)
    lateinit var birthDateEt: TextInputEditText

    @BindView(R.id.date_holder)
    lateinit var dateHolder: DateTextInput

    @BindView(R.id.nid_text)
    lateinit var nidText: TextView

    @BindView(R.id.phone_text)
    lateinit var phoneText: TextView

    override fun getLayoutResId(): Int {
        return R.layout.fragment_register_civil_inquiry
    }

    override fun submitForm() {
        val birthDate = dateHolder.formattedText
        val cardSerial = serialCardEt.text.toString().trim()

        if (birthDate.isBlank()) {
            showMessageResId(R.string.birthdate_empty_error)
            return
        }

        // The length check runs before DateValidator, so a three-character value is rejected
        // without ever calling the validator.
        if (birthDate.length < 4 || DateValidator.isInvalidBirthDate(birthDate)) {
            showMessageResId(R.string.invalid_birthdate_error)
            return
        }

        if (cardSerial.isBlank()) {
            showMessageResId(R.string.card_serial_empty_error)
            return
        }

        // A serial of up to eight characters is rejected and nine or more passes, e.g. an
        // 8-character serial shows the invalid-serial message.
        if (cardSerial.length <= 8) {
            showMessageResId(R.string.invalid_card_serial_error)
            return
        }


        showWaitDialog()

        repository.civilInquiry(registerInfo(), object : ServiceCallback<CivilInquiryResponse> {
            override fun onSuccess(result: CivilInquiryResponse?) {
                registerNavigator().goToNextPage(result)
            }

            override fun onFailure(error: ServiceError?) {
                // Any failure ends the hosting activity once handleServiceResult runs its
                // after-hide task, instead of leaving the user on this page.
                handleServiceResult(error, afterHideTask = {
                    activity?.finish()
                })
            }
        }, CivilInquiryRequest(
                birthDate,
                cardSerial
        ))

    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        nidText.text = UserSession.getNationalCode()

        phoneText.text = UserSession.getMobileNumber()

        dateHolder.fragmentManager = parentFragmentManager

        dateHolder.setDateDialogTitleRes(R.string.select_birth_date)

        serialCardEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Hide the keyboard once a full-length serial has been typed
                if (s?.trim()?.length == 10) {
                    ViewUtils.hideKeyboard(this@CivilInquiryFragment.view)
                }
            }

        })

        // Reported last, after every view is bound and filled.
        registerNavigator().onPageOpened()
    }


}
