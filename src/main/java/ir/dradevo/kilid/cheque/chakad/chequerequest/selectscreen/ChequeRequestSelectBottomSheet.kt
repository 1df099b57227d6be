/*
 * Shows a bottom sheet that lists items taken from navigation arguments and returns the one chosen
 * to whichever fragment-result listener is registered for requestKey. onCreateView inflates the
 * layout. Then onViewCreated fills the title, gives the RecyclerView a vertical
 * LinearLayoutManager, and builds the adapter from the items, the key and a callback. When that
 * callback gets an item, the sheet posts it as a fragment result and dismisses itself. The same
 * requestKey serves as both the result key and the bundle entry key, so the receiver must read the
 * item back under that key.
 */
package ir.dradevo.kilid.cheque.chakad.chequerequest.selectscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentBottomSheetItemSelectorChequeBinding
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import unnamed.ChequeRequestSelectAdapter
import unnamed.ChequeRequestSelectBottomSheetArgs
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeRequestSelectBottomSheet : BaseBottomSheetDialogFragment() {
    private val binding by viewBinding(FragmentBottomSheetItemSelectorChequeBinding::bind)
    private val viewModel: ChequeRequestSelectBottomSheetArgs by navArgs()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.let { binding ->
            binding.title.text = viewModel.title
            binding.recyclerview.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.adapter = ChequeRequestSelectAdapter(
                    viewModel.items,
                    viewModel.requestKey,
                    { item: MyData ->
                        // Hand the picked item back to the caller under the request key, then close
                        setFragmentResult(
                            viewModel.requestKey,
                            bundleOf(viewModel.requestKey to item))
                        // Dismissing only after setFragmentResult makes sure the result is already
                        // stored when the sheet closes.
                        dismiss()
                    })
            }
        }
    }

    /**
     * The view-binding delegate binds to the view returned here, so the binding can be read only
     * from onViewCreated onward.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_bottom_sheet_item_selector_cheque, container, false)


}
