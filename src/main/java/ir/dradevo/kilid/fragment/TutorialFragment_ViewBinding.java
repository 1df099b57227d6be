/*
 * Assigns TutorialFragment's page indicator, pager and done label from its layout, and nulls them
 * on unbind; no click or change listeners are set.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pixelcan.inkpageindicator.InkPageIndicator;

import ir.dradevo.kilid.R;

public final class TutorialFragment_ViewBinding implements Unbinder {
  public TutorialFragment target;

  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so a layout
    // mismatch fails at bind time rather than on first use.
    target.mInkPageIndicator = Utils.findRequiredViewAsType(source, R.id.inkPageIndicator, "field 'mInkPageIndicator'", InkPageIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mDoneTextView = Utils.findRequiredViewAsType(source, R.id.done, "field 'mDoneTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialFragment target = this.target;
    // Guards against a second unbind; target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInkPageIndicator = null;
    target.mViewPager = null;
    target.mDoneTextView = null;
  }
}
