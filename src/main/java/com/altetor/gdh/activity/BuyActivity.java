/*
 * Shows categories beside the products of the selected one, with price and sales sort toggles,
 * wishlist and add-to-cart actions, and a cart summary bar with checkout. initView binds views,
 * builds both adapters over the list fields, then calls getData and getCartData. getData loads
 * categories, marks the one at sel and chains into upProducts, which reads category_id, price_sort
 * and total_sale as they stand when it runs. The adapters must exist before any response arrives,
 * since each callback refills the shared lists in place and notifies them. Category taps, sort
 * toggles and pull to refresh rerun this chain.
 */
package com.altetor.gdh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.MainActivity;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.CartListBean;
import com.altetor.gdh.entity.CateBean;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.ProductBean;
import com.altetor.gdh.event.AddCartEvent;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.altetor.gdh.utils.VersionUtils;
import com.altetor.gdh.utils.WebViewHelper;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.DialogUtils;
import tech.com.commoncore.utils.ToastUtil;

public class BuyActivity extends BaseTitleActivity {
    /**
     * Kept from setTitleBar because initView sets the screen title on it, so it must be assigned
     * before initView runs.
     */
    TitleBarView titleBar;
    private RecyclerView rvCate;
    /**
     * Backing list of mCateAdapter. getData clears and refills this same instance rather than
     * replacing it, since the adapter keeps the reference; each entry's select flag drives the row
     * styling.
     */
    private ArrayList<CateBean.DataBean> cateBean = new ArrayList<>();
    private CommonAdapter<CateBean.DataBean> mCateAdapter;

    /**
     * Backing list of mProductAdapter, cleared and refilled in place by upProducts for the same
     * reason.
     */
    private ArrayList<ProductBean.DataBean> productList = new ArrayList<>();
    private CommonAdapter<ProductBean.DataBean> mProductAdapter;
    private SmartRefreshLayout smartLayoutRootFastLib;
    /**
     * Cart summary bar, hidden until getCartData finds at least one cart line.
     */
    private LinearLayout llLayout;
    private RecyclerView rvProduct;
    private TextView tvNum, tvPrice, tvPriceName, tvSaleNum;
    private RadiusTextView tvBtn;
    private TextView tvNotData;
    private ImageView up, down, imgNews;
    private LinearLayout llFl;

