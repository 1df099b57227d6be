/*
 * Shows a bottom sheet listing the Parcelable items passed in its arguments, lets the user filter
 * them by text, and returns the tapped item through the Fragment Result API under the caller's
 * request key. newInstance packs the list, request key, search flag and title into the arguments,
 * and the lazy properties read them back after attachment. onViewCreated binds the views with
 * ButterKnife, gives the adapter the full list and wires the search view; onDestroyView releases
 * that binding. Each query change sends either the full list or a filtered copy to the adapter,
 * then refreshes the empty label. Callers read the chosen item back with getItemFromBundle.
 */
package ir.dradevo.kilid.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.SearchView
import unnamed.ItemSelectorAdapter
import unnamed.hide
import unnamed.normalized
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.show

class ItemSelectorBottomSheetDialog<T : Parcelable> : BottomSheetDialogFragment(), SearchView.SearchInterface,
        ItemSelectorAdapter.OnItemSelectedListener<T> {

    /**
     * Created at construction with this fragment as the selection listener, so a tap on a row
     * reaches onItemSelected.
     */
    val adapter: ItemSelectorAdapter<T> = ItemSelectorAdapter(this)

    /**
     * Lazy because requireArguments throws until newInstance has set the arguments; the cast
     * expects the list stored under "list".
     */
    private val items: List<T> by lazy { requireArguments().getParcelableArrayList<T>("list") as List<T> }

    @BindView(R.id.search_view)
    lateinit var searchView: SearchView

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.title)
    lateinit var titleTv: TextView

    @BindView(R.id.empty)
    lateinit var emptyTextView: TextView


    /**
     * Set in onViewCreated and released in onDestroyView, so the views bind again each time the
     * view is recreated.
     */
    var unbinder: Unbinder? = null


    private val requestKey by lazy { requireArguments().getString("request_list", "") }

    private val title by lazy { requireArguments().getString("title", "") }

    /**
     * Search stays on when the argument is missing.
     */
    private val enableSearch by lazy { requireArguments().getBoolean("enable_search", true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bottom_sheet_item_selector, container, false)
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any @BindView field is read; the lateinit fields throw until then.
        unbinder = ButterKnife.bind(this, view)
        adapter.setItems(items)
        recyclerView.run {
            adapter = this@ItemSelectorBottomSheetDialog.adapter
            layoutManager = LinearLayoutManager(context)
        }

        if (enableSearch) {
            searchView.setSearchInterface(this)
            searchView.setHint(R.string.search_here)
            searchView.mText.setOnFocusChangeListener { view, hasFocus -> onSearchFocusChanged(view, hasFocus) }
        } else {
            // With search off, no search interface is registered, so none of the query callbacks
            // below run.
            searchView.visibility = View.GONE
        }

        titleTv.text = title
    }

    /**
     * Acts only when the field gains focus and the host dialog is a BottomSheetDialog: it turns on
     * skipCollapsed and changes the sheet state. Losing focus changes nothing.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val dialog = dialog
            if (dialog is BottomSheetDialog) {
                dialog.behavior.skipCollapsed = true
                dialog.behavior.state = 3
            }
        }
    }

    override fun onItemSelected(item: T) {
        // The item is stored under "result", the key getItemFromBundle reads; the sheet then
        // closes itself.
        setFragmentResult(requestKey, bundleOf("result" to item))
        dismiss()
    }

    /**
     * A null or empty query shows the full list; any other query is normalized before filtering.
     */
    override fun onQueryTextChanged(query: CharSequence?) {
        if (query.isNullOrEmpty()) {
            onQueryCleared()
        } else {
            filterItems(query.toString().normalized())
        }
    }

    override fun onQueryCleared() {
        adapter.submitItems(items) { updateEmptyState() }
    }

    /**
     * Matching uses each item's toString, ignores case and drops whitespace on both sides.
     * Example: the query "ab c" becomes "abc" and matches an item whose text is "x A B C".
     */
    override fun filterItems(query: String?) {
        if (query.isNullOrEmpty()) {
            adapter.submitItems(items) { updateEmptyState() }
        } else {
            // Arabic yeh (U+064A) becomes Persian yeh (U+06CC), so either keyboard form matches.
            // All whitespace is removed, the same as for the items.
            val queryWithoutSpace = query.replace("\u064a", "\u06cc").replace("\\s".toRegex(), "")
            // updateEmptyState is passed to submitItems as its callback rather than called after
            // it returns.
            adapter.submitItems(items.filter { it.toString().replace("\\s".toRegex(), "").contains(queryWithoutSpace, true) })
            { updateEmptyState() }
        }
    }

    /**
     * Shows the empty label whenever the adapter reports zero rows, as after a query that matches
     * nothing.
     */
    fun updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            emptyTextView.show()
        } else {
            emptyTextView.hide()
        }
    }

    companion object {
        /**
         * A null title is stored as null, and getString with a default returns that default for a
         * null value.
         */
        fun <T : Parcelable> newInstance(items: List<T>, requestKey: String, enableSearch: Boolean, title: String?) =
                ItemSelectorBottomSheetDialog<T>().apply {
                    arguments = bundleOf(Pair("list", items), Pair("request_list", requestKey), Pair("enable_search", enableSearch), Pair("title", title))
                }

        /**
         * Unchecked cast: the caller must pass the bundle delivered for its own request key and
         * the same T.
         */
        fun <T : Parcelable> getItemFromBundle(bundle: Bundle) = bundle.getParcelable<Parcelable>("result") as T
    }
}
