/*
 * Describes the single navigation step from the wage-account selection screen to the user-info
 * confirmation screen, carrying one deposit number. Callers use the static Companion factory,
 * which checks the argument and builds an action object. The navigation library then reads that
 * object's fixed action id and the argument bundle it produces. Equality and hashing depend only
 * on the deposit number, so two actions for the same number compare equal.
 */
package ir.dradevo.kilid.cheque.chakad.selectaccountforwage;

import android.os.Bundle;

import androidx.navigation.NavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IdRes;

public abstract class SelectAccountWageFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class ActionSelectAccountWageFragmentToChakadConfirmUserInfoFragment implements NavDirections {
        /**
         * Never null, because both the factory and the constructor reject null before the value is
         * stored.
         */
        public final String depositNumber;
        public final int actionId;

        @Override
        public int getActionId() {
            return actionId;
        }

        public ActionSelectAccountWageFragmentToChakadConfirmUserInfoFragment(String depositNumber) {
            Intrinsics.checkNotNullParameter(depositNumber, "depositNumber");
            this.depositNumber = depositNumber;
            // The id is the same for every instance of this class, which is why equals and
            // hashCode leave it out.
            this.actionId = IdRes.action_selectAccountWageFragment_to_chakadConfirmUserInfoFragment;
        }

        @Override
        public Bundle getArguments() {
            // A new Bundle is built on each call, so changing the returned bundle does not change
            // this action. The "depositNumber" key has to match the argument name the destination
            // reads.
            Bundle __result = new Bundle();
            __result.putString("depositNumber", this.depositNumber);
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionSelectAccountWageFragmentToChakadConfirmUserInfoFragment that = (ActionSelectAccountWageFragmentToChakadConfirmUserInfoFragment) object;
            if (depositNumber != null ? !depositNumber.equals(that.depositNumber) : that.depositNumber != null) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Needs no null check, because the constructor already refused a null deposit number.
            return depositNumber.hashCode();
        }

        @Override
        public String toString() {
            return "ActionSelectAccountWageFragmentToChakadConfirmUserInfoFragment(depositNumber=" + depositNumber + ")";
        }
    }

    public static final class Companion {
        /**
         * The marker argument is unused; this overload only delegates to the no-argument
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections actionSelectAccountWageFragmentToChakadConfirmUserInfoFragment(
                String depositNumber) {
            // Checks the argument here too, so a null fails at the call site before any action
            // object is created.
            Intrinsics.checkNotNullParameter(depositNumber, "depositNumber");
            return new ActionSelectAccountWageFragmentToChakadConfirmUserInfoFragment(depositNumber);
        }

        public Companion() {
        }
    }
}
