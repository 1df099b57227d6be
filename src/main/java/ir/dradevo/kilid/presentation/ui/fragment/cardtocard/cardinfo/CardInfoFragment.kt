/*
 * Shows a card-to-card transfer form and sends the user on to the transfer step once a destination
 * card is resolved and the amount is within limits. The source card comes from the navigation
 * arguments. The destination comes either from 16 typed characters or from a favorite picked on
 * another screen and delivered through the activity-scoped shared view model. Both paths send a
 * GetCardInfo intent to the view model. Its Success state fills in the holder name, logo, amount
 * limits, source expiry and CVV2 length, and raises a one-shot flag that a LaunchedEffect in the
 * composable consumes. An error event raises a second flag that clears the destination.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.FavoritesModel
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AmountField
import unnamed.OutlinedTextFieldBackground
import unnamed.AppTheme
import unnamed.BankModel
import unnamed.TextWithIcon
import unnamed.CardInfoFragmentArgs
import unnamed.CardInfoIntent
import unnamed.CardInfoViewModel
import unnamed.CardTextFieldComponentDestination
import unnamed.CardToCardSharedViewModel
import unnamed.CheckBoxComponent
import unnamed.ButtonConfirm
import unnamed.DescriptionTextFieldComponent
import unnamed.CardContainer
import unnamed.BankNumberUtils as PersianNumberUtil
import unnamed.CardTextFieldComponentSource
import unnamed.CustomTopBar
import unnamed.normalizeDigits
import unnamed.toMoney
import androidx.compose.ui.text.style.TextDirection

/**
 * All form values are Compose state held as fields of the fragment, so they outlive recompositions
 * but not the fragment instance.
 */
class CardInfoFragment : BaseFragment() {

    /**
     * Id of the favorite chosen on the favorites screen; it reaches the transfer screen only when
     * maskedCardNumber contains '*'.
     */
    private var cardNumberDestinationCallback: Int? = null
    private val directions = CardInfoDirections.factory
    /**
     * Scoped to the activity so the favorites screen can hand its selection back to this fragment.
     */
    private val sharedViewModel: CardToCardSharedViewModel by activityViewModels()
    val viewModel: CardInfoViewModel by viewModel()
    val args: CardInfoFragmentArgs by navArgs()
    private var sourceBankCode = mutableStateOf("")
    private var sourceCardNumber = mutableStateOf("")
    private var favoritePan = mutableStateOf("")
    private var amountInput = mutableStateOf("")
    private val amountError = mutableStateOf(false)
    private var descriptionInput = mutableStateOf("")
    private var sourceOwnerName = mutableStateOf("")
    /**
     * Despite its name, this holds the destination holder name set by a successful lookup; an
     * empty value disables the amount field and the confirm button.
     */
    private var destinationCardNumber = mutableStateOf("")
    /**
     * Logo value from getBankLogo for the destination bank; it starts at 0 until a lookup
     * succeeds.
     */
    private var logoState = mutableIntStateOf(0)
    private var isDestinationLoading = mutableStateOf(false)
    /**
     * Min and max limits stay strings; an empty value means no bound in validateAmount.
     */
    private var minAmount = mutableStateOf("")
    private var maxAmount = mutableStateOf("")
    private val isAmountValid = mutableStateOf(false)
    private var amountErrorMessage = mutableStateOf("")
    /**
     * The raw typed 16 characters or a favorite's pan; it is what the transfer screen shows as the
     * destination card.
     */
    private var maskedCardNumber = ""
    private val addToFavorites = mutableStateOf(true)
    private val sourceExpiry = mutableStateOf("")
    /**
     * One-shot flags: observers set them to true and the LaunchedEffects in MyScreen reset them to
     * false after acting.
     */
    private val shouldFocusAmount = mutableStateOf(false)
    private val shouldClearDestination = mutableStateOf(false)
    private val isFavorite = mutableStateOf(false)
    /**
     * Overwritten by every successful lookup, possibly with null, so the confirm action falls back
     * to "5" again.
     */
    private var maxCvv2Length: String? = "5"

