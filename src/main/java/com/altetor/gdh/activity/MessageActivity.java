/*
 * Shows a paged list of messages for the signed-in user, fetched from the server, with
 * pull-to-refresh and load-more. The shared page counter decides what getData does with a reply:
 * page 1 replaces the list, and any higher page appends to it. Both cases go through the one
 * adapter bound to mNewList.
 */
package com.altetor.gdh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.MessageBean;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.UIDialogUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.entity.BaseTResp;

public class MessageActivity extends BaseTitleActivity {

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRvNews;

    private TextView mTvNoData;

    /**
     * Backing list for mAdapter. getData changes it in place and then notifies the adapter, so the
     * adapter and the list must stay the same object.
     */
    private ArrayList<MessageBean> mNewList = new ArrayList<>();

    private CommonAdapter<MessageBean> mAdapter;

    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 on refresh and goes up
     * by one on each load-more.
     */
    int page = 1;

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("消息");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRvNews = findViewById(R.id.rv_news);
        mTvNoData = findViewById(R.id.tv_no_data);

        MaterialHeader materialHeader = new MaterialHeader(this);
        mRefreshLayout.setRefreshHeader(materialHeader.setShowBezierWave(true));
        getData();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset before fetching so the reply replaces the list instead of
                // appending to it. finishRefresh is called without waiting for the reply, and the
                // loading state from getData covers the wait.
                page = 1;
                getData();
                mRefreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, after page 1 a load-more sends page 2 and its items are appended.
                // The footer is put into its no-more-data state at once, without looking at the
                // reply.
                page++;
                getData();
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);

        mRvNews.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        mRvNews.setItemAnimator(itemAnimator);
        mAdapter = new CommonAdapter<MessageBean>(mContext, R.layout.item_news, mNewList) {
            @Override
            protected void convert(ViewHolder holder, MessageBean bean, final int position) {
                // Date and time are joined with a single space into one line of text.
                holder.setText(R.id.tv_time, bean.getDate() + " " + bean.getTime());
                holder.setText(R.id.tv_title, bean.getTitle());
                holder.setText(R.id.tv_content, bean.getContent());
            }
        };
        mRvNews.setAdapter(mAdapter);
    }

    private void getData() {
        showLoading();
        // customer_id and token come from the current user, so this screen expects someone to be
        // signed in. platform and action are fixed values, and page is sent as text.
        ViseHttp.POST("https://api.shop.example/api/V3/")
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("platform", "android")
                .addParam("action", "message")
                .addParam("page", page + "")
                .request(new ACallback<BaseTResp<ArrayList<MessageBean>>>() {
                    @Override
                    public void onSuccess(BaseTResp<ArrayList<MessageBean>> response) {
                        // Only code 100 with non-null data changes the list; any other reply
                        // leaves the list and the empty view as they were and just ends loading.
                        // The empty view shows when the merged list has no items, for example when
                        // a first page returns an empty array.
                        if (response.code == 100) {
                            if (response.data != null) {
                                if (page == 1) {
                                    mNewList.clear();
                                    mNewList.addAll(response.data);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mNewList.addAll(response.data);
                                    mAdapter.notifyDataSetChanged();
                                }
                                mTvNoData.setVisibility(mNewList.size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }
}
