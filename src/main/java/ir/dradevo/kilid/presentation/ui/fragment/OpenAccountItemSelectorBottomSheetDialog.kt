/*
 * Shows a bottom sheet that lists Parcelable items taken from its arguments and returns the tapped
 * item to the caller through the fragment result API. newInstance packs the list, request key,
 * title and search flag into the arguments bundle, and lazy properties read each one back once, on
 * first use. Query text arrives through onQueryTextChanged and goes on to filterItems, which
 * submits a filtered list to the adapter and then shows or hides the empty label. Selecting an
 * item posts it under the caller's request key and dismisses the sheet, and the caller reads it
 * back with getItemFromBundle.
 */
package ir.dradevo.kilid.presentation.ui.fragment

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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.SearchView
import unnamed.AmountFormatter
import unnamed.ItemSelectorAdapter
import unnamed.ViewVisibility

class OpenAccountItemSelectorBottomSheetDialog<T : Parcelable> : BottomSheetDialogFragment(),
    SearchView.SearchInterface, ItemSelectorAdapter.OnItemSelectedListener<T> {

    @BindView(2131296709)
    lateinit var emptyTextView: TextView

    @BindView(2131297253)
    lateinit var recyclerView: RecyclerView

    private var unbinder: Unbinder? = null

    @BindView(2131297331)
    lateinit var searchView: SearchView

    @BindView(2131297517)
    lateinit var titleTv: TextView
    /**
     * The fragment passes itself as the adapter's OnItemSelectedListener, so selections in the
     * list arrive in onItemSelected.
     */
    private val adapter = ItemSelectorAdapter(this)

    private val items: List<T>
        get() = getItems
    private val requestKey: String
        get() = getRequestKey
    private val title: String
        get() = getTitle
    private val isSearchEnabled: Boolean
        get() = getEnableSearch

    private val getItems: List<T> by lazy {
        // This throws if there is no "list" entry. newInstance always writes one, so only a
        // fragment whose arguments were built some other way can reach this.
        requireArguments().getParcelableArrayList<T>("list")!!
    }
    private val getRequestKey: String by lazy {
        requireArguments().getString("request_list", "")
    }
    private val getTitle: String by lazy {
        requireArguments().getString("title", "")
    }
    private val getEnableSearch: Boolean by lazy {
        // The true default applies only when the key is absent. newInstance always stores the key,
        // and its own default is false.
        requireArguments().getBoolean("enable_search", true)
    }

    override fun onSearchCleared() {
        adapter.submitList(items) { updateEmptyState() }
    }

    override fun filterItems(query: String?) {
        val arrayList = if (query.isNullOrEmpty()) {
            items
        } else {
            // Treat Arabic and Persian yeh alike and ignore whitespace when matching
            val normalized = query.replace("\u064a", "\u06cc")
                .replace("\\s".toRegex(), "")
                .trim()
            // Items are matched by their toString() text with all whitespace removed, ignoring
            // case. For example, the query "a b" becomes "ab" and matches an item whose text is "A
            // B C".
            items.filter { item ->
                item.toString().replace("\\s".toRegex(), "").contains(normalized, ignoreCase = true)
            }
        }
        adapter.submitList(arrayList) {
            updateEmptyState()
        }
    }

    /**
     * This is called from the submitList callbacks, so itemCount is read only after the new list
     * has been handed to the adapter.
     */
    private fun updateEmptyState() {
        if (adapter.itemCount == 0) {
            ViewVisibility.show(emptyTextView)
        } else {
            ViewVisibility.hide(emptyTextView)
        }
    }

    override fun onItemSelected(item: T) {
        // The fragment result API delivers this bundle to a listener registered with the same
        // request key on the parent fragment manager.
        setFragmentResult(
            requestKey,
            bundleOf(RESULT_KEY to item)
        )
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_item_selector, container, false)
    }

    override fun onDestroyView() {
        // Unbinding before the view is destroyed stops the lateinit view fields from holding the
        // old view. onViewCreated binds them again when the view is recreated.
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding has to happen before any view field below is used.
        unbinder = ButterKnife.bind(this, view)
        adapter.submitList(items)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        if (isSearchEnabled) {
            searchView.setSearchInterface(this)
            searchView.setHint(R.string.search_term)
            // When the search field gains focus, the sheet opens fully and skips the collapsed
            // state.
            searchView.mText.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        val bottomSheetDialog = dialog
                        if (bottomSheetDialog is BottomSheetDialog) {
                            bottomSheetDialog.behavior.skipCollapsed = true
                            // 3 = fully expanded
                            bottomSheetDialog.behavior.state = 3
                        }
                    }
                }
        } else {
            searchView.setVisibility(View.GONE)
        }
        titleTv.text = title
    }

    /**
     * An empty query restores the full list. Any other text goes through AmountFormatter.normalize
     * before filterItems applies its own yeh and whitespace normalisation.
     */
    override fun onQueryTextChanged(query: CharSequence?) {
        if (query.isNullOrEmpty()) {
            onSearchCleared()
        } else {
            filterItems(AmountFormatter.normalize(query.toString()))
        }
    }

    companion object {
        fun <T : Parcelable> newInstance(
            items: List<T>,
            requestKey: String,
            enableSearch: Boolean = false,
            title: String = ""
        ): OpenAccountItemSelectorBottomSheetDialog<T> {
            val fragment = OpenAccountItemSelectorBottomSheetDialog<T>()
            // The items are copied into an ArrayList so the bundle can store them as a Parcelable
            // array list, which getItems reads back under the same "list" key.
            fragment.arguments = bundleOf(
                "list" to ArrayList(items),
                "request_list" to requestKey,
                "enable_search" to enableSearch,
                "title" to title
            )
            return fragment
        }

        /**
         * This reads the item that onItemSelected posted. It throws if the bundle has no
         * RESULT_KEY entry, and T is not checked at runtime.
         */
        fun <T : Parcelable> getItemFromBundle(bundle: Bundle): T =
            bundle.getParcelable(RESULT_KEY)!!

        private const val RESULT_KEY = "result"
    }
}
