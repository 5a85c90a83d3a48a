/*
 * Draws a row of small circles, one per page, with the current one darker. setIndicatorCount
 * measures again and redraws; setCurrentIndicator only redraws, since the size doesn't change.
 * onMeasure and onDraw use the same radius and spacing, so the row fits the measured width.
 */
package com.altetor.gdh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots; the current page's dot is drawn in the dark colour.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int indicatorCount;
    private int currentIndicator;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // A 3 dp radius and a 12 dp slot per dot, converted to pixels once.
        radius = 3 * density;
        spacing = 12 * density;
    }

    public void setIndicatorCount(int count) {
        indicatorCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentIndicator(int index) {
        currentIndicator = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets one slot as wide as the spacing: 5 dots at density 2 need 5 × 24 = 120 px,
        // plus padding.
        int width = (int) (indicatorCount * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the row in the view, then moves half a slot to the first dot's centre. At width
        // 200 with 5 dots of 24, that is 40 + 12 = 52.
        float startX = (getWidth() - indicatorCount * spacing) / 2 + spacing / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < indicatorCount; i++) {
            // An index outside 0 to count minus one highlights no dot.
            paint.setColor(i == currentIndicator ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(startX + i * spacing, y, radius, paint);
        }
    }
}
