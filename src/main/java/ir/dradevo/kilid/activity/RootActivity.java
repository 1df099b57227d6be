/*
 * Hosts the main screen, a drawer layout over a fragment stack, gated by registration,
 * device-security and app-lock checks. onCreate sends unregistered users to SplashActivity;
 * otherwise it injects services, takes the event bus from them and pushes the first fragment,
 * while onResume registers on the bus and starts AppLockActivity when a lock is required.
 * Notification intents become one pendingAction in handleNotification, run at once or, when a lock
 * is pending, after onActivityResult sees a successful unlock. Both startActivity overrides pass
 * false to LockManager.setActive before launching, and true is passed again after a lock-free
 * resume, a successful unlock or a contact pick.
 */
package ir.dradevo.kilid.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.app.App;
import ir.dradevo.kilid.dialogs.AuthenticationDialogFragment;
import ir.dradevo.kilid.fragment.ChequeDetailsFragment;
import ir.dradevo.kilid.fragment.DashBoardTabHolderFragment;
import ir.dradevo.kilid.fragment.DashboardDetailsFragment;
import ir.dradevo.kilid.fragment.HistoryFragment;
import ir.dradevo.kilid.fragment.MainFragment;
import ir.dradevo.kilid.fragment.MessagesFragment;
import ir.dradevo.kilid.fragment.PaymentRequestContainerFragment;
import ir.dradevo.kilid.fragment.PaymentRequestDetailsFragment;
import ir.dradevo.kilid.fragment.ProfileFragment;
import ir.dradevo.kilid.fragment.vitrin.DrawerFragment;
import ir.dradevo.kilid.fragment.vitrin.authenticate.BasicAuthenticateFragment;
import ir.dradevo.kilid.fragment.vitrin.kilid.SecurityNotSetFragment;
import ir.dradevo.kilid.lock.AppLockActivity;
import ir.dradevo.kilid.common.domain.model.Account;

import unnamed.ApiCallback;
import unnamed.ContactPickedEvent;
import unnamed.bz4;
import unnamed.StatusResponse;
import unnamed.GetContactEvent;
import unnamed.InactiveSignatureEvent;
import unnamed.AppContainer;
import unnamed.ErrorMessageEvent;
import androidx.appcompat.app.AlertDialog;
import unnamed.SessionManager;
import unnamed.ComponentProvider;
import retrofit2.Call;
import unnamed.ApiError;
import retrofit2.Callback;
import unnamed.KeyguardUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.AppInitializer;
import unnamed.SendSmsResponse;
import unnamed.LockManager;
import unnamed.LockPrefs;
import unnamed.Logger;
import org.greenrobot.eventbus.Subscribe;
import ir.dradevo.kilid.app.AppConfig;
import unnamed.DeviceValidator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.BaseActivity;
import unnamed.AmountFormatter;
import unnamed.xy4;
import retrofit2.Response;

public class RootActivity extends BaseActivity implements BasicAuthenticateFragment.AuthHost {

    /**
     * Found in onCreate; it stays null when onCreate returns early for SplashActivity, which
     * hideLoadingView allows for.
     */
    public View loadingView;
    public DrawerLayout drawerLayout;
    /**
     * The event bus from services, set in onCreate only after DeviceValidator passes; otherwise it
     * stays null, which is why onResume checks it before registering.
     */
    public EventBus presenter;
    /**
     * Holds at most one deferred navigation from handleNotification; a newer notification replaces
     * it, and runPendingAction posts it and clears it so it runs once.
     */
    public Runnable pendingAction;
    /**
     * Subscriber id from the last GetContactEvent, restored in onCreate from the
     * "getContactSubscriber" key when present, and attached to the ContactPickedEvent posted after
     * a pick.
     */
    public String subscriberId;
    /**
     * True only between a presenter.register(this) in onResume and the matching presenter.unregister(this) in
     * onPause, so the calls stay paired.
     */
    public boolean attached = false;

