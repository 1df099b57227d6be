/*
 * Pichak menu screen that draws its layout and toolbar, binds views with ButterKnife and sends
 * each menu choice to a navigation destination. Submit and inquiry have their own actions, while
 * confirm, return and transfer all use actionPichakActionsInquiry with a different PichakAction.
 * The Unbinder made in onViewCreated is released in onDestroyView, so the bindings last only as
 * long as the view.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import butterknife.ButterKnife
import butterknife.Unbinder
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.PichakAction
import ir.dradevo.kilid.common.view.base.BaseFragment

class PichakFragment : BaseFragment() {

    private var unbinder: Unbinder? = null

    override fun getGuideName(): String = "pichak/index.html"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pichak, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, getString(R.string.vitrin_fragment_title_with_pichak_logo))
        unbinder = ButterKnife.bind(this, view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    fun onSubmitClick() {
        // Each handler uses the NavController found from this fragment, and the generated
        // directions resolve only while this fragment is the current destination.
        findNavController().navigate(PichakFragmentDirections.actionPichakRegisterInquiry())
    }

    fun onInquiryClick() {
        findNavController().navigate(PichakFragmentDirections.actionPichakInquiry())
    }

    fun onConfirmClick() {
        // Confirm, return and transfer share one fragment type. Only the PichakAction passed to
        // it sets which operation it performs.
        findNavController().navigate(PichakFragmentDirections.actionPichakActionsInquiry(PichakAction.CONFIRM_CHEQUE))
    }

    fun onReturnClick() {
        findNavController().navigate(PichakFragmentDirections.actionPichakActionsInquiry(PichakAction.RETURN_CHEQUE))
    }

    fun onTransferClick() {
        findNavController().navigate(PichakFragmentDirections.actionPichakActionsInquiry(PichakAction.TRANSFER_CHEQUE))
    }

}
