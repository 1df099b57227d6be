/*
 * Shows a searchable bottom-sheet picker of Parcelable items. On a tap it gives the item to an
 * in-memory callback, posts it as a fragment result under the caller's request key, and dismisses.
 * newInstance sets the callback directly on the instance and puts the list, key, search flag,
 * title and title alignment into arguments, which the lazy properties read when the view is built.
 * Typed queries go through onQueryChanged and onSearch to filterItems. The one adapter receives
 * each new list, and then updateEmptyState shows or hides the empty label. A title alignment other
 * than centered also shows the handle view and pads the title.
 */
package ir.dradevo.kilid.presentation.ui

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
import ir.dradevo.kilid.presentation.ui.customview.SearchView

import unnamed.ItemSelectorAdapter
import unnamed.gone
import unnamed.normalizeInput
import unnamed.show

/**
 * Same picker as ItemSelectorBottomSheetDialog, plus title alignment and an extra callback
 * fired on selection.
 */
class OpenAccountItemSelectorBottomSheetDialog<T : Parcelable> : BottomSheetDialogFragment(),
    SearchView.SearchInterface, ItemSelectorAdapter.OnItemClickListener<T> {

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.search_view)
    lateinit var searchView: SearchView

    @BindView(R.id.title_tv)
    lateinit var titleTv: TextView

    @BindView(R.id.tv_empty)
    lateinit var emptyTextView: TextView

    @BindView(R.id.handle)
    lateinit var handle: View

    private var unbinder: Unbinder? = null

    // Held by this dialog only; not restored after the fragment is recreated
    private var callbackItemClicked: ((Bundle) -> Unit)? = null

    /**
     * The adapter is created with the fragment, so it survives when the view is recreated. This
     * fragment is its click listener, so taps arrive in onItemClick.
     */
    private val adapter = ItemSelectorAdapter<T>(this)

    private val items by lazy {
        // requireArguments throws without arguments, and !! throws when "list" is missing, so
        // build instances through newInstance.
        requireArguments().getParcelableArrayList<T>("list")!!
    }

    private val requestKey by lazy {
        requireArguments().getString("request_list", "")
    }
    private val title by lazy {
        // A null title from newInstance reads back as "", because getString returns the default
        // for an explicit null.
        requireArguments().getString("title", "")
    }
    private val alignment by lazy {
        // A null alignment reads back as Gravity.CENTER, because Bundle.getInt returns the default
        // when the stored value is null.
        requireArguments().getInt("alignment", Gravity.CENTER)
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
        // Whitespace is removed from the query too, so "ab c" becomes "abc". A whitespace-only
        // query becomes "", and then every item matches.
        val searchText = input.replace("\u064a", "\u06cc").replace("\\s".toRegex(), "")
        items.forEach {
            // Matching uses each item's toString and ignores case. "Xa bcY" reduces to "XabcY",
            // which contains "abc".
            if (it.toString().replace("\\s".toRegex(), "")
                    .contains(searchText, true)
            ) {

                filteredItems.add(it)
            }

        }
        return filteredItems
    }

    override fun onItemClick(item: T) {
        // The callback runs before the fragment result. Both carry the item under "result".
        callbackItemClicked?.invoke(bundleOf(Pair("result", item)))
        // Unlike the callback, this result depends only on the request key in arguments, so it is
        // still delivered after the fragment is recreated.
        setFragmentResult(requestKey, bundleOf(Pair("result", item)))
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
        // The lateinit views used below are only filled once ButterKnife.bind has run, so that
        // call must come first.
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
        // Any alignment other than Gravity.CENTER, for example Gravity.START, shows the handle and
        // gives the title 64 pixels of right padding. A centered title gets neither.
        if (alignment != Gravity.CENTER) {
            handle.show()
            titleTv.setPadding(0, 0, 64, 0)
        }
        titleTv.gravity = alignment
        titleTv.text = title
    }

    private fun updateEmptyState() {
        // itemCount follows the list the adapter last received, so the label also appears when a
        // search matches nothing.
        if (adapter.itemCount == 0)
            emptyTextView.show()
        else
            emptyTextView.gone()
    }

    companion object {

        fun <T : Parcelable> getItemFromBundle(bundle: Bundle): T {
            // The !! throws if the bundle has no "result", so pass only a bundle delivered by this
            // dialog.
            return bundle.getParcelable<T>("result")!!
        }

        @JvmStatic
        fun <T : Parcelable> newInstance(
            items: List<T>,
            requestKey: String,
            enableSearch: Boolean = false,
            title: String? = "",
            alignment: Int? = Gravity.CENTER,
            callback: ((Bundle) -> Unit)? = {}
        ): OpenAccountItemSelectorBottomSheetDialog<T> {
            return OpenAccountItemSelectorBottomSheetDialog<T>().apply {
                callbackItemClicked = callback
                // These keys must match the lazy readers above. The list is stored as a new
                // ArrayList built from the given items.
                arguments = bundleOf(
                    "list" to ArrayList(items),
                    "request_list" to requestKey,
                    "enable_search" to enableSearch,
                    "title" to title,
                    "alignment" to alignment
                )
            }
        }
    }
}
