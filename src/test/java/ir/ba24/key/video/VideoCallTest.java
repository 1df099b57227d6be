package ir.ba24.key.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ir.ba24.key.video.TellerFixture.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;

import android.widget.EditText;
import android.widget.TextView;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.gui.activities.Call;
import com.vc.videochat.R;

import java.time.Duration;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.StringResources;
import unnamed.UiResourceIds;

/**
 * A video call with a teller: from the services page's video tile, through the queue,
 * into the teller's conference on the video SDK (its engine and the bank's video server are the
 * stand-ins), with the microphone, chat and hang up of the SDK's call screen; then the teller's call
 * back, answered or turned down on the SDK's own panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall phone: every row of the services page in view
public class VideoCallTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = TellerFixture.setUp();
    }

    @After
    public void tearDown() {
        TellerFixture.tearDown();
    }

    private ActivityController<Call> joinTheTeller() {
        return TellerFixture.joinTheTeller(root);
    }

    @Test
    public void aCustomerWaitsInTheQueueJoinsTheTellerChatsMutesMicrophoneAndCameraAndHangsUp() {
        ActivityController<Call> screen = joinTheTeller();
        Call call = screen.get();
        assertTrue(BankServer.videoInCall());
        assertEquals(call.getString(R.string.in_conference), ((TextView) call.findViewById(R.id.tc_call_status)).getText().toString());

        call.findViewById(R.id.tc_btn_microphone).performClick();
        assertTrue(TrueConfSDK.getInstance().microphoneMuted());
        assertTrue(call.findViewById(R.id.tc_btn_microphone).isSelected());
        call.findViewById(R.id.tc_btn_camera).performClick();
        assertTrue(TrueConfSDK.getInstance().cameraMuted());
        assertTrue(call.findViewById(R.id.tc_btn_camera).isSelected());

        assertTrue(BankServer.tellerSays("سلام، چطور کمک کنم؟"));
        assertTrue(waitUntil(() -> ((TextView) call.findViewById(R.id.tc_chat_history)).getText().toString().contains("چطور کمک کنم")));
        assertTrue(waitUntil(() -> App.getManagers().getData().getChatDbManager().getMsgsCount("message = ?", new String[]{"سلام، چطور کمک کنم؟"}) == 1));
        ((EditText) call.findViewById(R.id.tc_chat_input)).setText("موجودی حسابم را می‌خواهم");
        call.findViewById(R.id.tc_btn_chat_send).performClick();
        assertTrue(waitUntil(() -> BankServer.tellerHeard().contains("موجودی حسابم را می‌خواهم")));

        call.findViewById(R.id.tc_btn_hangup).performClick();
        assertTrue(waitUntil(() -> !BankServer.videoInCall() && call.isFinishing()));
    }

    @Test
    public void theTellerHangingUpEndsTheCallAndTheCustomerCallsAgain() {
        Call call = joinTheTeller().get();
        assertTrue(BankServer.tellerHangsUp());
        assertTrue(waitUntil(call::isFinishing));
        assertFalse(BankServer.videoInCall());

        // A second call in the same session queues and joins the teller as the first did.
        Call again = joinTheTeller().get();
        assertEquals(again.getString(R.string.in_conference), ((TextView) again.findViewById(R.id.tc_call_status)).getText().toString());
    }

    /** Cancel at the customer's turn, before the join 3 s on: the queue screen left joins nothing. */
    @Test
    public void cancellingAtTheTurnJoinsNoConference() {
        TellerFixture.queue(root);
        assertTrue(Shell.idleUntil(TrueConfSDK.getInstance()::isLoggedIn));
        assertEquals(root.getString(StringResources.it_is_your_turn_please_wait),
                ((TextView) root.findViewById(UiResourceIds.service_title)).getText().toString());
        root.findViewById(UiResourceIds.dismiss_call).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(BankServer.videoInCall());
    }

    /**
     * Cancel tapped as soon as it is enabled, the position request still out: the main
     * looper runs a task at a time, so the tap comes before the request's answer is handed on. The
     * screen is left, and the cancelled request shows no error.
     */
    @Test
    public void cancellingAsSoonAsEnabledShowsNoError() throws InterruptedException {
        TellerFixture.queue(root);
        long end = System.currentTimeMillis() + 20_000;
        while ((root.findViewById(UiResourceIds.dismiss_call) == null || !root.findViewById(UiResourceIds.dismiss_call).isEnabled())
                && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(root.findViewById(UiResourceIds.dismiss_call).isEnabled());
        root.findViewById(UiResourceIds.dismiss_call).performClick();
        Shell.idle();
        assertNull(root.findViewById(UiResourceIds.dismiss_call));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing());
    }

    /**
     * After a first call the teller calls back: the call screen rings with the SDK's own panel. The
     * queue screen, the app's receive-call panel, closed when the call began; the SDK holds it weakly
     * (its host must), so once the collector has run the SDK shows its own.
     */
    private Call theTellerCallsBack() {
        Call first = joinTheTeller().get();
        assertTrue(BankServer.tellerHangsUp());
        assertTrue(waitUntil(first::isFinishing));
        System.gc();
        assertTrue(BankServer.tellerCalls());
        Call ringing = TellerFixture.callScreen().get();
        assertEquals(ringing.getString(R.string.msg_incoming_call), ((TextView) ringing.findViewById(R.id.tc_call_status)).getText().toString());
        assertTrue(BankServer.videoRinging());
        return ringing;
    }

    @Test
    public void theCustomerAnswersTheTellersCallAndHangsUp() {
        Call ringing = theTellerCallsBack();
        ringing.findViewById(R.id.tc_btn_answer).performClick();
        assertTrue(waitUntil(() -> BankServer.videoInCall()
                && ringing.getString(R.string.in_conference).equals(((TextView) ringing.findViewById(R.id.tc_call_status)).getText().toString())));
        ringing.findViewById(R.id.tc_btn_hangup).performClick();
        assertTrue(waitUntil(() -> !BankServer.videoInCall() && ringing.isFinishing()));
    }

    @Test
    public void turningTheTellersCallDownTellsTheTeller() {
        Call ringing = theTellerCallsBack();
        ringing.findViewById(R.id.tc_btn_reject).performClick();
        assertTrue(waitUntil(() -> !BankServer.videoRinging() && ringing.isFinishing()));
        assertFalse(BankServer.videoInCall());
    }

    /**
     * On a phone with a proximity sensor the ring is routed by it (held away: the speaker); the call
     * turned down, the sound's route is given back.
     */
    @Test
    public void turningTheTellersRingDownOnAPhoneWithAProximitySensorTurnsTheSpeakerOffAgain() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        Call ringing = theTellerCallsBack();
        assertTrue(waitUntil(audio::isSpeakerphoneOn));
        ringing.findViewById(R.id.tc_btn_reject).performClick();
        assertTrue(waitUntil(() -> !audio.isSpeakerphoneOn() && ringing.isFinishing()));
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
