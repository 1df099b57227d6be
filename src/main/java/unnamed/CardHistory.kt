package unnamed

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.Fragment
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistory.TransactionHistoryModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Locale

/** A card's transfers, a page at a time: id is the card, sheba the destination card filtered by. */
class CardTransactionHistoryUseCase(private val repository: CardRepository) {
    @Suppress("UNCHECKED_CAST")
    suspend fun execute(
        id: String, sheba: String, size: String, offset: String, dateFrom: String, dateTo: String, statuses: List<String?>
    ): Flow<Resource<TransactionHistoryModel>> =
        repository.searchCards(id, sheba, size, offset, dateFrom, dateTo, statuses.filterNotNull()).map { it as Resource<TransactionHistoryModel> }
}

@Composable
fun primaryButtonColors(): ButtonColors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.primary_color))

/**
 * A Persian date picked (today first; no later than today when [maxToday]), given to [onDate] as
 * "yyyy/MM/dd" with its year, 1-based month and day.
 */
fun showDatePickerDialog(fragment: Fragment, title: Int, maxToday: Boolean, onDate: (String, Int, Int, Int) -> Unit) {
    val today = PersianCalendar()
    DatePickerDialog.newInstance({ _, year, month, day ->
        onDate(String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, day), year, month + 1, day)
    }, today.persianYear, today.persianMonth, today.persianDay).apply {
        if (maxToday) setMaxDate(today)
    }.show(fragment.parentFragmentManager, fragment.getString(title))
}

/** The day of a date and time ("yyyy/MM/dd HH:mm:ss"), which groups the history. */
fun extractDate(dateTime: String?): String? = dateTime?.substringBefore(' ')

/** A date and time as {date, time}; the time is null when there is none. */
fun splitDateTime(dateTime: String): Array<String?> = dateTime.split(' ', limit = 2).let { arrayOf(it[0], it.getOrNull(1)) }

fun toDateTime(dateTime: String): Array<String?> = splitDateTime(dateTime)

/** The time then the date of a transfer: "10:00 1403/01/10". */
fun formatDateTime(dateTime: Array<String?>): String? =
    listOfNotNull(dateTime[1]?.let { BankNumberUtils.formatTime(it) }, dateTime[0]).joinToString(" ")
