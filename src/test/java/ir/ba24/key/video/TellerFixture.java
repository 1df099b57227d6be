package ir.ba24.key.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.vc.TrueConfSDK;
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

import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import unnamed.UiResourceIds;

/**
 * The video tests' set-up and way into the teller's conference: an activated user on Wi-Fi (the SDK
 * reads the network's kind and name), the services tile, the request dialog, the queue.
 */
final class TellerFixture {
    static final String TELLER = "teller@vc.bank";

    private TellerFixture() {
    }

    static RootActivity setUp() throws Exception {
        Device.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // The SDK's tones (ring, wait) last a minute here: Robolectric's player schedules each loop of
        // a looping sound twice, so a short ring would double its events every loop and flood the
        // SDK's audio thread.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        ActiveUser.activate();
        return Shell.start().get();
    }

    static void tearDown() {
        TrueConfSDK.getInstance().stop();
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Runs the main looper, its clock moving on (the queue's and the SDK's timers), while the bank, the
     * engine and the video server answer on their threads, until the condition holds or 20 s pass.
     */
    static boolean waitUntil(BooleanSupplier condition) {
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

    /** From the services page's video tile through the queue into the teller's conference. */
    static ActivityController<Call> joinTheTeller(RootActivity root) {
        queue(root);
        ActivityController<Call> screen = callScreen();
        assertTrue(waitUntil(BankServer::videoInCall));
        waitUntil(() -> false);
        return screen;
    }

    /** From the services page's video tile, through the request dialog, into the queue. */
    static void queue(RootActivity root) {
        root.findViewById(UiResourceIds.services).performClick();
        assertTrue(waitUntil(() -> videoTile(root.getWindow().getDecorView()) != null));
        videoTile(root.getWindow().getDecorView()).performClick();
        Shell.idle();
        for (Fragment shown : root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container)
                .getChildFragmentManager().getFragments()) {
            if (shown instanceof RequestVideoCallDialog) {
                ((DialogFragment) shown).requireDialog().findViewById(R.id.request_button).performClick();
            }
        }
    }

    /** The call screen the SDK starts, set up. */
    static ActivityController<Call> callScreen() {
        assertTrue(waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Call.class.getName().equals(call.getComponent().getClassName()));
        return Robolectric.buildActivity(Call.class, call).setup();
    }
}
