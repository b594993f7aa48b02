// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.drive;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Drive folder, the ids of its items, and the answer to https://www.googleapis.com/drive/v3/files/<id>?alt=media
 * for a bearer token that GoogleAuthUtil issued.
 */
final class LocalDrive {

    private static final String HOST = "www.googleapis.com";
    private static final Pattern MEDIA = Pattern.compile("/drive/v3/files/([A-Za-z0-9_-]+)");

    static File root() {
        File root = new File(System.getProperty("stub.drive.dir",
                new File(System.getProperty("java.io.tmpdir"), "stub-drive").getPath())).getAbsoluteFile();
        root.mkdirs();
        return root;
    }

    static void check(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    /** The resource id is the item's path below the Drive folder, Base64url-encoded. */
    static DriveId idOf(File f) {
        String rel = f.getPath().substring(root().getPath().length()).replace(File.separatorChar, '/');
        return new DriveId(Base64.getUrlEncoder().withoutPadding().encodeToString((rel.isEmpty() ? "/" : rel).getBytes(StandardCharsets.UTF_8)));
    }

    static File fileOf(DriveId id) {
        return new File(root(), new String(Base64.getUrlDecoder().decode(id.getResourceId()), StandardCharsets.UTF_8).substring(1));
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    /** One result for every Drive call; each caller sees its own getter. */
    static final class Res implements DriveApi.MetadataBufferResult, DriveApi.DriveContentsResult,
            DriveFolder.DriveFolderResult, DriveFolder.DriveFileResult {
        private final Status status;
        private final Object value;

        Res(boolean ok, Object value) {
            status = new Status(ok ? 0 : 1502); // 1502: the resource is not available
            this.value = value;
        }

        @Override
        public Status getStatus() { return status; }

        @Override
        public MetadataBuffer getMetadataBuffer() { return (MetadataBuffer) value; }

        @Override
        public DriveContents getDriveContents() { return (DriveContents) value; }

        @Override
        public DriveFolder getDriveFolder() { return (DriveFolder) value; }
    }

    /**
     * Installs, once per JVM, an https handler that answers the Drive host and hands every other host
     * to the JDK's own handler. Its state is in system properties, which every class loader shares.
     */
    static synchronized void installUrlHandler() {
        if (System.getProperty("stub.drive.urlhandler") != null) return;
        try {
            final URL plain = new URL("https://" + HOST + "/"); // made before the factory, it keeps the JDK's handler
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return !"https".equals(protocol) ? null : new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL u) throws IOException {
                            return HOST.equalsIgnoreCase(u.getHost()) ? new Media(u) : new URL(plain, u.toExternalForm()).openConnection();
                        }
                    };
                }
            });
            System.setProperty("stub.drive.urlhandler", "installed");
        } catch (IOException | Error e) {
            Log.w("LocalDrive", "Drive downloads are not served", e);
        }
    }

    private static final class Media extends HttpURLConnection {
        private File file;

        Media(URL u) { super(u); }

        @Override
        public void connect() {
            if (connected) return;
            String auth = getRequestProperty("Authorization");
            connected = true;
            String grant = auth != null && auth.startsWith("Bearer ") ? System.getProperty("stub.gauth." + auth.substring(7)) : null;
            Matcher m = MEDIA.matcher(url.getPath());
            try {
                file = m.matches() && "alt=media".equals(url.getQuery()) ? fileOf(new DriveId(m.group(1))) : null;
            } catch (IllegalArgumentException e) { // not an id this Drive gave out
                file = null;
            }
            responseCode = grant == null ? HTTP_UNAUTHORIZED : file != null && file.isFile() ? HTTP_OK : HTTP_NOT_FOUND;
        }

        @Override
        public int getResponseCode() {
            connect();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (responseCode == HTTP_NOT_FOUND) throw new FileNotFoundException(url.toString());
            if (responseCode != HTTP_OK) throw new IOException("Server returned HTTP response code: " + responseCode + " for URL: " + url);
            return new FileInputStream(file);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() { return false; }
    }
}
