/*
 * Shows one of three message lists in a pull-to-refresh RecyclerView, chosen by the integer passed
 * to newInstance. A value of 0 loads order notices, 1 loads nothing and only shows the no-data
 * text, and any other value loads app messages. showOrderRv or showAppRv builds the adapter on a
 * list field, and getOrderMsg or getAppMsgData posts to the same endpoint with a different action,
 * then clears and refills that list and toggles the no-data text. The first load in initView and
 * each pull-to-refresh branch on type in the same way.
 */
package com.altetor.gdh.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.R;
import com.altetor.gdh.entity.MessageBean;
import com.altetor.gdh.entity.OrderMsgBean;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseFragment;
import tech.com.commoncore.entity.BaseTResp;

public class MsgFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvNews;
    private CommonAdapter<MessageBean> mAdapter;
    private CommonAdapter<OrderMsgBean.Data.Product> mOrderAdapter;
    /**
     * The adapter is built on this exact instance, so the list is cleared and refilled, never
     * reassigned; a new list would not reach the adapter.
     */
    private ArrayList<OrderMsgBean.Data.Product> mOrderList = new ArrayList<>();
    private ArrayList<MessageBean> mNewList = new ArrayList<>();
    private TextView mTvNoData;
    /**
     * Mode selector read from the arguments in initView: 0 is order notices, 1 is the empty
     * placeholder, and anything else is app messages.
     */
    int type;

    /**
     * Storing type in the arguments Bundle rather than a field lets it survive fragment
     * recreation; initView reads it back under the same "type" key.
     */
    public static MsgFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefreshLayout = mContentView.findViewById(R.id.refreshLayout);
        mRvNews = mContentView.findViewById(R.id.rv_news);
        mTvNoData = mContentView.findViewById(R.id.tv_no_data);
        //设置 Header 为 Material 样式
        mRefreshLayout.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        // Relies on the arguments set by newInstance, because getArguments() returns null without
        // them. type must be set before the branches below and before the refresh listener first
        // fires.
        type = getArguments().getInt("type");
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (type == 0) {
                    getOrderMsg();
                } else if (type == 1) {
                    mTvNoData.setVisibility(View.VISIBLE);
                } else {
                    getAppMsgData();
                }
                // This runs as soon as the request has been sent, not when it completes, so the
                // pull header closes before the data arrives.
                mRefreshLayout.finishRefresh();
            }
        });
        // For type 0 the no-data text starts visible and is hidden only when the response holds at
        // least one order. The request is sent before showOrderRv creates mOrderAdapter, and
        // onSuccess uses that adapter, so it must exist by the time the response is delivered.
        if (type == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
            getOrderMsg();
            showOrderRv();
        } else if (type == 1) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            // Unlike type 0, this mode creates the adapter before sending the request.
            showAppRv();
            getAppMsgData();
        }
    }

    private void showOrderRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRvNews.setLayoutManager(linearLayoutManager);
        mRvNews.setItemAnimator(new DefaultItemAnimator());
        mOrderAdapter = new CommonAdapter<OrderMsgBean.Data.Product>(mContext, R.layout.item_order_msg, mOrderList) {

            @Override
            protected void convert(ViewHolder holder, OrderMsgBean.Data.Product bean, int position) {
                holder.setText(R.id.tv_order_status, bean.getPayment_method());
                holder.setText(R.id.tv_order_num, "訂單號：#" + bean.getOrder_id());
                holder.setText(R.id.tv_order_price, "訂單金額：" + bean.getTotal());
                holder.setText(R.id.tv_pay_status, "支付方式：" + bean.getPayment_method());
                holder.setText(R.id.tv_remark, "商家備注：" + bean.getComment());
                // The tv_order_c view is hidden in every bound notice row.
                holder.setVisible(R.id.tv_order_c, false);
            }
        };
        mRvNews.setAdapter(mOrderAdapter);
    }

    private void getOrderMsg() {
        showLoading();
        ViseHttp.POST("https://shop.example/api/V3/")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .addParam("token", UserUtils.getToken())
                .addParam("action", "Getordernotice")
                .request(new ACallback<OrderMsgBean>() {
                    @Override
                    public void onSuccess(OrderMsgBean msgBean) {
                        // Only code 100 counts as success. For example, code 100 with 3 products
                        // replaces the rows with those 3 and hides the no-data text, while code
                        // 100 with 0 products leaves an empty list and shows it. Any other code
                        // shows the server's message in a dialog and keeps the current rows.
                        if (msgBean.getCode() == 100) {
                            mOrderList.clear();
                            mOrderList.addAll(msgBean.getData().getProduct());
                            mOrderAdapter.notifyDataSetChanged();
                            if (msgBean.getData().getProduct().size() > 0) {
                                mTvNoData.setVisibility(View.GONE);
                            } else {
                                mNewList.clear();
                                mOrderAdapter.notifyDataSetChanged();
                                mTvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            UIDialogUtils.showUIDialog(mContext, msgBean.getMessage());
                        }
                        // Reached on both branches of onSuccess, just as onFail also calls it, so
                        // the showLoading at the start is always paired.
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        // A failed request shows a generic string resource instead of errMsg, and
                        // the rows already shown stay.
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    private void showAppRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRvNews.setLayoutManager(linearLayoutManager);
        mRvNews.setItemAnimator(new DefaultItemAnimator());
        // Rows are read from mNewList, which getAppMsgData empties and refills in place.
        mAdapter = new CommonAdapter<MessageBean>(mContext, R.layout.item_news, mNewList) {

            @Override
            protected void convert(ViewHolder holder, MessageBean bean, int position) {
                // Date and time arrive as separate fields and are joined with one space.
                holder.setText(R.id.tv_time, bean.getDate() + " " + bean.getTime());
                holder.setText(R.id.tv_title, bean.getTitle());
                holder.setText(R.id.tv_content, bean.getContent());
            }
        };
        mRvNews.setAdapter(mAdapter);
    }

    private void getAppMsgData() {
        showLoading();
        ViseHttp.POST("https://shop.example/api/V3/")
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("platform", "android")
                .addParam("action", "message")
                .request(new ACallback<BaseTResp<ArrayList<MessageBean>>>() {
                    @Override
                    public void onSuccess(BaseTResp<ArrayList<MessageBean>> httpResp) {
                        // A code other than 100 only reaches hideLoading: no dialog is shown and
                        // the list keeps its previous rows.
                        if (httpResp.code == 100) {
                            mNewList.clear();
                            mNewList.addAll(httpResp.data);
                            mAdapter.notifyDataSetChanged();
                            if (httpResp.data.size() > 0) {
                                mTvNoData.setVisibility(View.GONE);
                            } else {
                                mNewList.clear();
                                mAdapter.notifyDataSetChanged();
                                mTvNoData.setVisibility(View.VISIBLE);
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
