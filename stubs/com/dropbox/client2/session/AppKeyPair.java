// Stand-in for the Dropbox SDK v1, used because it can't be had here.
package com.dropbox.client2.session;

public class AppKeyPair extends TokenPair {

    public AppKeyPair(String key, String secret) { super(key, secret); }
}
