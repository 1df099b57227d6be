/*
 * Shows a bottom sheet list of cheque-related choices and hands the chosen value back to the
 * caller as a fragment result. The title, list type and three optional lists come from the
 * fragment arguments and are copied into fields when the dialog is created. When the view is
 * ready, those fields fill the title and a `ChequeSelectionAdapter`. On a click, each non-null
 * value the adapter reports is posted under the list type, and then the sheet closes.
 */
package ir.dradevo.kilid.common.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.common.R
import ir.dradevo.kilid.common.databinding.FragmentBottomSheetItemSelectorChequeBinding
import ir.dradevo.kilid.common.domain.model.DepositCheque as AccountSelectionDeposit
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import unnamed.ChequeSelectionAdapter
import by.kirich1409.viewbindingdelegate.viewBinding

class AccountSelectionBottomSheet : BaseBottomSheetDialogFragment() {

    /**
     * The delegate binds to the view returned by onCreateView, so it can be used only while that
     * view exists.
     */
    private val binding by viewBinding(FragmentBottomSheetItemSelectorChequeBinding::bind)

    private var title: String = ""
    private var deposits: List<AccountSelectionDeposit>? = null
    private var sheetCounts: List<String>? = null
    private var messages: List<String>? = null
    private var listType: String = ""

    /**
     * The arguments are read here because a DialogFragment builds its dialog before onCreateView,
     * so the fields are filled by the time onViewCreated reads them. A missing title or listType
     * becomes an empty string, and a missing list stays null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        title = arguments?.getString("title", "").orEmpty()
        listType = arguments?.getString("listType", "").orEmpty()
        deposits =
            arguments?.getParcelableArrayList<AccountSelectionDeposit>("deposits")
        sheetCounts = arguments?.getStringArrayList("sheetCount")
        messages = arguments?.getStringArrayList("message")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_bottom_sheet_item_selector_cheque, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleTextView.text = title

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)

            // A list that was absent from the arguments reaches the adapter as a null array, not
            // an empty one.
            adapter = ChequeSelectionAdapter(
                sheetCounts?.toTypedArray(),
                deposits?.toTypedArray(),
                messages?.toTypedArray(),
                listType,
            ) { accountNumber, deposit, message ->
                if (accountNumber != null) {
                    // listType is both the request key and the bundle key, so the caller must
                    // listen with, and read back, the same string it passed as "listType".
                    setFragmentResult(listType, bundleOf(listType to accountNumber))
                }

                if (deposit != null) {
                    setFragmentResult(listType, bundleOf(listType to deposit))
                }

                if (message != null) {
                    setFragmentResult(listType, bundleOf(listType to message))
                }

                // Every click closes the sheet, even when all three values are null and no result
                // was posted.
                dismiss()
            }
        }
    }
}
