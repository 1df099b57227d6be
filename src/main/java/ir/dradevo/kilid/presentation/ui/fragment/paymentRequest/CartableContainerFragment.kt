/*
 * Shows a tabbed pager of cartable pages for one account and keeps its tab badges and selected
 * page in step with the view model. onCreate must read the "account" and "page" arguments before
 * onViewCreated, because setupPager uses both. setupPager wires the adapter, the tab titles, page
 * tracking and the add button. Then observe sends view states to badge updates and view events to
 * page switches. The selected position is held in pageIndex, which the arguments set, the page
 * callback updates and setupPager applies.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.databinding.FragmentCartableContainerBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CartablePagerAdapter
import unnamed.CartableViewEvent
import unnamed.CartableViewState
import unnamed.ColorIds
import unnamed.LayoutResources
import unnamed.PageState
import unnamed.PayBillViewModel
import unnamed.CartablePage as PaymentStatus
import unnamed.StringIds
import unnamed.UiResourceIds
import by.kirich1409.viewbindingdelegate.viewBinding

class CartableContainerFragment : BaseFragment(LayoutResources.fragment_cartable_container) {
    val viewModel: PayBillViewModel by viewModel()
    val binding by viewBinding(FragmentCartableContainerBinding::bind)
    private lateinit var sourceAccount: Account
    private lateinit var viewPager: ViewPager2
    /**
     * This default is always replaced in onCreate, where a missing "page" key yields 0 from
     * getInt.
     */
    private var pageIndex = PaymentStatus.WAIT.code
    private val navigation = PaymentRequestNavigation

    override fun getGuideName(): String {
        return "request/cartable.html"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().apply {
            pageIndex = getInt("page")
            // The cast throws if "account" is absent or holds another type, so the argument must
            // always be supplied.
            sourceAccount = getSerializable("account") as Account
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
        viewModel.observe(viewLifecycleOwner, ::observerViewState, ::observeViewEvent)
    }

    private fun setupPager() {
        val adapter = CartablePagerAdapter(childFragmentManager, lifecycle, sourceAccount)
        binding.cartablePager.apply {
            this.adapter = adapter
            val tabLayout = binding.tabs.tabLayout
            // The mediator runs this block for each position; a position that matches none of the
            // three codes gets its custom view but no title.
            TabLayoutMediator(tabLayout, this) { tab, position ->
                tab.customView = adapter.createTabView(tabLayout.context, position, tabLayout)
                when (position) {
                    PaymentStatus.WAIT.code -> tab.setText(StringIds.waiting_for_sign)
                    PaymentStatus.READY.code -> tab.setText(StringIds.ready_to_pay)
                    PaymentStatus.PAID.code -> tab.setText(StringIds.finished)
                }
            }.attach()
            // Recording the selection means a rebuilt view reopens on the last shown tab rather
            // than the page from the arguments, since onCreate does not run again.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    pageIndex = position
                }
            })
            // Passing false jumps straight to the starting page without a scroll animation.
            setCurrentItem(pageIndex, false)
            offscreenPageLimit = 1
            // observeViewEvent needs this reference, so observe must only be called after
            // setupPager.
            viewPager = this
            binding.tabs.addButton.setOnClickListener {
                val action = navigation.toCartable(sourceAccount)
                findNavController().navigate(action)
            }
            // With swiping off, pages change only through tab taps or SelectPage events.
            isUserInputEnabled = false
        }
    }
    private fun observeViewEvent(event: ViewEvent) {
        when (event) {
            is CartableViewEvent.SelectPage -> {
                // Tab positions equal status codes, so the code picks the page directly, and the
                // view model is then told which page is current.
                viewPager.setCurrentItem(event.status.code, true)
                viewModel.send(
                    PageState.UpdatePage(event.status.code)
                )
            }
        }

    }

    private fun observerViewState(viewState: ViewState) {
        when (viewState) {
            is CartableViewState.CountUpdate -> {
                updateBadge(viewState.status, viewState.count)
            }
        }
    }

    /**
     * For example, READY with count 5 shows "5" on a tinted badge, while WAIT with count 0 hides
     * the badge.
     */
    fun updateBadge(status: PaymentStatus, count: Int) {
        binding.tabs.tabLayout.getTabAt(status.code)?.apply {
            customView?.apply {
                // Both lookups throw if the tab's custom view lacks these ids.
                val badge: View = findViewById<View>(UiResourceIds.container)!!
                val badgeCount: TextView = findViewById<TextView>(UiResourceIds.count)!!
                // The paid tab keeps its badge visible even with a zero count
                if (count == 0 && status != PaymentStatus.PAID) {
                    badge.visibility = View.GONE
                } else {
                    badge.visibility = View.VISIBLE
                    badgeCount.text = count.toString()
                    ViewCompat.setBackgroundTintList(
                        badge,
                        ColorStateList.valueOf(resources.getColor(ColorIds.badge_color))
                    )
                }
            }
        }
    }

    companion object
}
