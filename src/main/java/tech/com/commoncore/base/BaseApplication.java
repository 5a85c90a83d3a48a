/*
 * Stores the running Application in a static field for getInstance. In onCreate it calls the
 * subclass hooks in a fixed order: logging, HTTP client, general init, module data, notifications.
 */
package tech.com.commoncore.base;

import android.app.Application;

/**
 * Keeps the application instance and runs the app's init hooks once at start.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any hook runs, so the hooks can already use getInstance.
        sInstance = this;
        initLogHelper();
        initHttpClient();
        init();
        initModuleData(this);
        initNotifyHelper();
    }

    public abstract void init();

    public abstract void initLogHelper();

    public abstract void initHttpClient();

    public abstract void initModuleData(Application application);

    /**
     * onCreate never calls this hook.
     */
    public abstract void initModuleApp(Application application);

    public abstract void initNotifyHelper();
}
