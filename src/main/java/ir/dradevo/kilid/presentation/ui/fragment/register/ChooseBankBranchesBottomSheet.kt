/*
 * Shows a bottom sheet with a list of bank branches passed in through its arguments, lets the user
 * filter the list from a search bar, and hands the chosen branch back to the caller as a fragment
 * result. newInstance stores the list in the arguments, onCreate reads it back, and onViewCreated
 * builds the adapter, fills it and sizes the sheet. Search text goes through digit conversion
 * before it reaches the adapter's filter. Picking a branch posts its id and title under
 * "EVENT_LISTENER" and closes the sheet.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.common.domain.model.Branch
import ir.dradevo.kilid.common.view.customview.ChooseBranchSearchBar
import unnamed.BranchesAdapter
import unnamed.ChooseBankBranchesBottomSheetBinding
import unnamed.BankNumberUtils as DigitConverter
import unnamed.R
import unnamed.hide
import unnamed.show
import java.util.ArrayList

class ChooseBankBranchesBottomSheet : BottomSheetDialogFragment(),
        ChooseBranchSearchBar.SearchInterface {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * the view's lifetime.
     */
    private var _binding: ChooseBankBranchesBottomSheetBinding? = null
    private var branches: List<Branch>? = null

    private lateinit var branchesAdapter: BranchesAdapter

    private val binding: ChooseBankBranchesBottomSheetBinding
        get() = _binding!!


    /**
     * Resolves the theme's actionBarSize attribute to pixels, or 0 if the theme lacks it; for
     * example, 56dp at density 3 gives 168px.
     */
    val actionBarSize: Int
        get() {
            val resId: Int
            val typedValue = TypedValue()
            resId = if (requireContext().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            } else {
                0
            }
            return resId
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the list that newInstance stored under the same key.
        branches = requireArguments().getSerializable(Choose_Bank_Branches_Arg) as ArrayList<Branch>?
    }

    override fun onCreateView(
            inflater: LayoutInflater                     ,
            container: ViewGroup?                   ,
            savedInstanceState: Bundle?                              ): View {
        _binding = ChooseBankBranchesBottomSheetBinding.inflate(inflater, container, false)
        // With this set, the view drops touches that arrive while another window covers it.
        binding.root.filterTouchesWhenObscured = true
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        getView()?.filterTouchesWhenObscured = true
        dialog?.run {
            // Forces the dialog window into left-to-right layout whatever the device locale.
            this.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            val bottomSheet: BottomSheetDialog = this as BottomSheetDialog
            val behavior: BottomSheetBehavior<*> = bottomSheet.behavior
            val displayMetrics = DisplayMetrics()
            (bottomSheet.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                    displayMetrics
            )
            val height: Int = displayMetrics.heightPixels
            // Collapsed state plus a peek height of the screen height minus two action bars, e.g.
            // 2400 - 2 × 168 = 2064px; this is set before super.onStart shows the dialog.
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            behavior.peekHeight = (height - actionBarSize * 2)
        }
        super.onStart()
    }

    override fun onViewCreated(
            view: View                     ,
            savedInstanceState: Bundle?                              ) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setItems, because it creates the lateinit branchesAdapter; reversing the
        // order throws UninitializedPropertyAccessException.
        setupBranchList()
        setupSearchBar()
        branchesAdapter.apply {
            setItems(branches!!)
        }
        val displayMetrics = DisplayMetrics()
        (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                displayMetrics
        )
        val height: Int = displayMetrics.heightPixels
        val params = view.layoutParams
        // Uses the same height as the peek height, so the content fills the collapsed sheet.
        params.height = (height - actionBarSize * 2)
        view.layoutParams = params
    }

    override fun onQueryTextSubmit(query: String) {
        // Submit and each text change both filter right away, so the list follows every keystroke.
        filterBranches(toEnglishDigits(query))
    }

    override fun onQueryTextChange(newText: CharSequence?) {
        filterBranches(toEnglishDigits(newText.toString()))
    }

    override fun onSearchCleared() {
    }

    // Branch search is matched against English digits.
    private fun toEnglishDigits(query: String): String {
        return DigitConverter.convertToEnglishDigits(query)
    }

    private fun setupSearchBar() {
        binding.searchBar.setSearchInterface(this)

        binding.searchBar.run {
            // Finds the inner search EditText by id and sets its text white; the safe call skips
            // this if the bar has no such child.
            findViewById<EditText>(R.id.search_src_text)?.setTextColor(
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                    )
            )
        }
    }

    fun setupRecyclerView() {
        binding.branchesList.run {
            // The first callback handles a tapped branch; the second reports whether the filtered
            // list is empty.
            branchesAdapter = BranchesAdapter({ branch ->
                setFragmentResult(
                        "EVENT_LISTENER",
                        bundleOf("branch_Id_Key" to branch.id, "branch_Title_Key" to branch.title)
                )
                // Dismisses only after the result is posted, so the caller receives the branch
                // when the sheet closes.
                dismiss()
            }, { isEmpty ->
                binding.branchPlaceHolder.run {
                    // Shows the placeholder in place of the list when no branch matches.
                    if (isEmpty) show() else hide()
                }
            })
            setHasFixedSize(true)
            adapter = branchesAdapter
        }
    }

    private fun setupBranchList() {
        setupRecyclerView()
    }


    private fun filterBranches(newText: String) {
        branchesAdapter.filter(toEnglishDigits(newText))
    }

    companion object {
        /**
         * Callers should build the sheet here, since onCreate needs the arguments bundle this
         * creates.
         */
        fun newInstance(branches: List<Branch>) = ChooseBankBranchesBottomSheet().apply {
            arguments = bundleOf(Choose_Bank_Branches_Arg to branches)
        }

        private const val Choose_Bank_Branches_Arg = "Choose_Bank_Branches_Arg"
    }
}
