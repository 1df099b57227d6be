/*
 * Shows the pages of BaratAdapter in a ViewPager2 and labels them through a TabLayout whose tab
 * titles also come from the adapter. In onViewCreated, ButterKnife binds the two views first. The
 * adapter is then set and TabLayoutMediator links the tabs to the pages. Finally the pager jumps
 * to its last page. The binding is released in onDestroyView before the superclass call.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment
import unnamed.BaratAdapter

class BaratTabHolderFragment : BaseFragment () {

    /**
     * A new adapter is created in each onViewCreated, and bindTabTitle reads it, so tab titles are
     * only requested after it has been assigned.
     */
    private lateinit var baratAdapter: BaratAdapter
    private var unbinder: Unbinder? = null

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager2

    @BindView(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_barat_tab_holder, container, false)
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding has to run first, because viewPager and tabLayout are lateinit and would throw
        // if they were read before this call.
        unbinder = ButterKnife.bind(this, view)
        setupToolbar(view, R.string.drawer_item_barat_management)
        baratAdapter = BaratAdapter(this)
        viewPager.adapter = baratAdapter
        // The two flags are autoRefresh false, so tabs are not rebuilt when the adapter's data
        // changes, and smoothScroll true, so tapping a tab animates the page change.
        TabLayoutMediator(tabLayout, viewPager, false, true, this::bindTabTitle).attach()
        // Start on the last page
        viewPager.setCurrentItem(baratAdapter.itemCount - 1, false)
    }

    /**
     * The mediator calls this once for each tab, passing the tab's position. The title is built
     * from the pager's context, that position and the tab layout.
     */
    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = baratAdapter.title(viewPager.context, position, tabLayout)
    }
}