    /**
     * Set by the first back press at a single back-stack entry; resetExitPending clears it 2000 ms
     * later, so only a second press inside that window passes the press on.
     */
    public boolean exitPending = false;
    /**
     * Set when the reinstall dialog appears and never cleared in this class, so that dialog shows
     * at most once per activity instance and later InactiveSignatureEvents are ignored.
     */
    public boolean authDialogShown = false;
    /**
     * True while a signature check is in flight, so repeated events do not start overlapping
     * checks; each callback and the no-registration branch reset it.
     */
    public boolean inactiveHandled = false;

    private void resetExitPending(){
        exitPending = false;
    }

    /**
     * Requires a secure keyguard; on API 23 and up getBiometricStatus() must also differ from 11,
     * while older releases accept the keyguard alone.
     */
    public final boolean isDeviceSecured() {

        KeyguardUtils keyguardUtils = new KeyguardUtils(this);

        if (!keyguardUtils.isDeviceSecure())
            return false;
        else {
            if (Build.VERSION.SDK_INT >= 23) {
                return keyguardUtils.getBiometricStatus() != 11;
            } else {
                return true;
            }
        }
    }



    private void showMessages() {
        pushFragment(new MessagesFragment());
    }

    private void showMainAndMessages() {
        pushFragments(new MainFragment(), new MessagesFragment());
    }

    /**
     * Targets MainFragment's tab 3. If a MainFragment is already first in the fragment list,
     * skipping a leading DrawerFragment when more fragments exist, a local broadcast switches its
     * tab rather than pushing another. For example, [DrawerFragment, MainFragment] yields the
     * broadcast, [DrawerFragment] alone pushes a new MainFragment on tab 3, and so does an empty
     * list.
     */
    private void showMainFragment() {
        if (getSupportFragmentManager().getFragments().size() != 0) {
            Fragment first = getSupportFragmentManager().getFragments().get(0);
            if(first instanceof DrawerFragment && getSupportFragmentManager().getFragments().size() > 1){
                first = getSupportFragmentManager().getFragments().get(1);
            }
            if (first instanceof MainFragment) {
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(MainFragment.switchTabIntent(3));
            } else {
                pushFragment(
                        MainFragment.newInstance(3));
            }
        } else {
            pushFragment(MainFragment.newInstance(3));
        }
    }

    /**
     * Pushes the dashboard tab holder with details for the "document" extra's uuid on top.
     */
    private void showDocument(Intent intent) {
        String document = intent.getStringExtra("document");
            pushFragments(DashBoardTabHolderFragment.newInstance(), DashboardDetailsFragment
                    .newInstanceByUuid(document));
    }

    /**
     * Opens only http or https URLs, compared case-insensitively, as a browsable ACTION_VIEW; a
     * missing extra or any other scheme returns without launching anything.
     */
    private void openUrl(Intent intent) {
            String url = intent.getStringExtra("url");
            if (url == null) return;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return;
            Intent openUrl = new Intent(Intent.ACTION_VIEW, uri);
            openUrl.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(openUrl);

    }

    private void showMainProfileMessages() {
        pushFragments(new MainFragment(), new ProfileFragment(), new MessagesFragment());
    }

    private void showProfileMessages() {
        pushFragments(new ProfileFragment(), new MessagesFragment());
    }

    private void showPaymentRequest(String request, Account grantedAccount) {
        pushFragments(PaymentRequestDetailsFragment.newInstanceById(request, grantedAccount));
    }



