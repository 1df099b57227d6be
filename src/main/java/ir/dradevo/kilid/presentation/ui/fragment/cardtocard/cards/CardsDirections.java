/*
 * Builds navigation directions out of the cards screen through a shared static Factory, with one
 * method per destination. toCardInfo passes the card number, bank code and name to card info, and
 * toCardTransactionHistory passes the card number alone to the history screen. Each returned
 * action carries a fixed action id and packs its strings into a fresh Bundle under their field
 * names. Equals, hashCode and toString follow the fields, so equal arguments give equal actions.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cards;

import android.os.Bundle;

import androidx.navigation.NavDirections;
import kotlin.jvm.internal.Intrinsics;
import unnamed.UiResourceIds;

public abstract class CardsDirections {

    public static final Factory factory = new Factory();

    /**
     * Action to the card info screen. getActionId() returns the fixed action id and
     * getArguments() puts the three strings under their field names.
     */
    public static final class ToCardInfoAction implements NavDirections {
        /**
         * Set once from the cards-to-card-info action id; the arguments do not affect it.
         */
        public final int actionId;
        public final String bankCode;
        public final String cardNumber;
        public final String name;

        public ToCardInfoAction(String cardNumber, String bankCode, String name) {
            Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
            Intrinsics.checkNotNullParameter(bankCode, "bankCode");
            Intrinsics.checkNotNullParameter(name, "name");
            this.cardNumber = cardNumber;
            this.bankCode = bankCode;
            this.name = name;
            this.actionId = UiResourceIds.action_cardsFragment_to_cardInfoFragment;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        @Override
        public Bundle getArguments() {
            // Each call returns a new Bundle holding the three strings under their field names,
            // which are the keys the destination looks them up by.
            Bundle bundle = new Bundle();
            bundle.putString("cardNumber", this.cardNumber);
            bundle.putString("bankCode", this.bankCode);
            bundle.putString("name", this.name);
            return bundle;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ToCardInfoAction)) {
                return false;
            }
            ToCardInfoAction that = (ToCardInfoAction) obj;
            // Equal only when all three strings match; matching on the card number alone is not
            // enough.
            return Intrinsics.areEqual(this.cardNumber, that.cardNumber) && Intrinsics.areEqual(this.bankCode, that.bankCode) && Intrinsics.areEqual(this.name, that.name);
        }

        @Override
        public int hashCode() {
            // Folds the three string hashes with multiplier 31. For cardNumber "a", bankCode "b"
            // and name "c" it gives (97 * 31 + 98) * 31 + 99 = 96354.
            return (((this.cardNumber.hashCode() * 31) + this.bankCode.hashCode()) * 31) + this.name.hashCode();
        }

        @Override
        public String toString() {
            // The label uses the navigation action's name, not this class's name.
            return "ActionCardsFragmentToCardInfoFragment(cardNumber=" + this.cardNumber + ", bankCode=" + this.bankCode + ", name=" + this.name + ")";
        }
    }

    /**
     * Carries just the card number, so its equality, hash and bundle all reduce to that one
     * string.
     */
    public static final class ToCardTransactionHistoryAction implements NavDirections {
        public final int actionId;
        public final String cardNumber;

        public ToCardTransactionHistoryAction(String cardNumber) {
            Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
            this.cardNumber = cardNumber;
            this.actionId = UiResourceIds.action_cardsFragment_to_cardTransactionHistoryFragment;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putString("cardNumber", this.cardNumber);
            return bundle;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ToCardTransactionHistoryAction)) {
                return false;
            }
            ToCardTransactionHistoryAction that = (ToCardTransactionHistoryAction) obj;
            return Intrinsics.areEqual(this.cardNumber, that.cardNumber);
        }

        @Override
        public int hashCode() {
            return this.cardNumber.hashCode();
        }

        @Override
        public String toString() {
            return "ActionCardsFragmentToCardTransactionHistoryFragment(cardNumber=" + this.cardNumber + ")";
        }
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * The null checks run here before the constructor repeats them, so a bad argument fails at
         * the factory call.
         */
        public final NavDirections toCardInfo(String cardNumber, String bankCode, String name) {
            Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
            Intrinsics.checkNotNullParameter(bankCode, "bankCode");
            Intrinsics.checkNotNullParameter(name, "name");
            return new ToCardInfoAction(cardNumber, bankCode, name);
        }

        /**
         * Unlike toCardInfo, needs only the card number.
         */
        public final NavDirections toCardTransactionHistory(String cardNumber) {
            Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
            return new ToCardTransactionHistoryAction(cardNumber);
        }
    }
}
