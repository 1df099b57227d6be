/*
 * Builds navigation directions out of the card info screen through a shared static Factory.
 * toCardTransfer null-checks its string arguments and wraps all eleven transfer values in a
 * ToCardTransferAction, which navigation reads through getActionId and getArguments.
 * toCardFavorite returns an action with no arguments. ToCardTransferAction is a value type:
 * equals, hashCode and toString cover all eleven fields, so two actions with the same values are
 * interchangeable.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardinfo;

import android.os.Bundle;

import androidx.navigation.NavDirections;
import kotlin.jvm.internal.Intrinsics;
import unnamed.UiResourceIds;
import androidx.navigation.ActionOnlyNavDirections;

public abstract class CardInfoDirections {

    public static final Factory factory = new Factory();

    /**
     * Action to the card transfer screen. getActionId() returns the fixed action id and
     * getArguments() packs all eleven arguments into a Bundle.
     */
    public static final class ToCardTransferAction implements NavDirections {

        /**
         * Fixed to the card-info-to-card-transfer action at construction and independent of the
         * arguments.
         */
        public final int actionId;
        public final boolean addToFavorites;

        /**
         * amount, expDate and maxCvv2Length are carried as strings and passed through without
         * parsing.
         */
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

        public ToCardTransferAction(String panSource, int iconSource, String panDestination, int iconDestination, String name, String amount, String expDate, String description, String maxCvv2Length, String panDestinationId, boolean addToFavorites) {
            // Only the eight String arguments are checked; the two icon ints and addToFavorites
            // are primitives and cannot be null.
            Intrinsics.checkNotNullParameter(panSource, "panSource");
            Intrinsics.checkNotNullParameter(panDestination, "panDestination");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(amount, "amount");
            Intrinsics.checkNotNullParameter(expDate, "expDate");
            Intrinsics.checkNotNullParameter(description, "description");
            Intrinsics.checkNotNullParameter(maxCvv2Length, "maxCvv2Length");
            Intrinsics.checkNotNullParameter(panDestinationId, "panDestinationId");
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
        public int getActionId() {
            return this.actionId;
        }

        @Override
        public Bundle getArguments() {
            // Builds a fresh Bundle on each call and stores each field under its own name. The
            // destination looks values up by these keys, so a key renamed here must be renamed
            // there too.
            Bundle bundle = new Bundle();
            bundle.putString("panSource", this.panSource);
            bundle.putInt("iconSource", this.iconSource);
            bundle.putString("panDestination", this.panDestination);
            bundle.putString("panDestinationId", this.panDestinationId);
            bundle.putInt("iconDestination", this.iconDestination);
            bundle.putString("name", this.name);
            bundle.putString("amount", this.amount);
            // addToFavorites is the only boolean in the bundle; the icons go in as ints and the
            // rest as strings.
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
            // Rejects null and any other type, including other NavDirections with the same action
            // id.
            if (!(obj instanceof ToCardTransferAction)) {
                return false;
            }
            ToCardTransferAction that = (ToCardTransferAction) obj;
            // Compares the strings with Intrinsics.areEqual and the two icons and the flag with
            // ==, in constructor order, and stops at the first difference.
            return Intrinsics.areEqual(this.panSource, that.panSource) && this.iconSource == that.iconSource && Intrinsics.areEqual(this.panDestination, that.panDestination) && this.iconDestination == that.iconDestination && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.amount, that.amount) && Intrinsics.areEqual(this.expDate, that.expDate) && Intrinsics.areEqual(this.description, that.description) && Intrinsics.areEqual(this.maxCvv2Length, that.maxCvv2Length) && Intrinsics.areEqual(this.panDestinationId, that.panDestinationId) && this.addToFavorites == that.addToFavorites;
        }

        @Override
        public int hashCode() {
            // Folds the fields in constructor order as hash = hash * 31 + field, with int overflow
            // wrapping. The chain is split across two statements but is one fold, and it covers
            // the same fields as equals, which keeps the two consistent.
            int hash = ((((((((((((((this.panSource.hashCode() * 31) + this.iconSource) * 31) + this.panDestination.hashCode()) * 31) + this.iconDestination) * 31) + this.name.hashCode()) * 31) + this.amount.hashCode()) * 31) + this.expDate.hashCode()) * 31) + this.description.hashCode()) * 31;
            return ((((hash + this.maxCvv2Length.hashCode()) * 31) + this.panDestinationId.hashCode()) * 31) + Boolean.hashCode(this.addToFavorites);
        }

        @Override
        public String toString() {
            // The label is the navigation action's name rather than this class's name.
            return "ActionCardInfoFragmentToCardTransferFragment(panSource=" + this.panSource + ", iconSource=" + this.iconSource + ", panDestination=" + this.panDestination + ", iconDestination=" + this.iconDestination + ", name=" + this.name + ", amount=" + this.amount + ", expDate=" + this.expDate + ", description=" + this.description + ", maxCvv2Length=" + this.maxCvv2Length + ", panDestinationId=" + this.panDestinationId + ", addToFavorites=" + this.addToFavorites + ")";
        }
    }

    public static final class Factory {
        public Factory() {
        }

        public final NavDirections toCardTransfer(String panSource, int iconSource, String panDestination, int iconDestination, String name, String amount, String expDate, String description, String maxCvv2Length, String panDestinationId, boolean addToFavorites) {
            // These checks repeat the constructor's, so a null is reported from the factory call
            // before any action is built.
            Intrinsics.checkNotNullParameter(panSource, "panSource");
            Intrinsics.checkNotNullParameter(panDestination, "panDestination");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(amount, "amount");
            Intrinsics.checkNotNullParameter(expDate, "expDate");
            Intrinsics.checkNotNullParameter(description, "description");
            Intrinsics.checkNotNullParameter(maxCvv2Length, "maxCvv2Length");
            Intrinsics.checkNotNullParameter(panDestinationId, "panDestinationId");
            return new ToCardTransferAction(panSource, iconSource, panDestination, iconDestination, name, amount, expDate, description, maxCvv2Length, panDestinationId, addToFavorites);
        }

        public final NavDirections toCardFavorite() {
            // Card favorites take no arguments, so an ActionOnlyNavDirections holding just the
            // action id is enough.
            return new ActionOnlyNavDirections(UiResourceIds.action_cardInfoFragment_to_cardFavoriteFragment);
        }
    }
}
