/*
 * Collects and checks a national code during registration, then starts either online verification
 * or local signature setup. Submission runs done, which checks length and checksum and may first
 * ask for biometric confirmation that returns through onVerifyResult with request code 8. It then
 * calls submitNationalCode, which either asks the registration service for a verification code and
 * moves to phone verification, or runs NationalCodeCheckTask; a valid result from that task starts
 * SaveSignatureTask and then navigation to key generation. refreshSecurityMode runs on view
 * creation and on each resume to choose between the input panel and a device-security warning. The
 * failure callbacks of the request and of both tasks re-enable submit and hide loading.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate;

import ir.dradevo.kilid.common.view.base.BaseFragment;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.dradevo.kilid.R;

import unnamed.NationalCodeValidationMessage;
import unnamed.NationalCodeCheckTask;
import unnamed.AuthRequest;
import unnamed.SaveSignatureTask;
import unnamed.SessionManager;
import unnamed.AuthResult;
import ir.dradevo.kilid.common.domain.model.RequestVerificationResult;
import ir.dradevo.kilid.common.domain.model.ResponseError;
import unnamed.ApiError;
import unnamed.SecurityChecker;
import unnamed.LockPrefs;
import unnamed.AppLogger;
import unnamed.UiResourceIds;
import unnamed.AmountFormatter;
import unnamed.NationalCodeValidator;
import unnamed.RequestCallback;

/**
 * Registration page that asks for the user's national code.
 */
public final class RegisterNationalCodeFragment extends BaseFragment implements NationalCodeCheckTask.Callback, TextView.OnEditorActionListener, SaveSignatureTask.Listener {

    public final static String TAG = RegisterNationalCodeFragment.class.getName();

    @BindView(R.id.nationalCode)
    public EditText nationalCodeEditText;

    @BindView(R.id.securityImage)
    public ImageView securityImage;

    @BindView(R.id.securityMessage)
    public TextView securityMessageTextView;

    @BindView(R.id.fingerprint_msg_container)
    public View fingerprintMsgContainer;

    @BindView(R.id.national_code_container)
    public View nationalCodeContainer;

    @BindView(R.id.submitNationalID)
    public Button submitNationalID;

    @BindView(R.id.for_foreign_check)
    public Button mForeignCheckBox;

    @BindView(R.id.pin_msg_txt)
    public TextView messageTextView;

    /**
     * Filled from a resource by the binding. In done it is the only accepted length for a domestic
     * code, which must also pass NationalCodeValidator.
     */
    @BindInt(R.integer.national_code_size)
    public int nationalCodeLength;

    /**
     * Also becomes the input length cap once onForeignCheck installs its filter. A code of this
     * length is accepted without a checksum test.
     */
    @BindInt(R.integer.foreign_national_code_size)
    public int foreignCodeLength;

    /**
     * Set in onCreateView and used in onDestroyView; it stays null if the view was never bound.
     */
    public Unbinder unbinder = null;

    /**
     * Lets the anonymous request callback in submitNationalCode reach setSubmitEnabled.
     */
    public static void enableSubmit(RegisterNationalCodeFragment fragment, boolean enabled) {
        fragment.setSubmitEnabled(enabled);
    }

    /**
     * Reached after SaveSignatureTask succeeds. The code is saved and the keyboard is hidden
     * against the current view before leaving for key generation.
     */
    @Override
    public void onSignatureSaved(String nationalCode, int foreignStatus) {
        setSubmitEnabled(true);
        LockPrefs.saveNationalCode(nationalCode);
        hideLoading();
        AmountFormatter.hideKeyboard(getView());
        NavHostFragment.findNavController(this).navigate(UiResourceIds.action_registerNationalCodeFragment_to_generateSignatureKeysFragment);
    }

    @Override
    public void onSignatureSaveException(Exception e) {
        showMessage(R.string.text_save_signature_key_failed);
        AppLogger.e(RegisterNationalCodeFragment.TAG, "onSaveSignatureTaskException: ", e);
        hideLoading();
        setSubmitEnabled(true);
    }

    /**
     * The error text is shown before the loading state and the button are restored.
     */
    @Override
    public void onRequestError(ApiError e) {
        showError(e.getErrorMessage());
        hideLoading();
        setSubmitEnabled(true);
    }

    /**
     * A valid code goes on to signature saving with loading still visible. An invalid one shows
     * the message supplied with the result and restores the button.
     */
    @Override
    public void onCheckResult(NationalCodeValidationMessage nationalCodeValidationMessage) {
        if (nationalCodeValidationMessage.isValid()) {
            runSecurityCheck();
        } else {
            showError(nationalCodeValidationMessage.getMessage());
            hideLoading();
            setSubmitEnabled(true);
        }
    }

