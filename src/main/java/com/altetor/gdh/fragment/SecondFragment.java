/*
 * Shows a two-pane shop screen: a vertical category list on one side and the products of the
 * selected category on the other, loaded from one POST endpoint where the "action" parameter picks
 * the operation. getData fetches the categories, restores the selection, and only then calls
 * upProducts, because the product request needs the category_id that step sets. The fields sel,
 * category_id, price_sort and total_sale hold the selection and the sort choices shared by every
 * reload. Product rows can toggle a wishlist flag or add one unit to the cart. Results from other
 * screens and a ChangeEvent from the bus also trigger reloads.
 */
package com.altetor.gdh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.MsgListActivity;
import com.altetor.gdh.activity.ProductDetailActivity;
import com.altetor.gdh.activity.SearchActivity;
import com.altetor.gdh.entity.CateBean;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.ProductBean;
import com.altetor.gdh.event.AddCartEvent;
import com.altetor.gdh.event.ChangeEvent;
import com.altetor.gdh.impl.FragmentListener;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.event.IEvent;
import com.vise.xsnow.event.Subscribe;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleFragment;
import tech.com.commoncore.manager.GlideManager;
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

/**
 * Can only be attached to a context that implements FragmentListener, which onAttach enforces;
 * that listener later receives the "cart" switch request.
 */
public class SecondFragment extends BaseTitleFragment {

    private TextView tvPriceName;
    private TextView tvSaleNum;
    private SmartRefreshLayout smartLayoutRootFastLib;
    private RecyclerView rvProduct;
    private RecyclerView rvCate;
    private CommonAdapter<CateBean.DataBean> mCateAdapter;
    /**
     * Backs mCateAdapter; it is cleared and refilled in place, so the adapter keeps the same list
     * reference and only needs notifyDataSetChanged.
     */
    private ArrayList<CateBean.DataBean> cateBean = new ArrayList<>();
    /**
     * Backs mProductAdapter and is refilled in place by upProducts in the same way as cateBean.
     */
    private ArrayList<ProductBean.DataBean> productList = new ArrayList<>();
    private CommonAdapter<ProductBean.DataBean> mProductAdapter;
    private ClearEditText etSearch;
    private ImageView imgNews;
    private LinearLayout llFl;
    /**
     * Arrow icons next to the price label; the price click handler swaps their images to show the
     * current direction.
     */
    private ImageView up, down;

