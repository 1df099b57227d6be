/*
 * Runs the app shell under Robolectric against a local bank server and stores three push messages
 * in Realm before each test. Each test adds a ChabokTabHolderFragment over the shell's content and
 * reads the titles of the rows in the list of the fragment in its child container. Work in the
 * fragments is posted to the main looper, so every action is followed by moving the looper's clock
 * forward. The expected title strings list the messages in the reverse of the order they were
 * stored.
 */
package ir.ba24.key.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.time.Duration;

import io.realm.Realm;
import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.ChabokMessagesFragment;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.ChabokTabHolderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSession;
import unnamed.ChabokMessage;

/**
 * The push service's transaction messages: a login with the device key, then the messages the
 * service stored in Realm, searched, filtered by type and swiped away. Nothing in the shell opens
 * the tab holder, so the test shows it over the shell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall phone: the three rows in view
public class ChabokTest {
    /**
     * The shell activity; each show() adds a new holder to its fragment manager, and nothing
     * removes it unless a test does.
     */
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // The port BankServer.start returns goes into bank.server.url, so the property is set
        // before activation and the shell start run.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        ActiveUser.activate();
        root = Shell.start().get();
        // Two types are stored: type 0 once and type 1 twice, so each filter leaves a different
        // set of rows. The amounts 12500 and 1250000 share their first digits, which the search
        // test relies on.
        store(0, "برداشت", "1250000", "14020801");
        store(1, "واریز", "12500", "14020802");
        store(1, "واریز حقوق", "48000000", "14020803");
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        // Stops the global Koin context so the next test's shell start begins without one.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theLoginWithTheDeviceKeyOpensTheMessages() throws Exception {
        ChabokTabHolderFragment holder = show();
        View tab = holder.requireView();
        EditText phone = tab.findViewById(R.id.phoneNumberEt);
        phone.setText("0912123");
        click(tab.findViewById(R.id.confirm));
        // A phone number that is too short is refused on the screen with a field error, and no
        // login takes place.
        assertNotNull(phone.getError());
        assertFalse(AppSession.isLoggedIn());

        phone.setText(ActiveUser.PHONE);
        click(tab.findViewById(R.id.confirm));
        // The login with the device key runs off the main thread, so this polls up to 100 times,
        // sleeping 50 ms of real time and then idling, until the container holds the messages
        // fragment.
        for (int i = 0; i < 100 && !(current(holder) instanceof ChabokMessagesFragment); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(AppSession.isLoggedIn());
        assertEquals("واریز حقوق\nواریز\nبرداشت\n", titles(current(holder)));
    }

    @Test
    public void theSearchIgnoresSeparatorsAndTheFilterKeepsOneType() throws Exception {
        // Marks the session as logged in so the holder goes straight to the messages fragment and
        // skips the login.
        AppSession.setLoggedIn(true);
        Fragment messages = current(show());
        // The search view's first child is its text field.
        EditText search = (EditText) ((ViewGroup) messages.requireView().findViewById(R.id.search_view)).getChildAt(0);
        // Once the comma is dropped, the search is 12500. That matches the 12500 message and is
        // also part of 1250000, so two rows stay.
        search.setText("12,500");
        idle();
        assertEquals("واریز\nبرداشت\n", titles(messages));
        // With the slashes dropped, this matches only the third message's stored date digits.
        search.setText("1402/08/03");
        idle();
        assertEquals("واریز حقوق\n", titles(messages));
        search.setText("");
        // Position 1 keeps the type-0 message and position 2 keeps the type-1 ones. filter() idles
        // itself, which also applies the cleared search.
        filter(messages, 1);
        assertEquals("برداشت\n", titles(messages));
        filter(messages, 2);
        assertEquals("واریز حقوق\nواریز\n", titles(messages));
        // A search that matches a message of the other type does not bring it back.
        search.setText("1250000");
        idle();
        assertEquals("", titles(messages));
    }

    @Test
    public void aSwipedMessageStaysDeletedUnlessUndone() throws Exception {
        AppSession.setLoggedIn(true);
        ChabokTabHolderFragment holder = show();
        swipe(current(holder), 0);
        assertEquals("واریز\nبرداشت\n", titles(current(holder)));
        // The snackbar text sits inside the snackbar's content layout, which sits inside the
        // SnackbarLayout, so two getParent calls reach the bar that holds the undo action.
        Snackbar.SnackbarLayout bar = (Snackbar.SnackbarLayout) root.findViewById(com.google.android.material.R.id.snackbar_text).getParent().getParent();
        bar.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertEquals("واریز حقوق\nواریز\nبرداشت\n", titles(current(holder)));

        // This time the swipe is not undone. A fresh holder shown after the old one is removed
        // still lacks the row, which shows the deletion reached storage.
        swipe(current(holder), 1);
        root.getSupportFragmentManager().beginTransaction().remove(holder).commitNow();
        assertEquals("واریز حقوق\nبرداشت\n", titles(current(show())));
    }

    private static void store(int type, String title, String amount, String date) {
        // Each message gets its own transaction. copyToRealm stores a managed copy of the
        // unmanaged object, and all messages share the same time.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            ChabokMessage message = new ChabokMessage();
            message.setType(type);
            message.setTitle(title);
            message.setAmount(amount);
            message.setDate(date);
            message.setTime("10:00");
            realm.copyToRealm(message);
        });
    }

    private ChabokTabHolderFragment show() {
        ChabokTabHolderFragment holder = new ChabokTabHolderFragment();
        // commitNow attaches the holder synchronously, and the idle then runs the work its views
        // posted.
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, holder).commitNow();
        idle();
        return holder;
    }

    private static Fragment current(Fragment holder) {
        // Returns the fragment currently shown in the holder's content container, or null if there
        // is none.
        return holder.getChildFragmentManager().findFragmentById(R.id.content_container);
    }

    private static void filter(Fragment messages, int position) {
        ViewGroup search = messages.requireView().findViewById(R.id.search_view);
        // The search view's second child opens the type menu as a popup. Robolectric's latest
        // popup window holds it, and its content is the ListView of types.
        search.getChildAt(1).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, 0);
        idle();
    }

    /** Swipes the row at the position away, as the list's touch helper reports a swipe. */
    private static void swipe(Fragment messages, int position) throws Exception {
        RecyclerView list = messages.requireView().findViewById(R.id.messages_list);
        // The list's only item decoration is taken to be its ItemTouchHelper. Its private
        // mCallback field is read by reflection so onSwiped can be called with LEFT directly,
        // without touch events.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        idle();
    }

    private static String titles(Fragment messages) {
        RecyclerView list = messages.requireView().findViewById(R.id.messages_list);
        StringBuilder out = new StringBuilder();
        // Only rows attached as children are read, which is why the config asks for a tall screen
        // that fits all three rows. Each expected title ends in a newline.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(Device.texts(list.getChildAt(i).findViewById(R.id.message_title)));
        }
        return out.toString();
    }

    /** A tap a second after the last (the buttons take one tap a second). */
    private static void click(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        idle();
    }

    private static void idle() {
        // Moves the main looper's clock 100 ms forward and runs the tasks that fall due. Unlike
        // HomeTest's idle, it does not sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
