package ir.ba24.key.chakad;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.cheque.Bank;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.cheque.chakad.servicemenu.ServiceModel;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UiResourceIds;

/** The Chakad cartable reached as its user reaches it: cheque services, the Chakad home, its cartable button. */
final class Cartable {
    private Cartable() {
    }

    /** Starts the bank and the activated user's app, then opens the cartable. */
    static RootActivity open() throws Exception {
        Bank.begin();
        UserInfo.setChakadStatus(true); // as the splash screen keeps it from the configs' features
        RootActivity root = Shell.start().get();
        Bundle args = new Bundle();
        args.putSerializable("SERVICE_CHEQUE_KEY", ServiceModel.ServiceType.Cheque);
        Shell.nav(root).navigate(UiResourceIds.action_mainFragment_to_chequeService, args);
        Shell.idle();
        tap(row(root.findViewById(R.id.rv_menu_items), root.getString(R.string.chekad_service_digital_cheque)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the home's buttons take one tap a second
        tap(root.findViewById(R.id.cartable_btn));
        return root;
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
}
