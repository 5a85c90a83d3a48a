/*
 * Fragment counterpart of the base screen. It is registered on the event bus from onCreate to
 * onDestroy. It builds its view in onCreateView through createContentView, then calls
 * beforeInitView and initView. mContext is the host activity taken in onAttach, and the loading
 * dialog is built on it through FastManager's factory.
 */
package tech.com.commoncore.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vise.xsnow.event.BusManager;

import tech.com.commoncore.app.FastManager;

/**
 * Base fragment: shows getContentLayout, registers on the event bus while alive and offers a
 * loading dialog.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Activity mContext;
    protected View mContentView;
    private Dialog mLoadingDialog;

    public abstract int getContentLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken from getActivity rather than the passed context, and never cleared in this class.
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView keeps events coming while only the view
        // is torn down and rebuilt, until onDestroy.
        BusManager.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView is set before the hooks run, so initView can find views through it.
        mContentView = createContentView(inflater, container);
        beforeInitView();
        initView(savedInstanceState);
        return mContentView;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getContentLayout(), container, false);
    }

    protected void beforeInitView() {
    }

    public void showLoading() {
        showLoading("加載中...");
    }

    public void showLoading(String message) {
        // A dialog that is already showing is kept, so repeated calls show only one.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        // Built on the host activity from onAttach, through FastManager's factory, which must
        // already be set.
        mLoadingDialog = FastManager.getInstance().getLoadingDialog().createLoadingDialog(mContext, message);
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's bus registration, and closes any dialog still showing since the
        // fragment is going away.
        hideLoading();
        BusManager.getBus().unregister(this);
        super.onDestroy();
    }
}
