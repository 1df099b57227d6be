/*
 * Shows a Parcelable list in a bottom sheet, lets the user search it, and returns the tapped item
 * as a fragment result. Callers build it with newInstance, which packs the list, request key,
 * search flag and title into arguments, and lazy properties read them back once the view is
 * created. Search text filters on each item's toString. A pick posts the item under the request
 * key and dismisses the sheet, and getItemFromBundle unpacks it on the receiving side.
 */
package ir.dradevo.kilid.presentation.ui.bottomsheet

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

import com.google.android.material.bottomsheet.BottomSheetDialog

import ir.ba24.key.R
import ir.dradevo.kilid.common.view.customview.SearchView
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment

import unnamed.ItemSelectorAdapter
import unnamed.hide
import unnamed.show
import unnamed.toPersianDigit

class ItemSelectorBottomSheetDialog<T : Parcelable> : BaseBottomSheetDialogFragment(), SearchView.SearchListener,
    ItemSelectorAdapter.OnItemSelectedListener<T> {
    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.empty)
    lateinit var emptyTextView: TextView

    @BindView(R.id.search_view)
    lateinit var searchView: SearchView

    @BindView(R.id.title_tv)
    lateinit var titleTv: TextView

    /**
     * The adapter gets this fragment as its listener, so taps arrive in onItemSelected.
     */
    private val adapter = ItemSelectorAdapter<T>(this)
    /**
     * requireArguments throws when the sheet was built without newInstance.
     */
    private val items by lazy { requireArguments().getParcelableArrayList<T>(KEY_LIST) as List<T> }
    private val requestKey by lazy { requireArguments().getString(KEY_REQUEST_LIST, "") }
    private val title by lazy { requireArguments().getString(KEY_TITLE, "") }
    private val enableSearch by lazy { requireArguments().getBoolean(ENABLE_SEARCH, true) }
    private var unbinder: Unbinder? = null

    override fun onSearchQuery(query: String?) = filterItems(query)

    override fun onFilterClicked(view: View) {}

    /**
     * Empty text restores the full list. Other text is passed through toPersianDigit before
     * filtering.
     */
    override fun onSearchTextChanged(query: CharSequence?) {
        if (query.isNullOrEmpty()) {
            onSearchCleared()
        } else {
            filterItems(query.toString().toPersianDigit())
        }
    }

    override fun onSearchCleared() {
        // The empty label is refreshed only after the adapter has taken the new list.
        adapter.submitItems(items) {
            updateEmptyState()
        }
    }

    fun filterItems(query: String?) {
        if (query.isNullOrEmpty()) {
            adapter.submitItems(items) {
                updateEmptyState()
            }
        } else {
            // Arabic yeh is matched as Persian yeh
            val normalizedQuery = query.replace("\u064a", "\u06cc").replace("\\s".toRegex(), "")
            val filteredList = items.filter { item ->
                val description = item.toString()
                val processedDescription = description.replace("\\s".toRegex(), "")
                processedDescription.contains(normalizedQuery, ignoreCase = true)
            }
            adapter.submitItems(filteredList) { updateEmptyState() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bottom_sheet_item_selector, container, false)
    }

    override fun onDestroyView() {
        // Unbind runs before super, while the view references are still in place.
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must come before any use of the bound views below.
        unbinder = ButterKnife.bind(this, view)
        // This is the first read of items, so it triggers the lazy argument lookup.
        adapter.setItems(items)
        with(recyclerView) {
            adapter = this@ItemSelectorBottomSheetDialog.adapter
            layoutManager = LinearLayoutManager(context)
        }

        if (enableSearch) {
            searchView.setSearchInterface(this)
            searchView.setHint(R.string.search)

            // This applies only when the host dialog is a BottomSheetDialog.
            // The search box's text field (SearchView keeps it private as its first child).
            searchView.getChildAt(0).setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && dialog is BottomSheetDialog) {
                    val bottomSheet = dialog as BottomSheetDialog
                    bottomSheet.behavior.skipCollapsed = true
                    bottomSheet.behavior.state = 3
                }
            }
        } else {
            // With search off, nothing is wired to the search view, so the full list always shows.
            searchView.visibility = View.GONE
        }

        titleTv.text = title
    }


    /**
     * Called from the submit callbacks to show the empty label when a filter leaves no rows.
     */
    private fun updateEmptyState() {
        if (adapter.itemCount == 0) {
            emptyTextView.show()
        } else {
            emptyTextView.hide()
        }
    }

    /**
     * The host must listen with the same request key. It reads the item back through
     * getItemFromBundle.
     */
    override fun onItemSelected(item: T) {
        setFragmentResult(requestKey, bundleOf(RESULT to item))
        dismiss()
    }

    companion object {
        private const val KEY_LIST = "list"
        private const val KEY_REQUEST_LIST = "request_list"
        private const val KEY_TITLE = "title"
        private const val ENABLE_SEARCH = "enable_search"
        private const val RESULT = "result"

        /**
         * A null title falls back to the getString default when it is read back.
         */
        fun <T : Parcelable> newInstance(
            items: List<T>,
            requestKey: String,
            enableSearch: Boolean,
            title: String?
        ) = ItemSelectorBottomSheetDialog<T>().apply {
            arguments = bundleOf(
                KEY_LIST to items, KEY_REQUEST_LIST to requestKey,
                ENABLE_SEARCH to enableSearch, KEY_TITLE to title
            )
        }

        /**
         * The cast is unchecked, so a caller's T that differs from the stored type fails only
         * where the item is used.
         */
        fun <T : Parcelable> getItemFromBundle(bundle: Bundle): T {
            return bundle.getParcelable<Parcelable>(RESULT) as T
        }
    }
}
