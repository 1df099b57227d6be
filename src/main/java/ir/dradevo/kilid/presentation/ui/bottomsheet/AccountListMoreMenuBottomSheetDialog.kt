/*
 * Shows a bottom sheet that lists the account menu items passed in its arguments and reports which
 * one the user tapped. newInstance stores the caller's callback in companion state and packs the
 * items, request key, title and gravity into arguments, which the lazy fields read back after
 * creation. When a row is tapped, the adapter calls onAccountMenuSelected. That method sends the
 * chosen item both to the stored callback and as a fragment result under the request key, then
 * closes the sheet.
 */
package ir.dradevo.kilid.presentation.ui.bottomsheet

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.model.AccountMenu
import unnamed.AccountMenuAdapter
import unnamed.FragmentBottomSheetItemSelectorBinding
import unnamed.R
import unnamed.hide
import by.kirich1409.viewbindingdelegate.viewBinding

class AccountListMoreMenuBottomSheetDialog : BottomSheetDialogFragment(),
    AccountMenuAdapter.Listener {
    companion object {
        // Shared by all instances; replaced on every newInstance call
        private var callbackItemClicked: ((Bundle) -> Unit)? = null

        /**
         * The caller must either pass onItemSelected or listen for a fragment result on
         * requestKey; both receive a Bundle whose "result" entry is the chosen AccountMenu.
         */
        fun newInstance(
            items: List<AccountMenu>,
            requestKey: String,
            title: String?,
            gravity: Int?,
            onItemSelected: ((Bundle) -> Unit)?
        ) = AccountListMoreMenuBottomSheetDialog().apply {
            callbackItemClicked = onItemSelected
            arguments = bundleOf(
                "list" to items,
                "request_list" to requestKey,
                "title" to title,
                "alignment" to gravity
            )
        }
    }

    private val binding by viewBinding(FragmentBottomSheetItemSelectorBinding::bind)
    private val adapter = AccountMenuAdapter(this)
    /**
     * The cast throws if the "list" entry is missing, so the sheet must be built through
     * newInstance.
     */
    private val items by lazy { requireArguments().getParcelableArrayList<AccountMenu>("list") as List<AccountMenu> }
    private val requestKey: String by lazy { requireArguments().getString("request_list", "") }
    /**
     * Bundle.getString with a default also returns the default when a null is stored, so a null
     * title from newInstance becomes an empty string.
     */
    private val title: String by lazy { requireArguments().getString("title", "") }
    /**
     * A null gravity is stored as a null value, which getInt treats as absent, giving
     * Gravity.CENTER.
     */
    private val alignment: Int by lazy { requireArguments().getInt("alignment", Gravity.CENTER) }

    // Material 1.4's BottomSheetDialogFragment takes no layout id, so the sheet inflates it here.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bottom_sheet_item_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list comes only from the arguments, so a recreated sheet shows the same items
        // without the caller resupplying them.
        adapter.submitList(items)
        binding.list.apply {
            adapter = this@AccountListMoreMenuBottomSheetDialog.adapter
            layoutManager = LinearLayoutManager(context)
        }
        binding.title.text = title
        binding.searchView.hide()
    }


    override fun onAccountMenuSelected(menu: AccountMenu) {
        // The callback runs before the fragment result is set, and both get the same "result" key.
        // A listener that handles both channels sees the selection twice.
        callbackItemClicked?.invoke(
            bundleOf("result" to menu)
        )
        setFragmentResult(requestKey, bundleOf("result" to menu))
        // Dismissing right after delivery makes each sheet report at most one selection.
        dismiss()
    }
}
