/*
 * Supplies, through the shared companion instance, a navigation direction that fires the
 * UiResourceIds register-to-inquiry action and carries no arguments.
 */
package ir.dradevo.kilid.pichak.registercheque.register;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.UiResourceIds;

public abstract class PichakRegisterRoutes {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public final NavDirections openPichakRegisterInquiry() {
            return new ActionOnlyNavDirections(UiResourceIds.action_pichakRegisterFragment_to_PichakRegisterInquiry);
        }

        /**
         * Ignores its marker argument and only delegates to the no-argument constructor; the
         * static field calls it with null.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
