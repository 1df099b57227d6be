package ir.dradevo.kilid.fragment.vitrin.pichak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.PichakAction

/**
 * Menu screen of cheque actions. Each handler is bound to two view ids, so either view of a pair
 * opens the same screen.
 */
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
        // Unbinding here keeps the click bindings from outliving the destroyed view.
        unbinder?.unbind()
    }

    @OnClick(R.id.pichak_register, R.id.cheque_register)
    fun onSubmitClick() {
        push(PichakRegisterInquiryFragment())
    }

    @OnClick(R.id.pichak_inquiry, R.id.pichak_inquiry_lbl)
    fun onInquiryClick() {
        push(PichakInquiryFragment())
    }

    @OnClick(R.id.pichak_confirm, R.id.cheque_confirm)
    fun onConfirmClick() {
        // Confirm, return and transfer share one fragment type. Only the PichakAction passed to
        // factory sets which operation it performs.
        push(PichakActionsInquiryFragment.factory(PichakAction.CONFIRM_CHEQUE))
    }

    @OnClick(R.id.pichak_return, R.id.pichak_return_lbl)
    fun onReturnClick() {
        push(PichakActionsInquiryFragment.factory(PichakAction.RETURN_CHEQUE))
    }

    @OnClick(R.id.pichak_transfer, R.id.cheque_transfer)
    fun onTransferClick() {
        push(PichakActionsInquiryFragment.factory(PichakAction.TRANSFER_CHEQUE))
    }

}
