/*
 * Supplies FastManager's two hooks. The base screens call createLoadingDialog from showLoading,
 * and call initTitleBar when they build a title bar.
 */
package tech.com.commoncore;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.aries.ui.view.title.TitleBarView;

import tech.com.commoncore.app.FastManager;

/**
 * The app's default loading dialog and title bar look.
 */
public class AppImplDefault implements FastManager.LoadingDialog, FastManager.TitleBarViewControl {

    public AppImplDefault(Application application) {
    }

    @Override
    public Dialog createLoadingDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Touching outside doesn't close it, so it stays up until hideLoading; the back key can
        // still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void initTitleBar(TitleBarView titleBar, boolean isActivity) {
        // Only a screen of its own gets a back text; tab fragments have nothing to go back to.
        if (isActivity) {
            titleBar.setLeftText("返回");
        }
    }
}
