// Stand-in for the Dropbox SDK v1, used because it can't be had here.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The linked account's Dropbox is the local folder named by the system property "stub.dropbox.dir"
 * (default java.io.tmpdir/stub-dropbox); calls on an unlinked session are refused.
 */
public class DropboxAPI<SESS_T extends Session> {

    private final SESS_T session;

    public DropboxAPI(SESS_T session) { this.session = session; }
    public SESS_T getSession() { return session; }

    public static class Entry {
        public boolean isDir;
        public String path;
        public List<Entry> contents;

        public String fileName() { return path.substring(path.lastIndexOf('/') + 1); }
    }

    public static class Account {
        public final String displayName;
        public final long uid;

        Account(String displayName, long uid) {
            this.displayName = displayName;
            this.uid = uid;
        }
    }

    public interface UploadRequest {
        Entry upload() throws DropboxException;
    }

    public static class DropboxFileInfo {
    }

    /** The folder belongs to the local user: the account has the user's name, and its uid comes from the folder. */
    public Account accountInfo() throws DropboxException {
        // The account comes from the local user name and a hash of the folder path, unlike the
        // SDK, which asks the Dropbox server for the linked account.
        return new Account(System.getProperty("user.name"), file("/").getPath().hashCode() & 0x7fffffffL);
    }

    /**
     * fileLimit, hash and rev are ignored in this stub, unlike the SDK, which sends them to the
     * server to cap a listing, detect an unchanged folder and pick a revision.
     */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        File f = existing(path);
        Entry e = entry(f);
        if (list && f.isDirectory()) {
            String[] names = f.list();
            Arrays.sort(names);
            e.contents = new ArrayList<Entry>();
            for (String name : names) e.contents.add(entry(new File(f, name)));
        }
        return e;
    }

    public void delete(String path) throws DropboxException { deleteTree(existing(path)); }

    /**
     * length and listener are ignored, so onProgress is never called, unlike the SDK, which
     * reports upload progress to the listener.
     */
    public UploadRequest putFileOverwriteRequest(String path, final InputStream is, final long length,
            final ProgressListener listener) throws DropboxException {
        final File f = file(path);
        return new UploadRequest() {
            @Override
            public Entry upload() throws DropboxException {
                f.getParentFile().mkdirs();
                try {
                    Files.copy(is, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new DropboxIOException(e);
                }
                return entry(f);
            }
        };
    }

    public DropboxFileInfo getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxException {
        try {
            Files.copy(existing(path).toPath(), os);
        } catch (IOException e) {
            throw new DropboxIOException(e);
        }
        return new DropboxFileInfo();
    }

    private static File root() {
        return new File(System.getProperty("stub.dropbox.dir",
                new File(System.getProperty("java.io.tmpdir"), "stub-dropbox").getPath())).getAbsoluteFile();
    }

    private File file(String path) throws DropboxUnlinkedException {
        if (!session.isLinked()) throw new DropboxUnlinkedException();
        root().mkdirs();
        return new File(root(), path.replaceFirst("^/+", ""));
    }

    private File existing(String path) throws DropboxException {
        File f = file(path);
        if (!f.exists()) throw new DropboxServerException(DropboxServerException._404_NOT_FOUND, "Path not found: " + path);
        return f;
    }

    private static Entry entry(File f) {
        Entry e = new Entry();
        e.isDir = f.isDirectory();
        e.path = f.getPath().substring(root().getPath().length()).replace(File.separatorChar, '/');
        if (e.path.isEmpty()) e.path = "/";
        return e;
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
