// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/** Issues a token for a "com.google" account that AccountManager holds; the Drive stand-in accepts these alone. */
public final class GoogleAuthUtil {

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        if (!Arrays.asList(AccountManager.get(context).getAccountsByType("com.google")).contains(account)) {
            throw new GoogleAuthException("BadUsername");
        }
        String token = "ya29.stub-" + UUID.randomUUID();
        // In a system property, so that the Drive download handler finds it from any class loader.
        System.setProperty("stub.gauth." + token, account.name);
        return token;
    }
}
