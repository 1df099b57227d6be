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
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import ir.ba24.key.R;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.presentation.model.DepositTypesPresentationModel;
import ir.dradevo.kilid.presentation.ui.activity.OpenAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UiResourceIds;

/**
 * Opening an account (J15), as the home screen starts it for a customer the bank lets open one:
 * continue waits for the rules to be read and approved, then the bank's deposit types go on to the
 * type step (not in the build yet: shown empty).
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
}
