/*
 * Wires the onboarding fragment's view pager, page indicator, enter button and Lottie animation
 * view into its fields when constructed from the fragment's root view, and clears them again in
 * unbind. All four lookups are optional, so a layout lacking any of these ids leaves that field
 * null instead of failing, and the fragment has to cope with null views.
 */
package ir.dradevo.kilid.presentation.ui.fragment.intro;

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

    target.inkPageIndicator = Utils.findOptionalViewAsType(source, R.id.indicator, "field 'inkPageIndicator'", InkPageIndicator.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mEnterButton = Utils.findOptionalViewAsType(source, R.id.button_enter, "field 'mEnterButton'", Button.class);
    target.mLottieAnimationView = Utils.findOptionalViewAsType(source, R.id.lottie_animation_view, "field 'mLottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    OnBoardingFragment target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inkPageIndicator = null;
    target.viewPager = null;
    target.mEnterButton = null;
    target.mLottieAnimationView = null;
  }
}
