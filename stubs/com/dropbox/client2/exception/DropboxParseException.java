// Stand-in for the Dropbox SDK v1, used because it can't be had here.
package com.dropbox.client2.exception;

public class DropboxParseException extends DropboxException {

    public DropboxParseException(String message) { super(message); }
}
