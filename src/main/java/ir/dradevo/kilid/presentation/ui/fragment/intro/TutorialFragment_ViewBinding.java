/*
 * Binds the tutorial fragment's dots indicator, view pager and done text view from its root view,
 * and releases them in unbind. Each lookup is required, so construction throws
 * IllegalStateException naming the field if an id is missing or the view has another type.
 */
package ir.dradevo.kilid.presentation.ui.fragment.intro;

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

    target.mInkPageIndicator = Utils.findRequiredViewAsType(source, R.id.dotsIndicator, "field 'mInkPageIndicator'", InkPageIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mDoneTextView = Utils.findRequiredViewAsType(source, R.id.done, "field 'mDoneTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.mInkPageIndicator = null;
    target.mViewPager = null;
    target.mDoneTextView = null;
  }
}
