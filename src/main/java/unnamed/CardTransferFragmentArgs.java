/*
 * Holds the eleven navigation arguments for a card transfer screen as an immutable value and
 * rebuilds them from an Android Bundle. Callers either construct it directly or go through
 * fromBundle, which hands the bundle to Companion.parseBundle. That method checks each key,
 * applies the two defaults and then calls the constructor, which checks the strings for null
 * again. equals and hashCode use every field, so two instances parsed from bundles with the same
 * entries compare equal.
 */
package unnamed;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CardTransferFragmentArgs implements NavArgs {

    /**
     * Single shared parser instance that fromBundle routes through.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * All eight String fields are non-null after construction, which is why hashCode calls
     * hashCode on them without null guards.
     */
    public final String panSource;
    /**
     * iconSource and iconDestination are plain ints read with getInt, and this class gives them no
     * meaning beyond equality.
     */
    public final int iconSource;
    public final String panDestination;
    public final int iconDestination;
    public final String name;
    public final String amount;
    public final String expDate;
    public final String description;
    public final String maxCvv2Length;
    /**
     * Holds an empty string when the bundle had no panDestinationId key.
     */
    public final String panDestinationId;
    /**
     * Holds false when the bundle had no addToFavorites key.
     */
    public final boolean addToFavorites;

    /**
     * The argument order differs from parseBundle's read order: panDestinationId and
     * addToFavorites come last here even though parseBundle reads them earlier, so a call site
     * must follow this signature and not the key order.
     */
    public CardTransferFragmentArgs(String panSource, int iconSource, String panDestination, int iconDestination, String name, String amount, String expDate, String description, String maxCvv2Length, String panDestinationId, boolean addToFavorites) {
        // Each of the eight String parameters is checked before any field is set, so a null aborts
        // construction before any field is assigned; the two ints and the boolean need no check.
        Intrinsics.checkNotNullParameter(panSource, "panSource");
        Intrinsics.checkNotNullParameter(panDestination, "panDestination");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(amount, "amount");
        Intrinsics.checkNotNullParameter(expDate, "expDate");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(maxCvv2Length, "");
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
    }

    /**
     * Throws IllegalArgumentException for a missing required key or a null string value; see
     * parseBundle for which keys are optional.
     */
    public static final CardTransferFragmentArgs fromBundle(Bundle bundle) {
        return Companion.parseBundle(bundle);
    }

    public final boolean getAddToFavorites() {
        return this.addToFavorites;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getExpDate() {
        return this.expDate;
    }

    public final int getIconDestination() {
        return this.iconDestination;
    }

    public final int getIconSource() {
        return this.iconSource;
    }

    public final String getMaxCvv2Length() {
        return this.maxCvv2Length;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPanDestination() {
        return this.panDestination;
    }

    public final String getPanDestinationId() {
        return this.panDestinationId;
    }

    public final String getPanSource() {
        return this.panSource;
    }

    /**
     * Compares all eleven fields in declaration order and returns false at the first mismatch.
     * Strings are compared by value through Intrinsics.areEqual, and the ints and the boolean with
     * ==.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so passing instanceof means the object is exactly this type.
        if (!(obj instanceof CardTransferFragmentArgs)) {
            return false;
        }
        CardTransferFragmentArgs cardTransferFragmentArgs = (CardTransferFragmentArgs) obj;
        if (!Intrinsics.areEqual(this.panSource, cardTransferFragmentArgs.panSource)) {
            return false;
        }
        if (this.iconSource != cardTransferFragmentArgs.iconSource) {
            return false;
        }
        if (!Intrinsics.areEqual(this.panDestination, cardTransferFragmentArgs.panDestination)) {
            return false;
        }
        if (this.iconDestination != cardTransferFragmentArgs.iconDestination) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, cardTransferFragmentArgs.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.amount, cardTransferFragmentArgs.amount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.expDate, cardTransferFragmentArgs.expDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, cardTransferFragmentArgs.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maxCvv2Length, cardTransferFragmentArgs.maxCvv2Length)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.panDestinationId, cardTransferFragmentArgs.panDestinationId)) {
            return false;
        }
        return this.addToFavorites == cardTransferFragmentArgs.addToFavorites;
    }

    public int hashCode() {
        // Folds the fields in equals order as h = h * 31 + fieldHash, so objects that are equal
        // under equals get the same value. For example, when only addToFavorites differs, the
        // results differ by Boolean.hashCode(true) - Boolean.hashCode(false) = 1231 - 1237 = -6.
        // Intermediate products may overflow and wrap, which int arithmetic allows.
        return (((((((((((((((((((this.panSource.hashCode() * 31) + Integer.hashCode(this.iconSource)) * 31) + this.panDestination.hashCode()) * 31) + Integer.hashCode(this.iconDestination)) * 31) + this.name.hashCode()) * 31) + this.amount.hashCode()) * 31) + this.expDate.hashCode()) * 31) + this.description.hashCode()) * 31) + this.maxCvv2Length.hashCode()) * 31) + this.panDestinationId.hashCode()) * 31) + Boolean.hashCode(this.addToFavorites);
    }

    public String toString() {
        return "CardTransferFragmentArgs(panSource=" + this.panSource + ", iconSource=" + this.iconSource + ", panDestination=" + this.panDestination + ", iconDestination=" + this.iconDestination + ", name=" + this.name + ", amount=" + this.amount + ", expDate=" + this.expDate + ", description=" + this.description + "" + this.maxCvv2Length + ", panDestinationId=" + this.panDestinationId + ", addToFavorites=" + this.addToFavorites + ")";
    }

    public static final class Companion {
        /**
         * Takes a marker argument that it ignores and delegates to the no-argument constructor;
         * the outer class passes null here.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Reads the keys in a fixed order and throws on the first problem, so when several
         * required keys are absent the message names the earliest one in this sequence. For
         * example, with both name and amount missing, the error mentions name.
         */
        public final CardTransferFragmentArgs parseBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets the class loader before the first containsKey or get call, so the bundle's lazy
            // unparceling on first access uses the loader that loaded this class.
            bundle.setClassLoader(CardTransferFragmentArgs.class.getClassLoader());
            // containsKey tells an absent key apart from one stored with null: absence gives the
            // missing-argument error, and a stored null gives the non-null error below.
            if (!bundle.containsKey("panSource")) {
                throw new IllegalArgumentException("Required argument \"panSource\" is missing and does not have an android:defaultValue");
            }
            String panSource = bundle.getString("panSource");
            if (panSource == null) {
                throw new IllegalArgumentException("Argument \"panSource\" is marked as non-null but was passed a null value.");
            }
            if (!bundle.containsKey("iconSource")) {
                throw new IllegalArgumentException("Required argument \"iconSource\" is missing and does not have an android:defaultValue");
            }
            // getInt falls back to 0 when the value is not an int; after the containsKey check,
            // only a stored value of another type can reach that fallback.
            int iconSource = bundle.getInt("iconSource");
            if (!bundle.containsKey("panDestination")) {
                throw new IllegalArgumentException("Required argument \"panDestination\" is missing and does not have an android:defaultValue");
            }
            String panDestination = bundle.getString("panDestination");
            if (panDestination == null) {
                throw new IllegalArgumentException("Argument \"panDestination\" is marked as non-null but was passed a null value.");
            }
            // panDestinationId is optional and defaults to an empty string
            String panDestinationId;
            // A present key with a null value is still rejected, so only a missing key gives the
            // empty default.
            if (bundle.containsKey("panDestinationId")) {
                panDestinationId = bundle.getString("panDestinationId");
                if (panDestinationId == null) {
                    throw new IllegalArgumentException("Argument \"panDestinationId\" is marked as non-null but was passed a null value.");
                }
            } else {
                panDestinationId = "";
            }
            if (!bundle.containsKey("iconDestination")) {
                throw new IllegalArgumentException("Required argument \"iconDestination\" is missing and does not have an android:defaultValue");
            }
            int iconDestination = bundle.getInt("iconDestination");
            if (!bundle.containsKey("name")) {
                throw new IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue");
            }
            String name = bundle.getString("name");
            if (name == null) {
                throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
            }
            if (!bundle.containsKey("amount")) {
                throw new IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue");
            }
            String amount = bundle.getString("amount");
            if (amount == null) {
                throw new IllegalArgumentException("Argument \"amount\" is marked as non-null but was passed a null value.");
            }
            // Unlike the other keys, a missing addToFavorites is not an error, and a value of
            // another type also reads as false through getBoolean's fallback.
            boolean addToFavorites = bundle.containsKey("addToFavorites") ? bundle.getBoolean("addToFavorites") : false;
            if (!bundle.containsKey("expDate")) {
                throw new IllegalArgumentException("Required argument \"expDate\" is missing and does not have an android:defaultValue");
            }
            String expDate = bundle.getString("expDate");
            if (expDate == null) {
                throw new IllegalArgumentException("Argument \"expDate\" is marked as non-null but was passed a null value.");
            }
            if (!bundle.containsKey("description")) {
                throw new IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue");
            }
            String description = bundle.getString("description");
            if (description == null) {
                throw new IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.");
            }
            // maxCvv2Length is required and kept as a String; nothing here checks that it holds
            // digits.
            if (!bundle.containsKey("maxCvv2Length")) {
                throw new IllegalArgumentException("Required argument \"maxCvv2Length\" is missing and does not have an android:defaultValue");
            }
            String maxCvv2Length = bundle.getString("maxCvv2Length");
            if (maxCvv2Length == null) {
                throw new IllegalArgumentException("Argument \"maxCvv2Length\" is marked as non-null but was passed a null value.");
            }
            // Passes the values in constructor order, which runs the non-null checks again on
            // strings already verified above.
            return new CardTransferFragmentArgs(panSource, iconSource, panDestination, iconDestination, name, amount, expDate, description, maxCvv2Length, panDestinationId, addToFavorites);
        }
    }
}
