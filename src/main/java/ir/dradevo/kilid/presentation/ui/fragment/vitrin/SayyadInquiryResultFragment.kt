/*
 * Shows the results of a Sayyad inquiry as a list of InquiryKeyValue entries passed in the
 * "result" argument. A return button navigates to the global tab holder at tab 0. The view binding
 * is created in onCreateView and must exist before onViewCreated fills the list.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.model.InquiryKeyValue
import ir.dradevo.kilid.presentation.ui.adapter.PichakInquiryResultListAdapter
import unnamed.DividerDecoration
import unnamed.InquiryResultBinding

class SayyadInquiryResultFragment : BaseFragment() {
    companion object;

    val results: List<InquiryKeyValue> by lazy {
        // The cast is unchecked: a missing "result" or a non-List value makes this throw when the
        // list is first read.
        requireArguments().getSerializable("result") as List<InquiryKeyValue>
    }
    lateinit var binding: InquiryResultBinding
    val adapter = PichakInquiryResultListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is lateinit, so any access before this line throws.
        binding = InquiryResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun navigateToTab() {
        // The "tab" argument 0 selects the first tab of the tab holder.
        findNavController().navigate(
            R.id.action_global_tabHolderFragment, bundleOf("tab" to 0)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(view, R.string.title_sayyad_inquiry)

        binding.returnButton.setOnClickListener { navigateToTab() }
        binding.resultList.apply {
            // The qualified this is needed because, inside apply, a bare adapter would mean
            // RecyclerView.adapter itself, not this fragment's PichakInquiryResultListAdapter.
            adapter = this@SayyadInquiryResultFragment.adapter.apply {
                setItems(results)
            }
            // context and resources here come from the RecyclerView, the receiver of apply.
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerDecoration.Builder(resources).setSize(R.dimen.divider_size).build()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
