/*
 * Replaces the base screen's content with a vertical layout. A TitleBarView styled by
 * FastManager's control sits on top, and the screen's own layout fills the rest. beforeInitView
 * hands the bar to setTitleBar, so the subclass sets up its title before initView runs.
 */
package tech.com.commoncore.base;

import android.view.View;
import android.widget.LinearLayout;

import com.aries.ui.view.title.TitleBarView;

import tech.com.commoncore.app.FastManager;

/**
 * Base screen with a TitleBarView above the content; the bar's left text finishes the screen.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    protected TitleBarView mTitleBar;

    public abstract void setTitleBar(TitleBarView titleBar);

    @Override
    protected View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBarView(this);
        // true marks an activity; with the default control, that adds the back text the listener
        // below acts on.
        FastManager.getInstance().getTitleBarViewControl().initTitleBar(mTitleBar, true);
        mTitleBar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(mTitleBar);
        // Inflated with root as parent for its layout params but not attached. It is then added
        // with height 0 and weight 1, so it takes all the space under the bar.
        View content = getLayoutInflater().inflate(getContentLayout(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void beforeInitView() {
        setTitleBar(mTitleBar);
    }
}
