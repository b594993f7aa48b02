/*
 * Runs one web-service request on a new background thread and hands the parsed JSON back to a
 * Handler. handleRequest stores the request type, body and method in fields that the GET_CALLS
 * runnable reads. A call should therefore be read by its thread before the next handleRequest
 * overwrites those fields. The result arrives as a Message whose what field is the request type.
 */
package cymelix.reinven.Webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Parse {

    private final String TAG = "LoginRequestHandler";
    private Handler uiHandler = null;
    private Context context = null;
    private int requestType = 0;
    private String method="";
    private String param;
    private List<NameValuePair> get_parameter;


    public Parse(Handler uiHandler, Context cont) {
        this.uiHandler = uiHandler;
        this.context = cont;
    }


    public void handleRequest(int requestType, String param, String method) {
        this.requestType = requestType;
        this.param = param;
        this.method=method;
        new Thread(new GET_CALLS()).start();
    }


    public class GET_CALLS implements Runnable {
        JSONObject jsonobject = null;
        JSONArray jsonarray = null;

        @Override
        public void run() {

            // When the body is null, no message is posted to the handler at all.
            if (param != null) {
                JSON_Parser jsonparse = new JSON_Parser();

                if(method.equals("POST"))
                {

                    // Only type 1 and type 101 map to an endpoint, so any other type leaves
                    // jsonobject null.
                    if (Contstants.call_service_type == requestType) {
                        jsonobject = jsonparse.makeHTTPPOST(
                                Contstants.call_service,"POST",
                                param);
                    }

                    if (Contstants.Regi_type == requestType) {
                        jsonobject = jsonparse.makeHTTPPOST(
                                Contstants.Regi_Api,"POST",
                                param);
                    }


                }
               else {
                    // Non-POST requests send nothing; jsonobject stays null and the handler still
                    // receives a message.
                    get_parameter = new ArrayList<NameValuePair>();
                }

                if (uiHandler != null) {
                    Message message = uiHandler.obtainMessage();
                    message.what = requestType;
                    // A new GET_CALLS starts with jsonarray null, so obj is null whenever no
                    // object was parsed.
                    if (jsonobject == null) {
                        message.obj = jsonarray;
                    } else {
                        message.obj = jsonobject;
                    }
                    uiHandler.sendMessage(message);
                }
            }

        }

    }
}
