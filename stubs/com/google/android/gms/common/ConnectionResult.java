// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** The stand-in offers no resolution (no account picker): the caller shows the error dialog instead. */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) { this.errorCode = errorCode; }
    public int getErrorCode() { return errorCode; }
    public boolean hasResolution() { return false; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    @Override
    public String toString() { return "ConnectionResult{statusCode=" + errorCode + ", resolution=null}"; }
}
