/*
 * Binds PaymentRequestContainerFragment's header texts, pager, tab layout, create button and
 * overflow button from the source view into the fragment's fields. Clicks on the create button
 * call addPaymentRequest, and clicks on the overflow button call openOverFollowMenu. unbind clears
 * all the fields and detaches both listeners, and a second unbind throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ir.dradevo.kilid.R;

public final class PaymentRequestContainerFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what makes a repeated unbind fail.
     */
    public PaymentRequestContainerFragment target;

    /**
     * Kept so unbind can still remove the listener after target.addPaymentRequestButton is
     * cleared.
     */
    public View addPaymentRequestView;

    public View overFlowMenuView;

    public PaymentRequestContainerFragment_ViewBinding(final PaymentRequestContainerFragment target, View source) {
        this.target = target;

        View view;
        target.firstLine = Utils.findRequiredViewAsType(source, R.id.activity_payment_request_container_account_first_line_tv, "field 'firstLine'", TextView.class);
        target.secondLine = Utils.findRequiredViewAsType(source, R.id.activity_payment_request_container_account_second_line_tv, "field 'secondLine'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_payment_request_container_view_pager, "field 'viewPager'", ViewPager.class);
        // The view is fetched once and used both for the typed field and for the click listener; a
        // missing view makes the lookup throw with this description.
        view = Utils.findRequiredView(source, R.id.statuck_fab_create_payment_request, "field 'addPaymentRequestButton' and method 'addPaymentRequest'");
        target.addPaymentRequestButton = Utils.castView(view, R.id.statuck_fab_create_payment_request, "field 'addPaymentRequestButton'", FloatingActionButton.class);
        addPaymentRequestView = view;
        // The debouncing listener filters rapid repeat taps, so one double tap starts a single
        // creation flow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPaymentRequest();
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_payment_request_container_tab_layout, "field 'mTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.payment_request_container_fragment_over_flow_menu_btn, "field 'overFlowMenu' and method 'openOverFollowMenu'");
        // The overflow button is stored as a plain View, so no cast or type check is done.
        target.overFlowMenu = view;
        overFlowMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openOverFollowMenu();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentRequestContainerFragment target = this.target;
        // The local copy is taken and the field nulled before clearing, so only the first unbind
        // does any work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstLine = null;
        target.secondLine = null;
        target.viewPager = null;
        target.addPaymentRequestButton = null;
        target.mTabLayout = null;
        target.overFlowMenu = null;

        // Listeners are detached through the saved views, because the fragment's own fields were
        // just nulled.
        addPaymentRequestView.setOnClickListener(null);
        addPaymentRequestView = null;
        overFlowMenuView.setOnClickListener(null);
        overFlowMenuView = null;
    }
}
