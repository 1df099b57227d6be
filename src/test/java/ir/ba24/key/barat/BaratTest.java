package ir.ba24.key.barat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.dialogs.ConfirmCertificateDialog;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.barat.BaratDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LockManager;

/**
 * Barats, opened by the services page's Barat tile: the pending tab's barat, its detail,
 * signing it (the fingerprint, then the bank's document hash signed with the certificate's key),
 * and its PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class BaratTest {
    private ActivityController<RootActivity> shell;
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        System.setProperty("bank.server.url", "http://127.0.0.1:" + BankServer.start(0));
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        ActiveUser.activate();
        // FileProvider keeps the paths of the first test's data directory; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        shell = Shell.start();
        root = shell.get();
        Shell.tapTile(root, "TARGET_BARAT");
    }

    @After
    public void tearDown() {
        BankServer.stop();
        System.clearProperty("bank.server.url");
        UserInfo.resetUserInfo();
        LockManager.getInstance().onUnlocked();
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Without a certificate the detail offers one: the user's information, the province and city,
     * the issued certificate confirmed; back on the detail the barat is signed and its PDF opened.
     */
    @Test
    public void aPendingBaratIsSignedWithANewCertificateAndItsPdfOpened() throws Exception {
        openFirstBarat();
        sign();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Shell.idle();
        RecyclerView information = top().requireView().findViewById(R.id.recycler);
        layOut(information);
        assertEquals(ActiveUser.NID, ((TextView) information.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.value)).getText().toString());
        click(R.id.confirm);
        pick(R.id.stateSpinnerView);
        pick(R.id.citySpinnerView);
        click(R.id.submitButton);
        ConfirmCertificateDialog issued = (ConfirmCertificateDialog) top().getChildFragmentManager().getFragments().get(0);
        issued.requireView().findViewById(R.id.confirm).performClick();
        Shell.idle();
        assertNotNull(UserInfo.INSTANCE.getCertificate());
        root.onBackPressed();
        Shell.idle();
        assertTrue(top() instanceof BaratDetailFragment);

        sign();
        AlertDialog signed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(signed.getWindow().getDecorView()).contains("The barat was signed."));
        assertEquals(View.GONE, top().requireView().findViewById(R.id.confirm).getVisibility());
        pdfViewer();
        signed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Shell.idleUntil(() -> shadowOf(root).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(root).getNextStartedActivity();
        Intent pdf = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());
        assertTrue(new String(Files.readAllBytes(new File(root.getCacheDir(), "pdf/barat_b-1001.pdf").toPath())).startsWith("%PDF"));
    }

    /** The user leaves the app while the barat's PDF downloads; back in it, the PDF opens. */
    @Test
    public void aPdfDownloadGoesOnWhileTheUserIsAway() {
        openFirstBarat();
        pdfViewer();
        BankServer.holdAnswers(() -> {
            top().requireView().findViewById(R.id.download).performClick();
            shell.pause().stop();
            shell.restart().resume();
        });
        assertTrue(Shell.idleUntil(() -> shadowOf(root).peekNextStartedActivity() != null));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(root).getNextStartedActivity().getAction());
    }

    /** Each tab lists the barats in its state: none signed yet, the pending one awaiting its signature. */
    @Test
    public void theTabsListTheBaratsByState() {
        assertTrue(Shell.idleUntil(() -> page(1) != null && page(1).requireView().findViewById(R.id.recycler).getVisibility() == View.VISIBLE));
        assertTrue(Device.texts(page(1).requireView()).contains("Awaiting signature"));
        ((TabLayout) root.findViewById(R.id.tlTab)).getTabAt(0).select();
        assertTrue(Shell.idleUntil(() -> page(0) != null && page(0).requireView().findViewById(R.id.empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page(0).requireView().findViewById(R.id.recycler).getVisibility());
    }

    /**
     * A certificate kept on the phone that the bank does not hold: the bank refuses the signature,
     * its reason is shown and the barat can still be confirmed; Decline closes it, back to the list.
     */
    @Test
    public void theBankRefusesASignatureWithoutItsCertificate() {
        UserInfo.INSTANCE.setCertificate("-----BEGIN CERTIFICATE-----");
        openFirstBarat();
        sign();
        assertTrue(Shell.idleUntil(() -> Device.texts(root.getWindow().getDecorView()).contains("برای امضای برات گواهی امضای دیجیتال لازم است")));
        assertEquals(View.VISIBLE, top().requireView().findViewById(R.id.confirm).getVisibility());
        click(R.id.decline);
        assertFalse(top() instanceof BaratDetailFragment);
        assertTrue(Device.texts(page(1).requireView()).contains("Awaiting signature"));
    }

    /** A page of the barat screen's pager (0: signed, 1: pending). */
    private Fragment page(int position) {
        Fragment holder = root.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getPrimaryNavigationFragment();
        return holder == null ? null : holder.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** A phone with an app that shows PDF files (the system's chooser offers it). */
    private void pdfViewer() {
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ChooserActivity";
        shadowOf(root.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
    }

    /** Opens the current tab's first barat. */
    private void openFirstBarat() {
        assertTrue(Shell.idleUntil(() -> root.findViewById(R.id.recycler) != null
                && ((RecyclerView) root.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0));
        RecyclerView list = root.findViewById(R.id.recycler);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shell.idle();
        assertTrue(top() instanceof BaratDetailFragment);
    }

    /** The detail's confirm and the user's fingerprint. */
    private void sign() {
        click(R.id.confirm);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
    }

    /** A picker of the top screen: its sheet's first row. */
    private void pick(int picker) {
        top().requireView().findViewById(picker).findViewById(R.id.click_view).performClick();
        Shell.idle();
        List<Fragment> sheets = top().getChildFragmentManager().getFragments();
        RecyclerView rows = sheets.get(sheets.size() - 1).requireView().findViewById(R.id.recycler_view);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shell.idle();
    }

    private void click(int id) {
        top().requireView().findViewById(id).performClick();
        Shell.idle();
    }

    /** The screen on top: the last one pushed over the shell. */
    private Fragment top() {
        List<Fragment> fragments = root.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }
}
