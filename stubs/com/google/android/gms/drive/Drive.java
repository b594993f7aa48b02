// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/** The Drive is the local folder named by the system property "stub.drive.dir" (default java.io.tmpdir/stub-drive). */
public final class Drive {

    static {
        LocalDrive.installUrlHandler();
    }

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>();
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
    public static final DriveApi DriveApi = new DriveApi();
}
