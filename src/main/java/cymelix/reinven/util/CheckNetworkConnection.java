package cymelix.reinven.util;

import android.content.Context;

/**
 * Tells whether a network connection is up; MyConstant.checkConn does the work.
 */
public class CheckNetworkConnection {

    public static boolean isConnectingToInternet(Context context) {
        return MyConstant.checkConn(context);
    }
}
