/*
 * Hosts the dashboard's tab pager and a close button that navigates back. onViewCreated gives a
 * ViewPager a TabsPagerAdapter backed by the child fragment manager, links the TabLayout to it,
 * then replaces each tab's view with one built by the adapter's getTabView. The toolbar title is
 * applied in onStart, so it is set again each time the fragment restarts.
 */
package ir.dradevo.kilid.fragment

import ir.dradevo.kilid.common.view.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ir.dradevo.kilid.R
import unnamed.StringResources
import unnamed.TabsPagerAdapter

class DashBoardTabHolderFragment : BaseFragment() {

    private fun onCloseClick(view: View) {
        navigateBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_dashboard_tab_holder, container, false)

    override fun onStart() {
        super.onStart()
        setupScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pagerAdapter = TabsPagerAdapter(childFragmentManager)

        val pager = requireView().findViewById<ViewPager>(R.id.view_pager)!!
        pager.adapter = pagerAdapter
        // Keeps one page on each side of the current page alive.
        pager.offscreenPageLimit = 1
        // Opens on the last page; with three pages, currentItem becomes 2.
        pager.currentItem = pagerAdapter.count - 1

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)!!
        // setupWithViewPager creates the tabs from the adapter's pages, so it must come after
        // pager.adapter is set, and the loop below must come after it because the tabs do not
        // exist before this call.
        tabLayout.setupWithViewPager(requireView().findViewById(R.id.view_pager))

        for (i in 0 until requireView().findViewById<TabLayout>(R.id.tab_layout)!!.tabCount) {
            requireView().findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(i)?.customView =
                pagerAdapter.getTabView(context, i, requireView().findViewById(R.id.tab_layout))
        }

        requireView().findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener { onCloseClick(it) }
    }

    // The toolbar's title.
    private fun setupScreen() = setTitleRes(requireView(), StringResources.sign_dashboard)

    companion object {

        @JvmStatic
        fun newInstance(): DashBoardTabHolderFragment = DashBoardTabHolderFragment()
    }
}
