/*
 * Shows a bottom-sheet checkbox list of account items and returns the confirmed selection through
 * a callback. The dialog is built in onCreateDialog, the list is wired in onViewCreated, and
 * onStart expands the sheet and attaches the behaviour callback; onStart relies on the dialog
 * field set earlier. On submit, the adapter's checked states become the new selection, which is
 * handed to resultCallback before the sheet is dismissed. Dragging the sheet down to the collapsed
 * state closes it without calling the callback.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.CheckBoxListAdapter
import unnamed.DialogMultiSelectBinding
import unnamed.IdResources
import unnamed.LayoutResources
import unnamed.AccountItem
import androidx.collection.SparseArrayCompat

/**
 * Bottom sheet dialog for multi-select items.
 * @param title Dialog title
 * @param items List of items to select from
 * @param selectedItems Currently selected items
 * @param resultCallback Callback with selected items when user confirms; none when the system
 * recreates the sheet, which then closes
 */
class MultiSelectDialog(
    private val title: String = "",
    private val items: ArrayList<AccountItem> = ArrayList(),
    private var selectedItems: SparseArrayCompat<AccountItem> = SparseArrayCompat(),
    private val resultCallback: ((SparseArrayCompat<AccountItem>) -> Unit)? = null,
) : BottomSheetDialogFragment() {

    private var _binding: DialogMultiSelectBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView has assigned _binding.
     */
    private val binding: DialogMultiSelectBinding
        get() = checkNotNull(_binding)

    /**
     * Assigned in onCreateDialog; onStart and the submit listener read it, so neither may run
     * before onCreateDialog.
     */
    private lateinit var dialog: BottomSheetDialog
    /**
     * Created in setupAdapter, which only runs when a callback exists, so the submit listener is
     * the only reader and always finds it set.
     */
    private lateinit var adapter: CheckBoxListAdapter


    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(LayoutResources.dialog_multi_select, null)
        dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        return dialog
    }


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The behaviour must be looked up here rather than in onCreateDialog, because the
        // design_bottom_sheet container exists only once the dialog content is in place.
        val bottomSheetBehavior = createBehavior(dialog)
        addBottomSheetCallback(bottomSheetBehavior)
        // With peekHeight 0, the collapsed state would show nothing, so the sheet opens fully
        // expanded and the callback below turns any collapse into a dismissal.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.peekHeight = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a callback the selection could never be returned, so the sheet closes at once
        // and none of the list setup below runs.
        if (resultCallback == null) return dismiss()
        binding.titleTv.text = title
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = true
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        initViews()
    }


    private fun initViews() {
        setupAdapter()
        setupListeners()
    }

    private fun setupAdapter() {
        // The adapter starts from the incoming selectedItems, so items already chosen appear
        // checked.
        adapter = CheckBoxListAdapter(items, selectedItems)
        binding.recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        binding.submitButton.setOnClickListener {
            // The adapter produces the selection; selectedItems is replaced so this instance holds
            // what was confirmed.
            val newSelectedItems = adapter.syncCheckedStates()
            selectedItems = newSelectedItems
            resultCallback?.invoke(newSelectedItems)
            dialog.dismiss()
        }
    }

    private fun findBottomSheet(bottomSheetDialog: BottomSheetDialog): ViewGroup {
        // Throws if the dialog has no view with this id.
        return checkNotNull(bottomSheetDialog.findViewById(IdResources.design_bottom_sheet))
    }

    private fun createBehavior(bottomSheetDialog: BottomSheetDialog): BottomSheetBehavior<ViewGroup> {
        return BottomSheetBehavior.from(findBottomSheet(bottomSheetDialog))
    }

    private fun addBottomSheetCallback(bottomSheetBehavior: BottomSheetBehavior<ViewGroup>) {
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Only the collapsed state is handled; other states such as hidden or dragging
                    // are ignored.
                    BottomSheetBehavior.STATE_COLLAPSED -> dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }
}
