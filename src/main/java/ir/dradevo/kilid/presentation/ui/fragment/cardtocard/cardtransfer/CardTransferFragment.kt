/*
 * Runs a card-to-card transfer screen as a fragment that hosts a Compose UI. The screen collects
 * CVV2, the expiry month and year, and a dynamic password for a transfer whose cards, recipient
 * name and amount arrive as navigation arguments. onCreateView first registers observerViewState
 * and observerViewEvent on the view model, then pre-fills a saved expiry date and builds the UI
 * from state holders kept as fields, so typed values belong to the fragment rather than to the
 * composition. The dynamic-password button sends a RequestOtp intent, and the CardOtpResponse that
 * comes back through observerViewState starts a countdown that keeps the button disabled until it
 * reaches zero. The confirm button packs the fields into a CardTransferBody and sends a Transfer
 * intent, and the resulting TransferStatus is reported with a toast.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.model.CardOtpRequest
import ir.dradevo.kilid.model.CardOtpResponse
import ir.dradevo.kilid.model.OtpType
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppTheme
import unnamed.TwoTextWithIcon
import unnamed.CardTransferFragmentArgs
import unnamed.FavoriteIntents
import unnamed.CardTransferViewModel
import unnamed.CheckBoxComponent
import unnamed.CustomTopBar
import unnamed.TwoText
import unnamed.BankNumberUtils as NumberUtils
import unnamed.TransferStatus
import unnamed.UiState
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.textFieldColors

/**
 * Relies on BaseFragment for showMessage, showWaitDialog, hideWaitDialog and showErrorMessage,
 * which the observers call. The input state lives in fields, so the observer callbacks and the
 * composables read and write the same state objects.
 */
class CardTransferFragment : BaseFragment() {

    /**
     * Provided by Koin. It receives intents from both buttons and pushes ViewState and ViewEvent
     * values back to the two observer methods registered in onCreateView.
     */
    private val transferViewModel: CardTransferViewModel by viewModel()
    /**
     * Despite its name, this is the navigation argument bundle. Every card, amount, description
     * and length limit used below is read from it. expDate, panDestination and panDestinationId
     * also decide which branches run.
     */
    private val cardDataViewModel: CardTransferFragmentArgs by navArgs()

    /**
     * Bound to the masked CVV2 field. Its Latin-digit form is passed as the second argument of
     * CardTransferBody, and it must be non-empty for the confirm button to enable.
     */
    private var sourceCardNumber = mutableStateOf("")
    /**
     * Starts false and becomes true in onCreateView when a saved expiry date arrives.
     * CheckBoxComponent toggles the same object, and the Transfer body carries its value at click
     * time.
     */
    private val isSaved = mutableStateOf(false)
    /**
     * Holds at most two digits, as does expiryYear below. onCreateView may pre-fill both, and
     * buildExpiryDate joins them as year then month.
     */
    private var expiryMonth = mutableStateOf("")
    private var expiryYear = mutableStateOf("")
    /**
     * Holds the dynamic password typed into the field next to the request button, the one reached
     * through otpFocusRequester. It accepts up to 20 digits.
     */
    private var cvv = mutableStateOf("")
    /**
     * Length in seconds of the latest dynamic-password window, copied from
     * CardOtpResponse.expireTime with null treated as 0. The countdown loop uses it as its
     * starting value.
     */
    private val expireTime = mutableIntStateOf(0)
    /**
     * Initialised from expireTime while that is still 0, so it reads 0 until a response arrives.
     * After that it holds the remaining seconds that the button shows as mm:ss.
     */
    private var countdownSeconds = mutableIntStateOf(expireTime.intValue)
    /**
     * True from a CardOtpResponse until the countdown finishes. While true, the request button is
     * disabled and shows the timer instead of its label. Every change restarts the LaunchedEffect
     * keyed on this value.
     */
    private var isOtpRequested = mutableStateOf(false)
    /**
     * Generated once when the fragment instance is constructed. Every Transfer click on this
     * instance sends the same id, and a new instance of the fragment gets a fresh one.
     */
    private val requestId: String = UUID.randomUUID().toString()


