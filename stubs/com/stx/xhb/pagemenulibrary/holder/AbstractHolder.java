package com.stx.xhb.pagemenulibrary.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*
 * Stand-in for the PageMenuLayout library's AbstractHolder: holds one menu item's view; the
 * subclass looks up its views in initView and fills them for an item in bindView.
 */
public abstract class AbstractHolder<T> extends RecyclerView.ViewHolder {

    public AbstractHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View rootView);

    public abstract void bindView(RecyclerView.ViewHolder holder, T data, int pos);
}
