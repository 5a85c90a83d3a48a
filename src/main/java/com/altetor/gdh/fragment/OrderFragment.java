/*
 * Lists the orders for one order status in a pull-to-refresh RecyclerView and lets the user delete
 * an order or open its detail page. The status id given to newInstance is sent by getData as
 * order_status_id. The same id picks the status text in each row and the flag that editOrder sends
 * on delete. getData clears and refills mList, the list the adapter was built on, so showRv has to
 * run first, because the response handler notifies mAdapter. A confirmed delete calls editOrder,
 * which removes the order from mList only after the server answers with code 100.
 */
package com.altetor.gdh.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetor.gdh.R;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.MyOrderBean;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.altetor.gdh.utils.WebViewHelper;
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
import tech.com.commoncore.utils.DialogUtils;
import tech.com.commoncore.utils.ToastUtil;

public class OrderFragment extends BaseFragment {
    private RecyclerView rv;
    private SmartRefreshLayout smartLayoutRootFastLib;
    /**
     * Status id taken from the "type" argument. 0 is treated as unpaid and any other value as
     * paid, both when binding rows and when deleting.
     */
    int order_status_id;
    private CommonAdapter<MyOrderBean.DataBean.ListBean> mAdapter;
    /**
     * Backing list handed to mAdapter in showRv. It is only cleared, refilled or shrunk in place,
     * so the adapter keeps seeing it.
     */
    private ArrayList<MyOrderBean.DataBean.ListBean> mList = new ArrayList<>();
    private TextView tvNoeData;

    public static OrderFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.order_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rv = mContentView.findViewById(R.id.rv);
        tvNoeData = mContentView.findViewById(R.id.tv_noeData);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        order_status_id = getArguments().getInt("type");
        // Kept hidden until a response arrives; getData shows it only for a code-100 response with
        // no orders.
        tvNoeData.setVisibility(View.GONE);
        showRv();
        getData();
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh follows right after the request is sent, so the header closes
                // before the new orders arrive.
                getData();
                smartLayoutRootFastLib.finishRefresh();
            }
        });
    }

    private void showRv() {
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommonAdapter<MyOrderBean.DataBean.ListBean>(mContext, R.layout.item_order, mList) {

            @Override
            protected void convert(ViewHolder holder, MyOrderBean.DataBean.ListBean bean, int position) {
                // Example: status id 0 shows "未支付" with the delete button labelled "取消訂單". Any
                // other id shows "已支付", makes the detail button visible and ends with the
                // text_title colour, because that setTextColor call runs last.
                if (order_status_id == 0) {
                    holder.setText(R.id.tv_status, "未支付");
                    holder.setText(R.id.tv_del, "取消訂單");
                } else {
                    holder.setText(R.id.tv_status, "已支付");
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.text_content));
                    holder.setVisible(R.id.tv_detail, true);
                    holder.setTextColor(R.id.tv_status, getResources().getColor(R.color.text_title));
                }
                holder.setText(R.id.tv_order_id, "NO." + bean.getOrder_id());
                holder.setText(R.id.tv_shipping_firstname, bean.getShipping_firstname());
                holder.setText(R.id.tv_total, bean.getTotal());
                holder.setText(R.id.tv_address, bean.getAddress());
                // The pay date always reads "N/A", and a null or empty telephone falls back to
                // "N/A" through TextUtils.isEmpty.
                holder.setText(R.id.tv_pay_date, "N/A");
                holder.setText(R.id.tv_telephone, !TextUtils.isEmpty(bean.getTelephone()) ? bean.getTelephone() : "N/A");
                holder.setText(R.id.tv_delivery_date, bean.getDelivery_date());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
//                  点击事件
                //删除订单
                holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lambda captures bean from this bind. editOrder removes that order
                        // once the server returns code 100.
                        DialogUtils.showCommonDialog(mContext, "確定刪除訂單嗎？", (dialog, which) -> {
                            // The delete flag sent as order_status_status is "0" for status id 0
                            // and "1" for every other id.
                            if (order_status_id == 0) {
                                editOrder("0", bean.getOrder_id(), bean);
                            } else {
                                editOrder("1", bean.getOrder_id(), bean);
                            }
                        });
                    }
                });
                //查看订单详情
                holder.setOnClickListener(R.id.tv_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shipping first name becomes the page title. The suffix starts with
                        // '&', so getUrl() is expected to already carry a query string.
                        WebViewHelper.intentWebView(mContext, bean.getShipping_firstname(), bean.getUrl() + "&app=1&customer_id=");
                    }
                });
            }
        };

        rv.setAdapter(mAdapter);
        // Notifying once the adapter is attached shows whatever mList holds; getData notifies
        // again when its response lands.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the delete request for orderId with the paid/unpaid flag. bean is passed separately so
     * that the bound object itself can be removed from mList when the call succeeds.
     */
    private void editOrder(String orderStatusStatus, String orderId, MyOrderBean.DataBean.ListBean bean) {
        showLoading();
        ViseHttp.POST("https://shop.example/api/V3/")
                .addParam("action", "GetDeleteStatus")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .addParam("order_status_status", orderStatusStatus)
                .addParam("order_id", orderId)
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        // Any code other than 100 leaves the row in place and shows no message;
                        // only hideLoading runs.
                        if (commonBean.getCode() == 100) {
                            ToastUtil.showSuccess("成功刪除訂單");
                            // List.remove(Object) matches by equals. If getData has refilled mList
                            // since this row was bound, bean may no longer be present, and then
                            // nothing is removed.
                            mList.remove(bean);
                            // notifyDataSetChanged rebinds every row after the removal.
                            mAdapter.notifyDataSetChanged();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        // A failed request keeps the row and shows the generic failure string
                        // instead of errMsg.
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    private void getData() {
        showLoading();
        // The status id is sent as a string, so id 1 becomes "1".
        ViseHttp.POST("https://shop.example/api/V3/")
                .addParam("action", "GetPaymentStatus")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .addParam("order_status_id", order_status_id + "")
                .request(new ACallback<MyOrderBean>() {
                    @Override
                    public void onSuccess(MyOrderBean orderBean) {
                        // Example: code 100 with 2 orders replaces mList with those 2 and keeps
                        // the no-data text hidden, while code 100 with none shows it. Any other
                        // code shows the server's message and keeps the old rows.
                        if (orderBean.getCode() == 100) {
                            mList.clear();
                            mList.addAll(orderBean.getData().getList());
                            mAdapter.notifyDataSetChanged();
                            if (orderBean.getData().getList().size() > 0) {
                                tvNoeData.setVisibility(View.GONE);
                            } else {
                                tvNoeData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            UIDialogUtils.showUIDialog(mContext, orderBean.getMessage());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        // As in editOrder, a failure hides the loading state first and then shows
                        // the generic message, leaving mList untouched.
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }
}
