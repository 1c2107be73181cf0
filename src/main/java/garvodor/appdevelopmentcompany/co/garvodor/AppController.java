/*
 * Starts the Parse client and an analytics tracker once, when the process creates the Application,
 * and exposes itself through a static accessor so screens can report views. onCreate must run
 * before getInstance or trackScreenView is used, because the instance field and the tracker are
 * both set there.
 */
package garvodor.appdevelopmentcompany.co.garvodor;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

/**
 * Connects the app to its Parse backend and reports screen views.
 */
public class AppController extends Application {
    /**
     * Holds null until onCreate assigns it.
     */
    private static AppController mInstance;
    private Tracker tracker;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
    }

    public void trackScreenView(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
