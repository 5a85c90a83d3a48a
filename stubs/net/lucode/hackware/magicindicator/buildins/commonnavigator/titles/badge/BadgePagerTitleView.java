package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/*
 * Stand-in for the MagicIndicator library's BadgePagerTitleView: a FrameLayout holding the inner
 * title view and passing selection changes on to it. The callers set no badge view, so only the
 * auto-cancel flag is kept.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView mInnerPagerTitleView;
    private boolean mAutoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        mInnerPagerTitleView = innerPagerTitleView;
        removeAllViews();
        addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        // The flag is stored but never read here; in the library it removes the badge when the
        // title is selected.
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelected(int index) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index);
        }
    }

    @Override
    public void onDeselected(int index) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index);
        }
    }
}
