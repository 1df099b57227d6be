/*
 * Binds the tab holder's ViewPager2 and TabLayout from the inflated root into its fields, and
 * nulls them in unbind.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.barat;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ir.dradevo.kilid.R;

public final class BaratTabHolderFragment_ViewBinding implements Unbinder {
  public BaratTabHolderFragment target;

  public BaratTabHolderFragment_ViewBinding(BaratTabHolderFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is not of the
    // requested type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    BaratTabHolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a repeated unbind is rejected by the check above.
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
