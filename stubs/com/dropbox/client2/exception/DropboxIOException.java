// Stand-in for the Dropbox SDK v1, used because it can't be had here.
package com.dropbox.client2.exception;

import java.io.IOException;

public class DropboxIOException extends DropboxException {

    public DropboxIOException(IOException cause) {
        super(cause.toString());
        initCause(cause);
    }
}
