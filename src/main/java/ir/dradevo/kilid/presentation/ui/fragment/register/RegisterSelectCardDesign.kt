/*
 * Registration step where the user either picks a card design from a list fetched from the server
 * or opts out with a switch. onViewCreated loads the designs through UserService and fills a
 * horizontal list. The adapter reports selections back through onCardSelected. Both that callback
 * and the switch listener call updateNextButton, which keeps the activity's next action enabled
 * only while a design is chosen or the opt-out is on. submitAddress then sends either the chosen
 * card's id or the opt-out sentinel and hands the server's step response to the activity.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import unnamed.CardDesign
import ir.dradevo.kilid.common.domain.model.CardDesignResponse
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.domain.model.ResponseError
import org.koin.android.ext.android.inject
import ir.dradevo.kilid.presentation.ui.adapter.RegisterCardDesignAdapter
import unnamed.DimensionResources
import unnamed.FragmentRegisterSelectCardDesignBinding
import unnamed.ItemSpacingDecoration
import unnamed.LayoutResources
import unnamed.UserCallback
import unnamed.UserService
import unnamed.hide
import unnamed.show

class RegisterSelectCardDesign :
    RegisterBaseFragment(LayoutResources.fragment_register_select_card_design), RegisterCardDesignAdapter.OnCardSelectedListener {
    private val cardService: UserService by inject()
    /**
     * Built with this fragment as its OnCardSelectedListener, so the adapter's selections arrive
     * in onCardSelected.
     */
    private val adapter = RegisterCardDesignAdapter(this)
    /**
     * Stays null until the adapter reports a choice; submitAddress needs it set whenever the
     * switch is off.
     */
    private var selectedCard: CardDesign? = null
    var snapHelper: SnapHelper = LinearSnapHelper()
    private var binding: FragmentRegisterSelectCardDesignBinding? = null
    /**
     * Sent instead of a card id when the user opts out: a checked switch sends -1, while an
     * unchecked switch with a selected card of id 7 sends 7.
     */
    private val unselectedId: Int = -1
    /**
     * Throws if read before onCreateView has set binding.
     */
    val b get() = binding!!

    override fun getLayoutId(): Int = LayoutResources.fragment_register_select_card_design

    override fun submitAddress() {
        // Next is switched off and the wait dialog shown before the request. On error, the
        // activity's setLoading is called; on success, the activity moves to the returned step.
        activityCallBack.setNextEnabled(false)
        showWaitDialog()

        val noCard =
            if (b?.cardSwitch?.isChecked == true) unselectedId else selectedCard!!.id
        cardService.submitCardDesign(registerToken, object :
            UserCallback<RegisterStepResponse> {
            override fun onSuccess(response: RegisterStepResponse) {
                activityCallBack.nextStep(response)
            }

            override fun onError(error: ResponseError) {
                onServiceError(error)
                activityCallBack.setLoading()
            }
        }, noCard)
    }

    /**
     * Selecting a card and then checking the switch keeps next enabled. Unchecking it again also
     * keeps next enabled, as long as a card was chosen earlier.
     */
    fun updateNextButton() {
        activityCallBack.setNextEnabled(
            selectedCard != null || b?.cardSwitch?.isChecked == true
        )
    }

    override fun onCardSelected(card: CardDesign) {
        selectedCard = card
        updateNextButton()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRegisterSelectCardDesignBinding.inflate(inflater, container, false)

        return b.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // ORs the underline bit into the switch's existing paint flags, so any other flags already
        // set are kept.
        b?.cardSwitch?.paintFlags = b?.cardSwitch?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG

        // Called before the designs load, so next starts disabled unless the switch is already
        // checked.
        updateNextButton()

        showWaitDialog()
        cardService.getCardDesigns(object : UserCallback<CardDesignResponse?> {
            override fun onSuccess(response: CardDesignResponse?) {
                hideWaitDialog()

                response?.let {
                    b.descText?.text = it.description
                    // The adapter, layout manager, spacing and snapping are set up only for a
                    // non-null response; a null response leaves the list unconfigured.
                    b.cardsRv?.apply {
                        adapter = this@RegisterSelectCardDesign.adapter.apply {
                            submitList(it.cardDesigns)
                        }
                        layoutManager =
                            LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
                        addItemDecoration(
                            ItemSpacingDecoration.Builder(resources)
                                .setSpacing(DimensionResources.default_margin)
                                .build()
                        )
                        // LinearSnapHelper settles a scrolled list with the nearest design
                        // centred.
                        snapHelper.attachToRecyclerView(this)
                    }
                }
            }

            override fun onError(error: ResponseError) {
                onServiceError(error)
            }
        })

        // Checking hides the list and unchecking shows it again. selectedCard is kept either way,
        // so it is submitted again once the switch is turned off.
        b?.cardSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                b.cardsRv?.hide()
            } else {
                b.cardsRv?.show()
            }
            updateNextButton()
        }

        // Runs as soon as the request has been issued; the success callback also hides the dialog
        // when the designs arrive.
        hideWaitDialog()
    }
}
