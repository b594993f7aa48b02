// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/** Signs in with the named "com.google" account of the device, or else its first; fails when there is none. */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) { client = new GoogleApiClient(context); }
        /**
         * The API and scope arguments are ignored, and build never checks that an API was added,
         * unlike the library, whose build throws when none was.
         */
        public Builder addApi(Api<? extends Api.ApiOptions.NoOptions> api) { return this; }
        public <O extends Api.ApiOptions> Builder addApi(Api<O> api, O options) { return this; }
        public Builder addScope(Scope scope) { return this; }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            client.callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        public Builder setAccountName(String accountName) {
            client.account = accountName;
            return this;
        }

        public GoogleApiClient build() { return client; }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
    private String account;
    private boolean connected;

    private GoogleApiClient(Context context) { this.context = context; }

    /**
     * Connecting only reads AccountManager's com.google accounts on the main looper, and every
     * failure reports SIGN_IN_REQUIRED. The library instead connects to Play services.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) return;
                String wanted = account;
                account = null;
                for (Account a : AccountManager.get(context).getAccountsByType("com.google")) {
                    if (account == null && (wanted == null || wanted.equalsIgnoreCase(a.name))) account = a.name;
                }
                connected = account != null;
                if (connected) {
                    for (ConnectionCallbacks c : callbacks) c.onConnected(null);
                } else {
                    account = wanted;
                    for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                }
            }
        });
    }

    public void disconnect() { connected = false; }
    public boolean isConnected() { return connected; }

    /** The signed-in account name (null once forgotten); the Plus stand-in reads it. */
    public String getSignedInAccountName() { return account; }

    /** Forgets the account: the next connect signs in with the device's first one. */
    public void clearSignedInAccount() { account = null; }
}
