/*
 * Lets the user activate a card by typing its 16-digit number, then shows the activated card's
 * image, number, title and expiry. A text watcher enables the submit button only at exactly 16
 * digits. Submitting stores the stripped number in cardNumber and sends an Activate intent to the
 * view model. A collector on the view model's state drives the wait dialog, the button and error
 * messages. On Success it fills the card views and opens the info card, and InfoCardHelper's OPEN
 * callback then swaps in the success view. cardNumber must be set by a submit before any Success
 * arrives, since showCardDetails reads it.
 */
package ir.dradevo.kilid.presentation.ui.fragment.drawer

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.databinding.FragmentCardActivationBinding
import ir.dradevo.kilid.framework.core.domain.model.CardActivationResponse
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppUtils
import unnamed.CardActivationIntent
import unnamed.CardActivationViewModel
import unnamed.ChequebookState
import unnamed.DrawableIds
import com.squareup.picasso.Picasso
import unnamed.InfoCardHelper
import unnamed.LayoutResources
import unnamed.StringIds
import unnamed.gone
import unnamed.onTextChanged
import by.kirich1409.viewbindingdelegate.viewBinding
import unnamed.visible

class CardActivationFragment : BaseFragment(LayoutResources.fragment_card_activation), InfoCardHelper.Listener {

    private val binding by viewBinding(FragmentCardActivationBinding::bind)

    private val viewModel: CardActivationViewModel by viewModel()

    /**
     * Lateinit, so reading it before the first submit throws UninitializedPropertyAccessException.
     */
    private lateinit var cardNumber: String

    /**
     * Made with each view in onViewCreated, as it animates that view's card.
     */
    private lateinit var infoCardHelper: InfoCardHelper

    override fun onInfoCardChanged(type: InfoCardHelper.Type) {
        // Only OPEN reacts, by switching to the success view; every other type is ignored.
        when (type) {
            InfoCardHelper.Type.OPEN -> showActivationSucceeded()
            else -> {
            }
        }
    }

    private fun activateCard(cardNumber: String) {
        // send is a suspend call, so it runs in a coroutine on the fragment's own lifecycle scope,
        // not the view's.
        lifecycleScope.launch {
            viewModel.intents.send(CardActivationIntent.Activate(cardNumber))
        }
    }

    private fun submitCardNumber() {
        // Spaces are stripped before sending, so "1234 5678 9012 3456" becomes "1234567890123456".
        val jOpenText = binding.infoCardNumber.text.toString().replace(" ", "")
        cardNumber = jOpenText
        activateCard(cardNumber)
    }

    private fun showActivationSucceeded() {
        binding.statusText.setText(getString(StringIds.card_activation_succeeded))
        binding.sectionTwo.gone()
        binding.cardView.visible()
    }

    private fun observeActivationState() {
        // The view lifecycle scope cancels this collection when the view is destroyed, so binding
        // is not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect {
                when (it) {
                    is ChequebookState.Idle -> Unit
                    is ChequebookState.Failure -> {
                        hideWaitDialog()
                        binding.submitButton.isEnabled = true
                        // Both failure branches re-enable submit so the user can retry.
                        showErrorMessage(message = it.message)
                    }
                    is ChequebookState.Error -> {
                        hideWaitDialog()
                        binding.submitButton.isEnabled = true
                        // Picks errorMessage first, then message, then a fixed built-in text when
                        // both are null.
                        showErrorMessage(
                            message = it.errorMessage ?: it.message
                            ?: "\u067e\u06cc\u0627\u0645\u06cc \u0627\u0632 \u0633\u0631\u0648\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0634\u062f."
                        )
                    }
                    is ChequebookState.Loading -> {
                        // Disabled while loading so the same number cannot be submitted again
                        // mid-request.
                        binding.submitButton.isEnabled = false
                        showWaitDialog()
                    }
                    is ChequebookState.Success -> {
                        hideWaitDialog()
                        showCardDetails(it.data as CardActivationResponse)
                    }
                }
            }
        }
    }

    private fun showCardDetails(response: CardActivationResponse) {
        Picasso
            .get()
            .load(response.cardDesignPath)
            .placeholder(DrawableIds.ic_card_template)
            .error(DrawableIds.ic_card_template)
            .into(binding.cardImage)

        // Groups the submitted number in fours with two spaces, for example "1234567890123456"
        // becomes "1234  5678  9012  3456".
        binding.cardNumberText.text = cardNumber.chunked(4).joinToString(separator = "  ")
        binding.cardTitle.text = response.title
        // Splits expDate into pairs joined by " / ", so "1234" becomes "12 / 34".
        binding.cardExpDate.text = response.expDate.chunked(2).joinToString(separator = " / ")

        // Opening the card leads, through the listener registered in onViewCreated, to
        // onInfoCardChanged with OPEN.
        infoCardHelper.open()

        AppUtils.hideKeyboard(requireView())

    }

    private fun onSubmitButtonClick(ignored: View) {
        submitCardNumber()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(binding.root, StringIds.activation_card)
        infoCardHelper = InfoCardHelper(binding.infoCard, this)
        observeActivationState()
        binding.infoCardNumber.onTextChanged {
            // Only exactly 16 non-space characters enable submit, and the keyboard is hidden at
            // that point. Shorter or longer input disables it.
            if (it.replace(" ", "").length == 16) {
                binding.submitButton.isEnabled = true
                AppUtils.hideKeyboard(requireView())
            } else binding.submitButton.isEnabled = false
        }
        binding.submitButton.setOnClickListener(::onSubmitButtonClick)
    }

}
