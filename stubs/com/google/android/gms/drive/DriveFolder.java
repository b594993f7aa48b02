// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Each folder here is a local directory, and each call finishes before it returns.
 */
public class DriveFolder {

    public interface DriveFolderResult extends Result {
        DriveFolder getDriveFolder();
    }

    public interface DriveFileResult extends Result {
    }

    private final File dir;

    DriveFolder(File dir) { this.dir = dir; }

    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        LocalDrive.check(client);
        MetadataBuffer buffer = new MetadataBuffer();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                Metadata m = new Metadata(child);
                if (query.matches(m)) buffer.items.add(m);
            }
        }
        return new PendingResult<DriveApi.MetadataBufferResult>(new LocalDrive.Res(children != null, buffer));
    }

    /**
     * A folder that already has this title is reused here, unlike Google Play services, where
     * Drive lets items share a title and makes a new folder.
     */
    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
        LocalDrive.check(client);
        File f = new File(dir, changeSet.title);
        boolean ok = dir.isDirectory() && (f.isDirectory() || f.mkdir());
        return new PendingResult<DriveFolderResult>(new LocalDrive.Res(ok, new DriveFolder(f)));
    }

    /** Writes the contents as a file titled by the change set; one of the same title is replaced. */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        LocalDrive.check(client);
        boolean ok = true;
        try (OutputStream os = new FileOutputStream(new File(dir, changeSet.title))) {
            contents.bytes.writeTo(os);
        } catch (IOException e) {
            ok = false;
        }
        return new PendingResult<DriveFileResult>(new LocalDrive.Res(ok, null));
    }

    /** Deletes the folder with all it holds; the root cannot be deleted. */
    public PendingResult<Status> delete(GoogleApiClient client) {
        LocalDrive.check(client);
        boolean ok = dir.exists() && !dir.equals(LocalDrive.root());
        if (ok) LocalDrive.deleteTree(dir);
        return new PendingResult<Status>(new LocalDrive.Res(ok, null).getStatus());
    }
}
