/*
 * Runs a lock screen that unlocks the app with a passcode or biometrics, sets up a new passcode,
 * and handles recovery through an existing passcode. The integer extra "type" picks the starting
 * mode (10, 11, 12, 13 or 120), and handlePasscodeSubmit moves between modes, with updateUiForMode
 * redrawing the screen after each change. Failed-attempt state (failedTries, lastFailTime,
 * timeoutIndex) is kept in the "tries" SharedPreferences and read back in onCreate, so a lockout
 * survives the activity being recreated. lockoutSchedule sets each lockout length, and a
 * CountDownTimer shows the time left, cancelled in onPause and restarted in onResume.
 */
package ir.dradevo.kilid.lock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Pair;

import ir.dradevo.kilid.R;
import unnamed.AuthRequest;
import unnamed.AuthResult;
import unnamed.DeviceCredentials;
import unnamed.MessageBar;
import unnamed.LockManager;
import unnamed.LockPrefs;
import unnamed.PasscodeValidator;
import unnamed.BaseActivity;
import unnamed.AppFlavor;
import unnamed.AmountFormatter;

/**
 * Activity responsible for displaying and handling configuration changes for
 * application lock and recovery process.
 */
public class AppLockActivity extends BaseActivity
{
    //region Fields

    /** Message Bar to show Dialog messages. */
    private MessageBar messageBar;

    /** Main frame to attach Message Bars to. */
    private FrameLayout rootView = null;

    /** Root title text view. */
    private TextView titleView = null;

    /** Activity's initial type. */
    private int initialType = -1;

    /**
     * Set by the first back press in setup mode 10 and cleared 2000 ms later, so only a second
     * press within that window exits.
     */
    private boolean exitPending = false;

    /**
     * Current screen state; the value of the "type" extra at first, then changed by
     * handlePasscodeSubmit and onAuthResult.
     */
    private int mode = -1;

    /**
     * The passcode typed in mode 10, kept so mode 11 can compare the repeat against it; set back
     * to null on a mismatch.
     */
    private String firstPasscode = null;

    /**
     * Wall-clock time of the failure that started the current lockout, persisted under "time"; 0
     * when none was ever stored.
     */
    private long lastFailTime = 0L;

    /**
     * Wrong entries counted toward the current schedule step, persisted under "tries"; goes up to
     * maxTries + 1 before a reset.
     */
    private int failedTries = 0;

    /**
     * Non-null while a countdown has been started and has not finished; onPause cancels it but
     * keeps the reference so onResume can restart it.
     */
    private CountDownTimer lockoutTimer;

    /**
     * Length in ms of the lockout at the current schedule step, read again from lockoutSchedule on
     * each submit.
     */
    private long lockoutDuration;

    /** Lockout duration and allowed tries for each consecutive timeout. */
    private final ArrayList<Pair<Long, Integer>> lockoutSchedule = new ArrayList<Pair<Long, Integer>>()
    {
        {
            // Step 0 has no wait, so a fresh user is never blocked; each step's second value is
            // the maxTries allowed before the next lockout.
            add(new Pair<>(0 * 1000L, 2));
            add(new Pair<>(30 * 1000L, 2));
            add(new Pair<>(5 * 60 * 1000L, 2));
            add(new Pair<>(15 * 60 * 1000L, 2));
            add(new Pair<>(60 * 60 * 1000L, 2));
            add(new Pair<>(6 * 60 * 60 * 1000L, 2));
            add(new Pair<>(24 * 60 * 60 * 1000L, 2));
            // The last steps all repeat 24 h, and timeoutIndex is clamped at the final index, so
            // further lockouts stay at one day.
            add(new Pair<>(24 * 60 * 60 * 1000L, 2));
            add(new Pair<>(24 * 60 * 60 * 1000L, 2));
            add(new Pair<>(24 * 60 * 60 * 1000L, 2));
            add(new Pair<>(24 * 60 * 60 * 1000L, 2));
        }
    };

