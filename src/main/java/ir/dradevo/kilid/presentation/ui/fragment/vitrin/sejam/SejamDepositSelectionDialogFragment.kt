/*
 * A bottom sheet that lists deposits passed in through newInstance under a title string resource.
 * Picking one posts a fragment result under "SejamDepositSelectionDialogFragmentRequest", with the
 * deposit stored at "RESULT", and then dismisses the sheet; callers pull the deposit out with
 * getResult. Views are bound with ButterKnife in onViewCreated and unbound in onDestroyView.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.sejam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.R
import ir.dradevo.kilid.model.kept.SejamDeposit.Deposit
import ir.dradevo.kilid.presentation.ui.adapter.SejamDepositSelectionListAdapter
import unnamed.DividerDecoration

class SejamDepositSelectionDialogFragment : BottomSheetDialogFragment(),
		SejamDepositSelectionListAdapter.OnItemSelectedListener {
    /**
     * Holds the binding for the current view only; it is replaced on every onViewCreated.
     */
    private var unbinder: Unbinder? = null

    /**
     * Created once per fragment instance and reused if the view is recreated; selections come back
     * through onDepositSelected.
     */
    private val adapter = SejamDepositSelectionListAdapter(this)

    override fun onDepositSelected(deposit: Deposit) {

        // Delivered to a listener registered under this same key, which reads the deposit with
        // getResult.
        setFragmentResult(
                "SejamDepositSelectionDialogFragmentRequest",
                bundleOf("RESULT" to deposit)
        )
        dismiss()
    }

    @BindView(R.id.tv_title) lateinit var titleTv: TextView

    @BindView(R.id.list_deposit) lateinit var depositList: RecyclerView

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's layout params come from the bottom sheet
        // container rather than from container.
        return inflater.inflate(
                R.layout.layout_sejam_deposit_select,
                null,
                false
        )
    }

    override fun onDestroyView() {
        if (unbinder != null)
            unbinder!!.unbind()

        super.onDestroyView()
    }

    override fun onViewCreated(
            view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
                view, savedInstanceState
        )

        // Binding must come before the @BindView fields below are used, or they throw as
        // uninitialized lateinit properties.
        val unbinder =
                ButterKnife.bind(
                        this,
                        view
                )
        this.unbinder =
                unbinder

        titleTv.setText(titleRes)

        // items is read from the arguments on first use and may be null if the caller passed no
        // deposits.
        adapter.submitList(items)

        depositList.adapter =
                adapter

        depositList.setLayoutManager(
                LinearLayoutManager(depositList.context)
        )

        // Each view creation adds a divider to the newly created RecyclerView.
        depositList.addItemDecoration(
                DividerDecoration
                        .Builder(depositList.resources)
                        .dividerRes(R.drawable.item_divider)
                        .build()
        )
    }

    companion object {
        fun getResult(bundle: Bundle): Deposit? {
            // Returns null when the bundle has no "RESULT" entry.
            return bundle.getParcelable<Deposit>("RESULT")
        }

        fun newInstance(
                deposits: List<Deposit>?, @StringRes title: Int
        ): SejamDepositSelectionDialogFragment {
            val fragment =
                    SejamDepositSelectionDialogFragment()
            // Keys "items" and "TITLE" must match the lazy readers below.
            fragment.arguments =
                    bundleOf(
                            "items" to deposits,
                            "TITLE" to title
                    )
            return fragment
        }
    }

    val items: List<Deposit>? by lazy {
        // Read once, on first use; later changes to the arguments are not seen.
        requireArguments().getParcelableArrayList<Deposit>("items")
    }

    val titleRes: Int by lazy {
        requireArguments().getInt("TITLE")
    }
}
