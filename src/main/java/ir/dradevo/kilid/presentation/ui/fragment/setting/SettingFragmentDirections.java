/*
 * Builds the navigation actions that leave the settings screen. Four destinations take no
 * arguments, and the shared Companion returns them as ActionOnlyNavDirections. The
 * favourite-deposit destination needs four values, so it has its own NavDirections class that
 * holds them, packs them into a Bundle on request and compares by value. Callers reach every
 * action through Companion, which null-checks the two strings before building that class.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.NavDirections;
import unnamed.UiResourceIds;

public abstract class SettingFragmentDirections {
    public static final Companion Companion = new Companion(null);

    /**
     * Immutable holder for the favourite-deposit arguments. The constructor fixes the action id,
     * so two instances can differ only in their four arguments, and those four are what equals and
     * hashCode compare.
     */
    public static final class ActionToFavoriteDeposit implements NavDirections {
        public final int actionId;
        public final boolean clickable;
        public final String requestKey;
        public final String resultValue;
        public final boolean showContact;

        public ActionToFavoriteDeposit(String resultValue, String requestKey, boolean clickable, boolean showContact) {
            Intrinsics.checkNotNullParameter(resultValue, "resultValue");
            Intrinsics.checkNotNullParameter(requestKey, "requestKey");
            this.resultValue = resultValue;
            this.requestKey = requestKey;
            this.clickable = clickable;
            this.showContact = showContact;
            this.actionId = UiResourceIds.action_settingFragment_to_favoriteDepositFragment;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        @Override
        public Bundle getArguments() {
            // A fresh Bundle is built on each call, with each value stored under its own field's
            // name. Renaming a key here changes what a reader of the Bundle must look up.
            Bundle result = new Bundle();
            result.putString("resultValue", this.resultValue);
            result.putString("requestKey", this.requestKey);
            result.putBoolean("clickable", this.clickable);
            result.putBoolean("showContact", this.showContact);
            return result;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ActionToFavoriteDeposit)) {
                return false;
            }
            ActionToFavoriteDeposit actionToFavoriteDeposit = (ActionToFavoriteDeposit) other;
            // Fields are checked in order, and the first mismatch returns false. actionId is left
            // out because every instance is given the same one.
            if (!Intrinsics.areEqual(this.resultValue, actionToFavoriteDeposit.resultValue) || !Intrinsics.areEqual(this.requestKey, actionToFavoriteDeposit.requestKey) || this.clickable != actionToFavoriteDeposit.clickable || this.showContact != actionToFavoriteDeposit.showContact) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Folds the fields with multiplier 31, where Boolean.hashCode gives 1231 for true and
            // 1237 for false. Example: resultValue hash 1, requestKey hash 2, clickable true and
            // showContact false give ((1*31+2)*31+1231)*31+1237 = 71111. Larger values wrap around
            // int silently.
            int result = this.resultValue.hashCode();
            return (((((result * 31) + this.requestKey.hashCode()) * 31) + Boolean.hashCode(this.clickable)) * 31) + Boolean.hashCode(this.showContact);
        }

        public String toString() {
            // The printed label is the action name rather than this class's name, so logs show
            // ActionSettingFragmentToFavoriteDepositFragment.
            return "ActionSettingFragmentToFavoriteDepositFragment(resultValue=" + this.resultValue + ", requestKey=" + this.requestKey + ", clickable=" + this.clickable + ", showContact=" + this.showContact + ")";
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final NavDirections toDefaultAccount() {
            return new ActionOnlyNavDirections(UiResourceIds.action_settingFragment_to_defaultAccountFragment);
        }

        public final NavDirections toUpdate() {
            return new ActionOnlyNavDirections(UiResourceIds.action_settingFragment_to_updateFragment);
        }

        public final NavDirections toLanguageSelect() {
            return new ActionOnlyNavDirections(UiResourceIds.action_settingFragment_to_languageSelectFragment);
        }

        public final NavDirections toSetWebPassword() {
            return new ActionOnlyNavDirections(UiResourceIds.action_settingFragment_to_setWebPasswordFragment);
        }

        public final NavDirections toFavoriteDeposit(String resultValue, String requestKey, boolean clickable, boolean showContact) {
            // A null string throws here, before the action object is built, so the failure names
            // the caller's argument.
            Intrinsics.checkNotNullParameter(resultValue, "resultValue");
            Intrinsics.checkNotNullParameter(requestKey, "requestKey");
            return new ActionToFavoriteDeposit(resultValue, requestKey, clickable, showContact);
        }
    }
}
