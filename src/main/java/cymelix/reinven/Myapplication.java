package cymelix.reinven;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application class: holds the analytics Tracker that the screens send their hits to.
 */
public class Myapplication extends Application {

    private static Myapplication instance;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The Tracker is made on first use and then shared.
     */
    public static synchronized Tracker tracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(instance).newTracker("YOUR_ANALYTICS_TRACKING_ID");
        }
        return tracker;
    }
}
