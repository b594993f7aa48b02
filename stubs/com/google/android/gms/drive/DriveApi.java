// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Results here are ready before the call returns, unlike Google Play services, whose Drive calls
 * run against the service and complete later.
 */
public class DriveApi {

    public interface MetadataBufferResult extends Result {
        MetadataBuffer getMetadataBuffer();
    }

    public interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }

    DriveApi() {
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        LocalDrive.check(client);
        return new DriveFolder(LocalDrive.root());
    }

    public DriveFolder getFolder(GoogleApiClient client, DriveId id) {
        LocalDrive.check(client);
        return new DriveFolder(LocalDrive.fileOf(id));
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        LocalDrive.check(client);
        return new PendingResult<DriveContentsResult>(new LocalDrive.Res(true, new DriveContents()));
    }
}
