package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardinfo;

import android.os.Bundle;

import unnamed.ar4;
import unnamed.pj1;
import unnamed.cf3;
import unnamed.UiResourceIds;
import unnamed.p7;

public abstract class CardInfoDirections {

    public static final Factory factory = new Factory(null);

    /**
     * Action to the card transfer screen. a() returns the fixed action id and b() packs all eleven
     * arguments into a Bundle.
     */
    public static final class ToCardTransferAction implements ar4 {

        public final int actionId;
        public final boolean addToFavorites;

        public final String amount;
        public final String description;
        public final String expDate;
        public final String maxCvv2Length;
        public final String name;
        public final String panDestination;
        public final String panDestinationId;
        public final int iconDestination;
        public final String panSource;
        public final int iconSource;

        /**
         * Factory.toCardTransfer forwards its arguments to this constructor by position. Six of
         * them are consecutive Strings, so swapping two of them still compiles.
         */
        public ToCardTransferAction(String panSource, int iconSource, String panDestination, int iconDestination, String name, String amount, String expDate, String description, String maxCvv2Length, String panDestinationId, boolean addToFavorites) {
            cf3.g(panSource, "panSource");
            cf3.g(panDestination, "panDestination");
            cf3.g(name, "name");
            cf3.g(amount, "amount");
            cf3.g(expDate, "expDate");
            cf3.g(description, "description");
            cf3.g(maxCvv2Length, "maxCvv2Length");
            cf3.g(panDestinationId, "panDestinationId");
            this.panSource = panSource;
            this.iconSource = iconSource;
            this.panDestination = panDestination;
            this.iconDestination = iconDestination;
            this.name = name;
            this.amount = amount;
            this.expDate = expDate;
            this.description = description;
            this.maxCvv2Length = maxCvv2Length;
            this.panDestinationId = panDestinationId;
            this.addToFavorites = addToFavorites;
            this.actionId = UiResourceIds.action_cardInfoFragment_to_cardTransferFragment;
        }

        @Override
        public int a() {
            return this.actionId;
        }

        @Override
        public Bundle b() {
            Bundle bundle = new Bundle();
            bundle.putString("panSource", this.panSource);
            bundle.putInt("iconSource", this.iconSource);
            bundle.putString("panDestination", this.panDestination);
            bundle.putString("panDestinationId", this.panDestinationId);
            bundle.putInt("iconDestination", this.iconDestination);
            bundle.putString("name", this.name);
            bundle.putString("amount", this.amount);
            bundle.putBoolean("addToFavorites", this.addToFavorites);
            bundle.putString("expDate", this.expDate);
            bundle.putString("description", this.description);
            bundle.putString("maxCvv2Length", this.maxCvv2Length);
            return bundle;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ToCardTransferAction)) {
                return false;
            }
            ToCardTransferAction that = (ToCardTransferAction) obj;
            // Compares all eleven fields. When a field is added, equals and hashCode must both be
            // updated.
            return cf3.b(this.panSource, that.panSource) && this.iconSource == that.iconSource && cf3.b(this.panDestination, that.panDestination) && this.iconDestination == that.iconDestination && cf3.b(this.name, that.name) && cf3.b(this.amount, that.amount) && cf3.b(this.expDate, that.expDate) && cf3.b(this.description, that.description) && cf3.b(this.maxCvv2Length, that.maxCvv2Length) && cf3.b(this.panDestinationId, that.panDestinationId) && this.addToFavorites == that.addToFavorites;
        }

        @Override
        public int hashCode() {
            // Multiply-by-31 fold over the fields in constructor order. The trailing *31 is
            // completed by adding maxCvv2Length on the next line. Overflow wraps, which is
            // harmless for a hash.
            int hash = ((((((((((((((this.panSource.hashCode() * 31) + this.iconSource) * 31) + this.panDestination.hashCode()) * 31) + this.iconDestination) * 31) + this.name.hashCode()) * 31) + this.amount.hashCode()) * 31) + this.expDate.hashCode()) * 31) + this.description.hashCode()) * 31;
            return ((((hash + this.maxCvv2Length.hashCode()) * 31) + this.panDestinationId.hashCode()) * 31) + Boolean.hashCode(this.addToFavorites);
        }

        @Override
        public String toString() {
            return "ActionCardInfoFragmentToCardTransferFragment(panSource=" + this.panSource + ", iconSource=" + this.iconSource + ", panDestination=" + this.panDestination + ", iconDestination=" + this.iconDestination + ", name=" + this.name + ", amount=" + this.amount + ", expDate=" + this.expDate + ", description=" + this.description + ", maxCvv2Length=" + this.maxCvv2Length + ", panDestinationId=" + this.panDestinationId + ", addToFavorites=" + this.addToFavorites + ")";
        }
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(pj1 defaultConstructorMarker) {
            this();
        }

        /**
         * Same parameter order as the ToCardTransferAction constructor, which receives the
         * arguments unchanged.
         */
        public final ar4 toCardTransfer(String panSource, int iconSource, String panDestination, int iconDestination, String name, String amount, String expDate, String description, String maxCvv2Length, String panDestinationId, boolean addToFavorites) {
            cf3.g(panSource, "panSource");
            cf3.g(panDestination, "panDestination");
            cf3.g(name, "name");
            cf3.g(amount, "amount");
            cf3.g(expDate, "expDate");
            cf3.g(description, "description");
            cf3.g(maxCvv2Length, "maxCvv2Length");
            cf3.g(panDestinationId, "panDestinationId");
            return new ToCardTransferAction(panSource, iconSource, panDestination, iconDestination, name, amount, expDate, description, maxCvv2Length, panDestinationId, addToFavorites);
        }

        public final ar4 toCardFavorite() {
            return new p7(UiResourceIds.action_cardInfoFragment_to_cardFavoriteFragment);
        }
    }
}