    /**
     * View references, all set in onCreate before any handler can use them.
     */
    private TextInputEditText passcodeInput;
    private TextInputLayout passcodeLayout;
    private Button confirmButton;
    private Button fingerprintButton;
    private TextView fingerprintHint;
    private TextView messageView;
    private TextView infoView;
    private TextView strengthView;
    private TextView timerView;

    /**
     * Holds the stored passcode; used to check matches, rate strength and save new passcodes.
     */
    @NonNull
    private final PasscodeValidator validator = new PasscodeValidator();

    /**
     * Latest strength evaluation of the typed text; only its second element is read, to colour the
     * strength label.
     */
    @NonNull
    private Pair<Boolean, PasscodeValidator.Strength> strengthResult = new Pair<>(false, PasscodeValidator.Strength.UNACCEPTABLE);

    /**
     * Copy of the input text, refreshed by the TextWatcher on every edit and read on submit.
     */
    private String enteredText = "";

    /**
     * Set once mode 12 is shown, so the later mode 10 and 11 screens keep the Recovery title.
     */
    private boolean recoveryMode = false;

    /**
     * Index into lockoutSchedule, persisted under "numberOfTimeOuts"; stays between 0 and size -
     * 1.
     */
    private int timeoutIndex = 0;

    /**
     * Allowed wrong entries at the current step, read from the schedule on each submit.
     */
    private int maxTries;

    /** Activity result. */
    @NonNull
    private Intent resultIntent = new Intent();

    //endregion

    //region Virtual Methods

