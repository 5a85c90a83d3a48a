/*
 * A singleton list of live activities. The base screen adds itself in onCreate and removes itself
 * in onDestroy, and AppExit finishes them all.
 */
package tech.com.commoncore.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the app can close them all at once.
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getAppManager() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void AppExit() {
        // Iterates over a copy, so a removeActivity that runs while finishing can't disturb the
        // loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Empties the list at once; later onDestroy calls then find nothing to remove.
        mActivities.clear();
    }
}
