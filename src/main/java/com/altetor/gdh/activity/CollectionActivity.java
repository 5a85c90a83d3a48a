/*
 * Shows the user's wishlist with delete, minus and plus controls on each row, and keeps a total
 * count and amount beside it. The list does not scroll by itself. getData loads the list once when
 * the screen is built and refills cartList, which the adapter reads directly. Each row action
 * calls editCart with the row's new quantity, and the local item and the totals change only after
 * the server answers with code 100. Totals are always rebuilt from the whole list, both after
 * loading and after each accepted edit.
 */
package com.altetor.gdh.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.CartListBean;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.DialogUtils;
import tech.com.commoncore.utils.ToastUtil;

public class CollectionActivity extends BaseTitleActivity {

    private TextView tvTotalNum;
    private TextView tvCountMoney;
    private TextView tvSubmit;
    private TextView tvNoData;
    /**
     * Built in showRv over cartList itself, so the list is cleared and refilled in place and never
     * replaced; a new list object would not reach the adapter.
     */
    private CommonAdapter<CartListBean.DataBean> mCartAdapter;

    private RecyclerView rvList;
    private ArrayList<CartListBean.DataBean> cartList = new ArrayList<>();


    @Override
    public int getContentLayout() {
        return R.layout.activity_collection;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("我的收藏");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTotalNum = findViewById(R.id.tv_total_num);
        tvCountMoney = findViewById(R.id.tv_count_money);
        tvSubmit = findViewById(R.id.tv_submit);
        tvNoData = findViewById(R.id.tv_noData);
        rvList = findViewById(R.id.rv);
        // showRv creates mCartAdapter, which the success path of getData uses, so it has to run
        // before getData.
        showRv();
        getData();

    }

    private void getData() {
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "wishlist")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CartListBean>() {
                    @Override
                    public void onSuccess(CartListBean entity) {
                        if (entity.getCode() == 100) {
                            // Clearing before adding replaces the old rows instead of appending to
                            // them if the data is loaded again.
                            cartList.clear();
                            cartList.addAll(entity.getData());
                            mCartAdapter.notifyDataSetChanged();
                            // Totals are rebuilt from the whole list. For example, quantity 2 at
                            // price "10.5" plus quantity 1 at "3" gives a count of 3 and an amount
                            // of 24.00. Price is a string parsed with Float.valueOf, so a
                            // non-numeric price throws NumberFormatException.
                            if(cartList.size()>0){
                                int count = 0;
                                float money = 0;
                                for (int i = 0; i < cartList.size(); i++) {
                                    count += cartList.get(i).getQuantity();
                                    money += Float.valueOf(cartList.get(i).getQuantity()) * Float.valueOf(cartList
                                            .get(i).getPrice());
                                }
                                tvTotalNum.setText("總數：" + count);
                                tvCountMoney.setText(String.format("%.2f", money));
                                tvNoData.setVisibility(View.GONE);
                            }else {
                                // With an empty list the count shows a bare 0, and the amount
                                // keeps whatever text it had.
                                tvTotalNum.setText("0");
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Appending "" turns a null message into the text "null" instead of
                            // passing null.
                            ToastUtil.show(entity.getMessage() + "");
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

    private void showRv() {
        // With vertical scrolling turned off, rows are not scrolled inside the RecyclerView
        // itself.
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑動
                return false;
            }
        });
        rvList.setItemAnimator(new DefaultItemAnimator());
        // convert binds one row; bean is that row's own item and is captured by the three click
        // handlers below.
        mCartAdapter = new CommonAdapter<CartListBean.DataBean>(mContext, R.layout.item_cart_product, cartList) {
            @Override
            protected void convert(ViewHolder holder,
                                   final CartListBean.DataBean bean,
                                   final int position) {
                PictureUtils.loadUrlPic(mContext, bean.getImage(), holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name, bean.getName());
                // Price is shown as the raw string from the server, not formatted like the total.
                holder.setText(R.id.tv_price, bean.getPrice());
                holder.setText(R.id.tv_count, bean.getQuantity() + "");
                holder.setOnClickListener(R.id.img_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showCommonDialog(mContext, "確定刪除商品嗎", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A quantity of 0 means delete. editCart removes the row once the
                                // server accepts it.
                                editCart(bean.getProduct_id(), 0, bean);
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.iv_reduce, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minus stops at 1: quantity 3 sends 2, but quantity 1 shows a dialog and
                        // sends nothing, so removal goes only through delete.
                        int num = bean.getQuantity();
                        if (num == 1) {
                            UIDialogUtils.showUIDialog(mContext, "商品數量不能少於1");
                            return;
                        }

                        num = num - 1;
                        editCart(bean.getProduct_id(), num, bean);
                    }
                });
                holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plus has no upper limit here; quantity 5 sends 6, and the server decides
                        // whether to accept it.
                        int num = bean.getQuantity();
                        num = num + 1;
                        editCart(bean.getProduct_id(), num, bean);
                    }
                });
            }
        };
        rvList.setAdapter(mCartAdapter);
    }

    /**
     * Sends the new absolute quantity, not a change by one. The local row changes only after code
     * 100, so a rejected edit leaves the list as it was. bean is the row's own item, wherever it
     * stands in the list when the answer arrives.
     */
    private void editCart(String product_id, int num, CartListBean.DataBean bean) {
        // All three row actions reach the server through this one request; product_id picks the
        // item and qty carries the target amount.
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "editCart")
                .addParam("product_id", product_id)
                .addParam("qty", num + "")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean entity) {
                        if (entity.getCode() == 100) {
                            // A quantity of 0 comes only from the delete button, since minus never
                            // goes below 1.
                            if (num == 0) {
                                // Removing shifts the rows after it. The full
                                // notifyDataSetChanged below rebinds every row.
                                cartList.remove(bean);
                                // The empty-list notice appears when the last row goes. Unlike
                                // getData, the count and amount are still recomputed below rather
                                // than reset.
                                if (cartList.size() == 0) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // bean is the same object held in cartList, so setting its
                                // quantity updates the list without a lookup.
                                bean.setQuantity(num);
                            }
                            mCartAdapter.notifyDataSetChanged();
                            // This is the same sum as in getData. After the last row is deleted
                            // the loop runs zero times, giving a count of 0 and an amount of 0.00.
                            int count = 0;
                            float money = 0;
                            for (int i = 0; i < cartList.size(); i++) {
                                count += cartList.get(i).getQuantity();
                                money += Float.valueOf(cartList.get(i).getQuantity()) * Float.valueOf(cartList.get(i).getPrice());
                            }
                            tvTotalNum.setText("總數：" + count);
                            tvCountMoney.setText(String.format("%.2f", money));
                        } else {
                            // A rejected edit only shows the server message; the row and totals
                            // stay as they were.
                            UIDialogUtils.showUIDialog(mContext, entity.getMessage() + "");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failed request also leaves the list untouched, so the row still shows
                        // its old quantity.
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }
}
