/*
 * Supplies the document tabs: titles sets the page count, each page is a DashboardFragment made
 * from its index, and getTabView shows the matching title.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ir.dradevo.kilid.presentation.ui.fragment.dashboard.DashboardFragment

/** The documents' tabs (DashBoardTabHolderFragment): finished, in progress, and to sign. */
class TabsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The order fixes each index: 0 is done, 1 in progress, 2 to sign.
     */
    private val titles = intArrayOf(R.string.documents_done, R.string.documents_in_progress, R.string.documents_to_sign)

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Fragment = DashboardFragment.newInstance(position)

    /** The tab's own view: its title. */
    fun getTabView(context: Context?, position: Int, parent: ViewGroup?): View {
        // tab_document's root must be a TextView, or the cast throws.
        val view = LayoutInflater.from(context).inflate(R.layout.tab_document, parent, false) as TextView
        view.setText(titles[position])
        return view
    }
}
