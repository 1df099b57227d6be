/*
 * Copies the four views the onboarding screen needs out of an inflated layout into the fragment's
 * public fields, and clears them again in unbind. Each lookup is required, so a missing id or a
 * view of the wrong type fails while the binding is constructed, with the quoted field name in the
 * error. unbind works once per binding.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import ir.dradevo.kilid.R;

public final class OnBoardingFragment_ViewBinding implements Unbinder {
  public OnBoardingFragment target;

  public OnBoardingFragment_ViewBinding(OnBoardingFragment target, View source) {
    this.target = target;

    target.inkPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'inkPageIndicator'", InkPageIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mEnterButton = Utils.findRequiredViewAsType(source, R.id.button_enter, "field 'mEnterButton'", Button.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation_view, "field 'mLottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    OnBoardingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind hits the check above
    // and throws.
    this.target = null;

    target.inkPageIndicator = null;
    target.viewPager = null;
    target.mEnterButton = null;
    target.mLottieAnimationView = null;
  }
}
