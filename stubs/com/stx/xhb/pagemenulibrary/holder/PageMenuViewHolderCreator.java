package com.stx.xhb.pagemenulibrary.holder;

import android.view.View;

/*
 * Stand-in for the PageMenuLayout library's PageMenuViewHolderCreator: names the item layout and
 * makes the holder for each inflated item view.
 */
public interface PageMenuViewHolderCreator {

    AbstractHolder createHolder(View itemView);

    int getLayoutId();
}