    /**
     * Builds the whole screen in code and returns a ComposeView as the fragment's view, with no
     * layout inflation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binds both observers to viewLifecycleOwner. This must happen before the UI exists, so
        // the OTP response and the transfer result from intents sent by the buttons reach
        // observerViewState.
        transferViewModel.observe(
            viewLifecycleOwner,
            ::observerViewState,
            ::observerViewEvent
        )

        // The saved expiry date holds the year followed by the month
        if (cardDataViewModel.expDate != "") {
            // For an expDate of "0312", the year becomes "03" and the month "12", and
            // buildExpiryDate later rejoins them as "0312". A value that is not four characters
            // splits differently: "312" yields year "31" and month "12".
            isSaved.value = true
            expiryMonth.value = cardDataViewModel.expDate.takeLast(2)
            expiryYear.value = cardDataViewModel.expDate.take(2)
        }
        // Each new view gets a new ComposeView, so remembered objects such as the focus requesters
        // start over. The mutableState fields are kept because they belong to the fragment
        // instance.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    Scaffold(
                        topBar = {
                            CustomTopBar(
                                title = "کارت به کارت",
                                backClick = { findNavController().popBackStack() }
                            ) {}
                        }
                    ) { innerPadding ->
                        val focusManager = LocalFocusManager.current
                        val scrollState = rememberScrollState()
                        // One requester per input lets a completed field move focus to the next
                        // empty one. remember keeps the same instances attached across
                        // recompositions.
                        val cvvFocusRequester = remember { FocusRequester() }
                        val monthFocusRequester = remember { FocusRequester() }
                        val yearFocusRequester = remember { FocusRequester() }
                        val otpFocusRequester = remember { FocusRequester() }

                        // Keyed on Unit, so it runs once when this content enters composition and
                        // puts focus in the CVV2 field first.
                        LaunchedEffect(Unit) {
                            cvvFocusRequester.requestFocus()
                        }

                        val numberRegex = Regex("^\\d+$")
                        // Java regex \d matches only ASCII 0-9 here, and the star also matches the
                        // empty string. Deleting down to nothing is therefore accepted, while an
                        // edit containing any other character, including non-Latin digits, is
                        // dropped.
                        val digitsRegex = remember { Regex("^\\d*$") }

                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(innerPadding)
                                .background(colorResource(R.color.white_grey)),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            // Lays everything in the card out right to left and recolours the
                            // selection handle and highlight. The fields below set
                            // TextDirection.Ltr so their digits still read left to right.
                            CompositionLocalProvider(
                                LocalLayoutDirection provides LayoutDirection.Rtl,
                                LocalTextSelectionColors provides TextSelectionColors(
                                    handleColor = colorResource(R.color.primary_color),
                                    backgroundColor = colorResource(R.color.accent_color)
                                )
                            ) {
                                Column(
                                    modifier = Modifier.verticalScroll(scrollState)
                                ) {
                                    Card(
                                        modifier = Modifier
                                            .padding(8.dp)
                                            .background(Color.White)
                                            .shadow(8.dp, RoundedCornerShape(16.dp), clip = false),
                                        shape = RoundedCornerShape(5.dp)
                                    ) {
                                        Column(
                                            modifier = Modifier
                                                .background(Color.White)
                                                .padding(16.dp)
                                                .fillMaxWidth()
                                        ) {
                                            // Read-only summary drawn straight from the navigation
                                            // arguments. None of these rows feed back into state.
                                            Column(
                                                modifier = Modifier
                                                    .clip(RoundedCornerShape(12.dp))
                                                    .fillMaxWidth()
                                                    .background(colorResource(R.color.grey_background))
                                            ) {
                                                Spacer(modifier = Modifier.height(10.dp))
                                                TwoTextWithIcon(
                                                    "کارت مبدا",
                                                    cardDataViewModel.panSource,
                                                    cardDataViewModel.iconSource
                                                )
                                                Spacer(modifier = Modifier.height(5.dp))
                                                TwoTextWithIcon(
                                                    "کارت مقصد",
                                                    cardDataViewModel.panDestination,
                                                    cardDataViewModel.iconDestination
                                                )
                                                Spacer(modifier = Modifier.height(5.dp))
                                                TwoText(
                                                    "نام گیرنده",
                                                    cardDataViewModel.name
                                                )
                                                Spacer(modifier = Modifier.height(5.dp))
                                                // The extra true argument is passed only for the
                                                // amount row.
                                                TwoText(
                                                    "مبلغ",
                                                    cardDataViewModel.amount,
                                                    true
                                                )
                                                Spacer(modifier = Modifier.height(10.dp))
                                            }

                                            Spacer(modifier = Modifier.height(10.dp))

                                            // The label column and the input column each take
                                            // weight 1f, so they split the row in half. The two
                                            // labels are positioned by fixed 30dp and 55dp
                                            // spacers, not by the fields' positions.
                                            Row {
                                                Column(
                                                    modifier = Modifier.weight(1f),
                                                    verticalArrangement = Arrangement.Top
                                                ) {
                                                    Spacer(modifier = Modifier.height(30.dp))
                                                    Text(
                                                        text = "شماره شناسایی دوم (CVV2)",
                                                        style = TextStyle(
                                                            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                                            textAlign = TextAlign.Start
                                                        )
                                                    )
                                                    Spacer(modifier = Modifier.height(55.dp))
                                                    Text(
                                                        text = "تاریخ انقضای کارت",
                                                        style = TextStyle(
                                                            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                                            textAlign = TextAlign.Start
                                                        )
                                                    )
                                                }

                                                // Stacks the CVV2 field above the month / slash /
                                                // year row.
                                                Column(modifier = Modifier.weight(1f)) {
                                                    // This field is bound to sourceCardNumber but holds
                                                    // the masked CVV2. Input is capped at
                                                    // cardDataViewModel.maxCvv2Length digits.
                                                    OutlinedTextField(
                                                        value = sourceCardNumber.value,
                                                        onValueChange = {
                                                            if (it.length <= cardDataViewModel.maxCvv2Length.toInt() && digitsRegex.matches(it)) {
                                                                // The edit is kept only if it stays within the limit
                                                                // and is all digits. With a limit of 4, typing a
                                                                // fifth digit or a letter leaves the stored value
                                                                // unchanged. The limit is converted with toInt() on
                                                                // every keystroke.
                                                                sourceCardNumber.value = it
                                                            }
                                                            // Move the focus to the next empty field
                                                            if (it.length == cardDataViewModel.maxCvv2Length.toInt() && digitsRegex.matches(it)) {
                                                                // Once the CVV2 reaches its full length, focus goes
                                                                // to the month if it isn't two characters, else to
                                                                // the year if that isn't, else to the
                                                                // dynamic-password field. With a pre-filled saved
                                                                // date, the user therefore jumps straight to the
                                                                // password field.
                                                                if (expiryMonth.value.length != 2) {
                                                                    focusManager.clearFocus()
                                                                    monthFocusRequester.requestFocus()
                                                                } else if (expiryYear.value.length != 2) {
                                                                    focusManager.clearFocus()
                                                                    yearFocusRequester.requestFocus()
                                                                } else {
                                                                    focusManager.clearFocus()
                                                                    otpFocusRequester.requestFocus()
                                                                }
                                                                sourceCardNumber.value = it
                                                            }
                                                        },
                                                        modifier = Modifier.focusRequester(cvvFocusRequester),
                                                        textStyle = TextStyle(
                                                            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                                            textAlign = TextAlign.Center,
                                                            textDirection = TextDirection.Ltr
                                                        ),
                                                        label = {},
                                                        visualTransformation = PasswordVisualTransformation(),
                                                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                                        singleLine = true,
                                                        maxLines = 1,
                                                        shape = MaterialTheme.shapes.medium,
                                                        colors = textFieldColors()
                                                    )

                                                    Spacer(modifier = Modifier.height(15.dp))

                                                    Row {
                                                        OutlinedTextField(
                                                            value = expiryMonth.value,
                                                            onValueChange = {
                                                                if (it.length <= 2 && digitsRegex.matches(it)) {
                                                                    expiryMonth.value = it
                                                                }
                                                                if (it.length == 2 && digitsRegex.matches(it)) {
                                                                    // A two-digit month sends focus to the year unless
                                                                    // the year already has two characters, in which case
                                                                    // it goes to the dynamic-password field. Clearing
                                                                    // focus first makes the move happen from whichever
                                                                    // field held it.
                                                                    if (expiryYear.value.length != 2) {
                                                                        focusManager.clearFocus()
                                                                        yearFocusRequester.requestFocus()
                                                                    } else {
                                                                        focusManager.clearFocus()
                                                                        otpFocusRequester.requestFocus()
                                                                    }
                                                                    expiryMonth.value = it
                                                                }
                                                            },
                                                            modifier = Modifier
                                                                .focusRequester(monthFocusRequester)
                                                                .fillMaxWidth()
                                                                .weight(0.5f),
                                                            textStyle = TextStyle(
                                                                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                                                textAlign = TextAlign.Center,
                                                                textDirection = TextDirection.Ltr
                                                            ),
                                                            label = {},
                                                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                                            singleLine = true,
                                                            maxLines = 1,
                                                            shape = MaterialTheme.shapes.medium,
                                                            colors = textFieldColors()
                                                        )

                                                        Spacer(modifier = Modifier.width(5.dp))

                                                        // With weights 0.5, 0.25 and 0.5, the slash gets one
                                                        // fifth of the width left after the two 5dp spacers,
                                                        // and each field gets two fifths.
                                                        Text(
                                                            text = "/",
                                                            modifier = Modifier
                                                                .weight(0.25f)
                                                                .align(Alignment.CenterVertically),
                                                            style = TextStyle(
                                                                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                                                textAlign = TextAlign.Center
                                                            )
                                                        )

                                                        Spacer(modifier = Modifier.width(5.dp))

                                                        OutlinedTextField(
                                                            value = expiryYear.value,
                                                            onValueChange = {
                                                                if (it.length <= 2 && digitsRegex.matches(it)) {
                                                                    expiryYear.value = it
                                                                }
                                                                if (it.length == 2 && digitsRegex.matches(it)) {
                                                                    // A complete year always sends focus to the
                                                                    // dynamic-password field, whatever state the month
                                                                    // or CVV2 are in.
                                                                    focusManager.clearFocus()
                                                                    otpFocusRequester.requestFocus()
                                                                    expiryYear.value = it
                                                                }
                                                            },
                                                            modifier = Modifier
                                                                .focusRequester(yearFocusRequester)
                                                                .fillMaxWidth()
                                                                .weight(0.5f),
                                                            textStyle = TextStyle(
                                                                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                                                textAlign = TextAlign.Center,
                                                                textDirection = TextDirection.Ltr
                                                            ),
                                                            label = {},
                                                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                                            singleLine = true,
                                                            maxLines = 1,
                                                            shape = MaterialTheme.shapes.medium,
                                                            colors = textFieldColors()
                                                        )
                                                    }
                                                }
                                            }

                                            Column {
                                                Spacer(modifier = Modifier.height(10.dp))
                                                // Shares the isSaved state object itself, so a
                                                // pre-filled saved date starts the box checked.
                                                // Toggling the box changes what the Transfer body
                                                // sends.
                                                CheckBoxComponent(
                                                    "ذخیره اطلاعات کارت برای استفاده\u200cهای بعدی",
                                                    isSaved
                                                )
                                                Spacer(modifier = Modifier.height(15.dp))
                                                // A 2dp grey divider drawn as a Spacer with a
                                                // background.
                                                Spacer(
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .height(2.dp)
                                                        .background(Color.Gray)
                                                )
                                                Spacer(modifier = Modifier.height(5.dp))

                                                Row(verticalAlignment = Alignment.Bottom) {
                                                    // The dynamic-password input. It is masked like the
                                                    // CVV2 field, limited to 20 digits, and has no
                                                    // auto-advance because it is the last field.
                                                    OutlinedTextField(
                                                        value = cvv.value,
                                                        onValueChange = {
                                                            if (it.length <= 20 && digitsRegex.matches(it)) {
                                                                cvv.value = it
                                                            }
                                                        },
                                                        modifier = Modifier
                                                            .focusRequester(otpFocusRequester)
                                                            .fillMaxWidth()
                                                            .weight(1f),
                                                        textStyle = TextStyle(
                                                            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                                            textAlign = TextAlign.Center,
                                                            textDirection = TextDirection.Ltr
                                                        ),
                                                        label = {},
                                                        visualTransformation = PasswordVisualTransformation(),
                                                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                                        singleLine = true,
                                                        maxLines = 1,
                                                        shape = MaterialTheme.shapes.medium,
                                                        colors = textFieldColors()
                                                    )

                                                    // Counts the one-time password validity down once it has been requested
                                                    LaunchedEffect(isOtpRequested.value) {
                                                        // The effect restarts whenever isOtpRequested
                                                        // changes. The restart caused by it turning false
                                                        // returns here without touching the counters.
                                                        if (!isOtpRequested.value) {
                                                            return@LaunchedEffect
                                                        }
                                                        // Counts from expireTime down to 0 inclusive,
                                                        // pausing one second per step. For 120 the display
                                                        // goes from 02:00 to 00:00 over 121 updates, about
                                                        // 121 seconds. With 0 it shows 00:00 for one second.
                                                        for (second in expireTime.intValue downTo 0) {
                                                            countdownSeconds.intValue = second
                                                            delay(1000L)
                                                        }
                                                        // Re-enables the request button once the window has
                                                        // run out. This also restarts the effect, which then
                                                        // stops at the check above.
                                                        isOtpRequested.value = false
                                                    }

                                                    Spacer(modifier = Modifier.width(10.dp))

                                                    TextButton(
                                                        onClick = {
                                                            if (!isOtpRequested.value) {
                                                                // A new password is requested only when none is
                                                                // pending. The destination number is sent as null
                                                                // whenever panDestination contains an asterisk,
                                                                // panDestinationId is sent only when non-empty, and
                                                                // the number and amount are converted to Latin
                                                                // digits first.
                                                                val request = CardOtpRequest(
                                                                    cardDataViewModel.panSource,
                                                                    OtpType.FUND_TRANSFER,
                                                                    if (cardDataViewModel.panDestination.contains('*')) null
                                                                    else NumberUtils.getLatinNumbers(cardDataViewModel.panDestination),
                                                                    if (cardDataViewModel.panDestinationId != "") cardDataViewModel.panDestinationId
                                                                    else null,
                                                                    NumberUtils.getLatinNumbers(cardDataViewModel.amount)
                                                                )
                                                                // The reply comes back through observerViewState as
                                                                // a CardOtpResponse, which sets the pending flag and
                                                                // the counters that drive the timer.
                                                                transferViewModel.sendIntent(FavoriteIntents.RequestOtp(request))
                                                            }
                                                        },
                                                        modifier = Modifier
                                                            .weight(1f)
                                                            .fillMaxWidth()
                                                            .height(56.dp)
                                                            .background(
                                                                if (!isOtpRequestAllowed()) colorResource(R.color.grey_background)
                                                                else Color.White
                                                            )
                                                            .border(
                                                                1.dp,
                                                                if (!isOtpRequestAllowed()) Color.Gray
                                                                else colorResource(R.color.green_transfer_type_icon),
                                                                RoundedCornerShape(5.dp)
                                                            ),
                                                        enabled = isOtpRequestAllowed()
                                                    ) {
                                                        // While a password is pending, the button shows the
                                                        // remaining time next to a tinted message icon.
                                                        // Otherwise it shows the request label.
                                                        if (isOtpRequested.value) {
                                                            // For 125 remaining seconds this gives 2 minutes and
                                                            // 5 seconds, formatted below as 02:05.
                                                            val minutes = countdownSeconds.intValue / 60
                                                            val seconds = countdownSeconds.intValue % 60
                                                            Row(
                                                                modifier = Modifier
                                                                    .fillMaxWidth()
                                                                    .weight(1f),
                                                                verticalAlignment = Alignment.CenterVertically
                                                            ) {
                                                                // Locale.ROOT keeps the timer digits Latin whatever
                                                                // the device locale.
                                                                Text(
                                                                    text = String.format(Locale.ROOT, "%02d:%02d", minutes, seconds),
                                                                    modifier = Modifier.weight(1f),
                                                                    color = colorResource(R.color.warm_grey),
                                                                    style = TextStyle(
                                                                        fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                                                        textAlign = TextAlign.End
                                                                    )
                                                                )
                                                                Spacer(modifier = Modifier.width(5.dp))
                                                                Image(
                                                                    painter = painterResource(R.drawable.ic_message),
                                                                    contentDescription = "",
                                                                    modifier = Modifier.weight(1f),
                                                                    colorFilter = ColorFilter.tint(colorResource(R.color.warm_grey))
                                                                )
                                                            }
                                                        } else {
                                                            Text(
                                                                text = "درخواست رمز پویا",
                                                                modifier = Modifier.weight(1f),
                                                                color = if (isOtpRequestAllowed()) {
                                                                    colorResource(R.color.green_transfer_type_icon)
                                                                } else {
                                                                    colorResource(R.color.warm_grey)
                                                                },
                                                                style = TextStyle(
                                                                    fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                                                    textAlign = TextAlign.Center
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    Row(modifier = Modifier.padding(16.dp)) {
                                        // Checks only that each field is non-empty, not that it is
                                        // complete. A one-digit month such as "5" enables the
                                        // button, and buildExpiryDate pads it to "05".
                                        val isFormFilled = sourceCardNumber.value != "" &&
                                                expiryMonth.value != "" &&
                                                expiryYear.value != "" &&
                                                cvv.value != ""

                                        // Reads the field values at click time and passes them
                                        // positionally, so their order must match
                                        // CardTransferBody's constructor. The destination number
                                        // and id follow the same asterisk and empty-id rules as
                                        // the OTP request. requestId stays the same for every
                                        // click on this fragment instance.
                                        Button(
                                            onClick = {
                                                val body = CardTransferBody(
                                                    NumberUtils.getLatinNumbers(cardDataViewModel.amount),
                                                    NumberUtils.getLatinNumbers(sourceCardNumber.value),
                                                    cardDataViewModel.description,
                                                    if (cardDataViewModel.panDestination.contains('*')) null
                                                    else NumberUtils.getLatinNumbers(cardDataViewModel.panDestination),
                                                    if (cardDataViewModel.panDestinationId != "") cardDataViewModel.panDestinationId
                                                    else null,
                                                    buildExpiryDate(expiryYear.value, expiryMonth.value),
                                                    cardDataViewModel.addToFavorites,
                                                    cardDataViewModel.panSource,
                                                    NumberUtils.getLatinNumbers(cvv.value),
                                                    isSaved.value,
                                                    requestId
                                                )
                                                transferViewModel.sendIntent(FavoriteIntents.Transfer(body))
                                            },
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .weight(1.5f),
                                            enabled = isFormFilled,
                                            shape = RoundedCornerShape(12.dp),
                                            colors = ButtonDefaults.buttonColors(
                                                containerColor = colorResource(R.color.accent_color)
                                            ),
                                            content = {}
                                        )

                                        Spacer(modifier = Modifier.width(10.dp))

                                        // Leaves the screen by popping the back stack without
                                        // sending anything to the view model.
                                        OutlinedButton(
                                            onClick = { findNavController().popBackStack() },
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .weight(1f),
                                            shape = RoundedCornerShape(12.dp),
                                            border = BorderStroke(1.dp, colorResource(R.color.primary_color)),
                                            content = {}
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ShowNotification is acted on, by passing it to showMessage. Every other event falls
     * into the empty branch.
     */
    private fun observerViewEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.ShowNotification -> {
                this.showMessage(event)
            }
            else -> {

            }
        }
    }

    /**
     * Loading states toggle the wait dialog, and an Error shows its message or, when that is null,
     * its description. Content is dispatched on the runtime type of its data, and any other state
     * is ignored.
     */
    private fun observerViewState(state: ViewState) {
        when (state) {
            is UiState.ShowLoading -> showWaitDialog()
            is UiState.HideLoading -> hideWaitDialog()
            is UiState.Error -> showErrorMessage(state.message ?: state.description)
            is UiState.Content -> {
                when (state.data) {
                    is CardOtpResponse -> {
                        val result = state.data as CardOtpResponse
                        // Setting the pending flag disables the button and restarts the countdown
                        // effect. Both counters are then seeded from the response, so the timer
                        // first shows the full window. A null expireTime becomes 0, giving a
                        // single 00:00 second.
                        isOtpRequested.value = true
                        countdownSeconds.intValue = result.expireTime?.toInt() ?: 0
                        expireTime.intValue = result.expireTime?.toInt() ?: 0
                    }
                    is CardTransferModel ->{
                        // WAIT, SUCCESS and FAILURE each show a long toast with that fixed word.
                        // Any other status value shows nothing.
                        val status = (state.data as CardTransferModel).status
                        when(status) {
                            TransferStatus.WAIT ->
                                Toast.makeText(context,"WAIT", Toast.LENGTH_LONG).show()
                            TransferStatus.SUCCESS ->
                                Toast.makeText(context,"SUCCESS", Toast.LENGTH_LONG).show()
                            TransferStatus.FAILURE -> Toast.makeText(context,"FAILURE", Toast.LENGTH_LONG).show()
                            else -> {}
                        }


                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Single source for the request button's enabled flag, background, border and label colour. It
     * returns true exactly when no password is pending.
     */
    private fun isOtpRequestAllowed(): Boolean {
        return !isOtpRequested.value
    }


    /**
     * Joins year before month, the same order onCreateView reads from expDate, and pads a lone
     * digit with a leading zero: year "3" and month "7" give "0307". Two-character values pass
     * through unchanged, and empty values stay empty. The result is converted to Latin digits,
     * which matters for pre-filled values that were not typed through the ASCII-only digit filter.
     */
    private fun buildExpiryDate(year: String, month: String): String {
        val formattedYear = if (year.length == 1) year.padStart(2, '0') else year
        val formattedMonth = if (month.length == 1) month.padStart(2, '0') else month
        return NumberUtils.getLatinNumbers(formattedYear + formattedMonth)
    }


}
