// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) { super(message); }
}