    /**
     * Creates the fragment with an empty Bundle; the fragment reads no arguments from it.
     */
    public static SecondFragment newInstance() {
        Bundle args = new Bundle();
        SecondFragment fragment = new SecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        View inflate = View.inflate(mContext, R.layout.layout_search, null);
        // The inflated search layout becomes the centre view of the title bar.
        titleBar.addCenterAction(titleBar.new ViewAction(inflate));
        titleBar.setBackgroundColor(getResources().getColor(R.color.page_white));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvPriceName = mContentView.findViewById(R.id.tv_price_name);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        rvCate = mContentView.findViewById(R.id.rv_cate);
        tvSaleNum = mContentView.findViewById(R.id.tv_sale_num);
        llFl = mContentView.findViewById(R.id.ll_fl);
        up = mContentView.findViewById(R.id.up);
        down = mContentView.findViewById(R.id.down);
        tvNotData = mContentView.findViewById(R.id.tv_notData);
        rvProduct = mContentView.findViewById(R.id.rv_product);
        etSearch = mContentView.findViewById(R.id.et_search);
        imgNews = mContentView.findViewById(R.id.img_search);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        // The empty-state text stays hidden until a successful product reply contains zero items.
        tvNotData.setVisibility(View.GONE);
        showCateRv();
        showProductRv();
        // First load: the categories arrive first, and the product request for the selected
        // category follows inside getData's callback.
        getData();
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
                // This runs right after the request is queued, so the pull-to-refresh header
                // closes at once and the showLoading indicator covers the wait for the reply.
                smartLayoutRootFastLib.finishRefresh();
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search field only opens SearchActivity; no query is typed or filtered in
                // this fragment.
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        imgNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages need a login; a guest is sent to LoginActivity instead.
                if (UserGlobal.getUserImp().isLogin()) {
                    startActivity(new Intent(mContext, MsgListActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        llFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price label turns to the accent colour on every tap and never goes back,
                // unlike the sales label, which toggles its colour.
                tvPriceName.setTextColor(getResources().getColor(R.color.colorAccent));
                // bPrice starts false, so the first tap sends DESC and later taps alternate. Until
                // the first tap, price_sort goes out as an empty string.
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
                // This reloads the categories as well as the products. sel, category_id and the
                // sort fields are kept, so the same category comes back sorted by the new
                // direction.
                getData();
            }
        });
        tvSaleNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same alternation as price: the first tap sends DESC, the next ASC. Only the
                // text colour changes, with no arrow icons.
                if (bSale) {
                    bSale = false;
                    total_sale = "ASC";
                    tvSaleNum.setTextColor(getResources().getColor(R.color.text_content));
                } else {
                    bSale = true;
                    total_sale = "DESC";
                    tvSaleNum.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                // Both sort fields are sent together. After one price tap and no sales tap, a
                // request carries price_sort "DESC" and total_sale "".
                getData();
            }
        });
    }

    private void showProductRv() {
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));//这里用线性显示 类似于listview
        rvProduct.setItemAnimator(new DefaultItemAnimator());
        // Binds each row from productList. The bean and position are captured per bind, so each
        // click listener acts on its own row's item.
        mProductAdapter = new CommonAdapter<ProductBean.DataBean>(mContext, R.layout.item_product_cate, productList) {
            @Override
            protected void convert(ViewHolder holder, final ProductBean.DataBean bean, final int position) {

                PictureUtils.loadUrlPic(mContext, bean.getImage(), holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, bean.getPrice());
                holder.setImageResource(R.id.iv_heart, bean.isWishlist() ? R.mipmap.collection : R.mipmap.uncollect);
                // In-stock items show the cart button, and the other items show the out-of-stock
                // marker. INVISIBLE rather than GONE keeps the row layout the same in both cases.
                holder.getView(R.id.iv_shopping_car).setVisibility(bean.isStock() ? View.VISIBLE : View.INVISIBLE);
                holder.getView(R.id.iv_no_data).setVisibility(bean.isStock() ? View.INVISIBLE : View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("product_id", bean.getProduct_id());
                        // Request code 1001 is matched in onActivityResult, where a RESULT_OK
                        // reply with data asks the host to switch to the cart.
                        startActivityForResult(intent, 1001);
                    }
                });
                holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserGlobal.getUserImp().isLogin()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }
                        // isWishlist is captured at bind time; collect flips the flag of this
                        // row's own item once the server accepts.
                        collect(bean.isWishlist(), bean.getProduct_id(), bean);
                    }
                });
                holder.setOnClickListener(R.id.iv_shopping_car, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserGlobal.getUserImp().isLogin()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }
                        // Adds a single unit; the quantity is fixed by addShoppingCar.
                        addShoppingCar(bean.getProduct_id());
                    }
                });
            }
        };
        rvProduct.setAdapter(mProductAdapter);
    }

    /**
     * 收藏或取消
     *
     * @param product_id
     */
    private void collect(final boolean isWishlist, final String product_id, final ProductBean.DataBean bean) {
        // Loading is shown here and hidden on both the success and failure callbacks. A reply code
        // of 100 is treated as success, as in every request of this class.
        showLoading();
        PostRequest post = ViseHttp.POST("https://shop.example/api/V3/");
        post.addParam("action", "wishlist");
        post.addParam("product_id", product_id);
        post.addParam("customer_id", UserUtils.getCustomer_id());
        post.request(new ACallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean data) {
                if (data.getCode() == 100) {
                    // The new flag is the opposite of the value captured at click time. For
                    // example, true becomes false, so the heart switches to uncollect after the
                    // rebind.
                    if (isWishlist) {
                        bean.setWishlist(false);
                    } else {
                        bean.setWishlist(true);
                    }
                    // Rebinds every visible row, so the heart icon is redrawn from the updated
                    // bean.
                    mProductAdapter.notifyDataSetChanged();
                } else {
                    // The server refused the change; the bean keeps its old flag, so the icon does
                    // not change.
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

    private void addShoppingCar(final String product_id) {
        // Adds one unit ("qty" is "1") for the current customer id. The loading indicator is
        // cleared on every outcome.
        showLoading();
        PostRequest post = ViseHttp.POST("https://shop.example/api/V3/");
        post.addParam("action", "addCart");
        post.addParam("product_id", product_id);
        post.addParam("qty", "1");
        post.addParam("customer_id", UserUtils.getCustomer_id());
        post.request(new ACallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean data) {
                if (data.getCode() == 100) {
                    // On success an AddCartEvent goes out on the shared bus so that subscribers
                    // elsewhere can react to the new cart contents.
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

    private void showCateRv() {
        rvCate.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));//这里用线性显示 类似于listview
        rvCate.setItemAnimator(new DefaultItemAnimator());
        // Binds category rows from cateBean. The selected row gets a white background, the accent
        // text colour, and a visible tv_view and image; the other rows hide them.
        mCateAdapter = new CommonAdapter<CateBean.DataBean>(mContext, R.layout.item_cart_left_tab, cateBean) {
            @Override
            protected void convert(final ViewHolder holder, final CateBean.DataBean bean, final int position) {
                holder.setText(R.id.tv_name, bean.getName());
                holder.setBackgroundRes(R.id.ll_item, bean.isSelect() ? R.color.colorWhite : R.color.tab_not);
                TextView tv_view = holder.getView(R.id.tv_view);
                if (bean.isSelect()) {
                    tv_view.setVisibility(View.VISIBLE);
                } else {
                    tv_view.setVisibility(View.GONE);
                }
                // The image is always loaded with a placeholder, but lines below show it only on
                // the selected row and keep it INVISIBLE so it still holds its space.
                GlideManager.loadImg(bean.getImage(), holder.getView(R.id.img), R.mipmap.category_side_recommend);
                holder.setTextColor(R.id.tv_name, bean.isSelect() ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.text_content));
                ImageView img = holder.getView(R.id.img);
                if (bean.isSelect()) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.INVISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the flag at the old index before setting the new one, so exactly
                        // one row is marked. A tap on the already selected row clears and sets the
                        // same bean. sel must be a valid index into cateBean here.
                        cateBean.get(sel).setSelect(false);
                        sel = position;
                        cateBean.get(sel).setSelect(true);
                        // This is the adapter's own notifyDataSetChanged, called from inside the
                        // anonymous CommonAdapter.
                        notifyDataSetChanged();
                        category_id = bean.getCategory_id();
                        // upProducts does not show loading itself but hides it when it finishes,
                        // so this caller opens the indicator first.
                        showLoading();
                        upProducts();
                    }
                });
            }
        };
        rvCate.setAdapter(mCateAdapter);
    }

    /**
     * Index into cateBean. It is kept across reloads, so the same position is reselected after a
     * refresh while the list still reaches it.
     */
    int sel = 0;//默认选中项
    /**
     * category_id stays empty until a category list arrives or another screen supplies one. The
     * two sort fields stay empty until their labels are first tapped.
     */
    String category_id = "", price_sort = "", total_sale = "";
    boolean bPrice = false;
    boolean bSale = false;
    //根据要求更改 价格 销量
    private void upProducts() {
        // Replaces the product list for category_id with the current sort fields. It relies on its
        // callers to call showLoading, and it closes that indicator on every outcome.
        PostRequest post = ViseHttp.POST("https://shop.example/api/V3/");
        post.addParam("action", "categoryProduct");
        post.addParam("category_id", category_id);
        post.addParam("price_sort", price_sort);
        post.addParam("total_sale", total_sale);
        post.addParam("customer_id", UserUtils.getCustomer_id());
        post.request(new ACallback<ProductBean>() {
            @Override
            public void onSuccess(ProductBean data) {
                // A null data list counts as a failure even when the code is 100; the current
                // products then stay on screen.
                if (data.getCode() == 100 && data.getData() != null) {
                    productList.clear();
                    productList.addAll(data.getData());
                    mProductAdapter.notifyDataSetChanged();
                    if (data.getData().size() > 0) {
                        tvNotData.setVisibility(View.GONE);
                    } else {
                        // A successful reply with no items leaves the list empty and shows the
                        // empty-state text instead of stale rows.
                        tvNotData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Appending "" turns a null message into the text "null", so the toast always
                    // receives a string.
                    ToastUtil.show(data.getMessage() + "");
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
     * Empty-state text shown only when a successful product reply is empty.
     */
    private TextView tvNotData;

    /**
     * 获取数据
     */
    private void getData() {
        // The indicator opened here is closed by upProducts on success, or by the failure branches
        // of this method.
        showLoading();
        PostRequest post = ViseHttp.POST("https://shop.example/api/V3/");
        post.addParam("action", "filterCategory");
        post.addParam("customer_id", UserUtils.getCustomer_id());
        post.request(new ACallback<CateBean>() {
            @Override
            public void onSuccess(CateBean data) {
                if (data.getCode() == 100 && data.getData() != null) {
                    cateBean.clear();
                    cateBean.addAll(data.getData());
                    // The fresh beans have no selection flag, so the flag is reapplied at sel, or at
                    // a category chosen before the list arrived (a tap on Home's grid). If there
                    // are fewer categories than before, the first one is selected again.
                    for (int i = 0; i < cateBean.size(); i++) {
                        if (cateBean.get(i).getCategory_id().equals(category_id)) {
                            sel = i;
                        }
                    }
                    if (sel >= cateBean.size()) {
                        sel = 0;
                    }
                    // With an empty category list nothing is selected and category_id keeps its
                    // old value, which upProducts then sends unchanged.
                    if (cateBean.size() > 0) {
                        cateBean.get(sel).setSelect(true);
                        category_id = cateBean.get(sel).getCategory_id();
                    }
                    mCateAdapter.notifyDataSetChanged();
                    // Chained inside the callback so that the product request always uses the
                    // category_id that was just resolved.
                    upProducts();
                } else {
                    ToastUtil.show(data.getMessage() + "");
                    // upProducts is not reached on this path, so loading has to be closed here.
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

    @Override
    public int getContentLayout() {
        // Layout inflated by the base class as mContentView, which initView reads all its views
        // from.
        return R.layout.fragment_second;
    }

    private FragmentListener mFragmentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other context throws at once, so mFragmentListener is non-null whenever
        // onActivityResult uses it.
        if (context instanceof FragmentListener) {
            mFragmentListener = (FragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity must implements FragmentListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns from ProductDetailActivity (request 1001). Only RESULT_OK with a non-null Intent
        // asks the host to show the cart page.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mFragmentListener.onFragment("cart");
            }
        }
        // A reply to request code 1000 carries the category to open as the "cate_id" extra. This
        // branch does not check resultCode.
        if (requestCode == 1000) {
            if (data != null) {
                String cate_id = (String) data.getSerializableExtra("cate_id");
                if (!TextUtils.isEmpty(cate_id)) {
                    for (int i = 0; i < cateBean.size(); i++) {
                        // On a match, the selection moves to that row in the same way as a tap. If
                        // no row matches, the highlighted category stays as it was.
                        if (cate_id.equals(cateBean.get(i).getCategory_id())) {
                            cateBean.get(sel).setSelect(false);
                            sel = i;
                            cateBean.get(sel).setSelect(true);
                            mCateAdapter.notifyDataSetChanged();
                        }
                    }
                    // Set even when no row matched, so upProducts loads the requested category
                    // even though the list still highlights the old one.
                    category_id = cate_id;
                    upProducts();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(IEvent event) {
        if (event instanceof ChangeEvent) {
            getData();
        }
    }
}
