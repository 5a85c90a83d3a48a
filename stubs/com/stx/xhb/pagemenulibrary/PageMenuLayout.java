package com.stx.xhb.pagemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.pagemenulibrary.holder.AbstractHolder;
import com.stx.xhb.pagemenulibrary.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the PageMenuLayout library's PageMenuLayout: a ViewPager whose pages show the
 * items in ROW_COUNT rows of SPAN_COUNT, each item inflated and bound through the holder creator.
 * Row and span counts are fixed (no xml attributes). Without an exact height the pager takes the
 * height of its tallest page.
 */
public class PageMenuLayout<T> extends FrameLayout {

    private static final int ROW_COUNT = 1;
    private static final int SPAN_COUNT = 3;

    private final ViewPager mViewPager;
    private final List<T> mDatas = new ArrayList<>();
    private ViewPager.OnPageChangeListener mPageListener;

    public PageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new WrapHeightViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPageDatas(List<T> datas, final PageMenuViewHolderCreator creator) {
        mDatas.clear();
        mDatas.addAll(datas);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return getPageCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(position, creator);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public int getPageCount() {
        int pageSize = ROW_COUNT * SPAN_COUNT;
        return (mDatas.size() + pageSize - 1) / pageSize;
    }

    public void setOnPageListener(ViewPager.OnPageChangeListener listener) {
        if (mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mPageListener = listener;
        mViewPager.addOnPageChangeListener(listener);
    }

    @SuppressWarnings("unchecked")
    private View createPage(int page, PageMenuViewHolderCreator creator) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout pageView = new LinearLayout(getContext());
        pageView.setOrientation(LinearLayout.VERTICAL);
        int first = page * ROW_COUNT * SPAN_COUNT;
        for (int row = 0; row < ROW_COUNT && first + row * SPAN_COUNT < mDatas.size(); row++) {
            LinearLayout rowView = new LinearLayout(getContext());
            rowView.setWeightSum(SPAN_COUNT);
            for (int col = 0; col < SPAN_COUNT; col++) {
                int pos = first + row * SPAN_COUNT + col;
                if (pos >= mDatas.size()) {
                    break;
                }
                View itemView = inflater.inflate(creator.getLayoutId(), rowView, false);
                AbstractHolder<T> holder = creator.createHolder(itemView);
                holder.bindView(holder, mDatas.get(pos), pos);
                rowView.addView(itemView, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            pageView.addView(rowView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return pageView;
    }

    private static class WrapHeightViewPager extends ViewPager {

        WrapHeightViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int height = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, child.getMeasuredHeight());
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
