/*
 * Shows stored ChabokMessage records from Realm with search, a type filter, soft deletion with
 * undo, and an unseen-count badge on the scroll-to-top button. buildQuery is the single place
 * where the list contents are decided: it keeps non-hidden messages, applies filterType and
 * searchText, and sorts newest first. The search and filter callbacks change those two fields and
 * then rebuild the adapter's data through refreshAdapter. A separate result set, mData, is watched
 * between onResume and onStop so that changes refresh the badge while the list is scrolled away
 * from the top. onPause marks every message seen on a background thread.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import io.realm.Case
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.SearchView
import ir.dradevo.kilid.databinding.FragmentChabokMessagesBinding
import ir.dradevo.kilid.presentation.ui.activity.RootActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BankNumberUtils
import unnamed.ChabokMessage
import unnamed.ChabokMessagesAdapter
import unnamed.ColorIds
import unnamed.CommonStrings
import androidx.core.content.ContextCompat
import unnamed.LayoutResources
import unnamed.MenuResources
import unnamed.StringResources
import unnamed.SwipeToDeleteCallback
import unnamed.UiResourceIds
import unnamed.ViewUtils
import by.kirich1409.viewbindingdelegate.viewBinding

class ChabokMessagesFragment : BaseFragment(LayoutResources.fragment_chabok_messages),
    RealmChangeListener<RealmResults<ChabokMessage>>,
    SearchView.SearchListener,
    ChabokMessagesAdapter.OnDeleteListener {

    private lateinit var mLayoutManager: LinearLayoutManager
    private val binding by viewBinding(FragmentChabokMessagesBinding::bind)
    /**
     * 0 shows every type, 1 keeps type == 0 and 2 keeps type != 0, matching the removal and
     * deposit menu items in onFilterClicked.
     */
    private var filterType = 0
    private var searchText: String? = null
    /**
     * Only the most recent soft-deleted message is kept, so a second delete replaces it and undo
     * can restore only that one.
     */
    private var pendingDeleteMessage: ChabokMessage? = null
    /**
     * Exists only to receive change notifications; the adapter is given its own result set from a
     * separate buildQuery call.
     */
    private lateinit var mData: RealmResults<ChabokMessage>
    private lateinit var mAdapter: ChabokMessagesAdapter

    /**
     * Counts unseen messages with a short-lived Realm instance. Zero shrinks the button; a count
     * of 3, for example, extends it with unseen_holder formatted with 3.
     */
    private fun updateUnseenBadge() {
        val fab = binding.scrollToTopButton
        val realm = Realm.getDefaultInstance()
        val unseenCount = realm.where(ChabokMessage::class.java).equalTo("seen", false).count()
        realm.close()
        if (unseenCount == 0L) {
            fab.shrink()
        } else {
            fab.extend()
            fab.text = getString(StringResources.unseen_holder, unseenCount)
        }
    }

    override fun onChange(t: RealmResults<ChabokMessage>) {
        if (!isViewReady()) return
        val firstVisible =
            mLayoutManager.findFirstVisibleItemPosition()
        // At position 0 the user already sees the newest items, so the badge is left alone; an
        // empty list gives -1 and does update it.
        if (firstVisible != 0) updateUnseenBadge()
    }

    override fun onMessageDelete(messageModel: ChabokMessage) {
        val snack = Snackbar.make(requireView(), "تراکنش حذف شد", Snackbar.LENGTH_LONG)
        // Undo clears the hide flag inside a write transaction, so the message matches the hide ==
        // false filter again.
        snack.setAction("لغو حذف") {
            pendingDeleteMessage?.let {
                Realm.getDefaultInstance().use { realm -> realm.executeTransaction { _ ->
                    it.hide = false
                    pendingDeleteMessage = null
                } }
            }
        }
        snack.setActionTextColor(ContextCompat.getColor(snack.context, ColorIds.accent_color))
        ViewUtils.setLayoutDirection(snack.view, View.LAYOUT_DIRECTION_RTL)
        snack.show()
        // Deletion is soft: the record stays in Realm with hide set to true, and buildQuery leaves
        // it out.
        pendingDeleteMessage = messageModel
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { _ ->
            messageModel.hide = true
        } }
    }

    override fun onSearchQuery(query: String?) {
        if (query != null) {
            // Strips separators from the query, so "1,250,000" becomes "1250000", and maps Arabic
            // yeh to Persian yeh before matching.
            searchText = query.replace("/", "")
                .replace(":", "")
                .replace("ي", "ی")
                .replace(",", "")
                .trim()
            refreshAdapter()
        }
    }

    override fun onSearchTextChanged(text: CharSequence?) {
        // Empty or null text resets the search; other text passes through
        // BankNumberUtils.normalize before the cleanup in onSearchQuery.
        if (text == null || text.isEmpty()) onSearchCleared()
        else onSearchQuery(BankNumberUtils.normalize(text.toString()))
    }

    override fun onSearchCleared() {
        searchText = null
        refreshAdapter()
    }

    private fun refreshAdapter() {
        mAdapter.updateData(buildQuery())
    }

    private fun buildQuery(): RealmResults<ChabokMessage> {
        // The instance is left open because the returned live results read through it.
        val realm = Realm.getDefaultInstance()
        var query = realm.where(ChabokMessage::class.java)
            .beginGroup().equalTo("hide", false).endGroup()
        when (filterType) {
            1 -> query = query.beginGroup().equalTo("type", 0).endGroup()
            2 -> query = query.beginGroup().notEqualTo("type", 0).endGroup()
        }
        // A message matches if any listed field contains the text, ignoring case; this OR group is
        // combined with the hide and type groups.
        searchText?.let {
            query = query.beginGroup()
                .contains("date", it, Case.INSENSITIVE).or()
                .contains("amount", it, Case.INSENSITIVE).or()
                .contains("aId", it, Case.INSENSITIVE).or()
                .contains("balance", it, Case.INSENSITIVE).or()
                .contains("title", it, Case.INSENSITIVE).or()
                .contains("time", it, Case.INSENSITIVE).or()
                .contains("typeName", it, Case.INSENSITIVE).endGroup()
        }
        // Sorted by date, then by time within the same date, both newest first.
        return query.findAll().sort("date", Sort.DESCENDING, "time", Sort.DESCENDING)
    }

    private fun markAllSeen() {
        // Runs on IO with its own Realm instance, because Realm instances are confined to the
        // thread that opened them.
        lifecycleScope.launch(Dispatchers.IO) {
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction { r ->
                val messages = r.where(ChabokMessage::class.java).findAll()
                for (message in messages) {
                    // Only unseen records are written, so already-seen messages are not modified.
                    if (!message.seen) {
                        message.seen = true
                    }
                }
            }
            realm.close()
        }
    }

    override fun onPause() {
        // Leaving the screen counts as having seen every message, not just the filtered ones.
        markAllSeen()
        super.onPause()
    }

    override fun onStop() {
        mData.removeChangeListener(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // The change listener is registered here and removed in onStop.
        mData.addChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mData = buildQuery()
        // Sets the badge once at start; after that it changes only through onChange.
        updateUnseenBadge()
        mAdapter = ChabokMessagesAdapter(this, buildQuery())
        val messagesList = binding.messagesList
        messagesList.layoutManager = mLayoutManager
        messagesList.adapter = mAdapter
        messagesList.setHasFixedSize(true)
        // Swipe-to-delete is wired only when the app config enables it.
        if (AppConfig.getInstance().isSwipeEnabled) {
            val swipeToDeleteCallback = SwipeToDeleteCallback(mAdapter)
            val itemTouchHelper =
                ItemTouchHelper(swipeToDeleteCallback)
            itemTouchHelper.attachToRecyclerView(messagesList)
        }

        val scrollTopFAB = binding.scrollToTopButton
        // The button starts collapsed; clicking it scrolls to the top and collapses it again.
        scrollTopFAB.shrink()
        scrollTopFAB.setOnClickListener { v ->
            binding.messagesList.smoothScrollToPosition(0)
            (v as ExtendedFloatingActionButton).shrink()
        }
        binding.searchView.setSearchInterface(this)
        binding.searchView.setHint(CommonStrings.search)
        if (AppConfig.getInstance().isFilterEnabled) {
            binding.searchView.setFilterVisibility(View.VISIBLE)
        }

        binding.drawerButton.setOnClickListener {
            // The drawer toggles only when it is enabled and the host activity is a RootActivity;
            // otherwise the click does nothing.
            if (AppConfig.isDrawerEnabled()) {
                val host = baseActivity
                if (host is RootActivity) {
                    host.toggleDrawer()
                }
            }
        }
    }

    override fun onFilterClicked(view: View) {
        val menu = PopupMenu(requireContext(), view)
        menu.inflate(MenuResources.menu_filter)
        // Pre-checks the menu item that matches the current filterType, with any unknown value
        // treated as "all".
        val item: MenuItem = when (filterType) {
            1 -> menu.menu.findItem(UiResourceIds.menu_item_removal)
            2 -> menu.menu.findItem(UiResourceIds.menu_item_deposit)
            else -> menu.menu.findItem(UiResourceIds.menu_item_all)
        }
        item.isChecked = true
        menu.setOnMenuItemClickListener { menuItem: MenuItem ->
            filterType = when (menuItem.itemId) {
                UiResourceIds.menu_item_removal -> 1
                UiResourceIds.menu_item_deposit -> 2
                else -> 0
            }
            refreshAdapter()
            true
        }
        menu.show()
    }
}
