/*
 * Activates a card from the drawer against a local bank server, as a user with an activated key. A
 * 12-digit number keeps submit disabled, and a 16-digit one enables it. After submitting, the test
 * waits for the bank's answer and checks the card's number, title, expiry and status. tearDown
 * stops the server and Koin so the next test sets them up anew.
 */
package ir.ba24.key.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LockManager;
import unnamed.UiResourceIds;

/** The drawer's card activation: a short number is refused, the bank's new 16-digit card is activated and shown. */
@RunWith(RobolectricTestRunner.class)
public class CardActivateTest {

    /**
     * Stopping Koin lets the next test's Device.setUp start its own container.
     */
    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aShortNumberIsRefused_theNewCardIsActivatedAndShown() throws Exception {
        Device.setUp();
        // Registers Picasso's provider under the app's authority so the card screen can load
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.ba24.key.com.squareup.picasso");
        // The base URL points at whichever port BankServer.start returns.
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        // The user is activated before the shell starts, so the drawer opens as it does for a
        // signed-in user.
        ActiveUser.activate();
        RootActivity root = Shell.start().get();
        ((NavigationView) root.findViewById(UiResourceIds.navigationView)).getMenu().performIdentifierAction(UiResourceIds.CARD_ACTIVATION, 0);
        Shell.idle();

        EditText number = root.findViewById(R.id.info_card_number);
        View submit = root.findViewById(R.id.submit_button);
        // Twelve digits leave submit disabled; the full sixteen enable it.
        number.setText("6037 9900 0012");
        assertFalse(submit.isEnabled());
        number.setText("6037 9900 0012 3469");
        assertTrue(submit.isEnabled());
        submit.performClick();

        assertTrue(Shell.idleUntil(() -> root.findViewById(R.id.cardView).getVisibility() == View.VISIBLE));
        // The card shows the number in groups of four, separated by two spaces.
        assertEquals("6037  9900  0012  3469", ((TextView) root.findViewById(R.id.card_number_text)).getText().toString());
        assertEquals("کارت دوم", ((TextView) root.findViewById(R.id.card_title)).getText().toString());
        assertEquals("06 / 12", ((TextView) root.findViewById(R.id.card_exp_date)).getText().toString());
        assertEquals(root.getString(R.string.card_activation_succeeded), ((TextView) root.findViewById(R.id.status_text)).getText().toString());
    }
}
