// Stand-in for the Dropbox SDK v1, used because it can't be had here.
package com.dropbox.client2.session;

public interface Session {

    enum AccessType { DROPBOX, APP_FOLDER }
    AppKeyPair getAppKeyPair();
    boolean isLinked();
}
