/*
 * Gives the pichak transfer screen its one outgoing navigation action, to the pichak screen. A
 * static Companion builds it as an argument-free NavDirections on each call.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak;

import androidx.navigation.ActionOnlyNavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.navigation.NavDirections;
import unnamed.UiResourceIds;

public abstract class PichakTransferFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final NavDirections toPichakFragment() {
            return new ActionOnlyNavDirections(UiResourceIds.action_pichakTransferFragment_to_pichakFragment);
        }
    }
}
