package ir.ba24.key.chakad;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.cheque.chakad.cartable.model.InquiryType;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChakadUserInfo;
import unnamed.UiResourceIds;

/** The Chakad home and cartable reached as their user reaches them: the cheque tile, cheque services, the Chakad home. */
final class Cartable {
    private Cartable() {
    }

    /** Starts the bank and the activated user's app, then opens the cartable. */
    static RootActivity open() throws Exception {
        RootActivity root = Bank.shell();
        home(root);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the home's buttons take one tap a second
        tap(root.findViewById(R.id.cartable_btn));
        return root;
    }

    /**
     * Starts the bank and the activated user's app, on the Chakad home once the user has a
     * certificate (CertificateTest's way) and an active profile (ChakadProfileTest's), which open
     * its chequebook buttons.
     */
    static RootActivity activated() throws Exception {
        RootActivity root = Bank.shell();
        certified(root);
        tap(root.findViewById(R.id.chakad_profile_btn));
        tap(root.findViewById(R.id.submit_request));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idleUntil(() -> ChakadUserInfo.INSTANCE.getProfileStatus() == 1);
        tap(Device.awaitDialog(null).findViewById(android.R.id.button1)); // the success dialog goes back
        Shell.idleUntil(() -> root.findViewById(R.id.cheque_request_tv).isEnabled());
        return root;
    }

    /**
     * From the main screen: the key tab's accounts, the Chakad home and its certificate requested,
     * paid from the seed's deposit; then back on the home, which the certificate opens.
     */
    static void certified(RootActivity root) throws Exception {
        Bank.accounts(root);
        home(root);
        tap(root.findViewById(R.id.electronic_certificate_btn));
        tap(root.findViewById(R.id.account_name_tv));
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "0100101001"));
        tap(root.findViewById(R.id.btn_approve));
        Shell.idleUntil(() -> "Ali".contentEquals(((TextView) root.findViewById(R.id.en_first_name_input)).getText()));
        for (int selector : new int[] {R.id.gender_selector, R.id.state_selector, R.id.city_selector}) {
            tap(root.findViewById(selector).findViewById(R.id.click_view));
            Fragment screen = ((NavHostFragment) root.getSupportFragmentManager()
                    .findFragmentById(UiResourceIds.fragment_container)).getChildFragmentManager().getPrimaryNavigationFragment();
            List<Fragment> sheets = screen.getChildFragmentManager().getFragments();
            tap(row(sheets.get(sheets.size() - 1).requireView().findViewById(R.id.recycler_view), 0));
        }
        ((TextView) root.findViewById(R.id.job_title_input)).setText("Clerk");
        Dialog before = ShadowDialog.getLatestDialog();
        tap(root.findViewById(R.id.generate_button));
        tap(Device.awaitDialog(before).findViewById(R.id.confirm));
        Shell.idleUntil(() -> Shell.nav(root).getCurrentDestination().getId() == R.id.digitalCertResultFragment);

        root.getOnBackPressedDispatcher().onBackPressed();
        Shell.idleUntil(() -> root.getString(R.string.electronic_certificate_namad)
                .contentEquals(((TextView) root.findViewById(R.id.electronic_certificate_btn)).getText()));
    }

    /** The Chakad home: the services page's cheque tile, then the cheque services' digital cheque row. */
    static void home(RootActivity root) {
        Shell.tapTile(root, "TARGET_PICHAK");
        tap(row(root.findViewById(R.id.rv_menu_items), root.getString(R.string.chekad_service_digital_cheque)));
    }

    static void tap(View view) {
        view.performClick();
        Shell.idle();
    }

    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.getChildAt(i);
    }

    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text + " in " + Device.texts(list));
    }

    /** Taps the screen's button, confirms the dialog it opens and authenticates; returns that dialog. */
    static Dialog confirmAndSign(RootActivity root, int button) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(root.findViewById(button));
        Dialog confirm = Device.awaitDialog(before);
        tap(confirm.findViewById(android.R.id.button1));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Shell.idle();
        return confirm;
    }

    /**
     * From the cartable (loaded anew), the cheque's operation of that type picked in its sheet: the
     * inquiry before it, once the bank's details are in; returns them laid out.
     */
    static RecyclerView inquiry(RootActivity root, String cheque, InquiryType type) {
        RecyclerView cartable = root.findViewById(R.id.cartable_list);
        Shell.idleUntil(() -> cartable.getAdapter().getItemCount() > 0);
        tap(row(cartable, cheque));
        ViewGroup operations = ShadowDialog.getLatestDialog().findViewById(R.id.cheque_operations);
        for (int i = 0; i < operations.getChildCount(); i++) {
            if (root.getString(type.getTitle()).contentEquals(((TextView) operations.getChildAt(i)).getText())) {
                tap(operations.getChildAt(i));
                RecyclerView details = root.findViewById(R.id.recycler_view);
                Shell.idleUntil(() -> details.getAdapter().getItemCount() > 0);
                row(details, 0);
                return details;
            }
        }
        throw new AssertionError("no " + type + " for " + cheque + " in " + Device.texts(operations));
    }

    /** The rows of the inquiry on screen (the bank's details of the cheque). */
    static List<?> details(RootActivity root) {
        return ((ListAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter()).getCurrentList();
    }
}