    /**
     * Goes to the same destination as onSignatureSaved but does not save the code or hide loading.
     */
    @Override
    public void onSignatureKeysGenerated() {
        NavHostFragment.findNavController(this).navigate(UiResourceIds.action_registerNationalCodeFragment_to_generateSignatureKeysFragment);
        setSubmitEnabled(true);
    }

    @OnClick(R.id.submitNationalID)
    public void done() {
        // Empty input shows a prompt and returns before any state changes, since submit has not
        // been disabled yet.
        if (nationalCodeEditText.getText() == null || nationalCodeEditText.getText().length() == 0) {
            showMessage(R.string.text_please_insert_national_code);
            return;
        }
        boolean valid = false;
        String nationalCode = nationalCodeEditText.getText().toString();
        int length = nationalCode.length();
        boolean foreignTypeEnabled = SessionManager.getInstance().isForeignNationalEnabled();
        // With foreign codes enabled, two lengths are accepted: the domestic length, which must
        // pass the validator, and the foreign length, which is taken as is. If the resources gave
        // 10 and 12, a 10-digit code failing the validator is rejected, any 12-character input
        // passes, and an 11-character input is rejected.
        if (foreignTypeEnabled) {
            if (length == nationalCodeLength) {
                if (!NationalCodeValidator.isValid(nationalCode)) {
                    showMessage(R.string.text_please_insert_valid_code);
                } else {
                    valid = true;
                }
            } else if (length != foreignCodeLength) {
                showMessage(R.string.text_please_insert_valid_code);
            } else {
                valid = true;
            }
        } else if (length != nationalCodeLength) {
            showMessage(R.string.text_please_insert_valid_code);
        } else {
            if (!NationalCodeValidator.isValid(nationalCode)) {
                showMessage(R.string.text_please_insert_valid_code);
            } else {
                valid = true;
            }
        }
        if (valid) {
            // When biometric authentication is available, submission waits for onVerifyResult with
            // request code 8; otherwise it proceeds at once.
            if (BiometricManager.from(requireContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                sendAuthRequest(new AuthRequest(8));
            } else {
                submitNationalCode();
            }
        } else {
            // A rejected code marks the field with an error and restores the submit button and the
            // loading state.
            nationalCodeEditText.setError(getString(R.string.text_please_insert_valid_code));
            setSubmitEnabled(true);
            hideLoading();
        }
    }

    @OnClick(R.id.goto_settings)
    public void goToSetting() {
        // Opens the system security settings; on return, onResume reruns refreshSecurityMode to
        // pick up a newly set lock.
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_national_code, container, false);
        // Binding must come before refreshSecurityMode because that method reads and changes the
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        refreshSecurityMode();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The binding throws if it is unbound twice, and the null check covers a view that was
        // never bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's Done action submits; returning false for any other action leaves it
        // to the default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        done();
        AmountFormatter.hideKeyboard(textView);
        return true;
    }

