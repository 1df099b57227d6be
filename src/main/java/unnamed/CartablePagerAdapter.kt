package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.presentation.ui.fragment.paymentRequest.CartableFragment

/** The cartable's pages of a deposit, one per CartablePage (the tab position is its code). */
class CartablePagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, private val account: Account) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = CartablePage.values().size

    override fun createFragment(position: Int) = CartableFragment.createFragment(CartablePage.values()[position], account)

    /** A tab's view: its title and a badge (container, count), hidden until it has a count. */
    fun createTabView(context: Context, position: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.cartable_tab, parent, false)
}
