/*
 * Runs a live product search: every edit to the search box posts the trimmed text to the shop API,
 * and the matching products fill a vertical RecyclerView. initView finds the views, builds the
 * adapter through showRv and then attaches the TextWatcher, so the adapter exists before any
 * search response arrives. The adapter reads productList directly, and getData changes that list
 * in place. Each row's heart and cart icons open LoginActivity when no user is logged in;
 * otherwise they call collect or addShoppingCar, which post to the same endpoint with a different
 * action. A successful cart add also posts an AddCartEvent on the bus.
 */
package com.altetor.gdh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.SearchListBean;
import com.altetor.gdh.event.AddCartEvent;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.widget.ClearEditText;

/**
 * 搜索
 */

public class SearchActivity extends BaseTitleActivity {

    private RecyclerView rvList;
    private CommonAdapter<SearchListBean.DataBean> mAdapter;
    /**
     * Backing list of mAdapter. The adapter keeps this reference, so results must be cleared and
     * refilled in this list, never assigned a new list.
     */
    private ArrayList<SearchListBean.DataBean> productList = new ArrayList<>();
    private LinearLayout layoutCommon;
    private ImageView imgBack;
    private RadiusLinearLayout llSeach;
    private ClearEditText etSearch;
    private TextView tvNoData;

    @Override
    public int getContentLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void setTitleBar(TitleBarView mTitleBar) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rvList = findViewById(R.id.rv);
        layoutCommon = findViewById(R.id.layout_common);
        imgBack = findViewById(R.id.img_back);
        llSeach = findViewById(R.id.ll_seach);
        etSearch = findViewById(R.id.et_search);
        tvNoData = findViewById(R.id.tv_noData);

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);

        imgBack.setVisibility(View.VISIBLE);

        // Starts visible, so the screen shows the no-data label until a search returns at least
        // one product.
        tvNoData.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run before the TextWatcher is attached, because a response handler calls
        // mAdapter.notifyDataSetChanged and would fail on a null adapter.
        showRv();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The box is read and trimmed, so "  shoe " is sent as "shoe". Text made only of
                // spaces is sent as an empty search.
                String keyword = etSearch.getText().toString().trim();

                // A request goes out on every change, including deletions. Several can be in
                // flight at once and their answers can come back in any order.
                getData(keyword);
            }
        });
    }

    private void getData(String keyword) {

        // Sends the logged-in customer id and token with the keyword and the "search" action.
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .addParam("token", UserUtils.getToken())
                .addParam("search",keyword)
                .addParam("action","search")
                .request(new ACallback<SearchListBean>() {
                    @Override
                    public void onSuccess(SearchListBean data) {
                        // Only code 100 counts as success. Any other code leaves the current list
                        // as it is and shows no message. An answer for a keyword that is no longer
                        // in the box is dropped, so overlapping requests never show stale rows.
                        if (data.getCode() == 100 && keyword.equals(etSearch.getText().toString().trim())) {

                            // The list is replaced, not appended to.
                            productList.clear();
                            productList.addAll(data.getData());
                            mAdapter.notifyDataSetChanged();

                            // A non-empty result hides the label. An empty result leaves the list
                            // empty and shows the label again.
                            if (data.getData().size()>0){
                                tvNoData.setVisibility(View.GONE);
                            }else{
                                productList.clear();
                                mAdapter.notifyDataSetChanged();
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        }

                        // Runs for every response, including a failure code and an answer dropped
                        // as stale.
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On a network failure the previous results stay on screen and a generic
                        // failure dialog is shown.
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    private void showRv() {
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList.setItemAnimator(new DefaultItemAnimator());
        // Each row shows the product image, name, price and a heart icon drawn from the item's
        // wishlist flag.
        mAdapter = new CommonAdapter<SearchListBean.DataBean>(mContext, R.layout.item_product_cate, productList) {

            @Override
            protected void convert(ViewHolder holder, SearchListBean.DataBean bean, int position) {
                PictureUtils.loadUrlPic(mContext, bean.getImage(), holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, bean.getPrice());

                // collect flips this flag and refreshes the adapter, which rebinds the row and
                // redraws the heart.
                holder.setImageResource(R.id.iv_heart, bean.isWishlist() ? R.mipmap.collection : R.mipmap.uncollect);
                // Listeners are set again on every bind, so a recycled row view always acts on the
                // bean it currently shows.
                holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserGlobal.getUserImp().isLogin()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            // The flag read at click time is passed along so the callback knows
                            // which way to flip it.
                            collect(bean.isWishlist(), bean.getProduct_id(), bean);
                        }
                    }
                });

                holder.setOnClickListener(R.id.iv_shopping_car, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!UserGlobal.getUserImp().isLogin()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            // The cart request always asks for quantity 1.
                            addShoppingCar(bean.getProduct_id());
                        }
                    }
                });
            }
        };
        rvList.setAdapter(mAdapter);
    }

    /**
     * Sends no wishlist state, only the product and customer. The local flag of the row's own item
     * is flipped when the response arrives.
     */
    private void collect(boolean is_wishlist, String product_id, final SearchListBean.DataBean bean) {
        // The loading indicator is hidden on both the success and the failure path.
        showLoading();
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "wishlist")
                .addParam("product_id", product_id)
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean data) {
                        // Any code other than 100 leaves the flag unchanged and shows a failure
                        // dialog.
                        if (data.getCode() == 100) {
                            if (is_wishlist) {
                                bean.setWishlist(false);
                            } else {
                                bean.setWishlist(true);
                            }
                            // Refreshes the whole list rather than one row, because only the bean
                            // is known here, not its position.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            UIDialogUtils.showUIDialog(mContext, "收藏失敗");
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

    private void addShoppingCar(String product_id) {
        // Sends the "addCart" action with the product, a fixed quantity and the customer id, but
        // no token.
        showLoading();
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "addCart")
                .addParam("product_id", product_id)
                .addParam("qty", "1")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean data) {
                        if (data.getCode() == 100) {
                            // The event is posted only on code 100, so bus subscribers hear only
                            // about adds the server accepted.
                            BusManager.getBus().post(new AddCartEvent());
                            UIDialogUtils.showUIDialog(mContext, "成功添加購物車");
                        } else {
                            UIDialogUtils.showUIDialog(mContext, "添加購物車失敗");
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