    /**
     * Handles showing returned messages.
     *
     * @param messageId the incoming message ID
     */
    @Override
    public void showMessage(final int messageId) {
        // Resolves the string resource and shows it over the root frame using the shared message
        // bar.
        messageBar.setMessage(getString(messageId)).show(rootView);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onAuthResult(final AuthResult result) {
        // Only successful results for requests made with purpose 8 are handled; this is the
        // purpose that onFingerprintClicked and onPostResume send.
        if (result.isSuccessful() && result.getPurpose() == 8) {
            // Unless the lock is fingerprint-only, a passcode that must be changed
            // (DeviceCredentials) is replaced before unlocking.
            if (!AppFlavor.LockType.ONLY_FINGERPRINT.getValue().equals(LockPrefs.getLockMethod()) && DeviceCredentials
                    .needsPasscodeChange()) {
                // Shows the PasscodeChanged notice, then switches to mode 10 so the user creates a
                // new passcode instead of being unlocked.
                showFingerprintPrompt();
                this.mode = 10;
                updateUiForMode(this.mode);
            }
            else {
                // get result intent
                this.setResult(RESULT_OK, this.buildResultIntent());
                // Resets both counters; with timeoutIndex 0 the lockout length is 0, so the stale
                // "time" value left in prefs no longer blocks anything.
                this.failedTries = 0;
                this.timeoutIndex = 0;

                LockManager.getInstance().onUnlocked();

                // clear tries count
                SharedPreferences sp = getSharedPreferences("tries", MODE_PRIVATE);
                // Stores the reset counters so a restarted activity does not reload an old
                // lockout.
                sp.edit().putInt("tries", failedTries).putInt("numberOfTimeOuts", timeoutIndex).apply();
                this.finish();
            }
        }
    }

    //endregion

    //region Event Handling

    /**
     * Handles Start Icon click, this method clears all entered text.
     *
     * @param view clicked start icon view
     */
    private void onStartIconClicked(final View view) {
        this.clearInput();
    }

    /**
     * Handles Confirm button click.
     *
     * @param view clicked button
     */
    private void onConfirmClicked(final View view) {
        handlePasscodeSubmit();
    }

    /**
     * Handles Fingerprint button click.
     *
     * @param view clicked button
     */
    private void onFingerprintClicked(final View view) {
        // Starts biometric authentication; the outcome comes back through onAuthResult.
        this.requestAuthentication(new AuthRequest(null, 8));
    }

    //endregion

    //region Private Methods

    /**
     * Handles clearing passcode input.
     */
    private void clearInput() {
        this.passcodeInput.setText("");
    }

    /**
     * creates and sets the resulting intent.
     */
    @NonNull
    private Intent buildResultIntent() {
        // The "send_sms" flag is passed on only if the launching intent had that extra; the same
        // resultIntent object is returned on every call.
        Intent buffer = getIntent();
        if (buffer.hasExtra("send_sms")) {
            this.resultIntent.putExtra("send_sms", true);
        }
        return this.resultIntent;
    }

    private void clearExitPending()
    {
        this.exitPending = false;
    }

    private String formatCountdown(long millisUntilFinished, long startTime) {
        // Subtracts the time between startTime and now from the remaining ms; onTick passes the
        // current time, so the gap is almost zero. Example: 3,725,000 ms gives 3725 s, then 1 h, 2
        // min and 5 s.
        int seconds = (int) ((millisUntilFinished - (System.currentTimeMillis() - startTime)) / 1000);
        int hours = seconds / 3600;
        seconds -= hours * 3600;
        int minutes = seconds / 60;
        seconds -= minutes * 60;

        // Each field is zero-padded to two digits and hours are not capped, so 30 hours is shown
        // as 30:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Shows the passcode mismatch message and shakes the form.
     */
    private void showErrorAnimation() {
        //flash error message
        messageBar.setMessage(getString(R.string.PasswordsMismatch)).show(rootView);
        // The Thread object only serves as a Runnable here; run() executes on the UI thread and no
        // new thread is started.
        runOnUiThread(new Thread() {
            @Override
            public void run() {
                Animation shake = AnimationUtils.loadAnimation(AppLockActivity.this, R.anim.shake);
                // Shakes the view with id login, which this method assumes is present in the
                // inflated layout.
                AppLockActivity.this.findViewById(R.id.login).startAnimation(shake);
            }
        });
    }


    /**
     * Handles passcode submission.
     */
    public void handlePasscodeSubmit()
    {
        // Read on every submit so that a timeoutIndex raised by the last failure applies to this
        // attempt.
        lockoutDuration = lockoutSchedule.get(timeoutIndex).getFirst();
        maxTries = lockoutSchedule.get(timeoutIndex).getSecond();

        // Strictly greater, so at step 0 (duration 0) any later moment passes; during a lockout
        // the entry is rejected without being checked.
        if (System.currentTimeMillis() - lastFailTime > lockoutDuration)
        {

            // After a lockout the counter sits at maxTries + 1 (3 with the current schedule)
            // because of the increment that follows startLockout, so it restarts from 0 once the
            // wait is over.
            if (failedTries >= maxTries + 1)
            {
                failedTries = 0;
            }
            switch (this.mode)
            {
                case 10: // set a new passcode
                    // Rejects reusing the current passcode; the early return skips clearInput, so
                    // the typed text stays in the field.
                    if (this.validator.hasPasscode() && this.validator.matches(enteredText))
                    {
                        this.messageBar.setMessage(getString(R.string.Result_Fail));
                        this.messageBar.show(rootView);
                        return;
                    }
                    else
                    {
                        // Saves the first entry and moves to mode 11 to ask for it again.
                        this.firstPasscode = this.enteredText;
                        this.mode = 11;
                        this.updateUiForMode(this.mode);
                    }
                    break;
                case 11: // confirm the new passcode
                    if (enteredText.equals(firstPasscode))
                    {
                        // update passcode for validator instance
                        this.validator.save(enteredText);

                        // The new passcode is saved before the lock manager is told the app is
                        // unlocked and the result is returned.
                        LockManager.getInstance().onUnlocked();

                /* get result intent */
                        this.setResult(RESULT_OK, this.buildResultIntent());
                        finish();
                    }
                    else
                    {
                        // On a mismatch both entries are dropped and setup restarts from mode 10.
                        this.firstPasscode = null;
                        this.showErrorAnimation();
                        this.mode = 10;
                        this.updateUiForMode(this.mode);
                    }
                    break;
                // Both modes verify the existing passcode before a new one may be set; only mode
                // 120 counts failures.
                case 12:
                case 120:
                    if (this.validator.matches(enteredText))
                    {
                        // Mode 120 limited the field to 6 numeric digits, so the input is widened
                        // to a 20-character text password for the new passcode.
                        this.passcodeInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        this.passcodeInput.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(20)
                        });
                        this.mode = 10;
                        this.updateUiForMode(this.mode);
                        // clear tries count
                        failedTries = 0;
                        SharedPreferences sp = getSharedPreferences("tries", MODE_PRIVATE);
                        // Only "tries" is reset here; timeoutIndex and "numberOfTimeOuts" keep
                        // their values.
                        sp.edit().putInt("tries", failedTries).apply();
                    }
                    else
                    {
                        if (this.mode == 120)
                        {
                            // Trace with maxTries 2: the first two wrong entries take failedTries
                            // to 1 and 2; the third sees 2 == maxTries, starts the lockout, moves
                            // to step 1 (30 s), then raises failedTries to 3.
                            if (failedTries == maxTries) {
                                lastFailTime = System.currentTimeMillis();
                                // Clamped so that timeoutIndex never runs past the last schedule
                                // entry.
                                if (timeoutIndex < lockoutSchedule.size() - 1)
                                    lockoutDuration = lockoutSchedule.get(++timeoutIndex).getFirst();
                                startLockout();

                            }

                            failedTries++;
                            SharedPreferences sp = getSharedPreferences("tries", MODE_PRIVATE);
                            // lastFailTime and timeoutIndex are stored with the count so onCreate
                            // can restore a lockout in progress.
                            sp.edit().putInt("tries", failedTries).putLong("time", lastFailTime).putInt("numberOfTimeOuts", timeoutIndex).apply();
                        }

                        // Mode 12 reaches this line too, but only shows the error without counting
                        // the attempt.
                        this.showRetryError();
                    }
                    break;
                case 13: // unlock with the current passcode
                    if (this.validator.matches(enteredText))
                    {
                        // A correct passcode still leads to mode 10 when DeviceCredentials reports
                        // that a change is required.
                        if (DeviceCredentials.needsPasscodeChange())
                        {
                            this.showFingerprintPrompt();
                            this.mode = 10;
                            this.updateUiForMode(this.mode);
                        }
                        else
                        {
                            // The result is set before finish so the caller receives RESULT_OK and
                            // any "send_sms" flag.
                            this.setResult(RESULT_OK, this.buildResultIntent());
                            failedTries = 0;
                            timeoutIndex = 0;

                            LockManager.getInstance().onUnlocked();

                    /* clear tries count */
                            SharedPreferences sp = getSharedPreferences("tries", MODE_PRIVATE);
                            sp.edit().putInt("tries", failedTries).putInt("numberOfTimeOuts", timeoutIndex).apply();
                            finish();
                        }
                    }
                    else
                    {
                        // Same three-strike lockout sequence as in mode 120, worked out above.
                        if (failedTries == maxTries)
                        {
                            lastFailTime = System.currentTimeMillis();
                            if (timeoutIndex < lockoutSchedule.size()-1)
                                lockoutDuration = lockoutSchedule.get(++timeoutIndex).getFirst();
                            startLockout();
                        }

                        failedTries++;
                        SharedPreferences sp = getSharedPreferences("tries", MODE_PRIVATE);
                        sp.edit().putInt("tries", failedTries).putLong("time", lastFailTime).putInt("numberOfTimeOuts", timeoutIndex).apply();
                        this.showRetryError();
                    }
                    break;
            }
        }
        else
        {
            // Shown while the lockout is running; the entered text is not compared.
            this.messageBar.setMessage(getString(R.string.Result_Fail_Temporary));
            this.messageBar.show(rootView);
        }
        // Runs on every path except the mode 10 early return, so each attempt starts with an empty
        // field.
        this.clearInput();
    }

