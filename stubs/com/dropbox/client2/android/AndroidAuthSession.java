// Stand-in for the Dropbox SDK v1, used because it can't be had here.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

/** Sign-in succeeds at once: starting it makes an access token, which finishAuthentication takes up. */
public class AndroidAuthSession implements Session {

    // Like the SDK's sign-in activity result, a finished sign-in waits here for any session.
    private static String signedIn;

    private final AppKeyPair appKeyPair;
    private String accessToken;

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) { this.appKeyPair = appKeyPair; }
    public void startOAuth2Authentication(Context context) { signedIn = "stub-" + UUID.randomUUID(); }
    public void startAuthentication(Context context) { startOAuth2Authentication(context); }
    public boolean authenticationSuccessful() { return signedIn != null; }

    public void finishAuthentication() throws IllegalStateException {
        if (signedIn == null) throw new IllegalStateException("No sign-in to finish");
        accessToken = signedIn;
        signedIn = null;
    }

    public String getOAuth2AccessToken() { return accessToken; }
    public void setOAuth2AccessToken(String accessToken) { this.accessToken = accessToken; }

    @Override
    public AppKeyPair getAppKeyPair() { return appKeyPair; }

    @Override
    public boolean isLinked() { return accessToken != null; }
}
