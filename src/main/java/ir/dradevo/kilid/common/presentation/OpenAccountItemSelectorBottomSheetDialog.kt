/*
 * Shows a list of Parcelable items in a bottom sheet and reports the one the user taps.
 * newInstance stores the items, the request key and the display options in the fragment arguments,
 * and keeps an optional callback in memory. The lazy properties read those arguments back when the
 * view is built. Taps come from ItemSelectorAdapter into onItemSelected, which hands the item to
 * the callback, posts it as a fragment result under the request key and closes the sheet. When
 * search is enabled, SearchView text goes through filterItems, which gives the adapter the
 * matching subset and shows or hides the empty label.
 */
package ir.dradevo.kilid.common.presentation

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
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
import ir.dradevo.kilid.common.view.customview.SearchView

import unnamed.ItemSelectorAdapter
import unnamed.MoneyFormatter
import unnamed.gone
import unnamed.visible

class OpenAccountItemSelectorBottomSheetDialog<T : Parcelable> :
    BottomSheetDialogFragment(), ItemSelectorAdapter.OnItemSelectedListener<T>, SearchView.SearchListener {

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.handle)
    lateinit var handle: View

    @BindView(R.id.emptyTextView)
    lateinit var emptyTextView: TextView

    @BindView(R.id.searchView)
    lateinit var searchView: SearchView

    @BindView(R.id.titleTv)
    lateinit var titleTv: TextView

    /**
     * These are lazy, so the arguments are read on first use, in onViewCreated or a search
     * callback, after newInstance has set them. requireArguments throws if the sheet was created
     * without arguments.
     */
    private val items by lazy {
        requireArguments().getParcelableArrayList<T>(Args.ITEMS) as List<T>
    }
    private val requestKey by lazy {
        requireArguments().getString(Args.REQUEST_KEY, "")
    }
    /**
     * The default of true applies only when the key is absent. newInstance always writes this key,
     * and its own default is false.
     */
    private val enableSearch by lazy {
        requireArguments().getBoolean(Args.ENABLE_SEARCH, true)
    }
    private val title by lazy {
        requireArguments().getString(Args.TITLE, "")
    }
    /**
     * A null gravity passed to newInstance is stored as null, and getInt then falls back to
     * Gravity.CENTER.
     */
    private val alignment by lazy {
        requireArguments().getInt(Args.ALIGNMENT, Gravity.CENTER)
    }

    /**
     * Built with the sheet itself as the listener, so every tap lands in onItemSelected.
     */
    private val adapter = ItemSelectorAdapter<T>(this)
    private lateinit var butterKnifeUnbinder: Unbinder

    // Held by this sheet only; a sheet restored after the process was killed has none.
    private var callbackItemClicked: ((data: Bundle) -> Unit)? = null

    /**
     * The item goes out by two routes: to the direct callback, if there is one, and as a fragment
     * result under requestKey, which a result listener registered with the same key can unpack
     * with getSelectedItem.
     */
    override fun onItemSelected(item: T) {
        callbackItemClicked?.invoke(
            bundleOf(Args.RESULT to item)
        )
        setFragmentResult(requestKey, bundleOf(Args.RESULT to item))
        dismiss()
    }

    override fun onDestroyView() {
        // ButterKnife.bind runs only in onViewCreated, so if that never ran the unbinder is still
        // unset and must not be touched.
        if (::butterKnifeUnbinder.isInitialized) {
            butterKnifeUnbinder.unbind()
        }
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.open_account_item_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        butterKnifeUnbinder = ButterKnife.bind(this, view)

        // Fills the adapter with the full list before any search narrows it.
        adapter.setItems(items)

        with(recyclerView) {
            adapter = this@OpenAccountItemSelectorBottomSheetDialog.adapter
            layoutManager = LinearLayoutManager(context)
        }
        if (enableSearch) {
            searchView.setSearchInterface(this)
            searchView.setHint(R.string.search_dialog_input_hint)
            // The search box's text field (SearchView keeps it private as its first child).
            searchView.getChildAt(0).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // On focus, the sheet's behavior is set to skip the collapsed state and given
                    // a new state. If the dialog is not a BottomSheetDialog, focus changes
                    // nothing.
                    val dialog = dialog
                    if (dialog is BottomSheetDialog) {
                        dialog.behavior.skipCollapsed = true
                        dialog.behavior.state = 3
                    }
                }
            }
        } else {
            // Without search, the box is hidden and no search listener is set, so filterItems is
            // reached only by a direct call.
            searchView.visibility = View.GONE
        }
        // Any alignment other than centered shows the drag handle and adds 64 px of right padding
        // to the title. A centered title gets neither.
        if (alignment != Gravity.CENTER) {
            handle.visible()
            titleTv.setPadding(0, 0, 64, 0)
        }
        titleTv.gravity = alignment
        titleTv.text = title
    }

    override fun onSearchQuery(query: String?) = filterItems(query)

    override fun onFilterClicked(view: View) {}

    /**
     * Empty or cleared text restores the whole list. Any other text is first passed through
     * MoneyFormatter.normalize and then matched.
     */
    override fun onSearchTextChanged(query: CharSequence?) {
        if (query.isNullOrEmpty()) {
            onSearchCleared()
        } else {
            val text = MoneyFormatter.normalize(query.toString())
            filterItems(text)
        }
    }

    override fun onSearchCleared() {
        // Does the same as filterItems does for an empty query.
        adapter.submitItems(items) { updateEmptyState() }
    }

    /**
     * Passed to submitItems as its callback. Shows emptyTextView when the adapter holds no rows.
     */
    private fun updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            emptyTextView.visible()
        } else {
            emptyTextView.gone()
        }
    }

    /**
     * Compares the query with each item's toString, ignoring case and all whitespace on both
     * sides. The Arabic yeh in the query is first swapped for the Persian yeh. For example, the
     * query "a b" becomes "ab", so items whose toString is "Cab" or "Ca b" match, while "ba" does
     * not. Null or empty text shows the full list.
     */
    fun filterItems(text: String?) {
        if (text == null || text.isEmpty()) {
            adapter.submitItems(items) { updateEmptyState() }
            return
        }
        val newText =
            text.replace("\u064a", "\u06cc").replace("\\s".toRegex(), "")
        val filteredList = ArrayList<T>()
        for (item in items) {
            val itemString = item.toString()
            if (itemString.replace("\\s".toRegex(), "").contains(
                    newText,
                    ignoreCase = true
                )
            ) {
                filteredList.add(item)
            }
        }
        adapter.submitItems(filteredList) { updateEmptyState() }
    }

    companion object {
        /**
         * items is copied into an ArrayList so the Bundle can hold it as a Parcelable list. title
         * and gravity may be null, and the lazy reads then use their defaults.
         */
        fun <T : Parcelable> newInstance(
            items: List<T>,
            requestKey: String,
            enableSearch: Boolean = false,
            title: String? = "",
            gravity: Int? = Gravity.CENTER,
            itemClicked: ((data: Bundle) -> Unit)? = {}
        ) = OpenAccountItemSelectorBottomSheetDialog<T>().apply {
            callbackItemClicked = itemClicked
            arguments = bundleOf(
                Args.ITEMS to ArrayList(items),
                Args.REQUEST_KEY to requestKey,
                Args.ENABLE_SEARCH to enableSearch,
                Args.TITLE to title,
                Args.ALIGNMENT to gravity
            )
        }

        /**
         * The picked item; callers cast it to the type of the items they gave.
         */
        fun getSelectedItem(bundle: Bundle): Parcelable? {
            // Returns null when the bundle has no result entry.
            return bundle.getParcelable<Parcelable>(Args.RESULT)
        }
    }

    /**
     * Each key must stay the same across the writes in newInstance and onItemSelected and the
     * reads in the lazy properties and getSelectedItem.
     */
    object Args {
        const val ITEMS = "list"
        const val REQUEST_KEY = "request_list"
        const val RESULT = "result"
        const val ENABLE_SEARCH = "enable_search"
        const val TITLE = "title"
        const val ALIGNMENT = "alignment"
    }
}
