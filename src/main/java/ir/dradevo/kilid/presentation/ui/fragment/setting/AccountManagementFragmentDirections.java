/*
 * Supplies the one navigation action from the account-management screen to closing-account
 * selection. A static Companion instance exposes it, and each call to its method builds a new
 * NavDirections that carries no arguments.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting;

import androidx.navigation.ActionOnlyNavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.navigation.NavDirections;
import unnamed.UiResourceIds;

public abstract class AccountManagementFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final NavDirections toClosingAccountSelection() {
            return new ActionOnlyNavDirections(UiResourceIds.action_accountManagementFragment_to_closingAccountSelectionFragment);
        }
    }
}
