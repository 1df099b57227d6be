/*
 * Lets the user pick a card design from a server-supplied list, or tick a checkbox to skip
 * choosing one, and then requests the card. onViewCreated binds the views, loads the designs
 * through preparingDesigns and shows them in a horizontal list. The adapter reports picks back
 * through onCardSelected, and the checkbox hides or shows the list. Both paths recompute whether
 * Next is allowed. submit sends either noDesignId or the picked card's id to issueCard, and
 * onSuccess hands the step response to activityCallBack.navigate. Errors from both calls are
 * passed to the base fragment's onError.
 */
package ir.dradevo.kilid.fragment.register

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.App
import ir.dradevo.kilid.ui.adapter.RegisterCardDesignAdapter
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.CardDesign
import unnamed.CardDesignsResponse
import unnamed.RegisterStepResponse
import unnamed.SpaceItemDecoration
import unnamed.ViewUtils

class RegisterSelectCardDesign : RegisterBaseFragment(), RegisterCardDesignAdapter.CardSelectionListener,
    ApiCallback<RegisterStepResponse> {
    private var binding: Unbinder? = null
    private var selectedCard: CardDesign? = null
    /**
     * Built once with this fragment as its CardSelectionListener, so every tap on a design ends up
     * in onCardSelected.
     */
    private val designsAdapter = RegisterCardDesignAdapter(this)
    /**
     * Sent to issueCard in place of a real design id when the checkbox is ticked.
     */
    private val noDesignId = -1

    @BindView(R.id.cardChk)
    lateinit var cardChk: CheckBox

    @BindView(R.id.desc)
    lateinit var descTv: TextView

    @BindView(R.id.designs)
    lateinit var designsList: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.fragment_register_select_card_design
    }

    /**
     * Callback for issueCard, since this fragment is itself the ApiCallback passed in submit.
     */
    override fun onSuccess(result: RegisterStepResponse?) {
        activityCallBack.navigate(result)
    }

    override fun onCardSelected(card: CardDesign) {
        selectedCard = card
        updateNextButton()
    }

    private fun updateNextButton() {
        // Next is allowed once a design has been picked or the checkbox is ticked. A design picked
        // earlier stays stored while the checkbox is ticked.
        activityCallBack.allowNext(selectedCard != null || cardChk.isChecked)
    }

    override fun submit() {
        showProgress()
        App.get()
            .getRegisterProvider()
            .issueCard(callbackKey, this, if (cardChk.isChecked) noDesignId else selectedCard!!.getId())
    }

    override fun onDestroyView() {
        binding?.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ButterKnife.bind(this, view)
        // The underline flag is OR'd in so the checkbox's existing paint flags are kept.
        cardChk.paintFlags = cardChk.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        showProgress()
        App.get()
            .getRegisterProvider()
            .preparingDesigns(object : ApiCallback<CardDesignsResponse> {
                override fun onSuccess(data: CardDesignsResponse?) {
                    hideProgress()
                    // A null response only hides the progress indicator and leaves the list empty
                    // and the description unchanged.
                    if (data != null) {
                        descTv.text = data.getDescription()
                        designsList.apply {
                            designsAdapter.setItems(data.getDesigns())
                            adapter = designsAdapter
                            // The third argument reverses the layout, so the first design is
                            // placed at the end of the horizontal list.
                            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
                            addItemDecoration(
                                SpaceItemDecoration.Builder(resources)
                                    .setSpace(R.dimen.padding_default)
                                    .build()
                            )
                        }
                    }
                }

                override fun onError(error: ApiError?) {
                    this@RegisterSelectCardDesign.onError(error)
                }
            })
        // Ticking the box hides the design list and unticking shows it again. Either way, Next is
        // re-evaluated against the new checked state.
        cardChk.setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                ViewUtils.invisible(designsList)
            } else {
                ViewUtils.visible(designsList)
            }
            updateNextButton()
        }
    }

    companion object {
        fun newInstance(): RegisterSelectCardDesign {
            return RegisterSelectCardDesign()
        }
    }
}
