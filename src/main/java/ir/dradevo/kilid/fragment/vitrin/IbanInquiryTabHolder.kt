/*
 * Hosts the two inquiry screens as tabs of a ViewPager: page 0 is IbanInquiryByNidFragment and
 * page 1 is IbanInquiryFragment, and the pager opens on page 1. The inner TabAdapter supplies the
 * pages and their titles to the pager. It also builds a text-only custom view for each tab from
 * those same titles. Pages are created through childFragmentManager, so they belong to this
 * fragment.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment

import unnamed.TabPagerAdapter

class IbanInquiryTabHolder : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.iban_inquiry_tab_holder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = context
        // The tab layout is tied to the pager before the adapter is set. It then builds its tabs
        // when the adapter arrives, so the loop below finds the two tabs to restyle.
        requireView().findViewById<TabLayout>(R.id.iban_inquiry_tabs)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.iban_inquiry_tabs_pager))

        val adapter = TabAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.iban_inquiry_tabs_pager).setAdapter(adapter)

        // Custom tab views are built only when the fragment still has a context.
        if (context != null) {
            val count = requireView().findViewById<TabLayout>(R.id.iban_inquiry_tabs).getTabCount()
            if (count > 0) {
                for (i in 0 until count) {
                    val tab = requireView().findViewById<TabLayout>(R.id.iban_inquiry_tabs).getTabAt(i)

                    if (tab != null) {
                        // Replaces each default tab with the view from createTabView, whose text
                        // is the same page title.
                        tab.customView = adapter.createTabView(i)
                    }
                }
            }
        }

        // Index 1 is the IbanInquiryFragment page.
        requireView().findViewById<ViewPager>(R.id.iban_inquiry_tabs_pager).currentItem = 1
    }

    inner class TabAdapter(fragmentManager: FragmentManager) :
        TabPagerAdapter(fragmentManager, 1) {
        /**
         * Any position other than 0 gives the IBAN page; getCount limits positions to 0 and 1.
         */
        override fun getItem(position: Int): Fragment = if (position == 0) {
            IbanInquiryByNidFragment()
        } else {
            IbanInquiryFragment()
        }

        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): String = if (position == 0) {
            getString(R.string.using_identity_information)
        } else {
            getString(R.string.using_iban_deposit_number)
        }

        /**
         * The tab layout is passed as parent only for its layout parameters, and attachToRoot is
         * false, so the view comes back unattached for use as a tab's custom view. Here view
         * refers to the outer fragment's view.
         */
        fun createTabView(position: Int): View {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(
                R.layout.tab_item_text_only,
                view?.findViewById<ViewGroup>(R.id.iban_inquiry_tabs),
                false
            )

            val title = getPageTitle(position)
            val textView = view.findViewById<TextView>(R.id.text)
            textView.text = title

            return view
        }
    }
}
