/*
 * Checks the video SDK's own services around a call with the teller: presence events, deep links
 * in the SDK's scheme, the call-history provider and the notifications. Each test starts from
 * TellerFixture.setUp, which leaves an activated user in the shell. Robolectric only records
 * service starts, so runStarted builds and starts the recorded service itself. The built services,
 * the presence listener and the fixture are torn down after each test. The waits go through
 * TellerFixture.waitUntil, which moves the main looper's clock while the servers answer on their
 * threads.
 */
package ir.ba24.key.video;

import static ir.ba24.key.video.TellerFixture.TELLER;
import static ir.ba24.key.video.TellerFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.vc.TrueConfSDK;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.tUserPresStatus;
import com.vc.gui.activities.Call;
import com.vc.gui.activities.SchemeHelper;
import com.vc.interfaces.TrueConfListener;
import com.vc.service.AppNotificationService;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.videochat.R;

import java.util.ArrayList;
import java.util.List;

import ir.ba24.bankserver.BankServer;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The video SDK's own services around the teller's call: presence, its deep links,
 * the call history its provider serves, the call's and the chat's notifications. Robolectric records
 * service starts without running them, so the tests run the started service as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SdkServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Presence events in order, each as "id status", so tests can check both membership and the
     * last event.
     */
    private final List<String> presence = new ArrayList<>();
    /**
     * Appends every status change the SDK reports.
     */
    private final TrueConfListener.UserStatusEventsCallback listener = (id, status) -> presence.add(id + " " + status);
    /**
     * Each service runStarted builds is kept here so tear-down destroys it and a test can start it
     * again.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = TellerFixture.setUp();
    }

    @After
    public void tearDown() {
        // The SDK is one shared instance, so a listener left in place would keep recording into a
        // finished test.
        TrueConfSDK.getInstance().removeTrueconfListener(listener);
        services.forEach(ServiceController::destroy);
        TellerFixture.tearDown();
    }

    /** Runs the first start of the service that the context asked for (binding it counts as one after). */
    private <T extends Service> void runStarted(Context context, Class<T> service) {
        // Stays null if no recorded start names the service; the service is then built with a null
        // intent.
        Intent first = null;
        // Drains every recorded start, not just up to the match, so later calls see only starts
        // made after this one.
        for (Intent started; (started = shadowOf((ContextWrapper) context).getNextStartedService()) != null; ) {
            if (first == null && service.getName().equals(started.getComponent().getClassName())) {
                first = started;
            }
        }
        // Flags 0 and start id 1 stand for the first start; a later startCommand on the same
        // controller uses id 2.
        services.add(Robolectric.buildService(service, first).create().startCommand(0, 1));
    }

    /** Opens a link in the SDK's scheme as the browser would, and runs the service it starts. */
    private void open(String link) {
        // Clears earlier activity starts so that callScreen finds the call screen this link
        // starts.
        shadowOf(app).clearNextStartedActivities();
        // The SchemeHelper activity records the service start on itself, so it is passed as the
        // context to read.
        runStarted(Robolectric.buildActivity(SchemeHelper.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get(),
                ExternalSchemeHelperService.class);
    }

    /** The teller ends the queue's call; the customer stays logged in. */
    private void endTheQueuesCall(Call queued) {
        assertTrue(BankServer.tellerHangsUp());
        // The customer stays logged in, so the next call starts from a finished call screen.
        assertTrue(waitUntil(queued::isFinishing));
    }

    @Test
    public void theTellersPresenceReachesTheSdksListeners() {
        TrueConfSDK.getInstance().addTrueconfListener(listener);
        TellerFixture.joinTheTeller(root);
        // The teller's online event only has to appear somewhere; busy, for the call in progress,
        // must be the last.
        assertTrue(presence.contains(TELLER + " " + tUserPresStatus.userOnline));
        assertEquals(TELLER + " " + tUserPresStatus.userBusy, presence.get(presence.size() - 1));
        assertEquals(tUserPresStatus.userBusy, TrueConfSDK.getInstance().getUserStatus(TELLER));
        assertTrue(BankServer.tellerHangsUp());
        // After hanging up, the teller's status goes back to online.
        assertTrue(waitUntil(() -> TrueConfSDK.getInstance().getUserStatus(TELLER) == tUserPresStatus.userOnline));
    }

    /** A link with force logs out, logs in with the link's account and joins its conference. */
    @Test
    public void aDeepLinkLogsInAgainAndJoinsTheConference() {
        // The queue's call is ended first, so the link's forced login does not happen mid-call.
        endTheQueuesCall(TellerFixture.joinTheTeller(root).get());
        // As the link below uses it: [0] is the login, [1] the password and [2] the conference.
        String[] account = BankServer.videoAccount();
        open("trueconf:" + account[2] + "?conftype=multi&force=1&login=" + account[0] + "&password=" + account[1]);
        Call call = TellerFixture.callScreen().get();
        assertTrue(waitUntil(BankServer::videoInCall));
        call.findViewById(R.id.tc_btn_hangup).performClick();
        assertTrue(waitUntil(() -> !BankServer.videoInCall() && call.isFinishing()));
    }

    @Test
    public void aCallToTheTellerIsKeptInTheCallHistoryTheConferenceIsNot() {
        // The provider's URI is built from the SDK's string resource with the package name and the
        // table "calls".
        Uri calls = Uri.parse(app.getString(R.string.uri_content_call, app.getPackageName(), "calls"));
        endTheQueuesCall(TellerFixture.joinTheTeller(root).get());
        open("trueconf:" + TELLER);
        Call call = TellerFixture.callScreen().get();
        assertTrue(waitUntil(BankServer::videoInCall));
        // The queue's conference has ended, yet the history is still empty, so the conference left
        // no row.
        try (Cursor none = app.getContentResolver().query(calls, null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
        assertTrue(BankServer.tellerHangsUp());
        assertTrue(waitUntil(call::isFinishing));
        try (Cursor rows = app.getContentResolver().query(calls, null, null, null, null)) {
            // Once the teller hangs up, exactly one row appears: an outgoing call to the teller.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(TELLER, rows.getString(rows.getColumnIndexOrThrow("user_id")));
            assertEquals(CallTypes.DEFAULT_OUTGOING_CALL.toInt(), rows.getInt(rows.getColumnIndexOrThrow("call_type")));
        }
    }

    @Test
    public void theConferenceAndThenTheOnlineStatusShowTheirNotification() {
        Call call = TellerFixture.joinTheTeller(root).get();
        runStarted(app, AppNotificationService.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The app-state notification is posted under the id given by this string resource's value.
        Notification shown = shadowOf(manager).getNotification(R.string.id_notification_app_state);
        assertEquals(app.getString(R.string.in_conference), shadowOf(shown).getContentText().toString());
        // Tapping the notification leads back to the call screen.
        assertEquals(Call.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // After the call the customer is still online: the service shows that instead.
        assertTrue(BankServer.tellerHangsUp());
        assertTrue(waitUntil(call::isFinishing));
        // Start id 2 runs the same service again, as a second start would, so it redraws for the
        // new state.
        services.get(0).startCommand(0, 2);
        shown = shadowOf(manager).getNotification(R.string.id_notification_app_state);
        assertEquals(app.getString(R.string.msg_profile_status_online), shadowOf(shown).getContentText().toString());
    }

    /** The teller's message is notified while the call screen (its chat) is away, not while it is shown. */
    @Test
    public void aChatMessageIsNotifiedOnlyWhileTheChatIsNotOnScreen() {
        ActivityController<Call> call = TellerFixture.joinTheTeller(root);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Pausing the call screen takes the chat off screen.
        call.pause();
        assertTrue(BankServer.tellerSays("Your card is ready"));
        // While the chat is away, the message must arrive as a notification.
        assertTrue(waitUntil(() -> texts(manager).contains("Your card is ready")));
        call.resume();
        assertTrue(BankServer.tellerSays("Anything else?"));
        TextView chat = call.get().findViewById(R.id.tc_chat_history);
        assertTrue(waitUntil(() -> chat.getText().toString().contains("Anything else?")));
        // Once the message is shown in the chat, no notification may carry it.
        assertFalse(texts(manager).contains("Anything else?"));
    }

    private static List<String> texts(NotificationManager manager) {
        List<String> texts = new ArrayList<>();
        // String.valueOf turns a missing content text into "null" rather than failing, so any
        // notification can be scanned.
        shadowOf(manager).getAllNotifications().forEach(shown -> texts.add(String.valueOf(shadowOf(shown).getContentText())));
        return texts;
    }
}
