/*
 * Runs the screen for activating an issued card. Once the typed number reaches 16 digits the
 * button is enabled, and a click sends an ActivateCard intent to the view model. The view model's
 * state flow then switches loading, error handling and button state. On success the card's image,
 * number, name and expiry are filled in and the info card is animated. The animator reports back
 * through onStateChanged, and its OPEN state resets the message and swaps the visible sections.
 * ButterKnife binds the views in onViewCreated and unbinds them in onDestroyView.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AmountFormatter
import unnamed.CardActivationIntent
import unnamed.CardActivationState
import unnamed.CardActivationViewModel
import unnamed.CardInfoResponse
import unnamed.InfoCardAnimator
import unnamed.hide
import unnamed.onTextChanged
import com.squareup.picasso.Picasso
import unnamed.show

/**
 * فعال سازی کارتهای صادر شده
 * **/
class CardActivationFragment : BaseFragment(),
    InfoCardAnimator.Listener {

    @BindView(R.id.cardView)
    lateinit var cardView: CardView

    @BindView(R.id.cvInfoCard)
    lateinit var infoCard: CardView

    @BindView(R.id.sectionTwo)
    lateinit var sectionTwo: LinearLayout

    @BindView(R.id.btnCardActivation)
    lateinit var btnCardActivation: MaterialButton

    @BindView(R.id.cardImageView)
    lateinit var cardImage: ImageView

    @BindView(R.id.cardNumberTextView)
    lateinit var cardNumberTV: TextView

    @BindView(R.id.cardNameTextView)
    lateinit var cardNameTV: TextView

    @BindView(R.id.cardDateTextView)
    lateinit var cardDateTV: TextView

    @BindView(R.id.infoCardNumberEditText)
    lateinit var infoCardNumber: EditText

    @BindView(R.id.infoCardMessage)
    lateinit var infoCardMessage: TextView

    /**
     * This is kept so onDestroyView can release the bound views.
     */
    var unbinder: Unbinder? = null

    private val viewModel by viewModel<CardActivationViewModel>()

    private lateinit var infoCardAnimator: InfoCardAnimator

    /**
     * This is assigned only in btnCardActivationClick and is read by showCardInfo, so it must be
     * set before a Success state is handled.
     */
    private lateinit var cardNumber: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding has to come first, because the animator and the text listener below use the
        // bound views.
        unbinder = ButterKnife.bind(this, view)
        infoCardAnimator = InfoCardAnimator(infoCard, this)
        observeViewModel()
        infoCardNumber.onTextChanged {
            // Spaces are stripped first, so formatted input such as "6037 9912 3456 7890" counts
            // as 16 digits. Any other length disables the button again.
            if (it.replace(" ", "").length == 16) {
                btnCardActivation.isEnabled = true; AmountFormatter.hideKeyboard(requireView())
            }else btnCardActivation.isEnabled = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_card_active, container, false)
        setupToolbar(view, R.string.title_act_card)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    /**
     * Only the OPEN state changes the UI; every other state is ignored.
     */
    override fun onStateChanged(type: InfoCardAnimator.State) {
        when (type) {
            InfoCardAnimator.State.OPEN -> showOpenState()
            else -> {
            }
        }
    }

    private fun showOpenState() {
        infoCardMessage.text = getString(R.string.msg_input_card_number_for_active)
        sectionTwo.hide()
        cardView.show()
    }

    private fun observeViewModel() {
        // The flow is collected in the view's lifecycle scope, so collection stops when the view
        // is destroyed and bound views are not touched after unbinding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect {
                when (it) {

                    is CardActivationState.Idle -> {
                        /**Nothing to do**/
                    }

                    is CardActivationState.Loading -> {
                        // The button stays disabled while a request is in progress, so it cannot
                        // be resent. The three failure branches below enable it again.
                        btnCardActivation.isEnabled = false;showLoading()
                    }

                    is CardActivationState.Failure -> {
                        hideLoading();btnCardActivation.isEnabled = true;showError(
                        it.message
                    )
                    }

                    is CardActivationState.Error -> {
                        hideLoading();btnCardActivation.isEnabled = true;showError(
                        it.message
                    )
                    }

                    is CardActivationState.ServerError -> {
                        hideLoading();btnCardActivation.isEnabled = true
                        // The message shown is the server message, then the description, then a
                        // fixed Persian text if both are null.
                        showError(
                            it.message ?: it.description ?: "پیامی از سرور دریافت نشد."
                        )
                    }

                    is CardActivationState.Success -> {
                        // The button is not enabled again here.
                        hideLoading();showCardInfo(it.data)
                    }
                }
            }
        }
    }

    private fun showCardInfo(response: CardInfoResponse) {

        // The ic_card drawable is shown while the image loads and also if the load fails.
        Picasso.get().load(response.imageUrl).placeholder(R.drawable.ic_card)
            .error(R.drawable.ic_card).into(cardImage)

        // For example, "6037991234567890" becomes "6037  9912  3456  7890", with two spaces
        // between the groups.
        cardNumberTV.text = cardNumber.chunked(4).joinToString("  ")
        cardNameTV.text = response.cardName
        // The expiry is split into two-character pieces, so "0312" becomes "03 / 12".
        cardDateTV.text = response.expireDate.chunked(2).joinToString(" / ")

        infoCardAnimator.animate(); AmountFormatter.hideKeyboard(requireView())
    }

    @OnClick(R.id.btnCardActivation)
    fun btnCardActivationClick() {
        // Spaces are removed before the number is stored, so showCardInfo formats plain digits.
        cardNumber = infoCardNumber.text.toString().replace(" ", "")
        activateCard(cardNumber)
    }

    private fun activateCard(number: String) {
        // The coroutine runs in the fragment's own lifecycle scope, not the view's, because send
        // is a suspending call.
        lifecycleScope.launch {
            viewModel.intents.send(CardActivationIntent.ActivateCard(number))
        }
    }
}
