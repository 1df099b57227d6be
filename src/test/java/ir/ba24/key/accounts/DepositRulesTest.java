package ir.ba24.key.accounts;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import ir.ba24.key.Device;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.dialogs.LimitationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountListAdapter;
import unnamed.LimitRepository;
import unnamed.UiResourceIds;

/**
 * J16: a deposit's rules and its daily transfer limits, opened for a deposit of the account list
 * as the cartable's menu and container open them (those screens are issue 9's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DepositRulesTest {

    @Before
    public void setUp() throws Exception {
        Accounts.setUp();
    }

    @After
    public void tearDown() {
        Accounts.tearDown();
    }

    @Test
    public void aDepositsRulesAndLimitsShow() {
        ActivityController<RootActivity> root = Accounts.start();
        Bundle args = new Bundle();
        args.putSerializable("ACCOUNT_TAG", account(root, 0));
        Accounts.nav(root.get()).navigate(UiResourceIds.depositRulesFragment, args);
        Accounts.idle();
        String shown = Device.texts(root.get().findViewById(R.id.recyclerView).getRootView());
        assertTrue(shown, shown.contains("Rules of deposit 0100101001") && shown.contains("برداشت با امضای صاحب حساب")
                && shown.contains("1 signatures needed") && shown.contains("مهر شرکت required"));

        new LimitationDialog(root.get(), KoinJavaComponent.get(LimitRepository.class), "0100101001").show();
        Accounts.idle();
        Dialog limits = ShadowDialog.getLatestDialog();
        shown = Device.texts(limits.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Within the bank: 2,000,000,000") && shown.contains("To other banks: 1,000,000,000"));
    }

    @Test
    public void aDepositWithoutRulesSaysSo() {
        ActivityController<RootActivity> root = Accounts.start();
        Bundle args = new Bundle();
        args.putSerializable("ACCOUNT_TAG", account(root, 1));
        Accounts.nav(root.get()).navigate(UiResourceIds.depositRulesFragment, args);
        Accounts.idle();
        assertTrue(Device.texts(root.get().findViewById(R.id.emptyView)).contains("This deposit has no rules"));
    }

    private static ir.dradevo.kilid.common.domain.model.Account account(ActivityController<RootActivity> root, int row) {
        androidx.recyclerview.widget.RecyclerView list = root.get().findViewById(UiResourceIds.account_list);
        return ((AccountListAdapter) list.getAdapter()).getAccount(row);
    }
}
