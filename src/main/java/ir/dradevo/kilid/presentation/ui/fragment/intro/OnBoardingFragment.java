/*
 * Runs a three-page onboarding pager with an ink page indicator and a Lottie animation. The
 * animation's progress follows the swipe position, and an enter button appears only on the last
 * page. Button taps go to national-code registration when no national code is stored, and to
 * signature key generation otherwise. A one-shot timer re-checks the button's visibility about a
 * second after the view is created, in case no page-selected callback has set it.
 */
package ir.dradevo.kilid.presentation.ui.fragment.intro;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.view.base.BaseFragment;

import unnamed.OnBoardingPagerAdapter;
import unnamed.UiResourceIds;

public final class OnBoardingFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.indicator)
    public InkPageIndicator inkPageIndicator;

    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @BindView(R.id.button_enter)
    public Button mEnterButton;

    @BindView(R.id.lottie_animation_view)
    public LottieAnimationView mLottieAnimationView;

    // The first scroll callback after the view is created is ignored
    public boolean firstPageSkipped = true;

    /**
     * Static hop used by the timer's anonymous class to reach the fragment's button logic.
     */
    public static void refreshEnterButtonFromTimer(OnBoardingFragment fragment) {
        fragment.refreshEnterButton();
    }

    @Override
    public void onClick(View view) {
        // A stored national code skips registration and goes straight to key generation.
        if (UserInfo.getNationalCode() == null) {
            NavHostFragment.findNavController(this).navigate(UiResourceIds.registerNationalCodeFragment);
        } else {
            NavHostFragment.findNavController(this).navigate(UiResourceIds.generateSignatureKeysFragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        ButterKnife.bind(this, view);
        OnBoardingPagerAdapter adapter = new OnBoardingPagerAdapter(getContext());
        viewPager.setAdapter(adapter);

        inkPageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        scheduleEnterButtonRefresh();

        mEnterButton.setOnClickListener(this);

        // The animation starts at 0 and plays up to 0.28611112 on its own. That value is where the
        // first swipe segment begins in onPageScrolled.
        mLottieAnimationView.setRenderMode(RenderMode.HARDWARE);
        mLottieAnimationView.setProgress(0.0f);
        mLottieAnimationView.setMaxProgress(0.28611112f);
        mLottieAnimationView.playAnimation();
        // Reset on every view creation so the first scroll callback of a new view is skipped
        // again.
        firstPageSkipped = true;

        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (firstPageSkipped) {
            firstPageSkipped = false;
            return;
        }

        // Swipe offset is mapped linearly onto two animation segments. At position 0, offset 0.5
        // gives 0.28611112 + 0.10277778 = 0.3888889, and offset 1 reaches 0.49166667. At position
        // 1, offset 1 gives about 1.0. Position 2 has no branch, so progress stays where it was.
        if (position == 0) {
            mLottieAnimationView.setMaxProgress(0.49166667f);
            mLottieAnimationView.setProgress(0.28611112f + (0.20555556f * positionOffset));
        } else if (position == 1) {
            mLottieAnimationView.setMaxProgress(1.0f);
            mLottieAnimationView.setProgress(0.49166667f + (0.5083333f * positionOffset));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selection is the main path for showing the button; the timer covers the first page,
        // which may never be selected.
        updateEnterButtonVisibility(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public final void refreshEnterButton() {
        updateEnterButtonVisibility(viewPager.getCurrentItem());
    }

    public final void scheduleEnterButtonRefresh() {
        // The tick interval (1001 ms) is longer than the total (1000 ms), so no tick occurs and
        // only onFinish runs, about one second after start.
        new CountDownTimer(1000, 1001) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The timer can finish after the view is destroyed, when the bound button and
                // pager are gone.
                if (getView() != null) {
                    refreshEnterButtonFromTimer(OnBoardingFragment.this);
                }
            }
        }.start();
    }

    public final void updateEnterButtonVisibility(int position) {
        // Only index 2, the third page, shows the button; GONE also removes its space on the other
        // pages.
        if (position == 2) {
            mEnterButton.setVisibility(View.VISIBLE);
        } else {
            mEnterButton.setVisibility(View.GONE);
        }
    }
}
