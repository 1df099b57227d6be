/*
 * Shows a bottom-sheet list of Parcelable items taken from the fragment arguments, lets the user
 * filter it through a search box, and returns the tapped item as a fragment result before closing.
 * newInstance packs the list, request key, search flag and title into arguments, and the lazy
 * properties read them back the first time the view is set up. Query text goes from SearchView
 * through onQueryChanged and onSearch into filterItems. Each resulting list goes to the one
 * adapter, after which updateEmptyState shows or hides the empty label. A caller listens on its
 * request key and unpacks the pick with getItemFromBundle.
 */
package ir.dradevo.kilid.presentation.ui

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
import ir.dradevo.kilid.presentation.ui.customview.SearchView

import unnamed.ItemSelectorAdapter
import unnamed.gone
import unnamed.normalizeInput
import unnamed.show

class ItemSelectorBottomSheetDialog<T : Parcelable> : BottomSheetDialogFragment(),
    SearchView.SearchInterface, ItemSelectorAdapter.OnItemClickListener<T> {

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.search_view)
    lateinit var searchView: SearchView

    @BindView(R.id.title_tv)
    lateinit var titleTv: TextView

    @BindView(R.id.tv_empty)
    lateinit var emptyTextView: TextView

    private var unbinder: Unbinder? = null

    /**
     * The adapter is created with the fragment, so it survives when the view is recreated. This
     * fragment is its click listener, so taps arrive in onItemClick.
     */
    private val adapter = ItemSelectorAdapter<T>(this)

    private val items by lazy {
        // This is read once per fragment instance. requireArguments throws when the fragment has
        // no arguments, and !! throws when "list" is missing, so instances should come from
        // newInstance.
        requireArguments().getParcelableArrayList<T>("list")!!
    }

    private val requestKey by lazy {
        requireArguments().getString("request_list", "")
    }
    private val title by lazy {
        // A title stored as null reads back as "", because Bundle.getString returns the default
        // for an explicit null.
        requireArguments().getString("title", "")
    }
    private val enableSearch by lazy {
        requireArguments().getBoolean("enable_search", true)
    }

    override fun onQueryChanged(input: CharSequence?) {
        if (input.isNullOrEmpty()) {
            onQueryCleared()
        } else {
            // Only non-empty text is normalized and filtered. Empty or null text brings back the
            // full list through onQueryCleared.
            onSearch(input.toString().normalizeInput())
        }
    }

    override fun onQueryCleared() {
        adapter.updateItems(items) {
            updateEmptyState()
        }
    }

    override fun onSearch(input: String?) {
        if (input.isNullOrEmpty()) {
            adapter.updateItems(items) {
                updateEmptyState()
            }
        } else {
            adapter.updateItems(filterItems(input)) {
                updateEmptyState()
            }
        }
    }

    // Arabic yeh in the query is treated as Persian yeh; whitespace in item text is ignored
    private fun filterItems(input: String): ArrayList<T> {
        val filteredItems = ArrayList<T>()
        // Whitespace is removed from the query too, so "ab c" becomes "abc". A query made only of
        // whitespace becomes "", and then every item matches.
        val searchText = input.replace("\u064a", "\u06cc").replace("\\s".toRegex(), "")
        items.forEach {
            // Matching uses each item's toString and ignores case. An item that prints "Xa bcY"
            // reduces to "XabcY", which contains "abc".
            if (it.toString().replace("\\s".toRegex(), "")
                    .contains(searchText, true)
            ) {

                filteredItems.add(it)
            }

        }
        return filteredItems
    }

    override fun onItemClick(item: T) {
        // The item is stored under "result", the key getItemFromBundle reads, and a listener
        // registered for requestKey receives it.
        setFragmentResult(requestKey, bundleOf("result" to item))
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_select_from_list, parent, false)
    }

    override fun onDestroyView() {
        // Unbinding before super releases the ButterKnife-bound views so they are not touched
        // after the view is gone.
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        // The lateinit views used here are only filled once ButterKnife.bind above has run, so
        // that call must come first.
        adapter.setItems(items)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        if (enableSearch) {
            searchView.setSearchInterface(this)
            searchView.setHint(R.string.search)
            // When the search field gains focus, collapsing is skipped and the sheet state is set.
            // Losing focus changes nothing.
            searchView.mText.setOnFocusChangeListener { _, hasFocus ->
                val dialog = dialog
                if (dialog is BottomSheetDialog) {
                    val bottomSheetDialog = dialog
                    if (hasFocus) {
                        bottomSheetDialog.behavior.skipCollapsed = true
                        bottomSheetDialog.behavior.state = 3
                    }
                }
            }
        } else {
            searchView.visibility = View.GONE
        }
        titleTv.text = title
    }

    private fun updateEmptyState() {
        // itemCount follows the list the adapter last received, so the label also appears for a
        // search with no matches.
        if (adapter.itemCount == 0)
            emptyTextView.show()
        else
            emptyTextView.gone()
    }

    companion object {

        fun <T : Parcelable> getItemFromBundle(bundle: Bundle): T {
            // The !! throws if the bundle has no "result", so pass only a bundle delivered by this
            // dialog's fragment result.
            return bundle.getParcelable<T>("result")!!
        }

        fun <T : Parcelable> newInstance(
            items: List<T>,
            requestKey: String,
            enableSearch: Boolean,
            title: String?
        ): ItemSelectorBottomSheetDialog<T> {
            return ItemSelectorBottomSheetDialog<T>().apply {
                // These keys must match the lazy readers above. The request key is stored under
                // "request_list".
                arguments = bundleOf(
                    "list" to items,
                    "request_list" to requestKey,
                    "enable_search" to enableSearch,
                    "title" to title

                )
            }
        }
    }
}
