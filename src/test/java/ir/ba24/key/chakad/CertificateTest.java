/*
 * Robolectric tests drive the Chakad digital certificate screens through the real activity,
 * against a bank server that Bank helpers start and that tearDown stops after each test. setUp
 * reaches the Chakad home, waits until its certificate button shows the request label, and taps
 * it, so every test begins on the request screen. The shared steps fillForm, pick and text each
 * act on the same root activity. fillForm picks the fee account, approves it and waits for the
 * bank's data before it picks gender, state and city from bottom sheets. The tests check the
 * issued certificate's key, the balance view after an account switch, field checks against a
 * failing bank, and revocation.
 */
package ir.ba24.key.chakad;

import static ir.ba24.key.chakad.Cartable.row;
import static ir.ba24.key.chakad.Cartable.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import ir.ba24.bankserver.BankServer;
import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.ActiveUser;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChakadUserInfo;
import unnamed.KeyStoreHelper;
import unnamed.UiResourceIds;

/**
 * The digital certificate, from the Chakad home's certificate button: the fee's account and
 * its balance, the request form filled from the bank's data with state, city and gender picked,
 * the confirmation, then the certificate the bank issued for the key store's ChakadKey.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {
    /**
     * The activity that setUp builds fresh for each test; every helper reads its views through
     * this field.
     */
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        // ChakadUserInfo is reached through a shared INSTANCE, so its status is cleared before the
        // shell starts. Otherwise a status left over from an earlier test could keep the button
        // from ever showing the request label that the wait below expects.
        ChakadUserInfo.INSTANCE.setChakadStatus(false);
        root = Bank.shell();
        Bank.accounts(root);
        Cartable.home(root);
        // Tapping waits until the button reads the request label, because the home sets that text
        // only after it has the status, and every test here assumes the request screen.
        Shell.idleUntil(() -> ((TextView) root.findViewById(R.id.electronic_certificate_btn)).getText().toString()
                .equals(root.getString(R.string.electronic_certificate_request)));
        tap(root.findViewById(R.id.electronic_certificate_btn));
    }

    @After
    public void tearDown() {
        Bank.end();
    }

    @Test
    public void theCertificateIsIssuedForTheKeyStoresKey() throws Exception {
        // The account field opens a picker dialog; row finds the list entry whose text contains
        // the account number.
        tap(root.findViewById(R.id.account_name_tv));
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "0100101001"));
        // Checking the balance reveals the balance row, which must show the seeded balance of this
        // account.
        tap(root.findViewById(R.id.check_balance_btn));
        assertEquals(View.VISIBLE, root.findViewById(R.id.account_balance_lnr).getVisibility());
        assertTrue(text(R.id.account_balance_tv).contains("500,000,000"));
        fillForm();
        assertEquals(View.VISIBLE, root.findViewById(R.id.generate_button).getVisibility()); // shown once the bank's data is in
        assertEquals(ActiveUser.NID, text(R.id.nid_text));
        // Keeping the latest dialog lets awaitDialog wait for a newer one, the confirmation,
        // instead of returning the account picker that is still on record.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(root.findViewById(R.id.generate_button));
        Dialog confirm = Device.awaitDialog(before);
        // The confirmation shows the holder's name as the bank returned it, which proves the form
        // was filled from the bank's data.
        assertTrue(Device.texts(confirm.getWindow().getDecorView()).contains("Ali Rezaei"));
        tap(confirm.findViewById(R.id.confirm));

        // Confirming sends the request, and navigation reaches the result screen only after the
        // bank answers; idleUntil reports whether that happened in time.
        assertTrue(Shell.idleUntil(() -> Shell.nav(root).getCurrentDestination().getId() == R.id.digitalCertResultFragment));
        assertEquals("Ali", text(R.id.key_text));
        // The stored certificate text is read as ASCII bytes and parsed as X.509. Its public key
        // must equal the key store's Chakad key, which shows the bank certified the app's own key
        // and not some other one.
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(ChakadUserInfo.INSTANCE.getCertificate().getBytes(StandardCharsets.US_ASCII)));
        assertEquals(KeyStoreHelper.getChakadPublicKey(), certificate.getPublicKey());
    }

    @Test
    public void anotherAccountPickedAfterABalanceCheckShowsNoBalanceOnReturn() {
        tap(root.findViewById(R.id.account_name_tv));
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "0100101001"));
        // The balance of the first account is shown before the second account is picked, so a
        // stale balance would be visible if the screen kept it.
        tap(root.findViewById(R.id.check_balance_btn));
        assertTrue(Shell.idleUntil(() -> text(R.id.account_balance_tv).contains("500,000,000")));
        tap(root.findViewById(R.id.account_name_tv));
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "0100101002"));
        tap(root.findViewById(R.id.btn_approve));
        Shell.idleUntil(() -> text(R.id.en_first_name_input).equals("Ali"));
        // Going back from the filled form returns to the account screen, where the second account
        // should be selected with no balance shown.
        root.getOnBackPressedDispatcher().onBackPressed();
        Shell.idle();

        assertTrue(text(R.id.account_name_tv).contains("0100101002"));
        // The balance button is visible again only when the balance row was reset for the new
        // account.
        assertEquals(View.VISIBLE, root.findViewById(R.id.check_balance_btn).getVisibility()); // not 0100101001's balance
    }

    @Test
    public void anEmptyFieldStopsTheRequestAndABankErrorGivesTheButtonBack() throws Exception {
        fillForm();
        ((TextView) root.findViewById(R.id.email_input)).setText("");
        Dialog before = ShadowDialog.getLatestDialog();
        tap(root.findViewById(R.id.generate_button));
        assertNotNull(((TextInputLayout) root.findViewById(R.id.email_layout)).getError());
        // The request stopped at validation: the email layout has an error and no confirmation
        // dialog appeared.
        assertEquals(before, ShadowDialog.getLatestDialog());

        ((TextView) root.findViewById(R.id.email_input)).setText("ali@example.org");
        tap(root.findViewById(R.id.generate_button));
        // The server is stopped between the tap and the confirmation, so the form passes its
        // checks but the bank call fails.
        BankServer.stop();
        tap(Device.awaitDialog(before).findViewById(R.id.confirm));
        assertEquals(R.id.generateDigitalSignFragment, Shell.nav(root).getCurrentDestination().getId());
        // After the failure the flow stays on the request screen and the generate button is shown
        // again, so the user can retry.
        assertEquals(View.VISIBLE, root.findViewById(R.id.generate_button).getVisibility());
    }

    @Test
    public void theValidCertificateIsRevokedForAReason() throws Exception {
        // These steps first issue a certificate in the same way as the first test, then go back to
        // the home.
        fillForm();
        Dialog before = ShadowDialog.getLatestDialog();
        tap(root.findViewById(R.id.generate_button));
        tap(Device.awaitDialog(before).findViewById(R.id.confirm));
        Shell.idleUntil(() -> Shell.nav(root).getCurrentDestination().getId() == R.id.digitalCertResultFragment);
        root.getOnBackPressedDispatcher().onBackPressed();
        // With a certificate held, the home's button switches to its other label and now opens the
        // revocation screen.
        Shell.idleUntil(() -> text(R.id.electronic_certificate_btn).equals(root.getString(R.string.electronic_certificate_namad)));
        tap(root.findViewById(R.id.electronic_certificate_btn));

        before = ShadowDialog.getLatestDialog();
        tap(root.findViewById(R.id.submit_button)); // no reason yet: nothing to confirm
        assertEquals(before, ShadowDialog.getLatestDialog());
        tap(root.findViewById(R.id.reason_input));
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The reason rows are found by their text rather than by position, through index below.
        tap(row(reasons, index(reasons, "سایر")));
        assertEquals("سایر", text(R.id.reason_input));
        tap(root.findViewById(R.id.submit_button));
        Dialog confirm = Device.awaitDialog(before);
        // The positive button of the confirmation sends the revocation; the next dialog reports
        // the bank's result.
        tap(confirm.findViewById(android.R.id.button1));
        Dialog done = Device.awaitDialog(confirm);
        assertTrue(Device.texts(done.getWindow().getDecorView()).contains("RV"));
        tap(done.findViewById(android.R.id.button1));

        assertTrue(Shell.idleUntil(() -> text(R.id.electronic_certificate_btn).equals(root.getString(R.string.electronic_certificate_request))));
        // After revocation the home offers a new request again and the navigation rests on the
        // Chakad home.
        assertEquals(R.id.chekadFragment, Shell.nav(root).getCurrentDestination().getId());
    }

    /** The fee's account, then the form as the bank fills it, with gender, state, city and job added. */
    private void fillForm() {
        tap(root.findViewById(R.id.account_name_tv));
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "0100101001"));
        tap(root.findViewById(R.id.btn_approve));
        Shell.idleUntil(() -> text(R.id.en_first_name_input).equals("Ali"));
        pick(R.id.gender_selector, 0);
        pick(R.id.state_selector, 0);
        pick(R.id.city_selector, 0);
        ((TextView) root.findViewById(R.id.job_title_input)).setText("Clerk");
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the selector's sheet and picks its row. */
    private void pick(int selector, int index) {
        // Each selector opens a bottom sheet as a child fragment of the current screen, not as a
        // dialog. The most recently added child is taken to be the open sheet, so an older sheet
        // still attached would be skipped.
        tap(root.findViewById(selector).findViewById(R.id.click_view));
        Fragment screen = ((NavHostFragment) root.getSupportFragmentManager()
                .findFragmentById(UiResourceIds.fragment_container)).getChildFragmentManager().getPrimaryNavigationFragment();
        List<Fragment> sheets = screen.getChildFragmentManager().getFragments();
        tap(row(sheets.get(sheets.size() - 1).requireView().findViewById(R.id.recycler_view), index));
    }

    /**
     * A RecyclerView makes no child views until it is measured and laid out, so this forces a 1080
     * by 1920 layout first. Only rows that fit in that area are searched, and a missing text fails
     * the test with every row's text listed.
     */
    private static int index(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.texts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no " + text + " in " + Device.texts(list));
    }
}
