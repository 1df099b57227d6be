/*
 * Drives the withdrawal-authorisation screens under Robolectric against a bank server started
 * afresh for each test, then reads back what the server recorded. Each test activates or only
 * verifies a user and opens the screen from the services page's tile. It then steps through the
 * rules, civil inquiry, selfie, video, signature and accounts by clicking views and idling the
 * main looper. Finally it reads the request back through UserService. The helpers share only the
 * server address set in setUp. Camera pictures are handed to CameraView's listeners by reflection,
 * and await polls the looper so the server's replies land before assertions run.
 */
package ir.ba24.key.withdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import android.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.activity.WithdrawalAuthActivity;
import ir.dradevo.kilid.presentation.ui.fragment.ChangeMobileNumberBottomSheet;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.sharedfeatures.fragment.DepositResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LockManager;
import unnamed.RegisterDir;
import unnamed.UiResourceIds;
import unnamed.UserService;

/**
 * Withdrawal authorisation for an activated customer, from the services page's tile: the rules, the
 * civil inquiry, the selfie, the challenge video, the signature, the accounts and the result; then
 * the registry's refusal and the bank's rejection of a sent request, and its retry; a customer without
 * activation, who types the account in place of choosing it.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalAuthTest {
    /**
     * Base URL of this test's server; setUp appends "/api" only after the system property has
     * taken the bare address, and request() builds its service URL from this one.
     */
    private String address;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Granted up front so the camera and video steps find both permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Port 0 is passed to start, and the port it returns forms the URL, so each test talks to
        // its own running server.
        address = "http://127.0.0.1:" + BankServer.start(0);
        System.setProperty("bank.server.url", address);
        // The property keeps the address without "/api"; this field gets the suffix for the direct
        // UserService calls made by request().
        address += "/api";
        UserInfo.resetUserInfo();
        // Puts the lock manager in its unlocked state before any activity is started.
        LockManager.getInstance().onUnlocked();
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        // Stops the Koin context so the next test's setUp does not find this test's objects still
        // registered.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aCustomerAuthorisesWithdrawalsFromChosenAccounts() throws Exception {
        ActiveUser.activate();
        WithdrawalAuthActivity activity = open();
        submit(activity);
        // Success is checked twice: the finished message on screen, and the state the server
        // reports for the set-signature step.
        assertTrue(shows(activity, activity.getString(R.string.request_finished_message)));
        assertEquals("REGISTERED", request().getState().name());
    }

    @Test
    public void anAccountUntickedInTheSheetIsNotSent() throws Exception {
        ActiveUser.activate();
        WithdrawalAuthActivity activity = open();
        throughTheSignature(activity);
        assertTrue("the accounts", await(() -> destination(activity) == UiResourceIds.withdrawalAuthAccountSelectFragment));
        // Ticks rows 0 and 1, then reopens the sheet and taps row 0 again, which unticks it; only
        // the account at row 1 should stay in the list.
        tick(activity, 0, 1);
        tick(activity, 0);
        assertTrue(await(() -> !Device.texts(activity.findViewById(R.id.accounts_recycler_view)).contains("0100101001")));

        // The latest dialog is saved first so awaitDialog can wait for a newer one, the
        // confirmation alert that next opens.
        Dialog before = ShadowDialog.getLatestDialog();
        next(activity);
        ((AlertDialog) Device.awaitDialog(before)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the result", await(() -> destination(activity) == UiResourceIds.changeSignatureCompletionFragment));
        // The server's copy of the request must carry only the account still ticked, one deposit
        // numbered 0100101002.
        List<DepositResponse> sent = request().getDeposits();
        assertEquals(1, sent.size());
        assertEquals("0100101002", sent.get(0).getNumber());
    }

    @Test
    public void aPhoneTurnedOnTheRulesStillSendsTheRequest() throws Exception {
        ActiveUser.activate();
        RootActivity root = Shell.start().get();
        Shell.tapTile(root, "WITHDRAWAL_AUTH");
        // Waits until the root activity has asked to start another; peeking leaves the intent in
        // place for getNextStartedActivity below.
        assertTrue(Shell.idleUntil(() -> shadowOf(root).peekNextStartedActivity() != null));
        ActivityController<WithdrawalAuthActivity> screen =
                Robolectric.buildActivity(WithdrawalAuthActivity.class, shadowOf(root).getNextStartedActivity()).setup();
        Shell.idle();
        // recreate() rebuilds the activity as on a configuration change before any step is taken;
        // the whole flow must still end with a registered request.
        submit(screen.recreate().get());
        assertEquals("REGISTERED", request().getState().name());
    }

    /** The rules, the civil inquiry, the selfie, the challenge video, the signature and an account, to the sent request. */
    private static void submit(WithdrawalAuthActivity activity) throws Exception {
        throughTheSignature(activity);
        assertTrue("the accounts", await(() -> destination(activity) == UiResourceIds.withdrawalAuthAccountSelectFragment));
        // The next button stays disabled until at least one account has been added from the sheet.
        assertTrue(!activity.findViewById(R.id.stepper_next).isEnabled());
        click(activity, R.id.add_account_button);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        ((RecyclerView) sheet).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkBoxAccountType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_button).performClick();
        assertTrue(await(() -> Device.texts(activity.findViewById(R.id.accounts_recycler_view)).contains("0100101002")));

        Dialog before = ShadowDialog.getLatestDialog();
        next(activity);
        AlertDialog alert = (AlertDialog) Device.awaitDialog(before);
        // Confirming the alert is what sends the request; the result fragment only appears after
        // the server answers.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the result", await(() -> destination(activity) == UiResourceIds.changeSignatureCompletionFragment));
    }

    /** Opens the accounts sheet, taps the boxes of its rows and submits it. */
    private static void tick(WithdrawalAuthActivity activity, int... rows) {
        click(activity, R.id.add_account_button);
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Each listed row is tapped once per call; a row already ticked by an earlier call is
        // toggled off, which the unticking test relies on.
        for (int row : rows) {
            sheet.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkBoxAccountType).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_button).performClick();
    }

    /** The rules, the civil inquiry, the selfie, the challenge video and the signature, on to the accounts' step. */
    private static void throughTheSignature(WithdrawalAuthActivity activity) throws Exception {
        click(activity, R.id.confirm_button);
        // A serial of full length that the server accepts; the refusal test uses a shorter one and
        // one the registry does not hold.
        fillCivilInquiry(activity, "3A12345678");
        next(activity);
        assertTrue("the selfie", await(() -> destination(activity) == UiResourceIds.withdrawalAuthTakeImageFragment));

        takePicture(activity);
        next(activity);
        assertTrue("the video", await(() -> destination(activity) == UiResourceIds.withdrawalAuthCaptureVideoFragment));
        // Starts capture first, so the recording below is delivered to a screen that is already
        // waiting for it.
        click(activity, UiResourceIds.capture);
        // record is a static method (invoked with a null receiver) that is given the camera view
        // and the video file inside the register directory.
        Method record = Class.forName("ir.ba24.key.remoteactivation.PendingDevice").getDeclaredMethod("record", CameraView.class, File.class);
        record.setAccessible(true);
        record.invoke(null, activity.findViewById(UiResourceIds.camera_view), new File(RegisterDir.INSTANCE.getRegisterDir(activity), "video.mp4"));
        // Firing the prepared listener with no player marks the recorded video as ready, which the
        // step needs before next moves on.
        shadowOf((VideoView) activity.findViewById(UiResourceIds.video_view)).getOnPreparedListener().onPrepared(null);
        next(activity);
        // The signature step uses the same take-image destination as the selfie, so the id alone
        // cannot tell them apart; the order of steps does.
        assertTrue("the signature", await(() -> destination(activity) == UiResourceIds.withdrawalAuthTakeImageFragment));

        takePicture(activity);
        next(activity);
    }

    @Test
    public void theRegistryRefusesASerialNotOnRecordAndATooShortOneIsNotSent() throws Exception {
        ActiveUser.activate();
        WithdrawalAuthActivity activity = open();
        click(activity, R.id.confirm_button);
        // "3A1234" is rejected on the screen itself with the invalid-serial error, before anything
        // reaches the registry.
        fillCivilInquiry(activity, "3A1234");
        next(activity);
        assertTrue(shows(activity, activity.getString(R.string.invalid_card_serial_error)));
        fillCivilInquiry(activity, "3A99999999");
        next(activity);
        // A well-formed serial the server does not hold is refused with the server's own message,
        // and the screen stays on the civil inquiry.
        assertTrue(await(() -> shows(activity, "اطلاعات با ثبت احوال مطابقت ندارد")));
        assertEquals(UiResourceIds.withdrawalAuthCivilInquiryFragment, destination(activity));
        // Neither attempt may leave a serial recorded on the request.
        assertTrue(!request().getSerial());
    }

    @Test
    public void theBankRejectsTheSentRequest_itOpensOnItsResult_andRetryStartsOver() throws Exception {
        ActiveUser.activate();
        submit(open());
        // The bank rejects the submitted request with a reason, which the reopened screen must
        // show.
        BankServer.decideWithdrawalAuth(ActiveUser.NID, false, "the signature is not clear");
        WithdrawalAuthActivity activity = open();
        // Opening again lands directly on the result, because the server reports the request as
        // decided.
        assertEquals(UiResourceIds.changeSignatureCompletionFragment, destination(activity));
        assertTrue(shows(activity, activity.getString(R.string.register_fail_message_holder, "the signature is not clear")));
        assertTrue(shows(activity, request().getCode()));

        click(activity, R.id.retry);
        // Retry starts the flow over at the rules, and accepting them leads to the civil inquiry
        // again.
        assertEquals(UiResourceIds.withdrawalAuthRulesFragment, destination(activity));
        click(activity, R.id.confirm_button);
        assertEquals(UiResourceIds.withdrawalAuthCivilInquiryFragment, destination(activity));
    }

    @Test
    public void aCustomerWithoutActivationTypesTheAccountAndTheBankChecksIt() throws Exception {
        // This user has verified the phone but holds no active key, so the flow ends on the manual
        // account entry instead of the account sheet.
        ActiveUser.verify(); // the phone path done (its phone verified), the key not activated
        UserInfo.setPhoneVerified(true);
        WithdrawalAuthActivity activity = open();
        throughTheSignature(activity);
        assertTrue(await(() -> destination(activity) == UiResourceIds.withdrawalAuthAccountManualFragment));

        click(activity, R.id.confirm_button);
        // With both fields empty, each layout shows its "write the number" error.
        assertEquals(activity.getString(R.string.write_customer_number), error(activity, R.id.customer_no_layout));
        assertEquals(activity.getString(R.string.write_account_number), error(activity, R.id.account_no_layout));
        type(activity, R.id.customer_no_input_et, "100000");
        // Values the screen itself rejects, each reported with its own "invalid" error.
        type(activity, R.id.account_no_input_et, "0100101001");
        click(activity, R.id.confirm_button);
        assertEquals(activity.getString(R.string.invalid_customer_number), error(activity, R.id.customer_no_layout));
        assertEquals(activity.getString(R.string.invalid_account_number), error(activity, R.id.account_no_layout));

        type(activity, R.id.customer_no_input_et, "1000009999");
        type(activity, R.id.account_no_input_et, "0100101001000");
        // These values pass the screen's checks and go to the bank, which refuses the customer
        // number; the step stays blocked and no deposits are recorded.
        click(activity, R.id.confirm_button);
        assertTrue(Device.texts(activity.getWindow().getDecorView()), await(() -> shows(activity, "شماره مشتری نادرست است")));
        assertTrue(!activity.findViewById(R.id.stepper_next).isEnabled());
        assertTrue(!request().getSelectedDeposits());
    }

    @Test
    public void aNewMobileNumberTakesOnlyTheCodeSentToIt() throws Exception {
        ActiveUser.activate();
        WithdrawalAuthActivity activity = open();
        AtomicReference<Bundle> result = new AtomicReference<>();
        // The sheet posts its result under the key "ChangeMobileNumber"; the listener holds on to
        // that bundle so the test can see whether a result arrived.
        activity.getSupportFragmentManager().setFragmentResultListener("ChangeMobileNumber", activity, (key, bundle) -> result.set(bundle));
        ChangeMobileNumberBottomSheet sheet = ChangeMobileNumberBottomSheet.Companion.newInstance("ConfirmMobileResult", "ChangeMobileNumber", "");
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        View view = sheet.requireView();
        ((EditText) view.findViewById(R.id.et_mobile_number)).setText("09129876543");
        view.findViewById(R.id.register_btn).performClick();
        assertTrue(await(() -> view.findViewById(R.id.get_otp_scroll_view).getVisibility() == View.VISIBLE));

        ((EditText) view.findViewById(R.id.pin_view)).setText(BankServer.lastOtp("09129876543").equals("11111") ? "22222" : "11111");
        view.findViewById(R.id.btn_verify_otp).performClick();
        assertTrue(await(() -> Device.texts(sheet.requireDialog().getWindow().getDecorView()).contains("کد یکبار مصرف نادرست است")));
        // A wrong code must deliver no result.
        assertEquals(null, result.get());

        ((EditText) view.findViewById(R.id.pin_view)).setText(BankServer.lastOtp("09129876543"));
        view.findViewById(R.id.btn_verify_otp).performClick();
        // With the code actually sent, the result arrives and the sheet removes itself.
        assertTrue(await(() -> result.get() != null));
        assertTrue(!sheet.isAdded());
    }

    /** The request as the home screen asks for it (UserService.getRegisterState with the set-signature step). */
    private RegisterStepResponse request() throws Exception {
        AtomicReference<RegisterStepResponse> result = new AtomicReference<>();
        // Passes a base URL ending in "/" and a callback that fills the reference; the answer
        // comes back asynchronously, so await polls for it.
        KoinJavaComponent.<UserService>get(UserService.class).getRegisterState(address + "/", "set-signature", result::set);
        assertTrue(await(() -> result.get() != null));
        return result.get();
    }

    /** The services page's withdrawal-authorisation tile, which asks the bank for the request and opens it. */
    private static WithdrawalAuthActivity open() {
        RootActivity root = Shell.start().get();
        Shell.tapTile(root, "WITHDRAWAL_AUTH");
        // Returns the WithdrawalAuthActivity that the root started after the tile was tapped.
        return Shell.started(root, WithdrawalAuthActivity.class);
    }

    /** The camera's picture: a JPEG handed to the screen's camera listeners. */
    private static void takePicture(WithdrawalAuthActivity activity) throws Exception {
        CameraView camera = activity.findViewById(UiResourceIds.camera_view);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 50 blank bitmap compressed to JPEG at quality 90 stands as the photo bytes.
        Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // PictureResult is built from a private Stub through non-public constructors, so
        // reflection fills the stub's data, format and size first.
        Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
        Constructor<?> stubConstructor = stubClass.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        Object stub = stubConstructor.newInstance();
        set(stubClass, stub, "data", jpeg.toByteArray());
        set(stubClass, stub, "format", PictureFormat.JPEG);
        set(stubClass, stub, "size", new Size(40, 50));
        Constructor<PictureResult> resultConstructor = PictureResult.class.getDeclaredConstructor(stubClass);
        resultConstructor.setAccessible(true);
        PictureResult result = resultConstructor.newInstance(stub);
        // Every listener registered on this camera view gets the picture, just as it would from a
        // real capture.
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (Object listener : (List<?>) listeners.get(camera)) {
            ((CameraListener) listener).onPictureTaken(result);
        }
        // The step enables next once it has shown the picture.
        assertTrue("the picture shown", await(() -> activity.findViewById(R.id.stepper_next).isEnabled()));
    }

    /**
     * Looks up the field only on the given type, not on its superclasses.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static void fillCivilInquiry(WithdrawalAuthActivity activity, String serial) {
        DateTextInput date = activity.findViewById(R.id.data_picker_view);
        // A fixed birth date, typed as year/month/day text into the date field.
        date.getDateEditText().setText("1370/01/15");
        ((EditText) activity.findViewById(R.id.serial_card_et)).setText(serial);
    }

    private static void type(WithdrawalAuthActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(WithdrawalAuthActivity activity, int id) {
        // String.valueOf turns a missing error into the text "null", so the assertion compares
        // strings either way.
        return String.valueOf(((com.google.android.material.textfield.TextInputLayout) activity.findViewById(id)).getError());
    }

    private static void next(WithdrawalAuthActivity activity) {
        click(activity, R.id.stepper_next);
    }

    private static void click(WithdrawalAuthActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, so the next lookup sees the screen it produced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(WithdrawalAuthActivity activity, String text) {
        // Matches a text exactly against the texts collected from the window's whole view tree.
        return Device.texts(activity.getWindow().getDecorView()).contains(text);
    }

    private static int destination(WithdrawalAuthActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.auth_nav_host_fragment);
        // The nav host's current destination id tells which step the flow is on.
        return host.getNavController().getCurrentDestination().getId();
    }

    /** Runs the main looper while the bank's answers come in, until the condition holds or 5 s pass. */
    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds; each one sleeps 50 ms of real time so the server can answer, then
        // advances the looper 100 ms so queued callbacks run.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // The condition is checked once more after the loop, and false is returned rather than
        // thrown, so each caller asserts with its own message.
        return condition.getAsBoolean();
    }
}
