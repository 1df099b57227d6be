package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cards;

import android.os.Bundle;

import unnamed.ar4;
import unnamed.pj1;
import unnamed.cf3;
import unnamed.UiResourceIds;

public abstract class CardsDirections {

    public static final Factory factory = new Factory(null);

    /**
     * Action to the card info screen. a() returns the fixed action id and b() puts the three
     * strings under their field names.
     */
    public static final class ToCardInfoAction implements ar4 {
        public final int actionId;
        public final String bankCode;
        public final String cardNumber;
        public final String name;

        public ToCardInfoAction(String cardNumber, String bankCode, String name) {
            cf3.g(cardNumber, "cardNumber");
            cf3.g(bankCode, "bankCode");
            cf3.g(name, "name");
            this.cardNumber = cardNumber;
            this.bankCode = bankCode;
            this.name = name;
            this.actionId = UiResourceIds.action_cardsFragment_to_cardInfoFragment;
        }

        @Override
        public int a() {
            return this.actionId;
        }

        @Override
        public Bundle b() {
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
            return cf3.b(this.cardNumber, that.cardNumber) && cf3.b(this.bankCode, that.bankCode) && cf3.b(this.name, that.name);
        }

        @Override
        public int hashCode() {
            // Multiply-by-31 fold in field order, matching equals. Example: field hashes 1, 2 and
            // 3 give (1*31 + 2)*31 + 3 = 1026.
            return (((this.cardNumber.hashCode() * 31) + this.bankCode.hashCode()) * 31) + this.name.hashCode();
        }

        @Override
        public String toString() {
            return "ActionCardsFragmentToCardInfoFragment(cardNumber=" + this.cardNumber + ", bankCode=" + this.bankCode + ", name=" + this.name + ")";
        }
    }

    /**
     * Carries only cardNumber. The action id is fixed at construction.
     */
    public static final class ToCardTransactionHistoryAction implements ar4 {
        public final int actionId;
        public final String cardNumber;

        public ToCardTransactionHistoryAction(String cardNumber) {
            cf3.g(cardNumber, "cardNumber");
            this.cardNumber = cardNumber;
            this.actionId = UiResourceIds.action_cardsFragment_to_cardTransactionHistoryFragment;
        }

        @Override
        public int a() {
            return this.actionId;
        }

        @Override
        public Bundle b() {
            Bundle bundle = new Bundle();
            // The key must stay "cardNumber", because Bundle lookups match the exact string.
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
            return cf3.b(this.cardNumber, that.cardNumber);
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
         * The argument is never read; this only delegates to the no-argument constructor.
         */
        public Factory(pj1 defaultConstructorMarker) {
            this();
        }

        /**
         * All three parameters are Strings, so a call with swapped arguments still compiles. They
         * are passed to the constructor in this same order.
         */
        public final ar4 toCardInfo(String cardNumber, String bankCode, String name) {
            cf3.g(cardNumber, "cardNumber");
            cf3.g(bankCode, "bankCode");
            cf3.g(name, "name");
            return new ToCardInfoAction(cardNumber, bankCode, name);
        }

        public final ar4 toCardTransactionHistory(String cardNumber) {
            cf3.g(cardNumber, "cardNumber");
            return new ToCardTransactionHistoryAction(cardNumber);
        }
    }
}
