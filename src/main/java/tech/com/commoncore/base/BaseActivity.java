/*
 * Base screen lifecycle. onCreate registers the activity with AppManager, builds the content
 * through createContentView, and registers on the event bus. It then calls beforeInitView and
 * initView, in that order. Subclasses override createContentView and beforeInitView to wrap the
 * layout, as the title version does. onDestroy undoes each registration and closes any loading
 * dialog.
 */
package tech.com.commoncore.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.vise.xsnow.event.BusManager;

import tech.com.commoncore.app.FastManager;
import tech.com.commoncore.manager.AppManager;

/**
 * Base screen: shows getContentLayout, registers on the event bus and in AppManager while alive,
 * and offers a loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Activity mContext;
    protected View mContentView;
    private Dialog mLoadingDialog;

    public abstract int getContentLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        // This must come before setContentView, because a window feature can't be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = createContentView();
        setContentView(mContentView);
        BusManager.getBus().register(this);
        // Runs after the view exists and the bus is registered, so subclasses can touch views and
        // receive events from here on.
        beforeInitView();
        initView(savedInstanceState);
    }

    protected View createContentView() {
        return getLayoutInflater().inflate(getContentLayout(), null);
    }

    protected void beforeInitView() {
    }

    public void showLoading() {
        showLoading("加載中...");
    }

    public void showLoading(String message) {
        // A dialog that is already showing is kept, so two calls show one dialog and a single
        // hideLoading closes it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        // Each show builds a new dialog through FastManager's factory, which must be set before
        // this runs.
        mLoadingDialog = FastManager.getInstance().getLoadingDialog().createLoadingDialog(this, message);
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still open so it doesn't outlive this activity's window.
        hideLoading();
        BusManager.getBus().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
