/*
 * The bar is white, horizontal and at least 48 dp tall. From left to right it holds the left text,
 * a weighted centre layout with the single-line title, and a right layout that starts with the
 * right text. Actions are appended to the centre or right layout, and each setter changes these
 * text views and answers the bar for chaining.
 */
package com.aries.ui.view.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UIWidget library's TitleBarView: a horizontal bar with a left text, a centred
 * title and a right text, plus views added to the centre or right through ViewAction.
 */
public class TitleBarView extends LinearLayout {

    private final TextView mLeftTv;
    private final LinearLayout mCenterLayout;
    private final TextView mTitleTv;
    private final LinearLayout mRightLayout;
    private final TextView mRightTv;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);

        mLeftTv = newText(15);
        mLeftTv.setPadding(pad, 0, pad, 0);
        mLeftTv.setCompoundDrawablePadding(dp(4));
        addView(mLeftTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setGravity(Gravity.CENTER);
        mTitleTv = newText(18);
        mTitleTv.setSingleLine(true);
        mCenterLayout.addView(mTitleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mCenterLayout, new LayoutParams(0, dp(48), 1));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightTv = newText(15);
        mRightTv.setPadding(pad, 0, pad, 0);
        mRightLayout.addView(mRightTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private TextView newText(int sp) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(12) gives 33 + 0.5 = 33.5, truncated to 33.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TitleBarView setTitleMainText(CharSequence text) {
        mTitleTv.setText(text);
        return this;
    }

    public TitleBarView setTitleMainTextColor(int color) {
        mTitleTv.setTextColor(color);
        return this;
    }

    /**
     * Colours the left, title and right texts.
     */
    public TitleBarView setTextColor(int color) {
        mLeftTv.setTextColor(color);
        mTitleTv.setTextColor(color);
        mRightTv.setTextColor(color);
        return this;
    }

    public TitleBarView setLeftText(CharSequence text) {
        mLeftTv.setText(text);
        return this;
    }

    public TitleBarView setLeftTextDrawable(int resId) {
        mLeftTv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public TitleBarView setOnLeftTextClickListener(OnClickListener listener) {
        mLeftTv.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setRightText(CharSequence text) {
        mRightTv.setText(text);
        return this;
    }

    public TitleBarView setRightTextDrawable(int resId) {
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public TitleBarView setRightTextColor(int color) {
        mRightTv.setTextColor(color);
        return this;
    }

    public TitleBarView setOnRightTextClickListener(OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
        return this;
    }

    /**
     * The action's view takes the free width of the centre, next to the title.
     */
    public TitleBarView addCenterAction(ViewAction action) {
        mCenterLayout.addView(action.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public TitleBarView addRightAction(ViewAction action) {
        mRightLayout.addView(action.mView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * A view placed in the bar by addCenterAction or addRightAction.
     */
    public class ViewAction {
        private final View mView;

        public ViewAction(View view) {
            mView = view;
        }
    }
}
