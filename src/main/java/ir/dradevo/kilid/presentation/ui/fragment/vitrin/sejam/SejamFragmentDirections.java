/*
 * Builds the navigation action from the sejam screen to its web screen, which carries a url and a
 * body. Companion.toSejamWeb null-checks both strings and wraps them in SejamWebAction. That class
 * exposes a fixed action id and a Bundle of the two strings, and it compares by value.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.sejam;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.NavDirections;
import unnamed.UiResourceIds;

public abstract class SejamFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class SejamWebAction implements NavDirections {
        public final String body;
        /**
         * Set by a field initializer, so every instance has the same id; this is why equals and
         * hashCode ignore it.
         */
        public final int actionId = UiResourceIds.action_sejamFragment_to_sejamWebFragment;
        public final String url;

        public SejamWebAction(String url, String body) {
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(body, "body");
            this.url = url;
            this.body = body;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        @Override
        public Bundle getArguments() {
            // Each call builds a new Bundle with the field names as keys, so a caller that changes
            // it leaves this action unchanged.
            Bundle result = new Bundle();
            result.putString("url", this.url);
            result.putString("body", this.body);
            return result;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SejamWebAction)) {
                return false;
            }
            SejamWebAction sejamWebAction = (SejamWebAction) other;
            if (!Intrinsics.areEqual(this.url, sejamWebAction.url) || !Intrinsics.areEqual(this.body, sejamWebAction.body)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Example: a url hash of 2 and a body hash of 5 give 2*31+5 = 67. Overflow wraps
            // silently.
            return (this.url.hashCode() * 31) + this.body.hashCode();
        }

        public String toString() {
            return "ActionSejamFragmentToSejamWebFragment(url=" + this.url + ", body=" + this.body + ")";
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final NavDirections toSejamWeb(String url, String body) {
            // Null checks run here before construction, so a null argument fails at the caller's
            // call site.
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(body, "body");
            return new SejamWebAction(url, body);
        }
    }
}
