/*
 * Connects the old cartable container fragment to its layout. The two account text lines, the
 * pager and the tab layout are bound optionally. The create-request FAB and the overflow menu
 * button are required and get debounced click listeners that call back into the fragment. Those
 * two clicked views are also kept in this binding's own fields, so unbind can detach their
 * listeners after nulling the fragment's view fields; construction must come before unbind, and
 * unbind may run only once.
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

public final class CartableContainerFragmentOld_ViewBinding implements Unbinder {
  public CartableContainerFragmentOld target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  public View addPaymentRequestView;

  public View overFlowMenuView;

  public CartableContainerFragmentOld_ViewBinding(final CartableContainerFragmentOld target,
                                                  View source) {
    this.target = target;

    target.firstLine = Utils.findOptionalViewAsType(source, R.id.activity_payment_request_container_account_first_line_tv, "field 'firstLine'", TextView.class);
    target.secondLine = Utils.findOptionalViewAsType(source, R.id.activity_payment_request_container_account_second_line_tv, "field 'secondLine'", TextView.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.fragment_payment_request_container_view_pager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.statuck_fab_create_payment_request, "method 'addPaymentRequest'");
    target.addPaymentRequestButton = Utils.castView(view, R.id.statuck_fab_create_payment_request, "field 'addPaymentRequestButton'", FloatingActionButton.class);
    addPaymentRequestView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its re-enable
    // step, so a quick double tap calls addPaymentRequest only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPaymentRequest();
      }
    });
    target.mTabLayout = Utils.findOptionalViewAsType(source, R.id.fragment_payment_request_container_tab_layout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.payment_request_container_fragment_over_flow_menu_btn, "method 'openOverFollowMenu'");
    // The overflow button is stored as a plain View with no cast check, unlike the FAB.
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
    CartableContainerFragmentOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstLine = null;
    target.secondLine = null;
    target.viewPager = null;
    target.addPaymentRequestButton = null;
    target.mTabLayout = null;
    target.overFlowMenu = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reference it.
    addPaymentRequestView.setOnClickListener(null);
    addPaymentRequestView = null;
    overFlowMenuView.setOnClickListener(null);
    overFlowMenuView = null;
  }
}
