/*
 * Builds one onboarding page per entry of the titles array, paired with the description at the
 * same index. instantiateItem adds the page to the container itself and returns it as the item
 * key, so destroyItem removes that view and isViewFromObject matches by identity.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter

/** The onboarding pages: one layout_onboarding per title and text in the onboarding arrays. */
class OnBoardingPagerAdapter(private val context: Context) : PagerAdapter() {

    private val titles = context.resources.getStringArray(R.array.onboarding_titles)
    private val descriptions = context.resources.getStringArray(R.array.onboarding_descriptions)

    /**
     * Only titles are counted, so the descriptions array needs at least as many entries or
     * instantiateItem fails on its index.
     */
    override fun getCount(): Int = titles.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(LayoutResources.layout_onboarding, container, false)
        ViewCompat.requireViewById<TextView>(page, UiResourceIds.title).text = titles[position]
        ViewCompat.requireViewById<TextView>(page, UiResourceIds.description).text = descriptions[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
