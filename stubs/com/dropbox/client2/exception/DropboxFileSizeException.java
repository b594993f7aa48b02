// Stand-in for the Dropbox SDK v1, used because it can't be had here.
package com.dropbox.client2.exception;

public class DropboxFileSizeException extends DropboxException {

    public DropboxFileSizeException(String message) { super(message); }
}