    @Composable
    fun MyScreen() {
        Scaffold(
            topBar = {
                CustomTopBar("کارت به کارت", { findNavController().navigateUp() })
            }
        ) { innerPadding ->
            val scrollState = rememberScrollState()
            // Remembered so the same requester is attached to AmountField and later asked for
            // focus by the effect below.
            val focusRequester = remember { FocusRequester() }
            val focusManager = LocalFocusManager.current

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(colorResource(R.color.white_grey))
            ) {
                // Forces right-to-left layout for the Persian labels and tints the selection
                // handles with the app colors.
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Rtl,
                    LocalTextSelectionColors provides TextSelectionColors(
                        handleColor = colorResource(R.color.primary_color),
                        backgroundColor = colorResource(R.color.accent_color)
                    )
                ) {
                    Column(modifier = Modifier.verticalScroll(scrollState)) {
                        Card(
                            modifier = Modifier
                                .padding(8.dp)
                                .background(Color.White)
                                .shadow(8.dp, RoundedCornerShape(16.dp), false),
                            shape = RoundedCornerShape(5.dp)
                        ) {
                            Column(
                                modifier = Modifier
                                    .background(Color.White)
                                    .padding(16.dp)
                                    .fillMaxWidth()
                            ) {
                                CardTextFieldComponentSource("شماره کارت مبدا", sourceCardNumber.value)
                                TextWithIcon(sourceOwnerName, viewModel.getBankLogo(sourceBankCode.value))

                                Spacer(modifier = Modifier.height(10.dp))

                                CardContainer(
                                    Color.White,
                                    {
                                        CardTextFieldComponentDestination(
                                            destinationCardNumber,
                                            favoritePan,
                                            "شماره کارت مقصد",
                                            true,
                                            isFavorite,
                                            { cardNumberDestinationCallBacked ->
                                                if (cardNumberDestinationCallBacked.length == 16) {
                                                    // Only a full 16-character entry triggers a lookup;
                                                    // digits are normalized for the request while
                                                    // maskedCardNumber keeps the text as typed.
                                                    maskedCardNumber = cardNumberDestinationCallBacked
                                                    viewModel.onAction(
                                                        CardInfoIntent.GetCardInfo(
                                                            CardInfoBody(
                                                                normalizeDigits(cardNumberDestinationCallBacked),
                                                                sourceCardNumber.value,
                                                                null
                                                            )
                                                        )
                                                    )
                                                } else {
                                                    // A shorter entry drops the resolved holder name,
                                                    // which disables the amount field and the confirm
                                                    // button until a new lookup succeeds.
                                                    amountError.value = false
                                                    destinationCardNumber.value = ""
                                                }
                                            },
                                            {
                                                // The selection made there returns through the
                                                // shared view model into observerViewState2.
                                                findNavController().navigate(directions.toCardFavorite())
                                            }
                                        )
                                        destinationCardNumber
                                    },
                                    { BankModel(logoState.intValue) }
                                )

                                // Once the destination card is loaded, focus the amount field and revalidate it
                                LaunchedEffect(shouldFocusAmount.value) {
                                    if (shouldFocusAmount.value) {
                                        focusRequester.requestFocus()
                                        // Revalidates because the limits have just changed, and an
                                        // amount typed earlier may now be outside them.
                                        validateAmount(amountInput.value)
                                        // Resetting the key lets the next Success, which sets it
                                        // to true again, restart this effect; the false run does
                                        // nothing.
                                        shouldFocusAmount.value = false
                                    }
                                }

                                // After a failed lookup, drop focus and clear the destination holder
                                LaunchedEffect(shouldClearDestination.value) {
                                    if (shouldClearDestination.value) {
                                        focusManager.clearFocus()
                                        destinationCardNumber.value = ""
                                        // Reset so a later error can trigger the clear again.
                                        shouldClearDestination.value = false
                                    }
                                }

                                Spacer(modifier = Modifier.height(10.dp))

                                CheckBoxComponent("افزودن کارت به لیست پرکاربردها", addToFavorites)

                                Spacer(modifier = Modifier.height(10.dp))

                                OutlinedTextFieldBackground(Color.White, amountErrorMessage) {
                                    // Editable only while a destination holder name is present;
                                    // each change reruns validateAmount.
                                    AmountField(
                                        stringResource(R.string.amount),
                                        amountInput,
                                        amountError,
                                        destinationCardNumber.value != "",
                                        amountErrorMessage,
                                        focusRequester,
                                        { amount -> validateAmount(amount) }
                                    )
                                    amountInput.value
                                }

                                Spacer(modifier = Modifier.height(10.dp))

                                DescriptionTextFieldComponent(
                                    descriptionInput,
                                    "شرح تراکنش (اختیاری)",
                                    maxLines = TextDirection.Rtl,
                                    minLines = 70,
                                    isSingle = false
                                )
                            }
                        }

                        Row(modifier = Modifier.padding(start = 64.dp, top = 16.dp, end = 64.dp)) {
                            // Enabled only when a destination is resolved and the last validation
                            // passed.
                            ButtonConfirm(
                                "تایید و ادامه",
                                destinationCardNumber.value != "" && isAmountValid.value
                            ) {
                                // Carries the source card and logo, the destination card and
                                // holder name, the amount, expiry, description, CVV2 length,
                                // favorite id and the add-to-favorites choice.
                                findNavController().navigate(
                                    directions.toCardTransfer(
                                        sourceCardNumber.value,
                                        viewModel.getBankLogo(sourceBankCode.value),
                                        maskedCardNumber,
                                        logoState.intValue,
                                        destinationCardNumber.value,
                                        amountInput.value,
                                        sourceExpiry.value,
                                        descriptionInput.value,
                                        maxCvv2Length ?: "5",
                                        // A masked pan comes from a saved favorite, which is sent by its id
                                        if (maskedCardNumber.contains('*')) cardNumberDestinationCallback.toString() else "",
                                        addToFavorites.value
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates isAmountValid, amountError and amountErrorMessage from the text and the current
     * limits. The text must parse as a Long. For example, with min "10000", max "500000000" and
     * amount "5000", validation fails and the message lists both limits in grouped Persian digits.
     * Blank text changes none of the three states, so they keep their previous values.
     */
    fun validateAmount(amount: String) {
        if (!amount.isBlank()) {
            // An empty or unparsable limit becomes an open bound. For example, an empty max allows
            // any amount up to Long.MAX_VALUE.
            val min = minAmount.value.toLongOrNull() ?: Long.MIN_VALUE
            val max = maxAmount.value.toLongOrNull() ?: Long.MAX_VALUE
            if (min <= amount.toLong() && amount.toLong() <= max) {
                isAmountValid.value = true
                amountError.value = false
                amountErrorMessage.value = ""
            } else {
                isAmountValid.value = false
                amountError.value = true
                if (min <= amount.toLong() || amount.toLong() <= max) {
                    // Both limits are converted to Persian digits before grouping; the raw strings
                    // are used, so an empty limit yields an empty number in the message.
                    val minText: String = PersianNumberUtil.toPersianNumbers(minAmount.value)
                    val minFormatted = toMoney(minText).withGrouping().asText()
                    val maxText: String = PersianNumberUtil.toPersianNumbers(maxAmount.value)
                    amountErrorMessage.value = "مبلغ باید بین " + minFormatted +
                        " و " + toMoney(maxText).withGrouping().asText() +
                        " ریال باشد"
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The shared observer receives favorite selections, and the view model observer receives
        // lookup states and error events. Both are bound to the view's lifecycle.
        sharedViewModel.observeState(viewLifecycleOwner, ::observerViewState2)
        viewModel.observe(viewLifecycleOwner, ::observerViewState, ::observerViewEvent)
        // Source card details are copied from the arguments each time the view is created.
        sourceCardNumber.value = args.cardNumber
        sourceBankCode.value = args.bankCode
        sourceOwnerName.value = args.ownerName

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    MyScreen()
                }
            }
        }
    }

    private fun observerViewEvent(event: ViewEvent) {
        if (event is ViewEvent.Error) {
            // Lets the composable clear focus and the destination holder name, and removes any
            // amount error shown for the previous card.
            shouldClearDestination.value = true
            amountError.value = false
            handleErrorEvent(event)
        }
    }

    private fun observerViewState(state: ViewState) {
        when (state) {
            is ViewState.Loading -> {
                showLoading()
            }

            is ViewState.Completed -> {
                hideLoading()
            }

            is ViewState.Success -> {
                // The payload is cast to CardInfoModel. A missing name leaves the destination
                // empty, so confirm stays disabled, and a missing bank code is looked up as "0".
                destinationCardNumber.value = (state.data as CardInfoModel?)?.destination?.name ?: ""
                logoState.intValue = viewModel.getBankLogo((state.data as CardInfoModel?)?.destination?.bankCode ?: "0")
                isDestinationLoading.value = true
                minAmount.value = (state.data as CardInfoModel?)?.minAmount ?: ""
                maxAmount.value = (state.data as CardInfoModel?)?.maxAmount ?: ""
                sourceExpiry.value = (state.data as CardInfoModel?)?.source?.expDate ?: ""
                // Triggers the effect that focuses the amount field and revalidates against the
                // new limits.
                shouldFocusAmount.value = true
                maxCvv2Length = (state.data as CardInfoModel?)?.maxCvv2Length
            }

            else -> {}
        }
    }

    fun observerViewState2(state: ViewState) {
        if (state is ViewState.ItemSelected<*>) {
            // Only a non-null Favorite is handled; other ItemSelected payloads are ignored.
            if (state.data as FavoritesModel.Favorite? != null) {
                val favorite = state.data as FavoritesModel.Favorite?
                isFavorite.value = true
                // The favorite is looked up by its id, with the card number left null, rather than
                // by a typed number.
                cardNumberDestinationCallback = favorite?.id
                maskedCardNumber = favorite?.pan ?: ""
                favoritePan.value = favorite?.pan ?: ""
                viewModel.onAction(
                    CardInfoIntent.GetCardInfo(
                        CardInfoBody(null, sourceCardNumber.value, favorite?.id)
                    )
                )
                // Clears the shared selection so this favorite is processed only once.
                sharedViewModel.setSelectedFavorite(null)
            }
        }
    }

}
