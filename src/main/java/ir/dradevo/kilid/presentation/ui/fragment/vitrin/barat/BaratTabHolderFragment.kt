/*
 * Hosts the tabbed barat screen. The view is inflated, the pager gets a BaratPagerAdapter, and
 * TabLayoutMediator links the tabs to the pages using the adapter's custom tab views. The screen
 * then opens on the last tab.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.barat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentBaratTabHolderBinding
import unnamed.LayoutResources
import unnamed.StringResources
import by.kirich1409.viewbindingdelegate.viewBinding

class BaratTabHolderFragment: BaseFragment(LayoutResources.fragment_barat_tab_holder) {

    private val binding by viewBinding(FragmentBaratTabHolderBinding::bind)
    /**
     * Assigned in onViewCreated before the mediator lambda reads it.
     */
    private lateinit var baratAdapter: BaratPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This inflates the same layout given to BaseFragment, and the viewBinding delegate binds
        // to this view.
        return inflater.inflate(LayoutResources.fragment_barat_tab_holder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringResources.electronic_barat)
        baratAdapter = BaratPagerAdapter(this)
        binding.vpPager.adapter = baratAdapter
        // autoRefresh is false, so tabs are not rebuilt when the adapter's data changes. Tab
        // clicks scroll smoothly.
        TabLayoutMediator(binding.tlTab, binding.vpPager, false, true) { tab, position ->
            tab.customView =
                baratAdapter.createTabView(binding.vpPager.context, position, binding.tlTab)
        }.apply { attach() }
        // Starts on the last page with no animation; with three types, for example, this is
        // position 2.
        binding.vpPager.setCurrentItem(baratAdapter.itemCount - 1, false)
    }

}
