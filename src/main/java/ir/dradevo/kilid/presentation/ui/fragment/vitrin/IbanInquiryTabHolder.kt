/*
 * Hosts two lookup screens as tabs of a ViewPager linked to a TabLayout: one by identity
 * information and one by IBAN or deposit number. It opens on the IBAN tab and replaces each tab's
 * default view with an inflated text-only layout.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentIbanInquiryTabsBinding
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UiResourceIds
import by.kirich1409.viewbindingdelegate.viewBinding

class IbanInquiryTabHolder : BaseFragment(LayoutResources.fragment_iban_inquiry_tabs) {

    val binding: FragmentIbanInquiryTabsBinding by viewBinding(FragmentIbanInquiryTabsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = context

        // Tabs are created from the adapter's page titles once the adapter is set, so the custom
        // views are assigned afterwards, when tabCount is no longer zero.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        val adapter = TabAdapter(childFragmentManager)
        binding.viewPager.adapter = adapter
        // Custom tab views are skipped when no context is attached, leaving the default title
        // tabs.
        if (context != null) {
            for (i in 0 until binding.tabLayout.tabCount) {
                binding.tabLayout.getTabAt(i)?.customView = adapter.getTabView(i)
            }
        }

        // Index 1 is the IbanInquiryFragment page, so that tab shows first.
        binding.viewPager.currentItem = 1
    }

    /**
     * With this behavior only the visible page is resumed; the other stays at most started.
     */
    inner class TabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Any position other than 0 gives the IBAN fragment; with getCount of 2 that is
                // only position 1.
                0 -> IbanInquiryByNidFragment()
                else -> IbanInquiryFragment()
            }
        }

        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): String {
            return when (position) {
                0 -> getString(StringResources.using_identity_information)
                else -> getString(StringResources.using_iban_deposit_number)
            }
        }

        fun getTabView(position: Int): View {
            // The tab layout is passed only for layout params; the tab attaches the view itself.
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.tab_item_text_only, binding.tabLayout, false)

            val text = view.findViewById<View>(UiResourceIds.text) as TextView

            text.text = getPageTitle(position)

            return view
        }
    }
}
