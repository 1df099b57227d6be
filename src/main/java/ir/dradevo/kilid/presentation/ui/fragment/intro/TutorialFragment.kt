/*
 * Shows a swipeable tutorial built from BankNumberUtils.loadTutorialItems, with a dot indicator
 * tied to the pager and one button that reads skip or done. onCreateView binds the views, attaches
 * the lazily built adapter and registers this fragment as both the click listener and the
 * page-change listener. Pressing the button leaves the tutorial: when it was opened from the
 * profile it navigates back, and otherwise it starts RootActivity and finishes the current
 * activity. newInstance stores the profile flag, and onCreate reads it back.
 */
package ir.dradevo.kilid.presentation.ui.fragment.intro

import ir.dradevo.kilid.common.view.base.BaseFragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.pixelcan.inkpageindicator.InkPageIndicator
import com.vc.videochat.R

import ir.dradevo.kilid.presentation.ui.activity.RootActivity

import unnamed.BankNumberUtils
import unnamed.TutorialPagerAdapter

class TutorialFragment : BaseFragment(), View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    lateinit var mViewPager: ViewPager

    @BindView(R.id.dotsIndicator)
    lateinit var mInkPageIndicator: InkPageIndicator

    @BindView(R.id.done)
    lateinit var mDoneTextView: TextView

    private var isFromProfile = false
    private var unbinder: Unbinder? = null

    /**
     * The adapter is built on first use and kept for the fragment's lifetime, so the same instance
     * is reattached if the view is recreated. It manages its pages through childFragmentManager.
     */
    private val pagerAdapterProvider: TutorialPagerAdapter by lazy {
        TutorialPagerAdapter(childFragmentManager, BankNumberUtils.loadTutorialItems(resources))
    }

    private val pagerAdapter: TutorialPagerAdapter
        get() = pagerAdapterProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument bundle or key falls back to false, which sends the button to
        // RootActivity.
        isFromProfile = arguments?.getBoolean(IS_FROM_PROFILE, false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_tutorial, container, false).also {
            // Binding runs first inside also, because the steps below use the bound views.
            unbinder = ButterKnife.bind(this, it)

            with(mViewPager) {
                adapter = pagerAdapter
            }

            mInkPageIndicator.setViewPager(mViewPager)

            mDoneTextView.setOnClickListener(this)

            mViewPager.addOnPageChangeListener(this)
        }

    override fun onDestroyView() {
        unbinder?.unbind()

        super.onDestroyView()
    }

    override fun onClick(view: View) {
        if (isFromProfile) {
            // When opened from the profile, the button only returns to the previous screen and
            // starts no activity.
            navigateBack()
        } else {
            startActivity(
                Intent(context, RootActivity::class.java)
            )

            // Finishing the hosting activity keeps the tutorial from being left behind
            // RootActivity.
            activity?.finish()
        }
    }

    /**
     * Scroll events are not used; only page selection changes the button.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        // With 4 pages, position 3 shows done and positions 0 to 2 show skip.
        mDoneTextView.setText(if (position == pagerAdapter.count - 1) R.string.all_done else R.string.all_skip)
    }

    companion object {
        /**
         * This key is shared by newInstance, which writes the flag, and onCreate, which reads it.
         */
        private const val IS_FROM_PROFILE = "IS_FROM_PROFILE"

        @JvmStatic
        fun newInstance(isFromProfile: Boolean): TutorialFragment {
            return with(TutorialFragment()) {
                arguments = bundleOf(
                    IS_FROM_PROFILE to isFromProfile
                )

                this
            }
        }
    }
}
