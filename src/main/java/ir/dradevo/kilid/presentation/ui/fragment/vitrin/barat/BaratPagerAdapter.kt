/*
 * Provides one pager page per BaratType constant, in declaration order, and each page is a
 * BaratListFragment for its type. The tab headers are built from the same array, so tab and page
 * positions always match.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.barat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import ir.dradevo.kilid.model.BaratType
import unnamed.LayoutResources
import unnamed.UiResourceIds

class BaratPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val tabTypes = BaratType.values()

    override fun createFragment(position: Int) =
        BaratListFragment.newInstance(tabTypes[position])

    /**
     * The view is inflated without attaching it to the TabLayout, because the mediator sets it as
     * the tab's custom view.
     */
    fun createTabView(context: Context, position: Int, layout: TabLayout?): View {
        val view = LayoutInflater.from(context)
            .inflate(LayoutResources.toolbar_payment_request_list, layout, false)
        val tvTitle = view.findViewById<View>(UiResourceIds.text) as TextView
        tvTitle.setText(tabTypes[position].tabTitleResId)
        return view
    }

    override fun getItemCount() = tabTypes.size
}