    @OnClick(R.id.for_foreign_check)
    public void onForeignCheck(View button) {
        // The button hides itself, but refreshSecurityMode resets its visibility from the session
        // flag on the next resume while the filter and hint stay.
        button.setVisibility(View.GONE);
        InputFilter[] filterArray = new InputFilter[1];
        // Replaces any existing input filters with a single length cap at the foreign code length.
        filterArray[0] = new InputFilter.LengthFilter(foreignCodeLength);
        nationalCodeEditText.setFilters(filterArray);
        nationalCodeEditText.setHint(R.string.text_please_insert_valid_passport);
        messageTextView.setText(R.string.text_foreign_national_msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rerunning the check on resume updates the panel after the user comes back from the
        // security settings.
        refreshSecurityMode();
    }

    @Override
    public void onStop() {
        // Cancels all requests in the shared request manager when the page stops.
        getBaseActivity().getServices().requestManager().cancelAll();
        super.onStop();
    }

    @Override
    public void onVerifyResult(AuthResult result) {
        // A failed verification or a different request code is ignored, and the page stays as it
        // was.
        if (result.isSuccessful() && result.getRequestCode() == 8) {
            submitNationalCode();
        }
    }

    public final void setSubmitEnabled(boolean enabled) {
        // Callbacks can arrive after the view is destroyed, when unbind has already cleared the
        // button field.
        if (getView() != null) {
            submitNationalID.setEnabled(enabled);
        }
    }

    /**
     * Used when biometrics are available but none are enrolled; it replaces the input with an
     * alert.
     */
    public final void showSecurityDisabledMessage() {
        nationalCodeContainer.setVisibility(View.GONE);
        fingerprintMsgContainer.setVisibility(View.VISIBLE);
        securityImage.setImageResource(R.drawable.ic_alert_triangle);
        securityMessageTextView.setText(R.string.text_security_not_set_in_device);
    }

    /**
     * Used when the device has no secure lock or its biometric hardware is unavailable; it
     * replaces the input with a blocking message.
     */
    public final void showFingerprintMessage() {
        nationalCodeContainer.setVisibility(View.GONE);
        fingerprintMsgContainer.setVisibility(View.VISIBLE);
        securityImage.setImageResource(R.drawable.stop_alert);
        securityMessageTextView.setText(R.string.text_no_nid);
    }

    public final void showNationalCodeInput() {
        nationalCodeContainer.setVisibility(View.VISIBLE);
        fingerprintMsgContainer.setVisibility(View.GONE);
        // Only an empty field is prefilled, so text the user has typed survives a resume.
        if (nationalCodeEditText.length() == 0) {
            nationalCodeEditText.setText(LockPrefs.getNationalCode());
        }
        nationalCodeEditText.setOnEditorActionListener(this);
    }

    // Picks the visible panel from the device lock state and the biometric check result
    public final void refreshSecurityMode() {
        new ProgressDialog(getContext()).setCancelable(false);
        // The visibility of the foreign-code option follows the session flag each time this runs.
        mForeignCheckBox.setVisibility(SessionManager.getInstance().isForeignNationalEnabled() ? View.VISIBLE : View.GONE);
        boolean hasSecurityMethodSet = true;
        // Before API 23, or without a context, the lock check is skipped and the device counts as
        // secure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext() != null) {
            hasSecurityMethodSet = ((KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
        }
        if (!hasSecurityMethodSet) {
            showFingerprintMessage();
            return;
        }
        // A result of 0 shows the input, 1 shows the blocking message, 11 shows the
        // security-disabled message, and 12 defers to the device lock check. Any other value leaves
        // the panels unchanged.
        int securityMode = BiometricManager.from(requireContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        if (securityMode != BiometricManager.BIOMETRIC_SUCCESS) {
            if (securityMode != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                if (securityMode == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    showSecurityDisabledMessage();
                } else if (securityMode == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                    if (new SecurityChecker(requireContext()).isDeviceSecure()) {
                        showNationalCodeInput();
                    } else {
                        showFingerprintMessage();
                    }
                }
            } else {
                showFingerprintMessage();
            }
        } else {
            showNationalCodeInput();
        }
    }

    public final void checkNationalCode() {
        if (getContext() == null) {
            return;
        }
        // The task reports its outcome through onCheckResult.
        new NationalCodeCheckTask(getContext(), this).execute(nationalCodeEditText.getText().toString());
    }

    public final void submitNationalCode() {
        // Loading is shown and submit is disabled before either branch runs, and the outcome of
        // each branch is what undoes them.
        showLoading();
        setSubmitEnabled(false);
        // Online registration asks the server for a verification code; otherwise the code is
        // checked locally by NationalCodeCheckTask.
        if (SessionManager.getInstance().isOnlineRegistrationEnabled()) {
            getBaseActivity().getServices().registrationService().requestVerificationCode(nationalCodeEditText.getText().toString(), new RequestCallback<RequestVerificationResult>() {
                @Override
                public void onSuccess(RequestVerificationResult nationalCodeRegistrationResponse, int cachedResults) {
                    RegisterNationalCodeFragment.this.hideLoading();
                    // A positive time moves on to phone verification, carrying the code and that
                    // time. Zero or less keeps the user here with submit enabled again.
                    if (nationalCodeRegistrationResponse.getTime() > 0) {
                        NavHostFragment.findNavController(RegisterNationalCodeFragment.this).navigate(UiResourceIds.action_registerNationalCodeFragment_to_verifyPhoneFragment, VerifyPhoneFragment.newInstance(nationalCodeEditText.getText().toString(), nationalCodeRegistrationResponse.getTime()).getArguments());
                    } else {
                        RegisterNationalCodeFragment.enableSubmit(RegisterNationalCodeFragment.this, true);
                    }
                }

                @Override
                public void onError(ResponseError e) {
                    RegisterNationalCodeFragment.this.showError(e.getMessage());
                    RegisterNationalCodeFragment.this.hideLoading();
                    RegisterNationalCodeFragment.enableSubmit(RegisterNationalCodeFragment.this, true);
                }
            }, getBaseActivity().getServices().apiService(), getBaseActivity().getServices().requestTag());
            return;
        }
        checkNationalCode();
    }

    public final void runSecurityCheck() {
        // Its outcome arrives through onSignatureSaved or onSignatureSaveException.
        new SaveSignatureTask(this).execute();
    }
}
