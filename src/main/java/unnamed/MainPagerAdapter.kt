package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * MainFragment's pages: services (the showcase) at 0, the key tab at 1 and contact us at 2 (the
 * contact-us and cards tabs both show page 2). The pages are named by class and made by the
 * fragment manager's factory, as the nav graph names its screens.
 */
class MainPagerAdapter(private val fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = PAGES.size

    override fun getItem(position: Int): Fragment =
        fragmentManager.fragmentFactory.instantiate(MainPagerAdapter::class.java.classLoader!!, PAGES[position])

    private companion object {
        val PAGES = listOf(
            "ir.dradevo.kilid.presentation.ui.fragment.vitrin.HomeFragment",
            "ir.dradevo.kilid.presentation.ui.fragment.authenticate.KilidTabHolderFragment",
            "ir.dradevo.kilid.presentation.ui.fragment.vitrin.CallUsFragment",
        )
    }
}
