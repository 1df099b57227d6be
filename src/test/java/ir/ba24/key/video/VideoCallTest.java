package ir.ba24.key.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.gui.activities.Call;
import com.vc.videochat.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.model.VitrinChildView;
import ir.dradevo.kilid.model.VitrinTargets;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.dialogs.RequestVideoCallDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import unnamed.UiResourceIds;

/**
 * A video call with a teller (issue 15, J38): from the services page's video tile, through the queue,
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
        Device.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        onWifi();
        // The SDK's tones (ring, wait) last a minute here: Robolectric's player schedules each loop of
        // a looping sound twice, so a short ring would double its events every loop and flood the
        // SDK's audio thread.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        ActiveUser.activate();
        root = Shell.start().get();
    }

    @After
    public void tearDown() {
        TrueConfSDK.getInstance().stop();
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The phone is on Wi-Fi (the SDK reads the network's kind and name). */
    private static void onWifi() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /**
     * Runs the main looper, its clock moving on (the queue's and the SDK's timers), while the bank, the
     * engine and the video server answer on their threads, until the condition holds or 20 s pass.
     */
    private static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    private static View videoTile(View view) {
        if (view.getTag() instanceof VitrinChildView && ((VitrinChildView) view.getTag()).getTarget() == VitrinTargets.TARGET_VIDEO) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = videoTile(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ActivityController<Call> joinTheTeller() {
        // The main screen's services page, and its video-call tile.
        root.findViewById(UiResourceIds.services).performClick();
        assertTrue(waitUntil(() -> videoTile(root.getWindow().getDecorView()) != null));
        videoTile(root.getWindow().getDecorView()).performClick();
        Shell.idle();
        DialogFragment request = null;
        for (Fragment shown : root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container)
                .getChildFragmentManager().getFragments()) {
            if (shown instanceof RequestVideoCallDialog) {
                request = (DialogFragment) shown;
            }
        }
        request.requireDialog().findViewById(R.id.request_button).performClick();
        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Call.class.getName(), call.getComponent().getClassName());
        ActivityController<Call> screen = Robolectric.buildActivity(Call.class, call).setup();
        assertTrue(waitUntil(BankServer::videoInCall));
        waitUntil(() -> false);
        return screen;
    }

    @Test
    public void aCustomerWaitsInTheQueueJoinsTheTellerChatsMutesAndHangsUp() {
        ActivityController<Call> screen = joinTheTeller();
        Call call = screen.get();
        assertTrue(BankServer.videoInCall());
        assertEquals(call.getString(R.string.in_conference), ((TextView) call.findViewById(R.id.tc_call_status)).getText().toString());

        call.findViewById(R.id.tc_btn_microphone).performClick();
        assertTrue(TrueConfSDK.getInstance().microphoneMuted());
        assertTrue(call.findViewById(R.id.tc_btn_microphone).isSelected());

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
    public void theTellerHangingUpEndsTheCall() {
        Call call = joinTheTeller().get();
        assertTrue(BankServer.tellerHangsUp());
        assertTrue(waitUntil(call::isFinishing));
        assertFalse(BankServer.videoInCall());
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
        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Call ringing = Robolectric.buildActivity(Call.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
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
}
