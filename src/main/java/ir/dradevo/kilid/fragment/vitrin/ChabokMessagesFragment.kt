/*
 * Lists stored MessageModel records from the default Realm in a RecyclerView, with text search, a
 * type filter, swipe-to-delete with undo, and a floating button that shows the unseen count. Every
 * change of search text or filter rebuilds the query through buildQuery and hands the new results
 * to the adapter. A second, separately built result set is watched between onResume and onStop,
 * and it is used only to refresh the unseen count. Deleting sets a hidden flag inside a
 * transaction, which lets undo clear it. Leaving the screen in onPause marks every message seen on
 * a background thread.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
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
import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.SearchView
import ir.dradevo.kilid.fragment.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.MessageModel
import unnamed.MessagesAdapter
import unnamed.SessionManager
import unnamed.SwipeToDeleteCallback
import unnamed.persianNumberTransform

class ChabokMessagesFragment : BaseFragment(), RealmChangeListener<RealmResults<MessageModel>>, SearchView.SearchInterface, MessagesAdapter.Listener {

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var messages: RealmResults<MessageModel>
    private lateinit var adapter: MessagesAdapter
    private var searchQuery: String? = null
    /**
     * Read by buildQuery and showFilterMenu, and set only by onFilterMenuItemSelected.
     */
    private var filterType = 0 // 0: all messages, 1 and 2: filtered by message type
    /**
     * Holds the last message passed to showDeleteSnackbar. Undo restores only this one, so a
     * second delete before undo replaces it. It is cleared once the message is restored.
     */
    private var selectedMessage: MessageModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_messages, container, false)
    }

    override fun onPause() {
        // Starts the background mark-all-seen before the pause completes, so leaving the screen
        // counts as having read every message.
        markMessagesSeen()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onStop. messages is assigned in onViewCreated, which runs
        // before onResume.
        messages.addChangeListener(this)
    }

    override fun onStop() {
        messages.removeChangeListener(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // messages and the adapter each get their own buildQuery result. messages keeps the
        // filters in force at view creation and only feeds onChange, while the adapter's results
        // are swapped by refreshAdapter.
        messages = buildQuery()
        updateUnseenCount()

        adapter = MessagesAdapter(this, buildQuery())
        requireView().findViewById<RecyclerView>(R.id.messagesList).apply {
            layoutManager = this@ChabokMessagesFragment.layoutManager
            adapter = this@ChabokMessagesFragment.adapter
            setHasFixedSize(true)
        }

        // The swipe gesture is attached only when the current session enables it.
        if (SessionManager.current().isSwipeEnabled) {
            ItemTouchHelper(SwipeToDeleteCallback(adapter))
                .attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.messagesList))
        }

        requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab).shrink()
        requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab).setOnClickListener(::onFabClick)
        requireView().findViewById<SearchView>(R.id.searchView).setSearchInterface(this)
        requireView().findViewById<SearchView>(R.id.searchView).setHint(R.string.search)
        if (SessionManager.current().isFilterEnabled) {
            requireView().findViewById<SearchView>(R.id.searchView).setFilterVisibility(View.VISIBLE)
        }
    }

    override fun onChange(t: RealmResults<MessageModel>) {
        // Skips the update when canUpdateUi reports the UI cannot be touched. The count is
        // refreshed only while the list is scrolled away from the top item: with first visible
        // position 5 it updates, and at position 0 the button keeps its current state.
        if (!canUpdateUi()) return
        if (layoutManager.findFirstVisibleItemPosition() != 0) {
            updateUnseenCount()
        }
    }

    override fun onSearchTextChanged(query: CharSequence?) {
        // Null or empty text resets to the unsearched list. Any other text is passed through
        // persianNumberTransform and then normalised in onSearchQueryChanged.
        if (query.isNullOrEmpty()) {
            clearSearch()
        } else {
            onSearchQueryChanged(persianNumberTransform(query.toString()))
        }
    }

    fun onFilterMenuItemSelected(menuItem: MenuItem): Boolean {
        // Unknown item IDs, including filterAll, fall back to 0, which adds no type condition.
        filterType = when (menuItem.itemId) {
            R.id.filterIncome -> 1
            R.id.filterExpense -> 2
            else -> 0
        }
        refreshAdapter()
        return true
    }

    fun onFabClick(view: View) {
        requireView().findViewById<RecyclerView>(R.id.messagesList).smoothScrollToPosition(0)
        (view as ExtendedFloatingActionButton).shrink()
    }

    fun onUndoDeleteClick(view: View) {
        selectedMessage?.let {
            // A fresh default Realm is opened around the transaction and closed by use afterwards.
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { r ->
                unmarkDeleted(it, r)
            } }
        }
    }

    fun unmarkDeleted(deletedMessage: MessageModel, realm: Realm) {
        deletedMessage.hidden = false
        selectedMessage = null
    }

    private fun markDeleted(messageModel: MessageModel, realm: Realm) {
        messageModel.hidden = (true)
    }

    /**
     * Counts every stored message whose seen field is false, whatever the hide, search or filter
     * state, and closes the Realm right after counting. Zero collapses the button; a count of 4
     * extends it with unread_message_count formatted with 4.
     */
    private fun updateUnseenCount() {
        val realm = Realm.getDefaultInstance()
        val count =
            realm.where(MessageModel::class.java).equalTo("seen", false).count()
        realm.close()
        val fab =
            requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab)
        if (count == 0L) {
            fab.shrink()
        } else {
            fab.extend()
            fab.text = getString(R.string.unread_message_count, count)
        }
    }

    override fun clearSearch() {
        searchQuery = null
        refreshAdapter()
    }

    private fun markMessagesSeen() {
        // Runs on the IO dispatcher with its own Realm instance, because Realm instances are bound
        // to the thread that opened them.
        lifecycleScope.launch(Dispatchers.IO) {
            Realm.getDefaultInstance().use { bgRealm -> bgRealm.executeTransaction { realm: Realm ->
                markAllSeen(realm)
            } }
        }
    }

    private fun markAllSeen(realm: Realm) {
        // Loads all messages and flips only the unseen ones, so rows that are already seen are not
        // rewritten.
        val unseenMessages = realm.where(MessageModel::class.java).findAll()
        for (e in unseenMessages) {
            if (!e.isSeen) {
                e.isSeen = (true)
            }
        }
    }

    private fun refreshAdapter() {
        adapter.updateData(buildQuery())
    }

    override fun onSearchQueryChanged(query: String?) {
        if (query != null) {
            // A null query is ignored and the previous one is kept. Otherwise slashes, colons and
            // commas are removed, Arabic yeh becomes Persian yeh, and the result is trimmed, so "
            // 1,250,000 " becomes "1250000".
            searchQuery = query
                .replace("/", "")
                .replace(":", "")
                .replace("ي", "ی")
                .replace(",", "")
                .trim()
            refreshAdapter()
        }
    }

    override fun showDeleteSnackbar(messageModel: MessageModel) {
        // The snackbar's action calls onUndoDeleteClick in the accent colour, and the snackbar is
        // marked important for accessibility.
        val snackbar = Snackbar.make(requireView(), "تراکنش حذف شد", Snackbar.LENGTH_LONG)
        snackbar.setAction("لغو حذف") { v: View -> onUndoDeleteClick(v) }
            .setActionTextColor(
                ContextCompat.getColor(
                    snackbar.context,
                    R.color.colorAccent
                )
            )
        ViewCompat.setImportantForAccessibility(
            snackbar.view,
            ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
        )
        snackbar.show()
        // Stored before the transaction so that the undo action can find the message.
        selectedMessage = messageModel
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { r ->
            markDeleted(messageModel, r)
        } }
    }

    override fun showFilterMenu(anchor: View) {
        val menu = PopupMenu(requireContext(), anchor)
        menu.inflate(R.menu.messages_fabs)
        // Checks the item that matches the current filter, so the menu shows the active choice.
        when (filterType) {
            0 -> menu.menu.findItem(R.id.filterAll).isChecked = true
            1 -> menu.menu.findItem(R.id.filterIncome).isChecked = true
            2 -> menu.menu.findItem(R.id.filterExpense).isChecked = true
        }
        menu.setOnMenuItemClickListener { item: MenuItem ->
            onFilterMenuItemSelected(item)
        }
        menu.show()
    }

    private fun buildQuery(): RealmResults<MessageModel> {
        val realm = Realm.getDefaultInstance()
        // The base condition is hide equal to false. The optional type group and search group are
        // appended after it, and Realm joins consecutive conditions with AND.
        var finalQuery = realm.where(MessageModel::class.java)
            .beginGroup()
            .equalTo("hide", false)
            .endGroup()

        when (filterType) {
            // A value of 1 keeps every type except 0, and 2 keeps only type 0. Any other value
            // adds no type condition.
            1 -> {
                finalQuery = finalQuery.beginGroup()
                    .notEqualTo("type", 0)
                    .endGroup()
            }
            2 -> {
                finalQuery = finalQuery.beginGroup()
                    .equalTo("type", 0)
                    .endGroup()
            }
        }
        // A row matches when any of the seven fields contains the query, ignoring case.
        if (searchQuery != null) {
            finalQuery = finalQuery
                .beginGroup()
                .contains("date", searchQuery!!, Case.INSENSITIVE)
                .or().contains("amount", searchQuery!!, Case.INSENSITIVE)
                .or().contains("aId", searchQuery!!, Case.INSENSITIVE)
                .or().contains("balance", searchQuery!!, Case.INSENSITIVE)
                .or().contains("title", searchQuery!!, Case.INSENSITIVE)
                .or().contains("time", searchQuery!!, Case.INSENSITIVE)
                .or().contains("typeName", searchQuery!!, Case.INSENSITIVE)
                .endGroup()
        }

        // Sorted by date, then by time within the same date, both descending, so the largest date
        // and time are at position 0, the position onFabClick scrolls to.
        return finalQuery
            .findAll()
            .sort("date", Sort.DESCENDING, "time", Sort.DESCENDING)
    }
}
