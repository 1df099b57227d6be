/*
 * Fetches signature keys from the API when the user confirms and stores the public key, private
 * key and certificate in LockPrefs. If the device reports that it is not secured, the user is sent
 * to create a lock pattern; otherwise the flow moves straight on. The pattern screen reports back
 * through onActivityResult under request code 1. A RESULT_OK stores the pattern and continues, and
 * any other result relaunches the pattern screen. The view shows the stored national code, public
 * key fingerprint, reference code and version. Between onStart and onStop the fragment is
 * subscribed to the event bus, so any ErrorEvent posted in that window opens a dialog.
 */
package ir.dradevo.kilid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.activity.MyLockPatternActivity;
import ir.dradevo.kilid.activity.RootActivity;
import ir.dradevo.kilid.dialogs.DigitalSignatureDescriptionDialog;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiError;
import retrofit2.Response;
import unnamed.AmountFormatter;
import unnamed.DeviceSecurityChecker;
import unnamed.ErrorEvent;
import unnamed.KeyInfo;
import haibison.android.lockpattern.LockPatternActivity;
import unnamed.LockPrefs;
import unnamed.PushAuthRequest;
import unnamed.PushCallback;
import unnamed.SessionManager;
import unnamed.SignatureKeys;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class GenerateSignatureKeysFragment extends BaseFragment {

    /**
     * Filled by the binding class from an integer resource during ButterKnife.bind, so it holds 0
     * until onCreateView has bound the view.
     */
    @BindInt(2131361806)
    public int FOREIGN_CODE_LENGTH;

    @BindView(2131297225)
    public TextView publicKeyFingerPrintTextView;

    @BindView(2131296786)
    public TextView referenceCodeTextView;

    @BindView(2131297598)
    public TextView versionTextView;

    @BindView(2131297100)
    public TextView nationalCode;

    @BindView(2131296721)
    public Button enterShahrNetModeButton;

    @BindView(2131297633)
    public Button webActivationButton;

    @BindView(2131297227)
    public Button pushAuthButton;

    @BindView(2131297099)
    public TextView nationalCodeTextView;

    /**
     * Assigned in onCreateView and used in onStart and onStop, so those lifecycle calls depend on
     * the view having been created first.
     */
    public EventBus eventBus;
    public boolean registered = false;

    @OnClick(2131296720)
    public void done() {
        // On success the keys are stored first, then the next step is chosen; on failure only an
        // error dialog is shown and nothing is stored.
        getBaseActivity()
            .appComponent()
            .apiService()
            .requestSignatureKeys(new ApiCallback<SignatureKeys>() {
                @Override
                public void onSuccess(SignatureKeys signatureKeys) {

                    // Any exception from cancelling the notification is swallowed, so a failure
                    // there never prevents the keys below from being saved.
                    try {
                        if (getContext() != null) {
                            NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancel(-1);
                        }
                    } catch (Exception e) {

                    }

                    LockPrefs.setPublicKey(signatureKeys.getPublicKey());
                    LockPrefs.setPrivateKey(signatureKeys.getPrivateKey());
                    LockPrefs.setCertificate(signatureKeys.getCertificate());
                    // The generated flag is set only after all three values have been written.
                    LockPrefs.setKeysGenerated(true);

                    // A response that arrives after the fragment was detached only stores the keys.
                    if (getContext() == null) return;
                    // A secured device skips pattern creation; an unsecured one must create a
                    // pattern in the app before it can go on.
                    if (
                        new DeviceSecurityChecker(requireContext())
                            .isSecured()
                    ) {
                        navigateToNextScreen();
                    } else {
                        startLockPatternActivity();
                    }
                }

                @Override
                public void onError(ApiError error) {
                    getBaseActivity()
                        .appComponent()
                        .errorDialogs()
                        .show(error.getMessage()).show(getView());
                }
            });
    }

    @Override
    public boolean handleBackPressed() {
        // Back always swaps this screen for the national code registration screen, whatever state
        // the key request is in.
        replaceFragment(new RegisterNationalCodeFragment(), false);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 1 is the lock pattern screen started in startLockPatternActivity()
        if (requestCode == 1) {
            boolean result = handleLockPatternResult(resultCode, data);
            if (result) {
                navigateToNextScreen();
            } else {
                // A cancelled or failed pattern result starts the pattern screen again, so the
                // user keeps returning to it until a pattern comes back with RESULT_OK.
                startLockPatternActivity();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492981, container, false);

        ButterKnife.bind(this, view);

        versionTextView.setText(AmountFormatter.getVersionName());

        eventBus = getBaseActivity().appComponent().eventBus();

        // The label changes only when a stored code's length equals the resource value; a null
        // code, or one of any other length, keeps the layout's label.
        nationalCode.setText(LockPrefs.getNationalCode());
        if (
            LockPrefs.getNationalCode() != null
                && LockPrefs.getNationalCode().length() == FOREIGN_CODE_LENGTH
        ) {
            nationalCodeTextView.setText(2131886637);
        }

        publicKeyFingerPrintTextView.setText(KeyInfo.getPublicKeyFingerprint());
        String referenceCode = LockPrefs.getReferenceCode();
        // A null reference code shows as empty text; whitespace is trimmed for display only, so "
        // 123 " shows as "123" while LockPrefs keeps the untrimmed value.
        referenceCodeTextView.setText(referenceCode != null ? referenceCode.trim() : "");
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        pushAuthButton.setVisibility(
            SessionManager
                .get()
                .isPushAuthAvailable()
                ? View.VISIBLE
                : View.GONE
        );

        return view;
    }

    @OnClick(2131297639)
    public void onQuestionClick() {
        new DigitalSignatureDescriptionDialog(
            requireContext(),
            1,
            null
        ).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The registered flag keeps the register and unregister calls paired, so a repeated onStart
        // does not call register twice.
        if (!registered) {
            eventBus.register(this);
            registered = true;
        }
    }

    @Override
    public void onStop() {
        if (registered) {
            eventBus.unregister(this);
            registered = false;
        }
        super.onStop();
    }

    @OnClick(2131297633)
    public void onWebActivateClick() {
        // Opens the web activation address from a string resource in whatever app handles
        // ACTION_VIEW for that URI.
        String endPoint = getString(2131887571);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(endPoint));
        startActivity(browserIntent);
    }

    @OnClick(2131297227)
    public void pushAuth() {
        // Sends the stored reference code together with the public key from KeyInfo; success shows
        // a toast and errors go to handleError.
        getBaseActivity().appComponent().apiService().sendPushAuth(new PushAuthRequest(
                LockPrefs.getReferenceCode(),
                KeyInfo.getPublicKey()
        ), new PushCallback<Void>() {
            @Override
            public void onError(ApiError error) {
                handleError(error);
            }

            @Override
            public void onSuccess(Response<Void> response) {
                showToast(2131886123);
            }
        });
    }

    /**
     * Request code 1 must match the check in onActivityResult, or the result would fall through to
     * the superclass.
     */
    public final void startLockPatternActivity() {
        Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
                getContext(), MyLockPatternActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Runs only while the fragment is registered with the bus; the event's contents are not read,
     * and the message is always the same string resource.
     */
    @Subscribe
    public void showErrorMessage(ErrorEvent event) {
        new AlertDialog.Builder(getContext())
            .setMessage(getString(2131887409))
            .setTitle(2131886173)
            .setNeutralButton(
                2131886993,
                (dialog, which) -> dialog.dismiss()
            ).setCancelable(true).show();
    }

    /**
     * With RESULT_OK, the pattern's characters are joined into one String and saved; any other
     * code saves nothing and returns false, which triggers a relaunch.
     */
    public final boolean handleLockPatternResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            char[] pattern = data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
            LockPrefs.setLockPattern(String.valueOf(pattern));

            return true;

        } else {

            return false;

        }
    }

    /**
     * An empty list from getLocales starts RootActivity and finishes the host activity, if one is
     * attached; a non-empty list shows the tutorial fragment instead.
     */
    public final void navigateToNextScreen() {
        List<?> list = AmountFormatter
            .getLocales(getResources());

        if (list.size() == 0) {
            Intent intent = new Intent(getContext(), RootActivity.class);
            startActivity(intent);

            if (getActivity() != null) getActivity().finish();

        } else {
            showFragment(TutorialFragment.newInstance(false));
        }
    }
}