    /**
     * Index into cateBean of the highlighted category. It survives reloads, so a refresh or a sort
     * change keeps the same position selected while the list still reaches it.
     */
    int sel = 0;
    /**
     * Category sent by upProducts. It is empty until getData or a category tap sets it; with an
     * empty category list it keeps whatever value it had before.
     */
    String category_id = "";
    /**
     * Empty until the first tap on the price header, then alternates between DESC and ASC; it is
     * never cleared back to empty.
     */
    String price_sort = "";
    /**
     * Same scheme for sales order, set by taps on tvSaleNum; both orders are sent together on
     * every product request.
     */
    String total_sale = "";
    String address = "";
    String title = "";
    /**
     * Toggle states: true means the matching order field currently holds DESC. Both start false,
     * so the first tap on either header picks DESC.
     */
    boolean bPrice = false, bSale = false;

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        this.titleBar = titleBar;
        // Leaving via the left button needs confirmation; finish runs only from the listener
        // handed to the dialog.
        titleBar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showCommonDialog1(mContext, "確認退出拼生鮮嗎？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
        }).setRightTextDrawable(R.mipmap.tab_cart)
                .setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right cart button closes this screen with result code 10101 instead
                        // of showing a cart here, so any follow-up happens in the activity that
                        // started this one.
                        setResult(10101);
                        finish();
                    }
                });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_buy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llLayout = findViewById(R.id.ll_layout);
        tvPriceName = mContentView.findViewById(R.id.tv_price_name);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        rvCate = mContentView.findViewById(R.id.rv_cate);
        tvSaleNum = mContentView.findViewById(R.id.tv_sale_num);
        llFl = mContentView.findViewById(R.id.ll_fl);
        up = mContentView.findViewById(R.id.up);
        down = mContentView.findViewById(R.id.down);
        tvNotData = mContentView.findViewById(R.id.tv_notData);
        rvProduct = mContentView.findViewById(R.id.rv_product);
        imgNews = mContentView.findViewById(R.id.img_search);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        tvNum = findViewById(R.id.tv_num);
        tvPrice = findViewById(R.id.tv_price);
        tvBtn = findViewById(R.id.tv_btn);

        // Both start hidden: the no-data label appears only after an empty product response, and
        // the summary bar only after a non-empty cart response.
        tvNotData.setVisibility(View.GONE);
        llLayout.setVisibility(View.GONE);
        // Both extras are read as String and must be supplied by the caller; address is inserted
        // twice into the notice dialog built from three string resources.
        address = (String) getIntent().getSerializableExtra("address");
        title = (String) getIntent().getSerializableExtra("title");
        titleBar.setTitleMainText(title);
        UIDialogUtils.showUIDialog(mContext, "温馨提示", getResources().getString(R.string.tip1) + address + getResources().getString(R.string.tip2) + "\n" + getResources().getString(R.string.tip3)
                + address);

        // Adapters are created before the requests below so every response callback has an adapter
        // to notify.
        showCateRv();
        showProductRv();

        getData();
        getCartData();

        // A pull reloads categories, and through them products, plus the cart. finishRefresh is
        // called at once rather than when the responses arrive, so the pull spinner closes
        // immediately while the loading indicator covers the reload.
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
                getCartData();
                smartLayoutRootFastLib.finishRefresh();
            }
        });

        llFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the price order and the arrow icons: from the initial state the
                // first tap gives DESC with the down arrow lit, the second ASC with the up arrow
                // lit. The label stays highlighted from the first tap on. getData then reloads
                // categories, keeping sel, and products with the new order.
                tvPriceName.setTextColor(getResources().getColor(R.color.colorPrimary));
                if (bPrice) {
                    bPrice = false;
                    price_sort = "ASC";
                    up.setImageResource(R.mipmap.price_up);
                    down.setImageResource(R.mipmap.price_down_no);
                } else {
                    bPrice = true;
                    price_sort = "DESC";
                    up.setImageResource(R.mipmap.price_up_no);
                    down.setImageResource(R.mipmap.price_down);
                }
                getData();
            }
        });

        tvSaleNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sales order toggles the same way, first tap DESC; switching back to ASC restores
                // the plain text color but still sends ASC, not an empty order.
                if (bSale) {
                    bSale = false;
                    total_sale = "ASC";
                    tvSaleNum.setTextColor(getResources().getColor(R.color.text_content));
                } else {
                    bSale = true;
                    total_sale = "DESC";
                    tvSaleNum.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                getData();
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout opens an in-app web page whose query carries MainActivity.mCode and
                // this app's version code; the cart contents themselves are not passed from here.
                WebViewHelper.intentWebView(mContext, "結算", "https://www.shop.example/index.php?route=checkout/checkout&spell_code=" + MainActivity.mCode +
                        "&platform=2&version=" + VersionUtils.getVersionCode(mContext) + "&app=1&customer_id=");
            }
        });
    }

    /**
     * Sets up the product list. Each row shows image, name, price and a heart from the wishlist
     * flag; the cart button shows only for items in stock and the out-of-stock mark otherwise,
     * with INVISIBLE keeping both slots' space so rows keep their layout.
     */
    private void showProductRv() {
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvProduct.setItemAnimator(new DefaultItemAnimator());
        mProductAdapter = new CommonAdapter<ProductBean.DataBean>(mContext, R.layout.item_product_cate, productList) {
            @Override
            protected void convert(ViewHolder holder, ProductBean.DataBean bean, final int position) {
                PictureUtils.loadUrlPic(mContext, bean.getImage(), holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, bean.getPrice());
                holder.setImageResource(R.id.iv_heart, bean.isWishlist() ? R.mipmap.collection : R.mipmap.uncollect);
                holder.getView(R.id.iv_shopping_car).setVisibility(bean.isStock() ? View.VISIBLE : View.INVISIBLE);
                holder.getView(R.id.iv_no_data).setVisibility(bean.isStock() ? View.INVISIBLE : View.VISIBLE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //详情
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("product_id", bean.getProduct_id());
                        // Opens the detail screen for this row's product_id with request code
                        // 1001.
                        startActivityForResult(intent, 1001);
                    }
                });

                //收藏
                holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wishlist and cart actions need a logged-in user; otherwise the login
                        // screen opens and the tap is not replayed after login.
                        if (!UserGlobal.getUserImp().isLogin()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            // The current wishlist flag is passed so collect knows which way to
                            // flip it on success.
                            collect(bean.isWishlist(), bean.getProduct_id(), bean);
                        }
                    }
                });

                //添加购物车
                holder.setOnClickListener(R.id.iv_shopping_car, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserGlobal.getUserImp().isLogin()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }
                        addShoppingCar(bean.getProduct_id());
                    }
                });
            }
        };

        rvProduct.setAdapter(mProductAdapter);
    }

    /**
     * The same wishlist action adds or removes the item. On code 100 the local flag of the row's
     * own item is flipped to match, and the list is redrawn.
     */
    private void collect(boolean isWishlist, String product_id, ProductBean.DataBean item) {
        showLoading();
        PostRequest postRequest = ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "wishlist")
                .addParam("product_id", product_id)
                .addParam("customer_id", UserUtils.getCustomer_id());

        postRequest.request(new ACallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() == 100) {
                    if (isWishlist) {
                        item.setWishlist(false);
                    } else {
                        item.setWishlist(true);
                    }
                    mProductAdapter.notifyDataSetChanged();
                } else {
                    // Any code other than 100 leaves the flag unchanged and shows a failure
                    // dialog.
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

    /**
     * Adds one unit of the product to the server-side cart for the current customer.
     */
    private void addShoppingCar(String product_id) {
        showLoading();
        PostRequest postRequest = ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "addCart")
                .addParam("product_id", product_id)
                .addParam("qty", "1")
                .addParam("customer_id", UserUtils.getCustomer_id());

        postRequest.request(new ACallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() == 100) {
                    // On code 100 an AddCartEvent goes out on the bus for its subscribers; this
                    // screen's summary bar is not refetched here and changes only on the next
                    // getCartData call, such as a pull to refresh.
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

    /**
     * Sets up the category column. A row whose select flag is set gets a white background, the
     * primary text color and visible indicator views; other rows get the tab background and hidden
     * indicators.
     */
    private void showCateRv() {
        rvCate.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvCate.setItemAnimator(new DefaultItemAnimator());
        mCateAdapter = new CommonAdapter<CateBean.DataBean>(mContext, R.layout.item_cart_left_tab, cateBean) {
            @Override
            protected void convert(ViewHolder holder, final CateBean.DataBean bean, final int position) {
                holder.setText(R.id.tv_name, bean.getName());
                holder.setBackgroundRes(R.id.ll_item, bean.isSelect() ? R.color.colorWhite : R.color.tab_not);
                TextView tvView = holder.getView(R.id.tv_view);
                if (bean.isSelect()) {
                    tvView.setVisibility(View.VISIBLE);
                } else {
                    tvView.setVisibility(View.GONE);
                }
                holder.setTextColor(R.id.tv_name, bean.isSelect() ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.text_content));
                ImageView img = holder.getView(R.id.img);
                if (bean.isSelect()) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.INVISIBLE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the selection: the old entry at sel is unflagged before the tapped
                        // one is flagged. position is the row's index at bind time. Example: with
                        // sel 0, tapping row 2 clears row 0, flags row 2, sets sel to 2 and loads
                        // that row's category.
                        cateBean.get(sel).setSelect(false);
                        sel = position;
                        cateBean.get(sel).setSelect(true);
                        notifyDataSetChanged();
                        category_id = bean.getCategory_id();
                        // upProducts hides the loading indicator when it finishes but does not
                        // show it, so the caller shows it first.
                        showLoading();
                        upProducts();
                    }
                });
            }
        };

        rvCate.setAdapter(mCateAdapter);
    }

    /**
     * Fetches products for category_id with the current sort fields and customer id, then replaces
     * productList. The request carries whatever the fields hold at call time, so callers set them
     * before calling.
     */
    private void upProducts() {
        PostRequest postRequest = ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "categoryProduct")
                .addParam("category_id", category_id)
                .addParam("price_sort", price_sort)
                .addParam("total_sale", total_sale)
                .addParam("customer_id", UserUtils.getCustomer_id());

        postRequest.request(new ACallback<ProductBean>() {
            @Override
            public void onSuccess(ProductBean bean) {
                // A missing data list is handled like an error code: the server message is toasted
                // and the current products stay.
                if (bean.getCode() == 100 && bean.getData() != null) {
                    productList.clear();
                    productList.addAll(bean.getData());
                    mProductAdapter.notifyDataSetChanged();

                    // An empty list shows the no-data label over the now cleared product list.
                    if (bean.getData().size() > 0) {
                        tvNotData.setVisibility(View.GONE);
                    } else {
                        tvNotData.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtil.show("" + bean.getMessage());
                }

                // Runs on every success path, closing the indicator shown by getData or by the
                // category tap.
                hideLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                hideLoading();
                UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
            }
        });
    }

    /**
     * Loads the category list and then products. The indicator shown here stays up through the
     * chained upProducts call, which hides it; only an error code or a failure hides it here.
     */
    private void getData() {
        showLoading();
        PostRequest postRequest = ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "filterCategory")
                .addParam("customer_id", UserUtils.getCustomer_id());

        postRequest.request(new ACallback<CateBean>() {
            @Override
            public void onSuccess(CateBean bean) {
                if (bean.getCode() == 100 && bean.getData() != null) {
                    cateBean.clear();
                    cateBean.addAll(bean.getData());
                    // With fewer categories than before, the first one is selected again.
                    if (sel >= cateBean.size()) {
                        sel = 0;
                    }
                    // With an empty list nothing is flagged and category_id keeps its earlier
                    // value, yet upProducts still runs with it.
                    if (cateBean.size() > 0) {
                        cateBean.get(sel).setSelect(true);
                        category_id = cateBean.get(sel).getCategory_id();
                    }
                    mCateAdapter.notifyDataSetChanged();
                    upProducts();
                } else {
                    ToastUtil.show("" + bean.getMessage());
                    hideLoading();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                hideLoading();
                UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
            }
        });
    }

    /**
     * Builds the cart summary. count is the total quantity, and the price is the sum of quantity
     * times unit price over all lines. For lines of 2 at "3.5" and 1 at "10" it shows 總數：3 and
     * HK$17.00. Each price must parse as a float.
     */
    private void getCartData() {
        // Shows no loading indicator of its own, but hides the shared one when its response
        // arrives.
        PostRequest postRequest = ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "cart")
                .addParam("customer_id", UserUtils.getCustomer_id());
        postRequest.request(new ACallback<CartListBean>() {
            @Override
            public void onSuccess(CartListBean bean) {
                if (bean.getCode() == 100) {
                    // A success code with an empty list hides the summary bar; a non-empty list
                    // shows it with totals. Any other code toasts the message and leaves the bar
                    // as it was.
                    if (bean.getData().size() > 0) {
                        llLayout.setVisibility(View.VISIBLE);

                        int count = 0;
                        float money = 0;
                        for (int i = 0; i < bean.getData().size(); i++) {
                            count = count + bean.getData().get(i).getQuantity();
                            money = money + Float.valueOf(bean.getData().get(i).getQuantity()) * Float.valueOf(bean.getData().get(i).getPrice());
                        }
                        tvNum.setText("總數：" + count);
                        // %.2f rounds or pads to two decimals using the default locale, so a total
                        // of 7.5 shows as HK$7.50.
                        tvPrice.setText("HK$" + String.format("%.2f", money));

                    } else {
                        llLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show("" + bean.getMessage());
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
