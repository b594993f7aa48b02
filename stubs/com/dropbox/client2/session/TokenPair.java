// Stand-in for the Dropbox SDK v1, used because it can't be had here.
package com.dropbox.client2.session;

public abstract class TokenPair {

    public final String key;
    public final String secret;

    public TokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
