/*
 * Runs the shopping-cart screen. It loads the cart rows and a recommended-products grid from the
 * shop API with POST requests told apart by an "action" parameter, and shows them in two
 * non-scrolling RecyclerViews inside a pull-to-refresh layout. cartList and mLikeList are the
 * adapters' own backing lists, so every change clears or edits them in place and then calls
 * notifyDataSetChanged. The mEdit flag, switched by tvEdit, decides whether rows show deletion
 * markers; each row's del flag records the selection that tvDel sends for removal. The cart
 * reloads on pull-to-refresh, after an add, after a clear, on an AddCartEvent and on a 1001
 * activity result, and the host activity must implement both listener interfaces.
 */
package com.altetor.gdh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.activity.ProductDetailActivity;
import com.altetor.gdh.entity.CartListBean;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.LikeListBean;
import com.altetor.gdh.event.AddCartEvent;
import com.altetor.gdh.impl.CartFragmentListener;
import com.altetor.gdh.impl.FragmentListener;
import com.altetor.gdh.utils.ListToStringUtils;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.altetor.gdh.utils.WebViewHelper;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.event.IEvent;
import com.vise.xsnow.event.Subscribe;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleFragment;
import tech.com.commoncore.utils.DialogUtils;
import tech.com.commoncore.utils.ToastUtil;

public class FourFragment extends BaseTitleFragment {

