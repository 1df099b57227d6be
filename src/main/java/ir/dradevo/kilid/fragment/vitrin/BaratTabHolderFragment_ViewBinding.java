/*
 * Attaches the tab-holder fragment's ViewPager2 and TabLayout from the inflated root, throwing
 * IllegalStateException if either id is missing or holds another type. unbind() clears both fields
 * and may be called only once.
 */
package ir.dradevo.kilid.fragment.vitrin;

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

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    BaratTabHolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
