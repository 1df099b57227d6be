package ir.ba24.key.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.LockManager;
import unnamed.UiResourceIds;

/** Card-to-card from the user's cards: the destination looked up, the amount in its range, CVV2, expiry and one-time password. */
@RunWith(RobolectricTestRunner.class)
public class CardToCardTest {
    private static final String OTHER_BANK = "6104330000345671";
    private ActivityController<RootActivity> shell;
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Animations on: with them off, Compose's blinking text cursor repeats at once, without end.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
        shell = Shell.start();
        root = shell.get();
    }

    @After
    public void tearDown() {
        // The screens' compositions end, and Compose's main-thread dispatcher runs dry before the next test's looper.
        shell.pause().stop().destroy();
        Compose.idle();
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** My cards (no built screen opens them yet: the graph's action), the first card's card-to-card. */
    private void openCardToCard() {
        Shell.nav(root).navigate(UiResourceIds.action_mainFragment_to_cardsFragment);
        assertTrue(Compose.await(root, "6037990000123451"));
        Compose.click(root, "show more");
        Compose.click(root, "کارت به کارت");
    }

    /** The destination typed and looked up (its holder shown), the amount. */
    private void destination(String pan, String amount) {
        Compose.type(root, 0, pan);
        assertTrue(Compose.await(root, "حسین کریمی"));
        Compose.type(root, 1, amount);
    }

    /** CVV2, expiry (month, year) and the one-time password the bank sends, then the transfer. */
    private void transfer(String cvv2, String otp) {
        Compose.click(root, "تایید و ادامه");
        Compose.type(root, 0, cvv2);
        Compose.type(root, 1, "12");
        Compose.type(root, 2, "05");
        Compose.click(root, "درخواست رمز پویا");
        Compose.await(root, "00:");
        Compose.type(root, 3, otp == null ? BankServer.lastOtp(ActiveUser.PHONE) : otp);
        Compose.clickBlank(root, 0);
    }

    @Test
    public void aCardPaysAnotherBanksCard() {
        openCardToCard();
        destination(OTHER_BANK, "50000");
        transfer("123", null);
        Compose.idle();
        assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
    }

    private boolean shows(String text) {
        return Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains(text));
    }

    /** A card the network does not know, an amount out of the bank's range, a wrong CVV2 or one-time password. */
    @Test
    public void theBankAndTheRangeRefuseWhatIsWrong() {
        openCardToCard();
        Compose.type(root, 0, "6104330000999999");
        assertTrue(shows("کارت مقصد در شبکه شتاب یافت نشد"));

        destination(OTHER_BANK, "5000");
        assertTrue(Compose.texts(root).contains("مبلغ باید بین"));
        assertFalse(Compose.enabled(root, "تایید و ادامه"));
        Compose.type(root, 1, "50000");
        assertTrue(Compose.enabled(root, "تایید و ادامه"));

        transfer("999", null);
        assertTrue(shows("CVV2 نادرست است"));
        Compose.type(root, 0, "123");
        Compose.type(root, 3, "11111111");
        Compose.clickBlank(root, 0);
        assertTrue(shows("کد یکبار مصرف نادرست است"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
