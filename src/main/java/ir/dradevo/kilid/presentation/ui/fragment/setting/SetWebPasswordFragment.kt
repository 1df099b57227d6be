/*
 * Lets the user set a web password through a password field and a confirmation field, checking the
 * password against rules as it is typed and again on submit. Each edit of the password field runs
 * validator.evaluate and then updateStrength, which recolors each rule's row and records
 * validCount and totalCount. validateInputs later reads those two fields. A passing submit hands a
 * SET_PASSWORD request with the stored pattern to onUserAuthInput. A verified UserAuthResult in
 * onUserAuthResult sends the typed password and the result's signature to
 * passwordService.changePassword. Typing in either field also toggles its clear icon and clears
 * its error.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentSetWebPasswordBinding
import ir.dradevo.kilid.model.body.PasswordBody
import org.koin.android.ext.android.inject
import retrofit2.Response
import ir.dradevo.kilid.R
import unnamed.AppUtils
import androidx.core.content.ContextCompat
import unnamed.DepositOwnerCallback
import unnamed.LayoutResources
import unnamed.PasswordRule
import unnamed.PasswordValidator
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.UserService
import by.kirich1409.viewbindingdelegate.viewBinding

class SetWebPasswordFragment : BaseFragment(LayoutResources.fragment_set_web_password) {

    private val binding by viewBinding(FragmentSetWebPasswordBinding::bind)
    private val validator = PasswordValidator()
    private val passwordService: UserService by inject()

    /**
     * Number of rule checks that passed at the last password edit; updateStrength resets and
     * recounts it, and validateInputs reads it.
     */
    private var validCount = 0
    /**
     * Number of checks seen at the last password edit; it stays 0 until the password field first
     * changes.
     */
    private var totalCount = 0

    /**
     * Runs the authentication step only when validation passes. The password is not passed along
     * here; onUserAuthResult reads it from the field again.
     */
    private fun submitPassword() {
        if (validateInputs()) {
            onUserAuthInput(
                UserAuthInput(
                    UserAuthInput.Action.SET_PASSWORD,
                    UserInfo.getPattern()
                )
            )
        }
    }

    private fun onPasswordFocusChanged(v: View, hasFocus: Boolean) {
        // The show/hide toggle appears only while the field has focus, so losing focus also
        // removes the visibility control.
        binding.webPasswordLayout.endIconMode =
            if (hasFocus) TextInputLayout.END_ICON_PASSWORD_TOGGLE else TextInputLayout.END_ICON_NONE
    }

    private fun onConfirmFocusChanged(v: View, hasFocus: Boolean) {
        binding.confirmWebPasswordLayout.endIconMode =
            if (hasFocus) TextInputLayout.END_ICON_PASSWORD_TOGGLE else TextInputLayout.END_ICON_NONE
    }

    /**
     * The start icon serves as a clear button. Emptying the text fires the watchers, so the icon
     * hides again and the field error is cleared.
     */
    private fun onClearPasswordClick(v: View) {
        binding.webPasswordEditor.setText("")
    }

    private fun onClearConfirmClick(v: View) {
        binding.confirmWebPasswordEditor.setText("")
    }

    private fun onCancelClick(v: View) {
        hideKeyboardAndExit()
    }

    private fun onSaveClick(v: View) {
        hideKeyboardAndSubmit()
    }

    /**
     * Wired only to the confirm field; the KeyEvent is ignored and the action id alone decides
     * whether to submit.
     */
    private fun onEditorActionSubmit(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return handleEditorAction(v, actionId)
    }

    /**
     * The checks run in order, and the first failing group returns false: empty confirm, then
     * failed rules, then mismatch, then the strength counters. An empty password only sets its
     * error and does not stop the checks by itself. Example: if updateStrength last saw 4 checks
     * with 3 passing, validCount is 3 and totalCount is 4, so this returns false even when both
     * fields match.
     */
    private fun validateInputs(): Boolean {
        val pwd = binding.webPasswordEditor.text.toString()
        val confirm = binding.confirmWebPasswordEditor.text.toString()
        // validate returns the rules the password breaks; an empty list means no rule failed.
        val failedRules = validator.validate(pwd)

        if (pwd.isEmpty()) {
            binding.webPasswordLayout.error =
                getString(StringResources.enter_your_first_web_password)
        }
        if (confirm.isEmpty()) {
            binding.confirmWebPasswordLayout.error =
                getString(StringResources.enter_your_confirm_web_password)
            return false
        }
        if (failedRules.isNotEmpty()) {
            // Highlight every failed rule and shake its row
            failedRules.forEach { rule ->
                val tv = binding.root.findViewById<TextView>(rule.textViewId)!!
                val iv = binding.root.findViewById<ImageView>(rule.iconViewId)!!
                tv.setTextColor(ContextCompat.getColor(requireContext(), rule.colorRes))
                iv.setImageResource(rule.iconRes)
                shakeViews(tv, iv)
            }
            return false
        }
        // A mismatch is reported as a general error message rather than on a field's error line,
        // so the field watchers do not clear it.
        if (confirm != pwd) {
            showErrorMessage(getString(StringResources.set_web_password_password_and_confirm_must_be_same))
            return false
        }
        // Also requires every check counted by updateStrength at the last edit to have passed.
        return validCount == totalCount
    }

    /**
     * Null and unverified results are ignored. The password is read from the field at this moment,
     * so the field's current text is what gets sent.
     */
    override fun onUserAuthResult(result: UserAuthResult?) {
        result ?: return
        if (result.isVerified) {
            val body = PasswordBody(binding.webPasswordEditor.text.toString())
            passwordService.changePassword(
                body,
                object : DepositOwnerCallback<Response<Any>> {

                    override fun onSuccess(response: Response<Any>?) {
                        // The reply can arrive after the view is destroyed; returning early avoids
                        // touching views or the activity then.
                        if (view == null) return
                        // The message is anchored to the activity's fragment container because
                        // this fragment is popped right after.
                        showSuccessMessage(
                            StringResources.set_web_password_success_msg,
                            requireActivity().findViewById(UiResourceIds.fragment_container),
                        )
                        onBackPressed()
                    }

                    override fun onError(error: ResponseError) {
                        if (view == null) return
                        showErrorMessageRes(StringResources.set_web_password_general_error)
                    }
                },
                result.signature,
            )
        }
    }

    private fun hideKeyboardAndExit() {
        AppUtils.hideKeyboard(view)
        onBackPressed()
    }

    private fun hideKeyboardAndSubmit() {
        AppUtils.hideKeyboard(view)
        submitPassword()
    }

    /**
     * Hides the keyboard for any action, but submits and consumes the event only for
     * IME_ACTION_DONE. Returning false leaves other actions to default handling.
     */
    private fun handleEditorAction(v: TextView, actionId: Int): Boolean {
        AppUtils.hideKeyboard(v)
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitPassword()
            return true
        }
        return false
    }

    private fun clearPasswordError() {
        binding.webPasswordLayout.isErrorEnabled = false
    }

    private fun clearConfirmError() {
        binding.confirmWebPasswordLayout.isErrorEnabled = false
    }

    /**
     * Called after each password edit with the evaluate result. It recolors each check's text and
     * icon and counts the passes. Example: checks that are passed, failed, passed give validCount
     * 2 and totalCount 3.
     */
    private fun updateStrength(checks: List<PasswordRule.Check>) {
        validCount = 0

        checks.forEach { check ->
            val tv = binding.root.findViewById<TextView>(check.textViewId)!!
            val iv = binding.root.findViewById<ImageView>(check.iconViewId)!!
            tv.setTextColor(ContextCompat.getColor(requireContext(), check.colorRes))
            iv.setImageResource(check.iconRes)
            if (check.passed) {
                validCount++
            }
        }
        totalCount = checks.size
    }

    /**
     * One animation instance is loaded and shared by all given views. The 300 ms duration with
     * CycleInterpolator(2f) makes it swing back and forth twice.
     */
    private fun shakeViews(vararg views: View) {
        val shake =
            AnimationUtils.loadAnimation(requireContext(), R.anim.shake).apply {
                duration = 300
                interpolator = CycleInterpolator(2f)
            }
        views.forEach { v -> v.startAnimation(shake) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(view, StringResources.set_web_password)
        // Users for whom isIranian is false get the alternate description; everyone else keeps the
        // layout's default text.
        if (!UserInfo.isIranian()) {
            binding.descriptionText.setText(StringResources.set_web_password_desc_2)
        }
        binding.webPasswordEditor.onFocusChangeListener =
            View.OnFocusChangeListener(::onPasswordFocusChanged)
        binding.confirmWebPasswordEditor.onFocusChangeListener =
            View.OnFocusChangeListener(::onConfirmFocusChanged)
        binding.passwordHintText.text = AppConfig.instance.hintText
        // Both start icons act as clear buttons and begin hidden; the watchers below show each one
        // once its field has text.
        binding.webPasswordLayout.isStartIconVisible = false
        binding.confirmWebPasswordLayout.isStartIconVisible = false
        binding.webPasswordLayout.setStartIconOnClickListener(::onClearPasswordClick)
        binding.confirmWebPasswordLayout.setStartIconOnClickListener(::onClearConfirmClick)

        binding.webPasswordEditor.addTextChangedListener(object : TextWatcher {

            // Shows the clear icon whenever the field is non-empty, then re-evaluates every rule
            // so the strength rows and counters follow each keystroke.
            override fun afterTextChanged(s: Editable) {
                val length = s.toString().length
                binding.webPasswordLayout.isStartIconVisible = length > 0
                val checks = validator.evaluate(s.toString())
                updateStrength(checks)
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }
        })
        binding.confirmWebPasswordEditor.addTextChangedListener(object : TextWatcher {

            // Only toggles the clear icon; the confirm field does not affect the strength
            // counters.
            override fun afterTextChanged(s: Editable?) {
                val length = s.toString().length
                binding.confirmWebPasswordLayout.isStartIconVisible = length > 0
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }
        })
        binding.actionButtons.cancelButton.setOnClickListener(::onCancelClick)
        binding.submitButton.setOnClickListener(::onSaveClick)
        // Only the confirm field submits from the keyboard.
        binding.confirmWebPasswordEditor.setOnEditorActionListener(::onEditorActionSubmit)
        // A second watcher on each field clears that field's error as soon as the user edits it.
        // It runs alongside the first watcher.
        binding.webPasswordEditor.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                clearPasswordError()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.confirmWebPasswordEditor.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                clearConfirmError()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
