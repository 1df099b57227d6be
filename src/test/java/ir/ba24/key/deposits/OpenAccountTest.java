package ir.ba24.key.deposits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.List;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidationBody;
import ir.dradevo.kilid.presentation.model.DepositTypesPresentationModel;
import ir.dradevo.kilid.presentation.model.OpenDepositValidationPresentationModel;
import ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.OpenDepositViewModel;
import unnamed.UiResourceIds;

/**
 * Opening an account (J15), as the home screen starts it for a customer the bank lets open one:
 * continue waits for the rules to be read and approved, then the bank's deposit types go on to the
 * type step (not in the build yet: shown empty); the confirmation opens the deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

    @Before
    public void setUp() throws Exception {
        Screens.setUp();
    }

    @After
    public void tearDown() {
        Screens.tearDown();
    }

    @Test
    public void theApprovedRulesLeadToTheBanksDepositTypes() {
        OpenAccountActivity activity = start();
        View approve = activity.findViewById(R.id.approve_check_box);
        View next = activity.findViewById(R.id.continue_button);

        approve.performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        approve.performClick();
        assertFalse("unticked, continue stays off", next.isEnabled());
        approve.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rules_close).performClick();
        assertTrue(next.isEnabled());

        next.performClick();
        NavController nav = Navigation.findNavController(activity, UiResourceIds.nav_host_fragment);
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.selectAccountTypeFragment));
        Bundle args = nav.getCurrentBackStackEntry().getArguments();
        DepositTypesPresentationModel types = args.getParcelable("depositTypes");
        assertEquals("سپرده کوتاه‌مدت", types.getTypes().get(0).getTitle());
    }

    /**
     * The confirmation as the type step leaves it (the deposit it built, the bank's check of it):
     * the bank checks the opening account's balance again, then the new account's number shows.
     */
    @Test
    public void theConfirmedDepositOpensUnlessTheOpeningAccountFallsShort() {
        OpenAccountActivity activity = start();
        OpenDepositValidationBody deposit = new OpenDepositValidationBody(21, "200000000", "0100101002", null, null, "0100101001", "1");
        new ViewModelProvider(activity).get(OpenDepositViewModel.class).setValidationBody(deposit);
        Bundle validation = new Bundle();
        validation.putParcelable("validationTag", new OpenDepositValidationPresentationModel("افتتاح سپرده کوتاه‌مدت عادی",
                List.of(new OpenDepositValidationPresentationModel.Detail("مبلغ اولیه", "200000000"))));
        NavController nav = Navigation.findNavController(activity, UiResourceIds.nav_host_fragment);
        nav.navigate(UiResourceIds.confirmOpenAccountFragment, validation);
        Shell.idle();

        activity.findViewById(R.id.next_button).performClick();
        assertTrue(Shell.idleUntil(() -> Device.texts(activity.getWindow().getDecorView()).contains("موجودی حساب مبدأ کافی نیست")));
        deposit.setAmount("2000000");
        activity.findViewById(R.id.next_button).performClick();
        assertTrue(Shell.idleUntil(() -> nav.getCurrentDestination().getId() == UiResourceIds.completionOpenAccountFragment));
        String shown = Device.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.matches("(?s).*سپرده کوتاه‌مدت.*عادی.*01\\d{8}.*"));
    }

    private static OpenAccountActivity start() {
        ActivityController<OpenAccountActivity> controller = Robolectric.buildActivity(OpenAccountActivity.class);
        controller.get().getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                try {
                    Class.forName(className, false, classLoader);
                } catch (ClassNotFoundException e) {
                    return new Fragment();
                }
                return super.instantiate(classLoader, className);
            }
        });
        OpenAccountActivity activity = controller.setup().get();
        Shell.idle();
        return activity;
    }
}
