package cymelix.reinven;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import cymelix.reinven.util.MyConstant;

/**
 * Starts and ends the Flurry analytics session of a screen; the agent is set up with
 * MyConstant.flurryKey on the first start.
 */
public class FlurryAnalytics {

    private static boolean built = false;

    public static void startFlurrySession(Context context) {
        if (!built) {
            new FlurryAgent.Builder().build(context, MyConstant.flurryKey);
            built = true;
        }
        FlurryAgent.onStartSession(context);
    }

    public static void stopFlurrySession(Context context) {
        FlurryAgent.onEndSession(context);
    }
}
