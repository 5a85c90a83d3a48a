/*
 * A process-wide singleton holding the hooks the base screens read: the loading-dialog factory and
 * the title-bar initialiser. Setters return the instance so calls can be chained. The setters must
 * run before any base screen calls getLoadingDialog or getTitleBarViewControl, which return null
 * until set. setLoadMoreFoot installs a static default footer on SmartRefreshLayout.
 */
package tech.com.commoncore.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.aries.ui.view.title.TitleBarView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the app-wide UI controls the base screens use: the loading dialog and the title bar look.
 * setLoadMoreFoot gives every refresh layout its load-more footer; the other setters of App's
 * chain are accepted and not used.
 */
public class FastManager {

    private static FastManager sInstance;

    private LoadingDialog mLoadingDialog;
    private TitleBarViewControl mTitleBarViewControl;

    /**
     * Builds the dialog that showLoading shows.
     */
    public interface LoadingDialog {
        Dialog createLoadingDialog(Activity activity, String message);
    }

    /**
     * Gives a new title bar its default look.
     */
    public interface TitleBarViewControl {
        void initTitleBar(TitleBarView titleBar, boolean isActivity);
    }

    /**
     * Only makes sure the instance exists; the application argument is not kept.
     */
    public static void init(Application application) {
        getInstance();
    }

    /**
     * Synchronized so that two threads calling it first can't build two instances.
     */
    public static synchronized FastManager getInstance() {
        if (sInstance == null) {
            sInstance = new FastManager();
        }
        return sInstance;
    }

    public LoadingDialog getLoadingDialog() {
        // Null until setLoadingDialog runs, and the base screens call straight through it.
        return mLoadingDialog;
    }

    public FastManager setLoadingDialog(LoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
        return this;
    }

    public TitleBarViewControl getTitleBarViewControl() {
        return mTitleBarViewControl;
    }

    public FastManager setTitleBarViewControl(TitleBarViewControl control) {
        mTitleBarViewControl = control;
        return this;
    }

    public FastManager setLoadMoreFoot(Object control) {
        // The screens set their own refresh headers; load more needs a footer on every layout.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        return this;
    }

    public FastManager setMultiStatusView(Object control) {
        return this;
    }

    public FastManager setDefaultRefreshHeader(Object control) {
        return this;
    }

    public FastManager setSwipeBackControl(Object control) {
        return this;
    }

    public FastManager setActivityFragmentControl(Object control) {
        return this;
    }

    public FastManager setActivityKeyEventControl(Object control) {
        return this;
    }

    public FastManager setHttpRequestControl(Object control) {
        return this;
    }

    public FastManager setQuitAppControl(Object control) {
        return this;
    }
}