    TitleBarView titleBar;
    private SmartRefreshLayout smartLayoutRootFastLib;
    /**
     * rvList holds the cart rows and mRvLike the recommended products shown as a two-column grid.
     */
    private RecyclerView rvList,mRvLike;
    private TextView tvNoData,tvGoShopping,tvCountMoney,tvSubmit,tvTotalNum,tvEdit,tvDel;
    private LinearLayout llQx;
    private CheckBox checkAll,checkAllBottom;
    private CommonAdapter<CartListBean.DataBean> mCartAdapter;
    private CommonAdapter<LikeListBean.DataBean.ProductsBean> mLikeAdapter;
    private FragmentListener mFragmentListener;
    private CartFragmentListener mCartFragmentListener;
    /**
     * True while selection mode is on. Each cart row reads it during binding to show or hide its
     * deletion marker.
     */
    private boolean mEdit = false;
    /**
     * The same instance is handed to mCartAdapter in showRv, so it is only cleared, filled or
     * edited and never reassigned; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<CartListBean.DataBean> cartList = new ArrayList<>();
    private ArrayList<LikeListBean.DataBean.ProductsBean> mLikeList = new ArrayList<>();
    /**
     * Rebuilt on each delete click. product_id keeps the joined ids so the confirm dialog's
     * callback sends the selection made at click time.
     */
    ArrayList<String> productIdList = new ArrayList<>();
    String product_id = "";
    @Override
    public int getContentLayout() {
        return R.layout.fragment_four;
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        this.titleBar = titleBarView;
        titleBarView.setTitleMainText("購物車");
        View viewRight = View.inflate(mContext, R.layout.layout_right, null);
        titleBarView.addRightAction(titleBarView.new ViewAction(viewRight))
                .setBackgroundColor(getResources().getColor(R.color.page_white));
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        rvList = mContentView.findViewById(R.id.rv_list);
        tvNoData = mContentView.findViewById(R.id.tv_no_data);
        tvGoShopping = mContentView.findViewById(R.id.tv_go_shopping);
        mRvLike = mContentView.findViewById(R.id.rv_like);
        tvCountMoney = mContentView.findViewById(R.id.tv_count_money);
        tvSubmit = mContentView.findViewById(R.id.tv_submit);
        tvTotalNum = mContentView.findViewById(R.id.tv_total_num);
        checkAll = mContentView.findViewById(R.id.check_all);
        checkAllBottom = mContentView.findViewById(R.id.check_all_bottom);
        tvDel = mContentView.findViewById(R.id.tv_del);
        tvEdit = mContentView.findViewById(R.id.tv_edit);
        llQx = mContentView.findViewById(R.id.ll_qx);
        // Controls used only in edit mode start hidden; the tvEdit handler reveals them.
        tvDel.setVisibility(View.GONE);
        llQx.setVisibility(View.GONE);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        checkAll.setVisibility(View.GONE);
        checkAllBottom.setVisibility(View.GONE);
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showLoading();
                getData();
                getLike();
                // The requests run asynchronously, so the refresh header retracts at once without
                // waiting for replies; the loading indicator covers the wait instead.
                smartLayoutRootFastLib.finishRefresh();
            }
        });
        // showRv must come before getData and getLike, because their callbacks and the edit
        // handler call notifyDataSetChanged on the adapters it creates.
        showRv();
        showLoading();
        getData();
        getLike();
        onClickViews();
    }

    private void onClickViews(){
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the product id of every row whose del flag is set, starting from an
                // empty list so earlier clicks leave nothing behind.
                productIdList.clear();
                for (int j = 0; j < cartList.size(); j++) {
                    if (cartList.get(j).isDel()){
                        productIdList.add(cartList.get(j).getProduct_id());
                    }
                }
                product_id = ListToStringUtils.listToString(productIdList);
                // When nothing is marked, the joined string is empty, so a notice is shown and no
                // request is made.
                if (TextUtils.isEmpty(product_id)){
                    UIDialogUtils.showUIDialog(mContext,"請選擇刪除的商品");
                }else {
                    UIDialogUtils.showCommonDialog(mContext, "是否清空購物車?",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button sends the request.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                clear(product_id);
                            }
                        }
                    }).show();
                }
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode only reveals the controls. Leaving it also clears every row's
                // del flag and both check boxes, so no selection carries over into the next edit
                // session.
                if (!mEdit){
                    mEdit = true;
                    checkAll.setVisibility(View.VISIBLE);
                    checkAllBottom.setVisibility(View.VISIBLE);
                    tvEdit.setText("取消");
                    tvDel.setVisibility(View.VISIBLE);
                    llQx.setVisibility(View.VISIBLE);
                }else {
                    tvEdit.setText("編輯");
                    setCartListDelStatus(false);
                    mEdit = false;
                    checkAll.setChecked(false);
                    checkAllBottom.setChecked(false);
                    checkAll.setVisibility(View.GONE);
                    checkAllBottom.setVisibility(View.GONE);
                    tvDel.setVisibility(View.GONE);
                    llQx.setVisibility(View.GONE);
                }
                // Rebinds every row so the markers appear or disappear with the new mEdit value.
                mCartAdapter.notifyDataSetChanged();
            }
        });

        tvGoShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation away from the empty cart is left to the host activity through
                // FragmentListener.
                mFragmentListener.onFragment("");
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout opens only when at least one cart row is loaded; otherwise a toast
                // explains why.
                if (cartList.size() > 0) {
                    WebViewHelper.intentWebViewPay(mContext, "結算", "https://shop.example/index.php?route=checkout/checkout&app=1&customer_id=");
                } else {
                    ToastUtil.show("購物車未添加商品！");
                }
            }
        });
        // The two select-all boxes mirror each other. CompoundButton.setChecked notifies only when
        // the state actually changes, so the mirrored call fires the other listener once and then
        // stops. Each change marks or unmarks all rows.
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllBottom.setChecked(isChecked);
                setCartListDelStatus(isChecked);
            }
        });
        checkAllBottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAll.setChecked(isChecked);
                setCartListDelStatus(isChecked);
            }
        });
    }

    /**
     * Sets the same del flag on every row, then rebinds so each marker icon matches.
     */
    private void setCartListDelStatus(boolean isChecked){
        for (int i = 0; i < cartList.size(); i++) {
            cartList.get(i).setDel(isChecked);
        }
        mCartAdapter.notifyDataSetChanged();
    }
    /**
     * Fetches the whole cart and replaces cartList. A response code of 100 counts as success, and
     * any other code shows the server message. The loading indicator is hidden on success, on a
     * server error and on a network failure.
     */
    private void getData(){
        ViseHttp.POST("https://shop.example/api/V3/").addParam("action", "cart")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CartListBean>() {
                    @Override
                    public void onSuccess(CartListBean data) {
                        if (data.getCode() == 100) {
                            cartList.clear();
                            cartList.addAll(data.getData());
                            // An empty cart forces edit mode off and resets the select-all boxes.
                            // Unchecking them fires their listeners, which run over the empty list
                            // harmlessly.
                            if (cartList.size() == 0){
                                mEdit = false;
                                tvDel.setVisibility(View.GONE);
                                checkAll.setChecked(false);
                                checkAllBottom.setChecked(false);
                                checkAll.setVisibility(View.GONE);
                                checkAllBottom.setVisibility(View.GONE);
                                llQx.setVisibility(View.GONE);
                                tvCountMoney.setText("0.00");
                            }
                            // If select-all is still on from edit mode, the freshly loaded rows
                            // are marked too, so the selection covers the reloaded items.
                            if (checkAll.isChecked()){
                                for (int j = 0; j < cartList.size(); j++) {
                                    cartList.get(j).setDel(checkAll.isChecked());
                                }
                            }
                            mCartAdapter.notifyDataSetChanged();
                            if (cartList.size() > 0) {
                                // For example, rows of 2 × "1,299.00" and 1 × "50" give a count of
                                // 3 and a total of 2648.00.
                                int count= 0;
                                float countPrice = 0;
                                for (int i = 0; i < cartList.size(); i++) {
                                    count += cartList.get(i).getQuantity();
                                    // Commas are stripped because Float.valueOf cannot parse
                                    // thousands separators such as "1,299.00".
                                    countPrice += Float.valueOf(cartList.get(i).getQuantity())
                                            * Float.valueOf(cartList.get(i).getPrice().replaceAll(",", ""));
                                }
                                tvTotalNum.setText("總數：" + count);
                                // Shown with two decimals, as "2598.00", like the empty cart's "0.00".
                                tvCountMoney.setText(String.format("%.2f", countPrice));
                                tvNoData.setVisibility(View.GONE);
                                tvGoShopping.setVisibility(View.GONE);
                            } else {
                                tvTotalNum.setText("總數：0");
                                tvNoData.setVisibility(View.VISIBLE);
                                tvGoShopping.setVisibility(View.VISIBLE);
                            }
                            // Reports the number of distinct rows, not the summed quantity: two
                            // rows of quantity 3 report 2.
                            mCartFragmentListener.onCartCountChanged(cartList.size());
                        }else{
                            ToastUtil.show(data.getMessage()+"");
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                    }
                });
    }
    /**
     * Loads only the first page of recommended products and replaces mLikeList with it. The heart
     * and cart-add buttons in this grid act on these items.
     */
    private void getLike(){
        showLoading();
        ViseHttp.POST("https://shop.example/api/V3/").addParam("action", "link")
                .addParam("page", "1")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<LikeListBean>() {
                    @Override
                    public void onSuccess(LikeListBean data) {
                        if (data.getCode() == 100) {
                            mLikeList.clear();
                            mLikeList.addAll(data.getData().getProducts());
                            mLikeAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(data.getMessage() + "");
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                    }
                });
    }

    private void showRv() {
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own.
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvList.setItemAnimator(new DefaultItemAnimator());
        // Binds one cart row: picture, name, price string as sent by the server, and quantity,
        // plus four click targets wired below.
        mCartAdapter = new CommonAdapter<CartListBean.DataBean>(mContext, R.layout.item_cart_product, cartList) {
            @Override
            protected void convert(ViewHolder holder, CartListBean.DataBean dataBean, int position) {
                PictureUtils.loadUrlPic(mContext,dataBean.getImage(),holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name,dataBean.getName());
                holder.setText(R.id.tv_price,dataBean.getPrice());
                holder.setText(R.id.tv_count,dataBean.getQuantity()+"");
                ImageView imgDelSel = holder.getView(R.id.img_del_sel);
                // The marker is visible only in edit mode, and its icon shows whether this row is
                // marked for deletion.
                if (mEdit){
                    holder.setVisible(R.id.img_del_sel,true);
                }else {
                    holder.setVisible(R.id.img_del_sel,false);
                }
                if (dataBean.isDel()){
                    imgDelSel.setImageResource(R.mipmap.del_icon);
                }else {
                    imgDelSel.setImageResource(R.mipmap.del_sel_nor);
                }
                holder.setOnClickListener(R.id.img_del_sel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the del flag of the item at the bound position. That position
                        // stays current because every change rebinds the whole list.
                        if (dataBean.isDel()){
                            cartList.get(position).setDel(false);
                        }else {
                            cartList.get(position).setDel(true);
                        }
                        mCartAdapter.notifyDataSetChanged();
                    }
                });
                // The trash icon asks for confirmation and then sends a quantity of 0 through
                // editCart, which removes the row locally on success.
                holder.setOnClickListener(R.id.img_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showCommonDialog(mContext, "確定刪除商品嗎", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editCart(dataBean.getProduct_id(), 0,dataBean);
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.iv_reduce, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = dataBean.getQuantity();
                        // The minimum quantity is 1. A quantity of 3 sends 2, while a quantity of
                        // 1 shows a notice and sends nothing, so removal happens only through the
                        // trash icon.
                        if (count == 1) {
                            UIDialogUtils.showUIDialog(mContext, "商品數量不能少於1");
                        } else {
                            int qty = count-1;
                            editCart(dataBean.getProduct_id(), qty,dataBean);
                        }
                    }
                });
                holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No upper limit is checked here; the current quantity plus one is sent,
                        // for example 4 → 5.
                        int qty = dataBean.getQuantity() + 1;
                            editCart(dataBean.getProduct_id(), qty,dataBean);
                    }
                });
            }
        };
        rvList.setAdapter(mCartAdapter);

        mRvLike.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvLike.setItemAnimator(new DefaultItemAnimator());
        // Binds one recommended product with its wishlist heart, picture, name and price.
        mLikeAdapter = new CommonAdapter<LikeListBean.DataBean.ProductsBean>(mContext, R.layout.item_like_product, mLikeList) {
            @Override
            protected void convert(ViewHolder holder, LikeListBean.DataBean.ProductsBean dataBean, int position) {
                // The heart icon follows the item's wishlist flag, which collect flips after a
                // successful request.
                holder.setImageResource(R.id.iv_heart, dataBean.isWishlist() ? R.mipmap.collection :  R.mipmap.uncollect);
                PictureUtils.loadUrlPic(mContext,dataBean.getImage(),holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name,dataBean.getName());
                holder.setText(R.id.tv_price,dataBean.getPrice());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("product_id", dataBean.getProduct_id());
                        // Request code 1001 is the one onActivityResult checks before reloading
                        // the cart.
                        startActivityForResult(intent,1001);
                    }
                });
                holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current wishlist state is passed so the callback can invert it once
                        // the server accepts.
                        collect(dataBean.isWishlist(), dataBean.getProduct_id(),dataBean);
                    }
                });
                holder.setOnClickListener(R.id.iv_shopping_car, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds one unit of this product; on success the cart reloads so the new
                        // row appears.
                        addShoppingCar(dataBean.getProduct_id());
                    }
                });

            }
        };

        mRvLike.setAdapter(mLikeAdapter);
    }

    /**
     * Sends the new absolute quantity, not a change. On success the row's own item is updated in
     * place instead of reloading, wherever it stands in the list when the response arrives.
     */
    private void editCart(String product_id, int qty, CartListBean.DataBean dataBean){
        ViseHttp.POST("https://shop.example/api/V3/").addParam("action", "editCart")
                .addParam("product_id", product_id)
                .addParam("qty", qty + "")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean data) {
                        if (data.getCode() == 100) {
                          // a quantity of 0 means the item was removed from the cart
                          if (qty == 0){
                              // Removing shifts every later row down by one. The full rebind below
                              // refreshes the row listeners.
                              cartList.remove(dataBean);
                              if (cartList.size() == 0) {
                                  tvNoData.setVisibility(View.VISIBLE);
                                  tvGoShopping.setVisibility(View.VISIBLE);
                              }
                          }else {
                              dataBean.setQuantity(qty);
                          }
                          mCartAdapter.notifyDataSetChanged();

                            // Totals are recomputed from the local list, not refetched, using the
                            // same comma-stripping formula as getData.
                            int count = 0;
                            float countPrice = 0;
                            for (int j = 0; j < cartList.size(); j++) {
                                count += cartList.get(j).getQuantity();
                                countPrice += Float.valueOf(cartList.get(j).getQuantity())
                                        * Float.valueOf(cartList.get(j).getPrice().replaceAll(",", ""));
                            }
                            tvTotalNum.setText("總數：" + count);
                            tvCountMoney.setText(String.format("%.2f", countPrice));
                            // The host is told the new row count, which changes only when a row
                            // was removed.
                            mCartFragmentListener.onCartCountChanged(cartList.size());
                        } else {
                            UIDialogUtils.showUIDialog(mContext,data.getMessage() + "");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                    }
                });

    }
    /**
     * The same "wishlist" action is sent whether adding or removing. The local flag flips only on
     * code 100, so a failed request leaves the heart unchanged.
     */
    private void collect(boolean wishlist, String product_id,LikeListBean.DataBean.ProductsBean dataBean) {
        showLoading();
        ViseHttp.POST("https://shop.example/api/V3/").addParam("action", "wishlist")
                .addParam("product_id", product_id)
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean data) {
                        if (data.getCode() == 100) {
                            if (wishlist){
                                dataBean.setWishlist(false);
                            }else {
                                dataBean.setWishlist(true);
                            }
                            mLikeAdapter.notifyDataSetChanged();
                        } else {
                            UIDialogUtils.showUIDialog(mContext,"收藏失敗");
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                    }
                });
    }

    /**
     * Sends the joined ids of the marked rows for removal.
     */
    private void clear(String product_id) {
        showLoading();
        ViseHttp.POST("https://shop.example/api/V3/").addParam("action", "emptyCart")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .addParam("product_id", product_id)
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean data) {
                        if (data.getCode() == 100) {
                            // Leaves edit mode as the 編輯/取消 toggle does.
                            tvEdit.callOnClick();
                            // The cart is reloaded from the server, not trimmed locally, so totals
                            // and the host's count come from getData.
                            getData();
                        } else {
                            ToastUtil.show(data.getMessage() + "");
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                    }
                });
    }

    /**
     * Adds a single unit of the chosen product through the "addCart" action.
     */
    private void addShoppingCar(String product_id) {
        showLoading();
        ViseHttp.POST("https://shop.example/api/V3/").addParam("action", "addCart")
                .addParam("product_id", product_id)
                .addParam("qty", "1")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean data) {
                        if (data.getCode() == 100) {
                            UIDialogUtils.showUIDialog(mContext,"成功添加購物車");
                           // Reloading refreshes the rows, the totals and the count reported to
                           // the host.
                           getData();
                        } else {
                            UIDialogUtils.showUIDialog(mContext,"添加購物車失敗");
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ProductDetailActivity, opened with request code 1001, asks for a reload by returning the
        // String extra "data" equal to "1".
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            String isRefresh = (String) data.getSerializableExtra("data");
            if (isRefresh.equals("1")) {
                getData();
            }
        }
    }
    @Subscribe
    public void onEvent(IEvent event){
        if (event instanceof AddCartEvent){
            getData();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            mFragmentListener = (FragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity must implements FragmentListener");
        }
        if (context instanceof CartFragmentListener) {
            mCartFragmentListener = (CartFragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity must implements CartFragmentListener");
        }
    }
}
