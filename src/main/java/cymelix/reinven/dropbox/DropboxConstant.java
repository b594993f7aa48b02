package cymelix.reinven.dropbox;

import com.dropbox.client2.session.Session;

/**
 * The Dropbox access type of the sessions: the app's own folder, whose root the backup
 * clears and fills.
 */
public class DropboxConstant {
    public static final Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;
}
