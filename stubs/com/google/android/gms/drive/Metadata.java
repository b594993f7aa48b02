// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive;

import java.io.File;

public class Metadata {

    private final String title;
    private final DriveId driveId;
    private final boolean folder;

    Metadata(File file) {
        title = file.getName();
        driveId = LocalDrive.idOf(file);
        folder = file.isDirectory();
    }

    public String getTitle() { return title; }
    public DriveId getDriveId() { return driveId; }

    /** A file keeps the name it was made with, its title; a folder has none. */
    public String getOriginalFilename() { return folder ? null : title; }
}
