/*
 * Shows an inquiry result as a list of key/value rows, with a primary button and an optional
 * secondary button. It reads its input lazily from the "LIST", "TITLE" and "ACTION" arguments.
 * Subclasses supply the button texts and the click handlers. onViewCreated sets the title, fills
 * the list and wires both buttons, in that order. It also switches the guide page that
 * getGuideName returns when the action is CONFIRM_CHEQUE.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.common.domain.model.PichakAction
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.model.InquiryKeyValue
import unnamed.DimensionResources
import unnamed.DrawableIds
import ir.dradevo.kilid.presentation.ui.adapter.PichakInquiryResultListAdapter
import unnamed.PichakInquiryResultBinding
import unnamed.SpacingItemDecoration
import unnamed.StringResources
import unnamed.ViewVisibility

abstract class PichakInquiryResultBaseFragment : BaseFragment() {

    private var _binding: PichakInquiryResultBinding? = null
    /**
     * The cast is unchecked and non-null, so "LIST" must be present. A missing key fails on first
     * access, which happens in setupRecyclerView.
     */
    private val listArgument: List<InquiryKeyValue> by lazy {
        requireArguments().getSerializable("LIST") as List<InquiryKeyValue>
    }
    /**
     * Nullable casts, so a missing "TITLE" or "ACTION" simply yields null.
     */
    val titleArgument: Int? by lazy {
        requireArguments().getSerializable("TITLE") as Int?
    }
    val actionArgument: PichakAction? by lazy {
        requireArguments().getSerializable("ACTION") as PichakAction?
    }
    private var pageUrl = "pichak/inquiry.html"
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * because _binding is null.
     */
    val binding: PichakInquiryResultBinding get() = _binding!!
    /**
     * Created once per fragment instance and reattached to each new RecyclerView when the view is
     * recreated.
     */
    private val adapter = PichakInquiryResultListAdapter()

    abstract fun getPrimaryButtonText(): Int

    /**
     * Returning null hides the secondary button in onViewCreated.
     */
    open fun getSecondaryButtonText(): Int? {
        return null
    }

    abstract fun onPrimaryAction()

    open fun onSecondaryAction(){}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PichakInquiryResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the old view hierarchy be released while the fragment itself
        // stays alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Title precedence is the explicit "TITLE", then the action's titleId, then pichak_system.
        // For example, with no "TITLE" and a CONFIRM_CHEQUE action, the title comes from
        // CONFIRM_CHEQUE.titleId.
        val titleId = titleArgument ?: actionArgument?.titleId
        this.setTitleRes(view, titleId ?: StringResources.pichak_system)

        setupRecyclerView()

        binding.primaryButton.apply {
            setText(getPrimaryButtonText())
            setOnClickListener {
                onPrimaryAction()
            }
            // Confirming a cheque has its own guide page and a white check icon
            if (actionArgument == PichakAction.CONFIRM_CHEQUE) {
                // getGuideName returns this value, so the switch only takes effect after the view
                // has been created.
                pageUrl = "pichak/accept.html"
                AppCompatResources.getDrawable(requireContext(), DrawableIds.ic_baseline_check_circle_outline_24)?.let { drawable ->
                    val wrapped = DrawableCompat.wrap(drawable)
                    DrawableCompat.setTint(wrapped, -1)
                    icon = wrapped
                }
            }
        }
        val cancelButton = binding.secondaryButton
        // The lambda's result is Unit and never null, so the elvis branch runs only when
        // getSecondaryButtonText returns null.
        getSecondaryButtonText()?.let { secondaryButtonId ->
            ViewVisibility.show(cancelButton)
            cancelButton.setText(secondaryButtonId)
            cancelButton.setOnClickListener {
                onSecondaryAction()
            }
            if (actionArgument == PichakAction.CONFIRM_CHEQUE) {
                cancelButton.icon = AppCompatResources.getDrawable(requireContext(), DrawableIds.outline_cancel_24)
            }
        } ?: ViewVisibility.hide(cancelButton)
    }

    override fun getGuideName(): String {
        return pageUrl
    }

    fun setupRecyclerView() {
        binding.recyclerView.also {
            // The items are set again on each view creation. The decoration is added to a
            // RecyclerView that is new with each binding, so decorations do not pile up.
            adapter.setItems(listArgument)
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(
                SpacingItemDecoration.Builder(it.resources)
                    .spacing(DimensionResources.default_margin)
                    .build()
            )
        }
    }

    companion object
}
