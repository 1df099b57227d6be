/*
 * Hosts a ViewPager whose pages 0 to 3 are reached through five tab views that act as a custom tab
 * bar. Tab clicks, a page-selected listener and two local broadcasts all move the pager, and the
 * listener keeps every tab's selected state matched to the current page. The start page comes from
 * the "tab" argument set by newInstance; without that argument, LockPrefs picks page 1 or page 0.
 * Receivers are registered in onStart and removed in onStop, so the intents built by
 * switchTabIntent and activationIntent only take effect while the fragment is started.
 */
package ir.dradevo.kilid.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import ir.dradevo.kilid.R
import unnamed.LockPrefs
import unnamed.MainPagerAdapter
import unnamed.ViewUtils

class MainFragment : BaseFragment() {

	private lateinit var pagerAdapter: MainPagerAdapter

	private var viewPager: ViewPager? = null

	private var hintView: View? = null

	private var firstTab: View? = null

	private var fourthTab: View? = null

	private var thirdTab: View? = null

	private var secondTab: View? = null

	private var thirdTabAlt: View? = null

	/**
	 * Answers "request_activation" by simulating a click on the second tab, so that tab's own
	 * click listener moves the pager to page 1.
	 */
	private val activationReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent?) {
			secondTab?.performClick()
		}
	}

	private val tabSwitchReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			// A null intent or a missing "tab_id" extra yields -1, which the when ignores; only 0
			// to 3 move the pager, without animation.
			val tabId = intent?.getIntExtra("tab_id", -1) ?: -1
			when (tabId) {
				0, 1, 2, 3 -> viewPager?.setCurrentItem(tabId, false)
			}
		}
	}

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_main, container, false)
	}

	override fun onPause() {
		super.onPause()
		onFragmentPaused()
	}

	override fun onResume() {
		super.onResume()
		onFragmentResumed()
	}

	override fun onStart() {
		super.onStart()
		// With no attached context nothing is registered, and onStop skips unregistering in the
		// same way.
		context?.let {
			LocalBroadcastManager.getInstance(it).apply {
				registerReceiver(
						activationReceiver, IntentFilter(
						"request_activation"
				)
				)
				registerReceiver(tabSwitchReceiver, IntentFilter("switch_tab"))
			}
		}
	}

	override fun onStop() {
		super.onStop()
		context?.let {
			LocalBroadcastManager.getInstance(it)
					.unregisterReceiver(activationReceiver)
			LocalBroadcastManager.getInstance(it)
					.unregisterReceiver(tabSwitchReceiver)
		}
	}

	override fun onViewCreated(
			view: View, savedInstanceState: Bundle?
	) {
		viewPager = view.findViewById(R.id.pager)
		hintView = view.findViewById(R.id.hint_view)
		firstTab = view.findViewById(R.id.first_tab_cl)
		fourthTab = view.findViewById(R.id.fourth_tab_cl)
		// The field thirdTab is bound to third_tab_alt_cl and thirdTabAlt to payment_tab_cl; both
		// views lead to page 2.
		thirdTab = view.findViewById(R.id.third_tab_alt_cl)
		secondTab = view.findViewById(R.id.second_tab_cl)
		thirdTabAlt = view.findViewById(R.id.payment_tab_cl)

		pagerAdapter = MainPagerAdapter(childFragmentManager)
		// Without a pager view no adapter or listener is set, and every later pager call here
		// becomes a no-op.
		viewPager?.let { viewPager ->
			viewPager.adapter = pagerAdapter
			// Keeps up to three pages on each side of the current one alive, so switching between
			// pages 0 and 3 destroys none of them.
			viewPager.offscreenPageLimit = 3
			viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
				override fun onPageSelected(position: Int) {
					// Each flag is recomputed on every page change, so only the matching tab stays
					// selected; page 2 selects both thirdTab and thirdTabAlt.
					firstTab?.isSelected = position == 0
					fourthTab?.isSelected = position == 3
					thirdTab?.isSelected = position == 2
					secondTab?.isSelected = position == 1
					thirdTabAlt?.isSelected = position == 2
				}
			})
		}

		firstTab?.setOnClickListener {
			viewPager?.setCurrentItem(0, false)
		}
		secondTab?.setOnClickListener {
			viewPager?.setCurrentItem(1, false)
		}
		fourthTab?.setOnClickListener {
			viewPager?.setCurrentItem(3, false)
		}
		thirdTab?.setOnClickListener {
			viewPager?.setCurrentItem(2, false)
		}
		thirdTabAlt?.setOnClickListener {
			viewPager?.setCurrentItem(2, false)
		}

		// The requested tab is also marked selected directly, so the tab bar is correct even if
		// the listener does not fire for this call. A value outside 0 to 3 still goes to
		// setCurrentItem but selects no tab.
		arguments?.takeIf { it.containsKey("tab") }
				?.let {
					val tab = it.getInt("tab")
					viewPager?.setCurrentItem(tab, false)
					when (tab) {
						0 -> {
							firstTab?.isSelected = true
						}
						1 -> {
							secondTab?.isSelected = true
						}
						2 -> {
							thirdTab?.isSelected =
									true
							thirdTabAlt?.isSelected =
									true
						}
						3 -> {
							fourthTab?.isSelected =
									true
						}
					}
				}
				?: kotlin.run {
					// LockPrefs is asked twice, once for the page index and once for which tab to
					// highlight; this call uses the one-argument setCurrentItem, unlike the
					// others.
					val currentIndex = if (LockPrefs.startsOnSecondTab()) 1 else 0
					viewPager?.setCurrentItem(currentIndex)
					if (LockPrefs.startsOnSecondTab())
						secondTab?.isSelected = true
					else
						firstTab?.isSelected = true
				}


        // With a single page there is nothing to switch to, so the hint view is hidden.
        if (pagerAdapter.count == 1) {
            hintView?.let { ViewUtils.hide(it) }
        }
	}

	companion object {
		@JvmStatic
		fun newInstance(tab: Int): MainFragment {
			val args = Bundle()
			args.putInt(
					"tab", tab
			)
			val fragment =
					MainFragment()
			fragment.arguments =
					args
			return fragment
		}

		@JvmStatic
		fun switchTabIntent(tab: Int): Intent {
			// The action and extra key must match tabSwitchReceiver's filter and lookup. The
			// intent has to be sent through LocalBroadcastManager, because that is where the
			// receiver is registered.
			return Intent("switch_tab").putExtra("tab_id", tab)
		}

		fun activationIntent(): Intent {
			return Intent("request_activation")
		}
	}
}
