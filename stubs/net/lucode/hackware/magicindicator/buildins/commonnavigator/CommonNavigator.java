package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the MagicIndicator library's CommonNavigator: lays the adapter's title views out in
 * a horizontal row (sharing the width by weight in adjust mode) with the indicator view behind
 * them, and selects the title of the current page. Call setAdjustMode before setAdapter.
 */
public class CommonNavigator extends FrameLayout {

    private final LinearLayout mTitleRow;
    private final List<View> mTitleViews = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;

    public CommonNavigator(Context context) {
        super(context);
        mTitleRow = new LinearLayout(context);
        mTitleRow.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * The adapter is read only here, with no data-set observer, so adapter changes show only after
     * another setAdapter call; the library watches the adapter.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        mTitleRow.removeAllViews();
        mTitleViews.clear();
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(mTitleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            // Outside adjust mode the titles sit in a plain row that does not scroll; the library
            // puts them in a horizontal scroll view.
            LinearLayout.LayoutParams params = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                            adapter.getTitleWeight(getContext(), i))
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            mTitleRow.addView(title, params);
            mTitleViews.add(title);
        }
        onPageSelected(0);
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (mIndicator != null) {
            mIndicator.onPositionChanged(mTitleViews, position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < mTitleViews.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i);
            } else {
                title.onDeselected(i);
            }
        }
        onPageScrolled(position, 0);
    }
}
