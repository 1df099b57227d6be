/*
 * Shows a bottom sheet listing Parcelable items, with optional text search. The chosen item is
 * returned through the fragment result API. newInstance packs the list, request key, search flag
 * and title into arguments, and lazy properties read them back on first use. Typed queries are
 * passed through Codec.normalize and then filterItems, which rebuilds the adapter contents from
 * the unfiltered list and shows an empty view when nothing matches. Selecting an item posts it
 * under "result" to the request key and dismisses. The caller unpacks it with getItemFromBundle.
 */
package ir.dradevo.kilid.common.view.customview

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import unnamed.Codec
import unnamed.DialogItemSelectorBinding
import unnamed.R
import unnamed.hide
import unnamed.show

class ItemSelectorBottomSheetDialog<T : Parcelable> : BaseBottomSheetDialogFragment(), SearchView.SearchInterface, ItemSelectorAdapter.ItemSelectorAdapterListener {
    companion object {
        fun <T : Parcelable> newInstance(
            items: List<T>,
            requestKey: String,
            enableSearch:Boolean,
            title: String?
        ): ItemSelectorBottomSheetDialog<T> {
            val fragment = ItemSelectorBottomSheetDialog<T>()
            // The request key is stored under "request_list", the same key requestKey reads it
            // from. A null title falls back to "" when read.
            fragment.arguments = bundleOf("list" to items, "request_list" to requestKey, "enable_search" to enableSearch, "title" to title)
            return fragment
        }

        /**
         * The cast is unchecked, so the caller's T must match the type that was actually posted.
         */
        fun <T : Parcelable> getItemFromBundle(bundle: Bundle): T = bundle.getParcelable<T>("result") as T
    }

    /**
     * The full list is always the source for filtering, so clearing a query restores every item.
     */
    private val items: List<T> by lazy { requireArguments().get("list") as List<T> }
    private val requestKey: String by lazy { requireArguments().getString("request_list", "") }
    private val title: String by lazy { requireArguments().getString("title", "") }
    /**
     * Search is enabled by default if the flag is absent.
     */
    private val enableSearch: Boolean  by lazy { requireArguments().getBoolean("enable_search", true) }

    private var _binding: DialogItemSelectorBinding? = null
    /**
     * binding is only valid between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The adapter is created with the fragment, so it outlives view recreation. onViewCreated sets
     * its items again each time.
     */
    private val adapter = ItemSelectorAdapter<T>(this)

    /**
     * This runs as the adapter's update callback, so itemCount already reflects the new list.
     */
    private fun updateEmptyState() {
        if (adapter.itemCount == 0) {
            binding.empty.show()
        } else {
            binding.empty.hide()
        }
    }

    override fun onSearchCleared() {
        adapter.updateItems(items) { updateEmptyState() }
    }

    override fun filterItems(query: String?) {
        if (query.isNullOrEmpty()) {
            adapter.updateItems(items) { updateEmptyState() }
        } else {
            // Normalize Arabic yeh to Persian yeh before matching
            val q = query.replace("\u064a", "\u06cc").replace(Regex("\\s"), "")
            // Whitespace is removed on both sides and case is ignored, so query "hran p" (q
            // "hranp") matches an item whose toString is "Tehran Pars".
            adapter.updateItems(items.filter {
                it.toString().replace(Regex("\\s"), "").contains(q, ignoreCase = true)
            }) {
                updateEmptyState()
            }
        }
    }

    /**
     * An empty query skips normalization and shows the full list.
     */
    override fun onQueryChanged(query: CharSequence?) {
        if (query.isNullOrEmpty()) {
            onSearchCleared()
        } else {
            filterItems(Codec.normalize(query.toString()))
        }
    }

    override fun onItemSelected(item: Parcelable) {
        // The "result" key must match what getItemFromBundle reads.
        setFragmentResult(requestKey, bundleOf("result" to item))
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogItemSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so that nothing holds the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.let {
            adapter.setItems(items)
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
        }

        if (enableSearch) {
            binding.searchView.let {
                it.setSearchInterface(this)
                it.setHint(R.string.search)
                // Focusing the search field fully expands the sheet and skips the collapsed state
                // afterwards.
                it.mText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        (dialog as? BottomSheetDialog)?.let { bottomSheet ->
                            bottomSheet.behavior.let { behavior ->
                                behavior.skipCollapsed = true
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }
                    }
                }
            }
        } else {
            // With search disabled, no search interface is set, so the filter callbacks never run.
            binding.searchView.visibility = View.GONE
        }

        binding.title.text = title
    }
}
