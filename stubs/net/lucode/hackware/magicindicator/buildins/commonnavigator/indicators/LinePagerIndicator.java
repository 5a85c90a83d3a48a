package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/*
 * Stand-in for the MagicIndicator library's LinePagerIndicator: draws a line under the selected
 * title, as wide as the title and sliding towards the next one while the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private List<View> mTitleViews;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(int... colors) {
        // Only the first colour is used; the library picks a colour by page and blends between
        // them while the pager scrolls.
        mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPositionChanged(List<View> titleViews, int position, float positionOffset) {
        mTitleViews = titleViews;
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleViews == null || mPosition < 0 || mPosition >= mTitleViews.size()) {
            return;
        }
        View current = mTitleViews.get(mPosition);
        View next = mTitleViews.get(Math.min(mPosition + 1, mTitleViews.size() - 1));
        float left = current.getLeft() + (next.getLeft() - current.getLeft()) * mPositionOffset;
        float right = current.getRight() + (next.getRight() - current.getRight()) * mPositionOffset;
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
