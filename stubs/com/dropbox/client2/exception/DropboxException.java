// Stand-in for the Dropbox SDK v1, used because it can't be had here.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

    public DropboxException(String message) { super(message); }
}
