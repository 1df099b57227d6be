/*
 * Shows a Compose filter form for card transaction history inside a fragment and hands the chosen
 * criteria to an activity-scoped view model. onCreateView hosts FilterScreen in a ComposeView, and
 * onViewCreated then fills the form's Compose state fields from the view model and runs
 * validateFilter once. Each edit in the form writes into those fields and calls validateFilter,
 * which turns the apply button on or off. Pressing apply runs checkDateRange, and only a true
 * result copies the fields into viewModel.filter and calls applyFilter. The clear button calls
 * clearFilter instead, and both buttons navigate back.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistoryfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.state.ViewState
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.AppTheme
import unnamed.CardTextFieldComponent
import unnamed.CustomTopBar
import unnamed.DateTextFieldComponent
import unnamed.R
import unnamed.FilterButtons
import unnamed.primaryButtonColors
import unnamed.showDatePickerDialog

class CardTransactionHistoryFilterFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so the same instance outlives this fragment and is shared with
     * any screen that asks for it the same way; that is how applied filter values reach the screen
     * this one returns to.
     */
    private val viewModel: CardTransactionHistoryFilterViewModel by activityViewModels()

    /**
     * Form state lives in fragment fields rather than in remember, so values last for the life of
     * this fragment instance, and any composable reading them recomposes when they change.
     */
    private var cardNumber = mutableStateOf("")

    /**
     * Text of the chosen start date as the date picker delivers it; checkDateRange later parses
     * this text with the pattern yyyy/MM/dd.
     */
    private var fromDate = mutableStateOf("")
    /**
     * The picker callback writes the numeric parts of the start date here; onViewCreated restores
     * only the text, so these stay 0 until a date is picked.
     */
    private var fromYear = mutableIntStateOf(0)
    private var fromMonth = mutableIntStateOf(0)
    private var fromDay = mutableIntStateOf(0)

    private var toDate = mutableStateOf("")
    private var toYear = mutableIntStateOf(0)
    private var toMonth = mutableIntStateOf(0)
    private var toDay = mutableIntStateOf(0)

    /**
     * Status toggles. Any one of them being true is enough to enable apply.
     */
    private var optionOne = mutableStateOf(false)
    private var optionTwo = mutableStateOf(false)
    private var optionThree = mutableStateOf(false)

    /**
     * Given to the start date field; it starts true and only checkDateRange changes it.
     */
    private val isDateRangeValid = mutableStateOf(true)
    /**
     * Passed to the end date field in the slot where the start field receives isDateRangeValid;
     * nothing in this class changes it from true.
     */
    private val isToDateEnabled = mutableStateOf(true)
    /**
     * Starts false, so apply stays disabled until validateFilter finds at least one criterion.
     */
    private val isSearchEnabled = mutableStateOf(false)

    @Composable
    fun FilterScreen() {
        // The top bar's back action only navigates up and does not touch the view model, so edits
        // that were not applied are not written anywhere.
        Scaffold(
            topBar = {
                CustomTopBar(
                    "\u0641\u06cc\u0644\u062a\u0631 \u062a\u0631\u0627\u06a9\u0646\u0634\u200c\u0647\u0627",
                    { findNavController().navigateUp() }
                ) {}
            }
        ) { innerPadding ->
            val scrollState = rememberScrollState()
            // Forces right-to-left layout for all nested content and sets the text selection
            // handle and highlight colors from the app's primary and accent colors.
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Rtl,
                LocalTextSelectionColors provides TextSelectionColors(
                    colorResource(R.color.primary_color),
                    colorResource(R.color.accent_color)
                )
            ) {
                // verticalScroll comes before padding in the chain, so the scaffold's inner
                // padding sits inside the scrollable content and scrolls with it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(innerPadding),
                    verticalArrangement = Arrangement.SpaceEvenly
                ) {
                    Card(
                        modifier = Modifier
                            .padding(8.dp)
                            .background(Color.White)
                            .shadow(8.dp, RoundedCornerShape(16.dp)),
                        shape = RoundedCornerShape(5.dp)
                    ) {
                        Column(
                            modifier = Modifier
                                .background(Color.White)
                                .padding(16.dp)
                                .fillMaxWidth()
                        ) {
                            Text(
                                "\u0634\u0645\u0627\u0631\u0647 \u06a9\u0627\u0631\u062a",
                                style = TextStyle(
                                    color = colorResource(R.color.primary_color),
                                    fontFamily = MaterialTheme.typography.labelSmall.fontFamily
                                )
                            )
                            Spacer(Modifier.height(4.dp))
                            // The callback passed with cardNumber re-runs validateFilter, so the
                            // apply button follows the typed number.
                            CardTextFieldComponent(
                                "\u0634\u0645\u0627\u0631\u0647 \u06a9\u0627\u0631\u062a \u0645\u0642\u0635\u062f",
                                cardNumber,
                                { validateFilter() }
                            )
                            Spacer(Modifier.height(32.dp))
                            Text(
                                "\u0628\u0627\u0632\u0647 \u0632\u0645\u0627\u0646\u06cc",
                                style = TextStyle(
                                    color = colorResource(R.color.primary_color),
                                    fontFamily = MaterialTheme.typography.labelSmall.fontFamily
                                )
                            )
                            Spacer(Modifier.height(4.dp))
                            // The picker result overwrites the date text and the three numeric
                            // fields before validateFilter runs, so the enable check sees the new
                            // text. This field also shows isDateRangeValid, which reflects the
                            // last apply attempt.
                            DateTextFieldComponent("\u0627\u0632 \u062a\u0627\u0631\u06cc\u062e", fromDate, isDateRangeValid) {
                                showDatePickerDialog(this@CardTransactionHistoryFilterFragment, R.string.from_date, true) { date, year, month, day ->
                                    fromDate.value = date
                                    fromYear.intValue = year
                                    fromMonth.intValue = month
                                    fromDay.intValue = day
                                    validateFilter()
                                }
                            }
                            Spacer(Modifier.height(8.dp))
                            // Mirrors the start date field for the end date and writes the
                            // to-fields before validating.
                            DateTextFieldComponent("\u062a\u0627 \u062a\u0627\u0631\u06cc\u062e", toDate, isToDateEnabled) {
                                showDatePickerDialog(this@CardTransactionHistoryFilterFragment, R.string.to_date, true) { date, year, month, day ->
                                    toDate.value = date
                                    toYear.intValue = year
                                    toMonth.intValue = month
                                    toDay.intValue = day
                                    validateFilter()
                                }
                            }
                            Spacer(Modifier.height(32.dp))
                            Text(
                                "\u0627\u0646\u062a\u062e\u0627\u0628 \u0648\u0636\u0639\u06cc\u062a",
                                style = TextStyle(
                                    color = colorResource(R.color.primary_color),
                                    fontFamily = MaterialTheme.typography.labelSmall.fontFamily
                                )
                            )
                            Spacer(Modifier.height(12.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // The status toggles write into the local state of this form
                                FilterButtons(
                                    optionOne,
                                    { checked ->
                                        optionOne.value = checked
                                        // Each toggle updates the local state only, and then
                                        // re-checks whether apply may be enabled.
                                        validateFilter()
                                    },
                                    optionTwo,
                                    { checked ->
                                        optionTwo.value = checked
                                        validateFilter()
                                    },
                                    optionThree,
                                    { checked ->
                                        optionThree.value = checked
                                        validateFilter()
                                    }
                                )
                            }
                        }
                    }
                    Row(modifier = Modifier.padding(16.dp)) {
                        // Weights 1.5 and 1.0 split the row's remaining width 60/40 between apply
                        // and clear; for example, 350dp left after the 10dp spacer gives 210dp and
                        // 140dp.
                        Button(
                            onClick = {
                                if (checkDateRange()) {
                                    // Navigation is requested before the filter is written. The
                                    // writes still reach the activity-scoped view model, and
                                    // applyFilter runs last so it sees all six values. If
                                    // checkDateRange returns false, nothing is written and the
                                    // screen stays open.
                                    findNavController().navigateUp()
                                    viewModel.filter.cardNumber = cardNumber.value
                                    viewModel.filter.fromDate = fromDate.value
                                    viewModel.filter.toDate = toDate.value
                                    viewModel.filter.optionOne = optionOne.value
                                    viewModel.filter.optionTwo = optionTwo.value
                                    viewModel.filter.optionThree = optionThree.value
                                    viewModel.applyFilter()
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1.5f),
                            enabled = isSearchEnabled.value,
                            shape = RoundedCornerShape(12.dp),
                            colors = primaryButtonColors()
                        ) {
                            Text("\u0627\u0639\u0645\u0627\u0644 \u0641\u06cc\u0644\u062a\u0631")
                        }
                        Spacer(Modifier.width(10.dp))
                        // Clear skips validateFilter and checkDateRange entirely: it navigates up
                        // and asks the view model to clear, and it leaves this form's local state
                        // as it is.
                        OutlinedButton(
                            onClick = {
                                findNavController().navigateUp()
                                viewModel.clearFilter()
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1.0f),
                            shape = RoundedCornerShape(12.dp),
                            border = BorderStroke(1.dp, colorResource(R.color.primary_color))
                        ) {
                            Text("\u062d\u0630\u0641 \u0641\u06cc\u0644\u062a\u0631")
                        }
                    }
                }
            }
        }
    }

    /**
     * Enables apply when at least one criterion is set: a card number of exactly 16 characters,
     * non-empty text in either date, or any status toggle on. The when stops at the first true
     * branch, and every branch sets true, so the order does not change the result. Apply is
     * disabled only when all six checks fail. For example, a 15-character number with no dates and
     * no toggles disables it, and turning on one toggle enables it.
     */
    private fun validateFilter() {
        when {
            cardNumber.value.length == 16 -> isSearchEnabled.value = true
            fromDate.value != "" -> isSearchEnabled.value = true
            toDate.value != "" -> isSearchEnabled.value = true
            optionOne.value -> isSearchEnabled.value = true
            optionTwo.value -> isSearchEnabled.value = true
            optionThree.value -> isSearchEnabled.value = true
            else -> isSearchEnabled.value = false
        }
    }

    /**
     * Compares the dates only when both texts are filled. A start later than the end sets the flag
     * false, and an earlier or equal start sets it true. When either date is empty, it returns the
     * flag unchanged, so a result from an earlier apply attempt still applies. For example, equal
     * dates are neither after nor before each other, so the final else marks the range valid.
     */
    private fun checkDateRange(): Boolean {
        if (fromDate.value != "" && toDate.value != "") {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over into the next year instead of being rejected.
            val sdf: DateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            val fromDateParsed = sdf.parse(fromDate.value)
            val toDateParsed = sdf.parse(toDate.value)

            if (fromDateParsed != null && toDateParsed != null) {
                if (fromDateParsed.after(toDateParsed)) {
                    isDateRangeValid.value = false
                } else if (fromDateParsed.before(toDateParsed)) {
                    isDateRangeValid.value = true
                } else {
                    isDateRangeValid.value = true
                }
            }
            return isDateRangeValid.value
        }
        return isDateRangeValid.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Builds the ComposeView on requireContext and wraps FilterScreen in AppTheme. The content
        // reads the state fields, which onViewCreated fills right after this returns.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    FilterScreen()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers observerViewStateFilter with the view's lifecycle owner rather than the
        // fragment's own lifecycle.
        viewModel.observeState(viewLifecycleOwner, ::observerViewStateFilter)

        // Fills the form from the view model so reopening the screen shows the last values. Only
        // the date texts are restored, not the numeric year, month and day fields.
        cardNumber.value = viewModel.cardNumber
        fromDate.value = viewModel.fromDate
        toDate.value = viewModel.toDate
        optionOne.value = viewModel.optionOne
        optionTwo.value = viewModel.optionTwo
        optionThree.value = viewModel.optionThree

        // Needed because the restored values do not pass through the edit callbacks that normally
        // call validateFilter; without this call, apply would stay disabled even with a restored
        // filter.
        validateFilter()
    }

    private fun observerViewStateFilter(viewState: ViewState) {
    }
}
