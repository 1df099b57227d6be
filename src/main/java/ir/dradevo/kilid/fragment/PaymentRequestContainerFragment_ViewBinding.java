/*
 * Binds six views of the payment request container into the fragment's fields. It also wires the
 * add button and the overflow view to the fragment's addPaymentRequest and openOverFollowMenu
 * through debouncing click listeners. Each clickable view is also kept in this binding's own
 * field, so unbind can remove its listener after the fragment's fields are cleared. unbind throws
 * if called a second time.
 */
package ir.dradevo.kilid.fragment;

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
  public PaymentRequestContainerFragment target;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  public View addPaymentRequestView;

  public View overFlowMenuView;

  public PaymentRequestContainerFragment_ViewBinding(
      final PaymentRequestContainerFragment target, View source) {
    this.target = target;

    target.firstLine = Utils.findRequiredViewAsType(source, R.id.first_line, "field 'firstLine'", TextView.class);
    target.secondLine = Utils.findRequiredViewAsType(source, R.id.second_line, "field 'secondLine'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    View view;
    // Looked up once as a plain view and then cast, so the same instance serves both the typed
    // field and the listener below. The error text names both uses.
    view = Utils.findRequiredView(source, R.id.btn_add_payment_request, "field 'addPaymentRequestButton' and method 'addPaymentRequest'");
    target.addPaymentRequestButton = Utils.castView(view, R.id.btn_add_payment_request, "field 'addPaymentRequestButton'", FloatingActionButton.class);
    addPaymentRequestView = view;
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPaymentRequest();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    // No cast is needed because the fragment's field is a plain View.
    view = Utils.findRequiredView(source, R.id.menu, "field 'overFlowMenu' and method 'openOverFollowMenu'");
    target.overFlowMenu = view;
    overFlowMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openOverFollowMenu();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentRequestContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.firstLine = null;
    target.secondLine = null;
    target.viewPager = null;
    target.addPaymentRequestButton = null;
    target.mTabLayout = null;
    target.overFlowMenu = null;

    // Listeners are removed so the views no longer hold the fragment through the anonymous
    // classes.
    addPaymentRequestView.setOnClickListener(null);
    addPaymentRequestView = null;
    overFlowMenuView.setOnClickListener(null);
    overFlowMenuView = null;
  }
}
