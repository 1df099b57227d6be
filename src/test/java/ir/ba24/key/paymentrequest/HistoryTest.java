package ir.ba24.key.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.ba24.key.Device;
import ir.ba24.key.activation.Shell;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.UiResourceIds;

/** J18: the more actions of request 900 (deposit 0100101001) lead to its history, where a comment is added. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private RootActivity root;

    @Before
    public void setUp() throws Exception {
        root = Customer.start();
        Bundle args = new Bundle();
        args.putSerializable("account", new Gson().fromJson("{\"number\": \"0100101001\", \"personal\": true}", Account.class));
        args.putString("paymentRequestID", "900");
        Shell.nav(root).navigate(UiResourceIds.action_global_paymentRequestDetailsFragment, args);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.paymentRequestDetailsFragment));
        assertTrue(Shell.idleUntil(() -> screen().findViewById(R.id.btn_sign).getVisibility() == View.VISIBLE));
    }

    @After
    public void tearDown() {
        Customer.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    private View screen() {
        return Customer.current(root).requireView();
    }

    /** Taps the row of the more-actions sheet that has the title. */
    static void action(RootActivity root, int title) {
        Customer.current(root).requireView().findViewById(R.id.header_actionButton).performClick();
        Shell.idle();
        Fragment actions = Customer.current(root).getParentFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("FragmentPaymentRequestActions")).findFirst().get();
        RecyclerView rows = actions.requireView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (Device.texts(rows.findViewHolderForAdapterPosition(i).itemView).contains(root.getString(title))) {
                Customer.tapRow(rows, i);
                return;
            }
        }
        throw new AssertionError("no action " + root.getString(title));
    }

    private String entries() {
        RecyclerView list = screen().findViewById(R.id.history_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return Device.texts(list);
    }

    @Test
    public void aCommentJoinsTheRequestsHistoryAndAnEmptyOneIsNotSent() {
        action(root, R.string.action_history);
        assertTrue(Customer.awaitScreen(root, UiResourceIds.historyFragment));
        Shell.idle();
        EditText field = screen().findViewById(R.id.barcode_edit);

        screen().findViewById(R.id.fab_search).performClick();
        Shell.idle();
        assertNotNull(field.getError());
        assertEquals(0, ((RecyclerView) screen().findViewById(R.id.history_list)).getAdapter().getItemCount());

        field.setText("لطفا تا آخر هفته پرداخت شود");
        screen().findViewById(R.id.fab_search).performClick();
        assertTrue(Shell.idleUntil(() -> entries().contains("علی رضایی") && entries().contains("لطفا تا آخر هفته پرداخت شود")));
        assertEquals("", field.getText().toString());
    }
}
