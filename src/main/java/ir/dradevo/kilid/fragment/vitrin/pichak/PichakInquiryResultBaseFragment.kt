/*
 * Shows inquiry key/value rows in a recycler under a toolbar, with a primary button and an
 * optional secondary one, and leaves what the buttons do to subclasses. The list, title and action
 * come lazily from the LIST, TITLE and ACTION arguments, so arguments must be set before the view
 * is built. Subclasses supply primaryButtonText and onPrimaryAction and may override the secondary
 * pair.
 */
package ir.dradevo.kilid.fragment.vitrin.pichak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment
import ir.dradevo.kilid.ui.adapter.PichakInquiryResultListAdapter
import unnamed.FragmentPichakInquiryResultBinding
import ir.dradevo.kilid.model.InquiryKeyValue
import unnamed.MarginItemDecoration
import unnamed.PichakAction
import unnamed.invisibility
import unnamed.visible

abstract class PichakInquiryResultBaseFragment : BaseFragment() {

    private var binding: FragmentPichakInquiryResultBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that span the !! throws.
     */
    val requireBinding: FragmentPichakInquiryResultBinding
        get() = binding!!

    private val items: List<InquiryKeyValue> by lazy { requireArguments().getSerializable(LIST) as List<InquiryKeyValue> }
    /**
     * Created once per fragment instance, so it outlives a destroyed view; setupRecycler hands it
     * the items again each time the view is rebuilt.
     */
    private val adapter = PichakInquiryResultListAdapter()

    private val titleRes: Int? by lazy { requireArguments().getSerializable(TITLE) as Int? }
    protected val action: PichakAction by lazy { requireArguments().getSerializable(ACTION) as PichakAction }

    protected open val secondaryButtonText: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPichakInquiryResultBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An explicit TITLE wins, and action is read only when TITLE is absent, so callers that
        // set TITLE need not set ACTION.
        setupToolbarWithTitleRes(view, titleRes ?: action.title)
        setupRecycler()

        requireBinding.btnPrimary.let {
            it.setText(primaryButtonText)
            it.setOnClickListener { onPrimaryAction() }
        }

        requireBinding.btnSecondary.let { secondary ->
            val text = secondaryButtonText
            // A null secondaryButtonText, the default, hides the button and attaches no click
            // listener.
            if (text == null) {
                secondary.invisibility()
            } else {
                secondary.visible()
                secondary.setText(text)
                secondary.setOnClickListener { onSecondaryButtonClick() }
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun setupRecycler() {
        requireBinding.recyclerView.let {
            adapter.setItems(items)

            it.adapter = adapter

            it.layoutManager = LinearLayoutManager(it.context)

            val verticalSpace = MarginItemDecoration.Builder(it.resources)
                    .setSpace(R.dimen.activity_vertical_margin)
                    .build()
            it.addItemDecoration(verticalSpace)
        }
    }

    protected open fun onSecondaryButtonClick() {}

    protected abstract val primaryButtonText: Int

    protected abstract fun onPrimaryAction()

    protected fun returnToPichakMenu() {
        // Pops entries down to the one named after PichakFragment, keeping that entry itself
        // (flags 0), then calls replace with a new PichakFragment.
        parentFragmentManager.popBackStackImmediate(PichakFragment::class.java.simpleName, 0)
        replace(PichakFragment(), false)
    }

    companion object {
        const val LIST = "LIST"
        const val TITLE = "TITLE"
        const val ACTION = "ACTION"
    }

}
