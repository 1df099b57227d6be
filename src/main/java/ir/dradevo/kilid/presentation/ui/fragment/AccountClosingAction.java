/*
 * Declares UI intents for closing an account. ValidateAccountForClosing carries the Account to
 * check, and its equality, hash and string form rest on that one field, so two intents for equal
 * accounts compare equal.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

import ir.dradevo.kilid.common.domain.model.Account;

import kotlin.jvm.internal.Intrinsics;
import unnamed.UiIntent;

public abstract class AccountClosingAction implements UiIntent {

    public static final class ValidateAccountForClosing extends AccountClosingAction {

        public final Account account;

        public ValidateAccountForClosing(Account accountNo) {
            // The null check reports the parameter as accountNo, the same name used in toString,
            // although the stored field is account.
            Intrinsics.checkNotNullParameter(accountNo, "accountNo");
            this.account = accountNo;
        }

        public final Account getAccount() {
            return this.account;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ValidateAccountForClosing)) {
                return false;
            }
            ValidateAccountForClosing other = (ValidateAccountForClosing) o;
            if (!Intrinsics.areEqual(this.account, other.account)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Dereferences account directly, relying on the constructor's null check, and matches
            // equals, which compares the same single field.
            return this.account.hashCode();
        }

        @Override
        public String toString() {
            return "ValidateAccountForClosing(accountNo=" + this.account + ")";
        }
    }

    public AccountClosingAction() {
    }
}
