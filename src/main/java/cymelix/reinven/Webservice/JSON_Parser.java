package cymelix.reinven.Webservice;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a JSON request to the web service and reads its JSON reply. Parse calls it on a worker
 * thread.
 */
public class JSON_Parser {

    private static final String TAG = "JSON_Parser";

    /**
     * Sends param (JSON, UTF-8) as the body of a request with the given method to url. Returns the
     * reply as a JSONObject, or null when no reply or no JSON comes back.
     */
    public JSONObject makeHTTPPOST(String url, String method, String param) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            OutputStream os = connection.getOutputStream();
            os.write(param.getBytes("UTF-8"));
            os.close();

            int code = connection.getResponseCode();
            InputStream is = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (is == null) {
                Log.e(TAG, "No reply from " + url + " (HTTP " + code + ")");
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) > 0) {
                reply.write(buffer, 0, n);
            }
            is.close();
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "Request to " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