    public void showRetryError() {
        //show retry message
        messageBar.setMessage(getString(R.string.PasswordFail)).show(rootView);
        runOnUiThread(new Thread() {
            @Override
            public void run() {

                Animation shake = AnimationUtils.loadAnimation(AppLockActivity.this, R.anim.shake);
                AppLockActivity.this.findViewById(R.id.login).startAnimation(shake);
            }
        });
    }

    private void startLockout() {
        titleView.setText(R.string.temp_lock_title);
        timerView.setVisibility(View.VISIBLE);
        // Counts down only the time left, e.g. a 30 s lockout resumed 12 s after the failure shows
        // 18 s.
        startCountdown(lockoutDuration - (System.currentTimeMillis() - lastFailTime));
    }

    private void updateStrengthUi(@NonNull final PasscodeValidator.Strength strength) {
        // A strength with no label or colour clears the text and leaves the confirm button's state
        // as it was.
        if (strength.getColorRes() == null || strength.getTextRes() == null) {
            this.strengthView.setText(null);
        } else {
            this.strengthView.setText(strength.getTextRes());
            this.strengthView.setTextColor(ContextCompat.getColor(this, strength.getColorRes()));
            // Applied after the TextWatcher's length check, so an UNACCEPTABLE passcode disables
            // confirm even when text is present.
            this.confirmButton.setEnabled(strength != PasscodeValidator.Strength.UNACCEPTABLE);
        }
    }

