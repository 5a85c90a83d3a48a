/*
 * Fragment form of the titled screen: a vertical layout with a TitleBarView on top and the
 * fragment's layout under it. initTitleBar gets false and no back listener is set, so the bar has
 * no back action of its own. setTitleBar runs before initView.
 */
package tech.com.commoncore.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aries.ui.view.title.TitleBarView;

import tech.com.commoncore.app.FastManager;

/**
 * Base fragment with a TitleBarView above the content; mContentView holds both.
 */
public abstract class BaseTitleFragment extends BaseFragment {

    protected TitleBarView mTitleBar;

    public abstract void setTitleBar(TitleBarView titleBar);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Uses mContext, the host activity set in onAttach, which has run by the time onCreateView
        // is called.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBarView(mContext);
        FastManager.getInstance().getTitleBarViewControl().initTitleBar(mTitleBar, false);
        root.addView(mTitleBar);
        View content = inflater.inflate(getContentLayout(), root, false);
        // Height 0 with weight 1 gives the content all the height under the bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void beforeInitView() {
        setTitleBar(mTitleBar);
    }
}
