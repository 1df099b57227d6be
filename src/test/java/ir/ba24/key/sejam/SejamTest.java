/*
 * Checks the tile's fee screen: a deposit picked, the payment confirmed, and the web page opened
 * with a body posted to it. setUp starts a local BankServer, resets user info, unlocks and
 * activates the customer, and starts the root screen. It grants camera, microphone and storage,
 * and fetches the expected deposits straight from UserService into a reference before tapping the
 * tile. The test compares the app's choice and navigation with those deposits; tearDown stops the
 * server and Koin and resets the same user and lock state.
 */
package ir.ba24.key.sejam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.model.kept.SejamDeposit;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import unnamed.LockManager;
import unnamed.UiResourceIds;
import unnamed.UserService;

/**
 * Sejam, opened by the services page's Sejam tile, which opens it when it costs something: the
 * deposits it may be paid from. The page needs the camera, microphone and storage: granted.
 */
@RunWith(RobolectricTestRunner.class)
public class SejamTest {
    private RootActivity root;
    /**
     * Set by getSejamDeposit's callback in setUp. The test reads the first deposit's name and id
     * from it as the expected values.
     */
    private final AtomicReference<SejamDeposit> deposit = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        // The lock is marked unlocked before the screen starts, and again in tearDown so each test
        // begins from the same state.
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
        root = Shell.start().get();
        shadowOf(root.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The deposits are fetched through the app's own service, and Shell.idle lets the callback
        // deliver them before the tile is tapped.
        KoinJavaComponent.<UserService>get(UserService.class).getSejamDeposit(deposit::set);
        Shell.idle();
        Shell.tapTile(root, "TARGET_SEJAM");
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aDepositIsPickedThePaymentSentAndThePageOpened() throws Exception {
        root.findViewById(R.id.btn_select_deposit).performClick();
        // awaitDialog returns the deposit dialog. Its list is read after an idle so that row zero
        // has a bound view holder to click.
        RecyclerView list = Device.awaitDialog(null).findViewById(R.id.list_deposit);
        Shell.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shell.idle();
        // The select button's text must become the first deposit's name.
        assertEquals(deposit.get().getDeposits().get(0).getName(),
                ((TextView) root.findViewById(R.id.btn_select_deposit)).getText().toString());
        root.findViewById(R.id.btn_confirm).performClick();
        Shell.idle();
        // Confirming must navigate to the web destination, whose back-stack arguments are read
        // next.
        assertEquals(UiResourceIds.sejamWebFragment, Shell.nav(root).getCurrentDestination().getId());
        // The page is posted its body (WebView.postUrl, which Robolectric does not record): the
        // page's arguments, with the picked deposit as the reason sent.
        Bundle page = Shell.nav(root).getCurrentBackStackEntry().getArguments();
        assertEquals("https://sejam.example/authenticate", page.getString("url"));
        // The expected piece is the JSON pair "reason" set to the deposit id, quotes included. The
        // whole body serves as the failure message.
        assertTrue(page.getString("body"), page.getString("body").contains("\"reason\":\"" + deposit.get().getDeposits().get(0).getDepositId() + "\""));
        assertEquals(View.VISIBLE, root.findViewById(R.id.web_view).getVisibility());
    }
}
