/*
 * Pages the tutorial: getCount is the item count and getItem wraps the item at that position in a
 * TutorialItemFragment; only the current page is resumed.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ir.dradevo.kilid.presentation.ui.fragment.intro.TutorialItemFragment

/** The tutorial's pages (TutorialFragment): one TutorialItemFragment per item. */
class TutorialPagerAdapter(fragmentManager: FragmentManager, private val items: List<TutorialItem>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment = TutorialItemFragment.newInstance(items[position])
}
