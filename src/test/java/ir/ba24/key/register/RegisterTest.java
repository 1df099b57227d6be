/*
 * Drives the bank registration flow end to end in Robolectric against a local BankServer that each
 * test starts. setUp starts the server on a free port, points the app at it through the
 * bank.server.url property, marks the customer verified with the phone confirmed, and opens
 * DefineUserActivity from the home screen's register tile. submit walks every stepper step from
 * the terms to the finish screen. The tests then have the server decide the registration and
 * reopen the tile to check the result, or check the civil inquiry's refusals. All helpers act on
 * the activity field and its current step fragment, and each action is followed by idle so answers
 * and layout are run before the next assertion.
 */
package ir.ba24.key.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;
import ir.dradevo.kilid.presentation.ui.activity.DefineUserActivity;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.presentation.ui.fragment.register.ChooseBankBranchesBottomSheet;
import ir.dradevo.kilid.sharedfeatures.fragment.Step;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RegisterDir;
import unnamed.UiResourceIds;

/**
 * Registering with the bank, for a customer whose app is not activated yet (the bank's registration
 * for the key is in progress): the register tile of the home screen, then DefineUserActivity's steps
 * to the result, on a phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Typed into the civil inquiry's date field as year/month/day, both in submit and in the retry
     * path.
     */
    private static final String BIRTH_DATE = "1370/01/15";
    /**
     * A ten-character serial, past the nine-character minimum the phone checks, which the flow
     * carries past the civil inquiry.
     */
    private static final String CARD_SERIAL = "3A12345678";
    /**
     * Replaced by open() in setUp and again whenever a test reopens the tile, so the helpers act
     * on the most recently opened activity.
     */
    private DefineUserActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Camera and microphone are granted before any step opens, because the photo and video
        // steps use the camera view and recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // BankServer.start(0) lets the server pick a free port and returns it. The property is set
        // before open(), so the app's first request already goes to this server.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        // The customer is verified but not activated, and the phone is marked verified, before the
        // root screen is started by open().
        ActiveUser.verify();
        UserInfo.setPhoneVerified(true);
        activity = open();
    }

    @After
    public void tearDown() {
        // Reverses setUp in order. The server stops, the URL property is cleared so nothing else
        // reaches the dead port, and Koin is stopped so the next test's application can start it
        // again.
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aCustomerOpensAnAccountStepByStep_theBankAccepts_andTheCardIsActivated() throws Exception {
        // The whole flow is submitted first, so the server holds a pending registration for
        // ActiveUser.NID that it can then decide.
        submit();
        // Accepted with a null reason; the rejection test passes the reason text in this third
        // argument.
        BankServer.decideRegistration(ActiveUser.NID, true, null);
        // The accepted customer activates the app; the register tile then offers the new card.
        ActiveUser.activate();
        // A new root is started and the tile tapped again, so the new activity is opened with the
        // decided registration rather than the one held before.
        activity = open();
        at(Step.STEP_FINISH);
        assertEquals(activity.getString(R.string.register_accepted_message), text(R.id.tv_title));
        // The finish screen's date line must begin with the customer number the server gives this
        // accepted registration.
        assertTrue(text(R.id.register_date).startsWith("Customer number 1000001"));
        // The card field opens the card entry; until is used because its number field can appear
        // only after queued work has run.
        click(R.id.et_card);
        assertTrue(until(() -> activity.findViewById(R.id.info_card_number) != null));
        ((EditText) activity.findViewById(R.id.info_card_number)).setText("6037 9900 0012 3469");
        activity.findViewById(R.id.submit_button).performClick();
        // The card view turning visible marks the activation's answer; only then is the status
        // text compared with the success string.
        assertTrue(until(() -> activity.findViewById(R.id.cardView).getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.card_activation_succeeded),
                String.valueOf(((android.widget.TextView) activity.findViewById(R.id.status_text)).getText()));
    }

    @Test
    public void aRejectedRegistrationShowsTheReason_andRetryStartsOver() throws Exception {
        submit();
        // The reason is passed as the server's rejection text and later expected after a "Reason:
        // " prefix on the finish screen.
        BankServer.decideRegistration(ActiveUser.NID, false, "تصویر کارت ملی خوانا نیست");
        activity = open();
        at(Step.STEP_FINISH);
        assertEquals(activity.getString(R.string.register_rejected_header), text(R.id.tv_title));
        assertEquals("Reason: تصویر کارت ملی خوانا نیست", text(R.id.register_description));
        // Retry returns to the terms step, so the terms are accepted and their dialog dismissed
        // again before next is pressed.
        click(R.id.retry);
        at(Step.STEP_AGREEMENT);
        click(R.id.accept_terms);
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.next_button);
        at(Step.STEP_CIVIL_INQUIRY);
        fillCivilInquiry(CARD_SERIAL);
        next();
        // The photos are asked for again.
        at(Step.STEP_SELFIE);
    }

    /** The whole flow, from the terms to "your request is being reviewed". */
    private void submit() throws Exception {
        // Accepting the terms opens a dialog. It must show the terms text and is dismissed before
        // the next button is pressed.
        click(R.id.accept_terms);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(terms.getWindow().getDecorView()).contains(activity.getString(R.string.register_terms)));
        terms.dismiss();
        click(R.id.next_button);

        at(Step.STEP_CIVIL_INQUIRY);
        fillCivilInquiry(CARD_SERIAL);
        next();

        // The five photo steps share one pattern. Camera.takePicture is called on the step's
        // camera view, then the stepper's next button is awaited until enabled, which marks the
        // picture accepted, and next is pressed.
        for (Step photo : new Step[]{Step.STEP_SELFIE, Step.STEP_NATIONAL_CARD, Step.STEP_CERTIFICATE,
                Step.STEP_CERTIFICATE_DETAILS, Step.STEP_SIGNATURE}) {
            at(photo);
            Camera.takePicture(view(R.id.camera_view));
            assertTrue(photo + " taken", until(() -> activity.findViewById(R.id.stepper_next).isEnabled()));
            next();
        }
        // The two video steps need capture pressed before the recording is delivered. The clip is
        // written as video.mp4 in the register directory.
        for (Step clip : new Step[]{Step.STEP_SIGNATURE_VIDEO, Step.STEP_CHALLENGE_VIDEO}) {
            at(clip);
            click(R.id.capture);
            Camera.record(view(R.id.camera_view), new File(RegisterDir.INSTANCE.getRegisterDir(activity), "video.mp4"));
            // The player has the clip ready (Robolectric's VideoView plays nothing).
            shadowOf((VideoView) view(R.id.video_view)).getOnPreparedListener().onPrepared(null);
            next();
        }

        at(Step.STEP_ADDRESS);
        // The job list loads its items asynchronously, so the test waits for a non-empty list
        // before choosing the first item.
        BottomSheetItemSelectorLayout<?> jobs = view(R.id.btmsheet_job);
        assertTrue(until(() -> jobs.getItems() != null && !jobs.getItems().isEmpty()));
        jobs.setSelectedItemIndex(0);
        // The postal code is typed first as nine digits, then replaced by ten. The wait below then
        // expects the province field to fill with the looked-up province.
        type(R.id.edt_phone_number, "02166554433");
        type(R.id.edt_postal_code, "141591311");
        type(R.id.edt_postal_code, "1415913111");
        assertTrue("the postal code's address", until(() -> "تهران".equals(text(R.id.edt_province))));
        // The two arrays are paired by index: each address field with the hint string it must
        // show. label reads that hint whatever the field's view type.
        int[] address = {R.id.edt_sub_locality, R.id.edt_street, R.id.edt_floor, R.id.edt_building_description};
        int[] hints = {R.string.living_locality, R.string.alley, R.string.floor, R.string.unit};
        for (int i = 0; i < address.length; i++) {
            assertEquals(activity.getString(hints[i]), String.valueOf(label(view(address[i]))));
        }
        // Each address field, scrolled to, must show at full height, which catches a field laid
        // out beyond the scrollable area.
        reachable(R.id.btmsheet_job, R.id.edt_phone_number, R.id.edt_postal_code, R.id.edt_province, R.id.edt_township,
                R.id.edt_locality, R.id.edt_sub_locality, R.id.edt_avenue, R.id.edt_street, R.id.edt_house_number,
                R.id.edt_floor, R.id.edt_building_description);
        next();

        at(Step.STEP_CARD_DESIGN);
        RecyclerView designs = view(R.id.cards_rv);
        // Exactly two card designs are expected once the list has bound its rows.
        assertTrue(until(() -> designs.getChildCount() == 2));
        // Going without a card hides the designs; changing one's mind brings them back.
        click(R.id.card_switch);
        assertEquals(View.GONE, designs.getVisibility());
        click(R.id.card_switch);
        assertEquals(View.VISIBLE, designs.getVisibility());
        designs.getChildAt(0).performClick();
        next();

        at(Step.STEP_CARD_ADDRESS);
        // The home address typed on the address step must show here. The home option is chosen by
        // an id taken from UiResourceIds.
        assertTrue(text(R.id.txt_home_address).contains("خیابان آزادی"));
        click(UiResourceIds.radioHomeAddress);
        next();

        at(Step.STEP_BIRTH_PLACE);
        ((DateTextInput) view(R.id.issue_date)).getDateEditText().setText("1385/02/10");
        BottomSheetItemSelectorLayout<?> state = view(R.id.state);
        BottomSheetItemSelectorLayout<?> city = view(R.id.city);
        // A state is selected before the test waits for the city items, and the first city is then
        // taken.
        assertTrue(until(() -> state.getItems() != null && !state.getItems().isEmpty()));
        state.setSelectedItemIndex(0);
        assertTrue(until(() -> city.getItems() != null && !city.getItems().isEmpty()));
        city.setSelectedItemIndex(0);
        // The branch field opens a bottom sheet. branches() finds its list among the activity's
        // fragments, two branches are expected, and picking the first must write its name back
        // into the field once idle has run.
        click(R.id.branch_code_et);
        assertTrue(until(() -> branches() != null && branches().getChildCount() == 2));
        branches().getChildAt(0).performClick();
        idle();
        assertEquals("شعبه مرکزی", text(R.id.branch_code_et));
        type(R.id.location, "مرکزی");
        type(R.id.certificate_serial, "123456");
        // The same field ids serve the hint check and the scroll check, paired by index with the
        // label strings.
        int[] fields = {R.id.issue_date, R.id.state, R.id.city, R.id.location, R.id.certificate_serial, R.id.branch_code_et};
        int[] labels = {R.string.select_birth_certificate_date, R.string.issue_state, R.string.issue_city,
                R.string.certificate_region, R.string.certificate_serial, R.string.branch};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(activity.getString(labels[i]), String.valueOf(label(view(fields[i]))));
        }
        reachable(fields);
        next();

        at(Step.STEP_DEPOSIT_TYPE);
        // The first deposit type is chosen by clicking the radio group's first child.
        RadioGroup types = view(R.id.deposit_type_container);
        types.getChildAt(0).performClick();
        next();

        at(Step.STEP_FINISH);
        // The finish fragment's texts must include the finished message; Device.texts gathers
        // every text under its view.
        assertTrue(Device.texts(current().requireView()).contains(activity.getString(R.string.register_finished_message)));
    }

    @Test
    public void theCivilInquiryChecksTheSerialOnThePhone_andTheRegistryRefusesOneNotOnRecord() throws Exception {
        click(R.id.accept_terms);
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.next_button);
        at(Step.STEP_CIVIL_INQUIRY);

        // Nine characters at least: a short serial is stopped on the phone.
        fillCivilInquiry("3A1234");
        next();
        // The error is raised on the phone, yet until still idles in case the message is posted
        // rather than shown at once.
        assertTrue(until(() -> shows(activity.getString(R.string.invalid_card_serial_error))));

        // A well-formed serial the server has no record of: its refusal must show, and the stepper
        // must stay on the civil inquiry.
        fillCivilInquiry("9Z99999999");
        next();
        assertTrue(until(() -> shows("اطلاعات با ثبت احوال مطابقت ندارد")));
        assertEquals(Step.STEP_CIVIL_INQUIRY, activity.getCurrentStep());
    }

    /** Each field, scrolled to as a user scrolls, lies whole on the screen. */
    private void reachable(int... ids) {
        // requestRectangleOnScreen with immediate true asks the parents to scroll the whole field
        // into view. After idle, getGlobalVisibleRect must succeed and its height must equal the
        // field's, and a zero height fails so an unlaid field cannot pass. For example, a 56-pixel
        // field half past the edge gives a 28-pixel rect and fails.
        for (int id : ids) {
            View field = view(id);
            field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), true);
            idle();
            Rect shown = new Rect();
            assertTrue(activity.getResources().getResourceEntryName(id) + " on the screen", field.getHeight() > 0
                    && field.getGlobalVisibleRect(shown) && shown.height() == field.getHeight());
        }
    }

    /**
     * The hint is read by type: TextInputLayout and the bottom-sheet selector hold their own hint.
     * Any other view is cast to TextView, so a field of another type throws ClassCastException.
     */
    private static CharSequence label(View field) {
        return field instanceof TextInputLayout ? ((TextInputLayout) field).getHint()
                : field instanceof BottomSheetItemSelectorLayout ? ((BottomSheetItemSelectorLayout<?>) field).getHint()
                : ((TextView) field).getHint();
    }

    /**
     * Searches every text under the activity window's decor view, so messages attached to the
     * window outside the current fragment count too.
     */
    private boolean shows(String text) {
        return Device.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * A new root is started each time and its register tile tapped. The started DefineUserActivity
     * must carry a register_response extra, and idle lets it lay out its first step.
     */
    private DefineUserActivity open() {
        RootActivity root = Shell.start().get();
        Shell.tapTile(root, "TARGET_REGISTER");
        DefineUserActivity started = Shell.started(root, DefineUserActivity.class);
        assertNotNull(started.getIntent().getSerializableExtra("register_response"));
        idle();
        return started;
    }

    private void fillCivilInquiry(String serial) {
        ((DateTextInput) view(R.id.cbdi)).getDateEditText().setText(BIRTH_DATE);
        type(R.id.serial_card_et, serial);
    }

    /**
     * The step can change before its fragment exists, so the wait also requires the current
     * fragment and its view. The failure message names the step actually reached.
     */
    private void at(Step step) {
        assertTrue("at " + step + ", not " + activity.getCurrentStep(),
                until(() -> activity.getCurrentStep() == step && current() != null && current().getView() != null));
    }

    /** The branch sheet's list, while the sheet is open. */
    private RecyclerView branches() {
        // Only a sheet whose view exists counts, so a sheet the manager still holds without a view
        // is skipped. Null means no open sheet, which until treats as not yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChooseBankBranchesBottomSheet && fragment.getView() != null) {
                return fragment.requireView().findViewById(R.id.branchesList);
            }
        }
        return null;
    }

    private Fragment current() {
        return activity.getCurrentFragment();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Looks only inside the current step fragment; the stepper's own buttons are found through
        // the activity instead. The unchecked cast fails at the caller's assignment if the type is
        // wrong, and an unknown id gives null.
        return (T) current().requireView().findViewById(id);
    }

    private String text(int id) {
        return String.valueOf(((android.widget.TextView) view(id)).getText());
    }

    /**
     * Each action is followed by idle, so listeners and any request it starts run before the next
     * step.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void next() {
        // The stepper's next button belongs to the activity, not to the step fragment, hence
        // activity.findViewById.
        activity.findViewById(R.id.stepper_next).performClick();
        idle();
    }

    /** The main looper run while the bank answers, its clock moved on so views lay out. */
    private static void idle() {
        // Shell.idle runs first, then the main looper's clock moves 100 ms so delayed posts such
        // as layout passes run.
        Shell.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static boolean until(BooleanSupplier condition) {
        // Polls at most 50 rounds, about 5 s of looper clock at 100 ms each, checking before every
        // round. A condition already true costs no idling. The final check's result is returned
        // for the caller to assert.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            idle();
        }
        return condition.getAsBoolean();
    }
}
