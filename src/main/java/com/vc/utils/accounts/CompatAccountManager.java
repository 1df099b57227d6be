/*
 * Provides an account-manager wrapper whose getInstance always returns a CompatAccountManager14
 * built around the given AccountManager, so callers request auth tokens only through the abstract
 * getAuthToken signature.
 */
package com.vc.utils.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

public abstract class CompatAccountManager {
    public abstract AccountManagerFuture<Bundle> getAuthToken(final Account account, final String authTokenType, final Bundle options, final boolean notifyAuthFailure, final AccountManagerCallback<Bundle> callback, final Handler h);

    public static CompatAccountManager getInstance(AccountManager accountManager) {
        return new CompatAccountManager14(accountManager);
    }
}