    /**
     * Not cancelable, so only the OK button dismisses it.
     */
    private void showMessageDialog(String body) {
        new AlertDialog.Builder(this)
                .setMessage(body)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, w) -> dialog.dismiss())
                .show();
    }

    private void showAuthenticationDialog(AuthenticationDialogFragment authenticationDialogFragment) {
        authenticationDialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Builds a three-deep stack: MainFragment, the request's details for the account found by
     * depositId, and its history on top.
     */
    private void showHistory(String request, String depositId) {
        pushFragments(new MainFragment(),
                PaymentRequestDetailsFragment.newInstanceById(request, services.accountRepository().findAccount(depositId)),
                HistoryFragment.newInstance(request, depositId));
    }

    /**
     * chequeNumber must parse as an int; handleNotification parses it first, inside its try, and
     * sets no action for one that does not.
     */
    private void showCheque(String depositId, String chequeNumber) {
        // Stack order is MainFragment, the container, then the cheque details on top; the account
        // is looked up separately for each fragment.
        pushFragments(new MainFragment(),
                PaymentRequestContainerFragment.newInstance(services.accountRepository().findAccount(depositId),
                        2),
                ChequeDetailsFragment.newInstance(services.accountRepository().findAccount(depositId),
                        Integer.parseInt(chequeNumber)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With secondary login enabled either a primary or a secondary registration lets the user
        // in; without it only the primary one counts. super.startActivity skips this class's
        // override, so the lock flag is not touched.
        if (
                (AppConfig.secondaryLoginEnabled && !LockPrefs.isRegistered() && !LockPrefs.isSecondaryRegistered())
                        ||
                        (!AppConfig.secondaryLoginEnabled && !LockPrefs.isRegistered())) {
            super.startActivity(new Intent(RootActivity.this, SplashActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        loadingView = findViewById(R.id.id_main_loading_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Restores which subscriber asked for a contact before recreation, so a pick result
        // arriving after recreation is still tagged.
        if (savedInstanceState != null && savedInstanceState.containsKey("getContactSubscriber")) {
            subscriberId = savedInstanceState.getString("getContactSubscriber");
        }
        // On a failed validation onCreate stops after setting the layout, leaving presenter null
        // so onResume does not register on the bus.
        if (!DeviceValidator.isValid(this)) {
            return;
        }

        // Initialization and injection run before services is read for the bus and by
        // showInitialFragment.
        new AppInitializer(((AppContainer) getApplication())).initialize();

        ((AppComponent) ComponentProvider.from(this)).inject(this);
        bz4.e(this).f(savedInstanceState);
        ((App) getApplication()).getTracker();
        presenter = services.bus();
        showInitialFragment();
        AppContainer.getInstance().registerToken();
        // Until the profile is completed the drawer stays locked closed.
        if (!SessionManager.getInstance().isProfileCompleted()) lockDrawer();
    }

    @Override
    public void onDestroy() {
        // Only when the activity is truly finishing, not when it is destroyed for recreation.
        if (isFinishing()) {
            xy4 pushClient = xy4.f(this.getApplicationContext(), this.getClass().getName());
            if (pushClient != null) {
                pushClient.e();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only intents flagged with the "notification" extra are routed; others go straight to
        // super.
        if (intent.getBooleanExtra("notification", false))
            handleNotification(intent);
        super.onNewIntent(intent);

    }

    @Override
    public void onPause() {
        if (attached) {
            presenter.unregister(this);
            attached = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!attached && presenter != null) {
            presenter.register(this);
            attached = true;
        }

        // When the lock is enabled and required, AppLockActivity is started for a result with
        // matching request code and "type" extra, 13 when the system lock is on and 120 otherwise;
        // onActivityResult treats both alike. A "send_sms" flag moves from this activity's intent
        // to the lock intent, so it is forwarded once and not again on a later resume.
        if (services.lockSettings().isEnabled())
            if (LockManager.getInstance().isLockRequired()) {

                Intent intent = new Intent(this, AppLockActivity.class);
                if (getIntent().hasExtra("send_sms")) {
                    intent.putExtra("send_sms", true);
                    getIntent().removeExtra("send_sms");
                }

                if (LockPrefs.isSystemLockEnabled()) {

                    intent.putExtra("type", 13);

                    startActivityForResult(intent, 13);
                } else {

                    intent.putExtra("type", 120);
                    startActivityForResult(intent, 120);
                }

            } else {
                // Lock enabled but not required: LockManager is set active again.
                setLockSuspended(true);
            }

    }


    @Override
    public void startActivity(Intent intent) {
        // Both overrides pass false to LockManager.setActive before any launch; onActivityResult
        // or the next lock-free resume passes true again.
        setLockSuspended(false);
        super.startActivity(intent);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        setLockSuspended(false);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10: {
                // Cancelling finishes the activity; any other result marks the app unlocked,
                // clears the lock requirement and forwards a "send_sms" flag.
                if (resultCode == RESULT_CANCELED)
                    finish();
                else {
                    LockManager.getInstance().onUnlocked();
                    LockManager.getInstance().setLockRequired(false);
                    syncSms(data);
                }
                return;
            }
            case 120:
            case 13: {

                // A successful unlock lets a queued notification action run, but only for a
                // primary registration; a failed or cancelled unlock finishes the activity.
                if (resultCode == RESULT_OK) {
                    syncSms(data);
                    LockManager.getInstance().onUnlocked();
                    setLockSuspended(true);
                    if (LockPrefs.isRegistered() && pendingAction != null)
                        runPendingAction();
                } else
                    finish();
                return;
            }
            case 14: {
                // The flag is set again whatever the result; only on success are the phone and
                // name posted, tagged with subscriberId.
                setLockSuspended(true);
                if (resultCode == RESULT_OK) {
                    String phone = getContactPhone(data);
                    String name = getContactName(data);
                    ContactPickedEvent event = new ContactPickedEvent(phone, name, subscriberId);
                    presenter.post(event);
                }
                return;
            }
            default: {super.onActivityResult(requestCode, resultCode, data);}
        }
    }

    /**
     * Reads the display name from the first row of the picked contact's URI; returns null when the
     * intent has no data URI or the query gives no cursor.
     */
    public final String getContactName(final Intent data) {
        Uri uri = data.getData();
        if (uri == null) return null;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        cursor.moveToFirst();

        int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        String name = cursor.getString(nameColumnIndex);
        cursor.close();
        return name;
    }

    /**
     * Same lookup for the number, then keeps only digits and '+', e.g. "+1 (555) 010-2000" becomes
     * "+15550102000".
     */
    public final String getContactPhone(final Intent data) {
        Uri uri = data.getData();
        if (uri == null) return null;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        cursor.moveToFirst();

        int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        String number = cursor.getString(numberColumnIndex);
        number = number.replaceAll("[^0-9+]", "");
        cursor.close();
        return number;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        bz4.e(this).g(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Remembers which subscriber asked, then opens a picker limited to phone entries under request
     * code 14, which onActivityResult answers with a ContactPickedEvent.
     */
    @Subscribe
    public void getContact(GetContactEvent contactEvent) {
        subscriberId = contactEvent.getSubscriber();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, 14);
    }


    /**
     * Checks the signature with the service matching the registration: the primary service, or the
     * secondary one with the secondary token. inactiveHandled prevents overlapping checks, and
     * authDialogShown prevents a second dialog.
     */
    @Subscribe
    public void inactiveSignature(InactiveSignatureEvent event) {
        if (!authDialogShown && !inactiveHandled) {
            inactiveHandled = true;
            if (LockPrefs.isRegistered()) {
                services.signatureService().checkSignature(new Callback<StatusResponse>() {
                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        inactiveHandled = false;
                    }

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        inactiveHandled = false;
                        // Only when isSuccessful() is false and code() is 403. The dialog's button clears
                        // application data and restarts the app.
                        if (!response.isSuccessful() && response.code() == 403) {
                            if (!authDialogShown) {
                                authDialogShown = true;
                                new AlertDialog.Builder(RootActivity.this).setMessage(R.string.txt_app_need_to_reinstall).setCancelable(false).setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                                    ((AppContainer) getApplication()).clearApplicationData();
                                    RootActivity.this.restartApp();
                                    dialog.dismiss();
                                }).show();
                            }
                        }
                    }
                });
            } else if (LockPrefs.isSecondaryRegistered()) {
                services.secondarySignatureService().checkSignature(services.secondaryToken(), new Callback<Void>() {
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        inactiveHandled = false;
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        inactiveHandled = false;
                        // Same rule as the primary branch: only an unsuccessful 403 shows the
                        // dialog.
                        if (!response.isSuccessful() && response.code() == 403) {
                            if (!authDialogShown) {
                                authDialogShown = true;
                                new AlertDialog.Builder(RootActivity.this).setMessage(R.string.txt_app_need_to_reinstall).setCancelable(false).setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                                    ((AppContainer) getApplication()).clearApplicationData();
                                    RootActivity.this.restartApp();
                                    dialog.dismiss();
                                }).show();
                            }
                        }
                    }
                });
            } else {
                // No registration of either kind: nothing to check, so the guard is released at
                // once.
                inactiveHandled = false;
            }
        }
    }

    @Subscribe
    public void showErrorMessage(ErrorMessageEvent event) {
        // Anchors the error on the event's view, falling back to the currently focused view, which
        // may be null.
        View view;
        if (event.getView() != null) {
            view = event.getView();
        } else {
            view = getCurrentFocus();
        }
        services.errorPresenter().message(event.getMessage()).show(view);
    }



    @Override
    public void onBackPressed() {

        View view = getCurrentFocus();
        // Hides the keyboard first so it does not stay up over the next screen.
        if (view != null) AmountFormatter.hideKeyboard(view);

        // An open drawer consumes the back press.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeDrawer();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            // More than one back-stack entry pops normally. Exactly one needs two presses within
            // 2000 ms, and the second also marks the lock as required before passing the press on.
            // Zero goes to super. For example, with one entry a first press shows the toast and a
            // second press 1.5 s later goes through.
            if (count > 1) {
                super.onBackPressed();
            } else if (count == 1) {
                if (exitPending) {
                    LockManager.getInstance().setLockRequired(true);
                    super.onBackPressed();
                } else {
                    exitPending = true;
                    Toast.makeText(this, R.string.toast_back_button_exit, Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(() -> resetExitPending(), 2000);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Passes the argument straight to LockManager.setActive, so true here means active.
     */
    public final void setLockSuspended(boolean suspended) {
        LockManager.getInstance().setActive(suspended);
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null)
            loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.END);
    }


    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END))
            closeDrawer();
        else
            openDrawer();
    }

    /**
     * Leaves the drawer closed and unable to be swiped open until unlockDrawer.
     */
    public void lockDrawer() {
        closeDrawer();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Without a secured device only SecurityNotSetFragment is shown. Otherwise a launch intent
     * with a "type" extra is routed as a notification, and a MainFragment is pushed only on an
     * empty back stack, so a recreated activity does not stack a second one.
     */
    public void showInitialFragment() {
        if (isDeviceSecured()) {
            if (getIntent().hasExtra("type"))
                handleNotification(getIntent());
            else if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                pushFragment(new MainFragment());
        } else {
            pushFragment(new SecurityNotSetFragment());
        }
    }

    /**
     * Maps the "type" extra to one pendingAction, first pushing a MainFragment for some types when
     * exactly one fragment exists. Any exception, including a failed cheque parse, is logged and
     * ends handling of this notification.
     */
    public final void handleNotification(Intent intent) {
        try {
            String type = intent.getStringExtra("type");
            if (type == null) return;
            switch (type) {
                case "INFO":
                    // With exactly one fragment present, a MainFragment is pushed now, ahead of
                    // the deferred dialog.
                    if (getSupportFragmentManager().getFragments().size() == 1)
                        pushFragment(new MainFragment());
                    String body = intent.getStringExtra("body");
                    pendingAction = () -> showMessageDialog(body);
                    break;
                case "ACTIVATION":
                    if (getSupportFragmentManager().getFragments().size() == 1)
                        pushFragment(new MainFragment());
                    break;
                case "MESSAGE":
                    // MESSAGE picks one of four stacks: an existing MainFragment means none is
                    // pushed under the rest, and an incomplete profile adds ProfileFragment before
                    // MessagesFragment.
                    boolean hasMain = false;
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof MainFragment) {
                            hasMain = true;
                            break;
                        }
                    }
                    if (SessionManager.getInstance().isProfileCompleted()) {
                        if (hasMain) pendingAction = this::showMessages;
                        else pendingAction = this::showMainAndMessages;
                    } else {
                        if (hasMain) pendingAction = this::showMainProfileMessages;
                        else pendingAction = this::showProfileMessages;
                    }
                    break;
                case "REQUEST":
                    String request = intent.getStringExtra("request");
                    String depositId = intent.getStringExtra("deposit");

                    // The account is looked up when the notification arrives, not when the action
                    // runs.
                    Account grantedAccount = services.accountRepository().findAccount(depositId);
                    pendingAction = () -> showPaymentRequest(request, grantedAccount);
                    break;
                case "DOCUMENT":
                    pendingAction = () -> showDocument(intent);
                    break;
                case "WEB_URL":
                    pendingAction = ()->openUrl(intent);
                    break;
                case "AUTH":
                    if (getSupportFragmentManager().getFragments().size() == 1)
                        pushFragment(new MainFragment());
                    AuthenticationDialogFragment authenticationDialogFragment = AuthenticationDialogFragment.createFromIntent(intent);
                    pendingAction = () -> showAuthenticationDialog(authenticationDialogFragment);
                    break;

                case "HISTORY":
                    String depositId2 = intent.getStringExtra("deposit");
                    String request2 = intent.getStringExtra("request");
                    // Both extras are required; a missing one returns before the run step below.
                    if (TextUtils.isEmpty(depositId2) || TextUtils.isEmpty(request2)) return;
                    pendingAction = () -> showHistory(request2, depositId2);
                    break;
                case "CHEQUE":
                    String depositId3 = intent.getStringExtra("deposit");
                    String cheque = intent.getStringExtra("cheque");
                    // Parsed here so a missing or non-numeric extra is caught below.
                    Integer.parseInt(cheque);
                        pendingAction = () -> showCheque(depositId3, cheque);
                    break;
                case "CHABOK":
                    pendingAction = this::showMainFragment;
                    break;
                default:
                    // An unknown type sets nothing, so any earlier pendingAction is kept and may
                    // still run below.
                    Logger.e("ROOT ACTIVITY", "some strange notification received type :" + type);
                    break;
            }
            // Otherwise the action runs once the lock screen returns
            if (!(LockPrefs.isRegistered() && LockManager.getInstance().isLockRequired())) {
                runPendingAction();
            }
        } catch (Exception e) {
            Logger.e("ROOT ACTIVITY", "onNotificationClicked: error : " + e);
        }
    }

    /**
     * Posts the action 70 ms later on a new Handler and clears the field at once, so a second call
     * before it fires does nothing.
     */
    public final void runPendingAction() {
        if (pendingAction != null) {
            new Handler().postDelayed(pendingAction, 70);
            pendingAction = null;
        }
    }

    public final void syncSms(Intent intent) {
        // The SMS request is sent only when the returned intent carries "send_sms"; both callback
        // outcomes are ignored.
        if (intent != null && intent.hasExtra("send_sms")) {
            AppContainer.getDaggerComponent().smsService().sendSms(new ApiCallback<SendSmsResponse>() {
                @Override
                public void onSuccess(SendSmsResponse body) {

                }

                @Override
                public void onError(ApiError body) {

                }
            });
        }
    }

}