    private void updateUiForMode(int mode) {
        // Fingerprint controls appear only in the unlock modes (13, 120) and only when weak
        // biometrics are usable; the lock method then picks passcode, fingerprint or both.
        if ((mode == 13 || mode == 120) && BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
            if (AppFlavor.LockType.ONLY_PASSCODE.getValue().equals(LockPrefs.getLockMethod())) {
                fingerprintButton.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                passcodeLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
            } else if (AppFlavor.LockType.ONLY_FINGERPRINT.getValue().equals(LockPrefs.getLockMethod())) {
                fingerprintButton.setVisibility(View.VISIBLE);
                fingerprintHint.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                passcodeLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
            } else if (AppFlavor.LockType.ANY.getValue().equals(LockPrefs.getLockMethod())) {
                fingerprintButton.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                passcodeLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Other modes, and devices without usable biometrics, never show the fingerprint
            // button.
            fingerprintButton.setVisibility(View.GONE);
        }

        // Also restores the title after startLockout replaced it; onFinish relies on this.
        switch (mode) {
            case 12:
                titleView.setText(R.string.Recovery);
                messageView.setText(R.string.EnterPasscode);
                infoView.setVisibility(View.GONE);
                strengthView.setVisibility(View.GONE);
                fingerprintHint.setVisibility(View.GONE);
                // Stays true for the life of the activity, so the later setup screens keep showing
                // recovery wording.
                recoveryMode = true;
                break;
            case 10:
                if (recoveryMode) {
                    titleView.setText(R.string.Recovery);
                    messageView.setText(R.string.CreateNewPassword);
                } else if (validator.hasPasscode() && !LockPrefs.isInitialSetup()) {
                    titleView.setText(R.string.PasscodeSetup);
                    messageView.setText(R.string.CreateNewPassword);
                } else {
                    messageView.setText(R.string.EnterPassword);
                    titleView.setText(R.string.PasscodeSetup);
                }
                fingerprintHint.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
                strengthView.setVisibility(View.VISIBLE);
                // Hidden again here because the block above can show it in other modes.
                fingerprintButton.setVisibility(View.GONE);
                break;
            case 11:
                if (recoveryMode) {
                    titleView.setText(R.string.Recovery);
                    messageView.setText(R.string.RepeatNewPassword);
                } else if (validator.hasPasscode() && !LockPrefs.isInitialSetup()) {
                    titleView.setText(R.string.PasscodeSetup);
                    messageView.setText(R.string.RepeatNewPassword);
                } else {
                    messageView.setText(R.string.RepeatPasscode);
                    titleView.setText(R.string.PasscodeSetup);
                }
                fingerprintHint.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                strengthView.setVisibility(View.GONE);
                fingerprintButton.setVisibility(View.GONE);
                break;
            case 13:
                titleView.setText(R.string.PasscodeSetup);
                messageView.setText(R.string.EnterPassword);
                infoView.setVisibility(View.GONE);
                strengthView.setVisibility(View.GONE);
                fingerprintHint.setVisibility(View.GONE);
                break;
            case 120:
                // Mode 120 accepts only up to 6 numeric digits, masked as a password.
                passcodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                passcodeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                titleView.setText(R.string.PasscodeSetup);
                messageView.setText(R.string.EnterPasscode);
                infoView.setVisibility(View.GONE);
                strengthView.setVisibility(View.GONE);
                fingerprintHint.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showFingerprintPrompt() {
        // Displays the PasscodeChanged string in a coloured message bar, called just before the
        // switch to passcode setup.
        MessageBar.Companion.show(this.rootView, R.color.gradient_start, R.color.snackbar_text, 10000, getString(R.string.PasscodeChanged), 0);
    }

    private void startCountdown(long durationInMillis) {
        // Ticks once a second so the on-screen timer updates every second.
        lockoutTimer = new CountDownTimer(durationInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Fills the first "%s" in the resource string with the formatted remaining time.
                timerView.setText(getString(R.string.tempLockDuration).replace("%s", formatCountdown(millisUntilFinished, System.currentTimeMillis())));
            }

            @Override
            public void onFinish() {
                // Hides the timer, marks that no countdown is running, and redraws the current
                // mode to bring back its title.
                timerView.setVisibility(View.GONE);
                lockoutTimer = null;
                updateUiForMode(mode);
            }
        };
        lockoutTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Only the setup entry type asks for a confirming second back press; every other type
        // cancels on the first press.
        if (initialType == 10) {
            if (this.exitPending) {
                this.setResult(RESULT_CANCELED);
                finish();
            } else {
                this.exitPending = true;
                Toast.makeText(this, R.string.SetupExitPrompt, Toast.LENGTH_SHORT).show();
                // Handler bound to the main looper here; clears the pending flag after 2000 ms.
                new Handler().postDelayed(this::clearExitPending, 2000);
            }
        } else {
            this.setResult(RESULT_CANCELED);
            finish();
        }
    }

    //endregion

    //region Override Methods

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageBar = new MessageBar();
        // The layout must be set before the findViewById calls below.
        this.setContentView(R.layout.kilid_input_passcode);
        this.rootView = this.findViewById(R.id.root);
        this.titleView = this.findViewById(R.id.titlebar_user_name);
        this.passcodeInput = this.findViewById(R.id.passcode);
        this.fingerprintHint = this.findViewById(R.id.fingerHint);
        ((TextView) this.findViewById(R.id.titlebar_app_name)).setText(AmountFormatter.getAppTitle());
        this.passcodeLayout = this.findViewById(R.id.user_group_layout);
        this.passcodeLayout.setStartIconOnClickListener(this::onStartIconClicked);
        this.passcodeLayout.setStartIconVisible(false);
        this.confirmButton = this.findViewById(R.id.confirmInput);
        this.confirmButton.setOnClickListener(this::onConfirmClicked);
        // Keeps enteredText in step with the field and enables the clear icon and confirm button
        // only when text is present.
        this.passcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

            @Override
            public void afterTextChanged(final Editable s) {
                AppLockActivity.this.setEnteredText(s.toString());
                AppLockActivity.this.passcodeLayout.setStartIconVisible(AppLockActivity.this.getEnteredText().length() > 0);
                AppLockActivity.this.confirmButton.setEnabled(AppLockActivity.this.getEnteredText().length() > 0);

                // Strength is rated only while a new passcode is being typed; an empty field
                // clears the label.
                if (AppLockActivity.this.getMode() == 10) {
                    AppLockActivity.this.setStrengthResult(AppLockActivity.this.getValidator().evaluate(AppLockActivity.this.getEnteredText()));

                    if (AppLockActivity.this.getEnteredText().equals("")) {
                        AppLockActivity.this.strengthView.setText("");
                    } else {
                        AppLockActivity.this.updateStrengthUi(AppLockActivity.this.getStrengthResult().getSecond());
                    }
                }
            }
        });
        this.fingerprintButton = this.findViewById(R.id.fingerPrint);
        this.fingerprintButton.setOnClickListener(this::onFingerprintClicked);
        this.messageView = this.findViewById(R.id.message);
        this.infoView = this.findViewById(R.id.info);
        this.strengthView = this.findViewById(R.id.strength);
        this.timerView = this.findViewById(R.id.timer);

        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // initialType keeps the launch mode for onBackPressed while mode changes; without
            // extras both stay -1 and no mode-specific screen is drawn.
            this.initialType = this.mode = bundle.getInt("type", -1);
        }

        // Reloads saved counters; with no saved data these are 0, the step is 0 and no lockout
        // starts.
        SharedPreferences sp = getSharedPreferences("tries", MODE_PRIVATE);
        lastFailTime = sp.getLong("time", 0L);
        failedTries = sp.getInt("tries", 0);
        timeoutIndex = sp.getInt("numberOfTimeOuts", 0);
        // Must be read before the check below, which decides whether a saved lockout is still
        // running.
        lockoutDuration = lockoutSchedule.get(timeoutIndex).getFirst();

        this.overridePendingTransition(R.anim.stay, R.anim.zoom_out);

        updateUiForMode(this.mode);
        // Example: a 5 min step with a failure 2 min ago restarts the timer with 3 min left.
        if (System.currentTimeMillis() - lastFailTime <= lockoutDuration) {
            startLockout();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts from the remaining time, because the timer was cancelled in onPause while time
        // kept passing.
        if (lockoutTimer != null) {
            lockoutTimer.cancel();
            startCountdown(lockoutDuration - (System.currentTimeMillis() - lastFailTime));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while in the background; the reference is kept so onResume knows to restart.
        if (lockoutTimer != null) {
            lockoutTimer.cancel();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Prompts for biometrics automatically in the unlock modes when they are usable and the
        // lock method allows fingerprints.
        if ((this.mode == 13 || this.mode == 120) && BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS && (AppFlavor.LockType.ANY.getValue().equals(LockPrefs.getLockMethod()) || AppFlavor.LockType.ONLY_FINGERPRINT.getValue().equals(LockPrefs.getLockMethod()))) {
            this.requestAuthentication(new AuthRequest(null, 8));
        }
    }

    //endregion

    //region Generated

    private String getEnteredText() {
        return this.enteredText;
    }

    /**
     * Setters return this so calls can be chained; used by the TextWatcher.
     */
    private AppLockActivity setEnteredText(String enteredText) {
        this.enteredText = enteredText;
        return this;
    }

    private int getMode() {
        return this.mode;
    }

    private PasscodeValidator getValidator() {
        return this.validator;
    }

    private Pair<Boolean, PasscodeValidator.Strength> getStrengthResult() {
        return this.strengthResult;
    }

    private AppLockActivity setStrengthResult(Pair<Boolean, PasscodeValidator.Strength> strengthResult) {
        this.strengthResult = strengthResult;
        return this;
    }

    //endregion
}
