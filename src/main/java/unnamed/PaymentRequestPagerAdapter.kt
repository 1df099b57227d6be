package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.presentation.ui.fragment.paymentRequest.CartableFragment

/**
 * The pages of CartableContainerFragmentOld, in its order: finished (0), ready to pay (1) and waiting
 * for signatures (2, where new requests are added), each a cartable page of the deposit.
 */
class PaymentRequestPagerAdapter(fm: FragmentManager, private val account: Account) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = arrayOf(CartablePage.PAID, CartablePage.READY, CartablePage.WAIT)
    private val titles = intArrayOf(R.string.finished, R.string.ready_to_pay, R.string.waiting_for_sign)

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = CartableFragment.createFragment(pages[position], account)

    /** The tab's own view: its title and the badge (tab_badge_rl, tab_badge_count_tv) the container's count broadcasts fill. */
    fun getTabView(context: Context?, position: Int, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.tab_payment_request, parent, false)
        view.findViewById<TextView>(R.id.title)!!.setText(titles[position])
        return view
    }
}
