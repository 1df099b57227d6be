/*
 * fromBundle reads the "cardNumber" string into accountId and falls back to an empty string when
 * it is absent. The directions object offers one action to the filter screen, with no arguments.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistory

import android.os.Bundle
import androidx.navigation.NavArgs

/** The card whose history is shown: the cardNumber CardsDirections puts. */
class CardTransactionHistoryFragmentArgs(val accountId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CardTransactionHistoryFragmentArgs(bundle.getString("cardNumber").orEmpty())
    }
}

class CardTransactionHistoryFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections carries an empty argument bundle.
         */
        fun actionToFilter(): androidx.navigation.NavDirections = androidx.navigation.ActionOnlyNavDirections(
            unnamed.UiResourceIds.action_cardTransactionHistoryFragment_to_cardTransactionHistoryFilterFragment
        )
    }
}
