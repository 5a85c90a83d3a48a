/*
 * A user account screen that shows the signed-in name and email, a two-column grid of suggested
 * products, and rows that open account pages, web info pages or the login screen. initView looks
 * up the views, fills the header from the cached user in UserGlobal, builds the grid adapter over
 * mLikeList and then asks the server for the product list; pull-to-refresh asks again. Each
 * product row can open its detail page, flip its wishlist state or add one unit to the cart. Bus
 * ChangeEvents with number 1 or 101 refresh the header and the list, and the logout dialog posts
 * 101 itself. The host activity must implement both FragmentListener and CartFragmentListener, or
 * onAttach throws.
 */
package com.altetor.gdh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.altetor.gdh.R;
import com.altetor.gdh.activity.AddressActivity;
import com.altetor.gdh.activity.CertificationActivity;
import com.altetor.gdh.activity.ChangePWDActivity;
import com.altetor.gdh.activity.ContactActivity;
import com.altetor.gdh.activity.EditUserDataActivity;
import com.altetor.gdh.activity.FingerprintActivity;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.activity.MsgListActivity;
import com.altetor.gdh.activity.MyOrderActivity;
import com.altetor.gdh.activity.ProductDetailActivity;
import com.altetor.gdh.activity.StoreActivity;
import com.altetor.gdh.activity.VersionActivity;
import com.altetor.gdh.api.RequestParamsUtils;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.LikeListBean;
import com.altetor.gdh.entity.UserDataBean;
import com.altetor.gdh.event.AddCartEvent;
import com.altetor.gdh.event.ChangeEvent;
import com.altetor.gdh.impl.CartFragmentListener;
import com.altetor.gdh.impl.FragmentListener;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.altetor.gdh.utils.WebViewHelper;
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
import java.util.Map;

import tech.com.commoncore.base.BaseTitleFragment;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.ToastUtil;

/**
 * Implements View.OnClickListener so one switch on view id handles the rows that are wired with
 * setOnClickListener(this); the remaining rows get their own anonymous listeners in initView.
 */
public class LastFragment extends BaseTitleFragment implements View.OnClickListener {

    ImageView imgHead;

    ImageView iv_message;

    LinearLayout llMineContact;

    RecyclerView mRvLike;

    LinearLayout ll_setting;

    LinearLayout ll_f;

    LinearLayout layout_info;

    LinearLayout layout_order;

    private NestedScrollView scrollView;

    LinearLayout layout_password;

    SmartRefreshLayout smartLayoutRootFastLib;

    LinearLayout layout_contact;

    LinearLayout layout_address;

    TextView tvUserName;

    TextView tv_user_phone;

    private LinearLayout llLogOut;

    private LinearLayout llAbout;

    private LinearLayout layoutPrivacy;

    private LinearLayout layoutStore;

    private LinearLayout llCertification;

    private LinearLayout llDelivery;

    private LinearLayout layoutAdvise;

    /**
     * Page number sent with the product list request; getLike replaces the list when it is 1 and
     * appends non-empty results for any other value.
     */
    int page = 1;

    /**
     * Built anew by each call to showLogoutDialog.
     */
    UIAlertDialog logoutDialog;
    /**
     * Both listeners are the host activity itself, cast and stored in onAttach, so they are set
     * before any view callback can use them.
     */
    private CartFragmentListener mCartFragmentListener;
    FragmentListener mFragmentListener;
    /**
     * Binds mLikeList to item_like_product rows; created in showRv, which must run before any
     * getLike response arrives, since its callbacks call notifyDataSetChanged on it.
     */
    private CommonAdapter<LikeListBean.DataBean.ProductsBean> mLikeAdapter;
    /**
     * The adapter's backing list: getLike and collect change it or its items in place and then
     * notify, so the field must keep this same instance.
     */
    private ArrayList<LikeListBean.DataBean.ProductsBean> mLikeList = new ArrayList<>();


    /**
     * The title bar starts hidden; the scroll listener set in initView makes it visible once the
     * page scrolls past the header.
     */
    @Override
    public void setTitleBar(TitleBarView titleBarView) {

        titleBarView.setVisibility(View.GONE);
        titleBarView.setTitleMainText("我的");

    }


    @Override
    public int getContentLayout() {
        return R.layout.fragment_last;
    }

    /**
     * Runs the views' lookup first, then click wiring, then the first data load; showRv comes
     * before getLike so the adapter exists when the response is handled.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mRvLike = mContentView.findViewById(R.id.rv_like);

        tv_user_phone = mContentView.findViewById(R.id.tv_user_phone);
        imgHead = mContentView.findViewById(R.id.img_head);
        ll_setting = mContentView.findViewById(R.id.ll_setting);
        layout_address = mContentView.findViewById(R.id.layout_address);
        tvUserName = mContentView.findViewById(R.id.tv_user_name);
        layout_order = mContentView.findViewById(R.id.layout_order);
        layout_info = mContentView.findViewById(R.id.layout_info);
        iv_message = mContentView.findViewById(R.id.iv_message);
        ll_f = mContentView.findViewById(R.id.ll_f);
        layout_contact = mContentView.findViewById(R.id.layout_contact);
        llMineContact = mContentView.findViewById(R.id.ll_mine_contact);
        layout_password = mContentView.findViewById(R.id.layout_password);
        scrollView = mContentView.findViewById(R.id.scrollView);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        // Uses a material-style pull-down header with the bezier wave turned on.
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));

        llLogOut = mContentView.findViewById(R.id.ll_logOut);
        llAbout = mContentView.findViewById(R.id.ll_about);
        layoutPrivacy = mContentView.findViewById(R.id.layout_privacy);
        layoutStore = mContentView.findViewById(R.id.layout_store);
        llCertification = mContentView.findViewById(R.id.ll_certification);
        llDelivery = mContentView.findViewById(R.id.ll_delivery);
        layoutAdvise = mContentView.findViewById(R.id.layout_advise);

        // The about, privacy, delivery and advice rows each open a web page with a fixed title and
        // URL through WebViewHelper.intentWebView2, and none of them checks login.
        llAbout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WebViewHelper.intentWebView2(mContext, "關於我們", "https://www.shop.example/about_us?app=1");
            }
        });


        layoutPrivacy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WebViewHelper.intentWebView2(mContext, "隱私政策", "https://www.shop.example//index.php?route=information/information&information_id=26&app=1");
            }
        });


        llDelivery.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WebViewHelper.intentWebView2(mContext, "送貨服務", "https://www.shop.example/index.php?route=information/information&information_id=6&app=1");
            }
        });

        layoutAdvise.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WebViewHelper.intentWebView2(mContext, "投訴建議", "https://www.shop.example/index.php?route=information/information&information_id=9&app=1");
            }
        });


        // Certification and store open their activities directly, with no login check, unlike most
        // rows handled in onClick.
        llCertification.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, CertificationActivity.class));
            }
        });

        layoutStore.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, StoreActivity.class));
            }
        });

        // getUserData only fills the header when a user is logged in; when nobody is, the layout's
        // own text stays until a ChangeEvent 101 changes it.
        getUserData();
        showRv();
        getLike();

        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh is called right after the request is sent, so the pull indicator
                // closes before the new list arrives.
                getLike();
                smartLayoutRootFastLib.finishRefresh();
            }
        });

        // These rows are routed to onClick below, which picks the action by view id.
        layout_info.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        llMineContact.setOnClickListener(this);
        layout_password.setOnClickListener(this);
        layout_contact.setOnClickListener(this);
        layout_address.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_f.setOnClickListener(this);
        layout_order.setOnClickListener(this);
        llLogOut.setOnClickListener(this);

        // Show the title bar only once the header has scrolled away
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY is in pixels: at 351 the bar becomes visible, and at 350 or less it is
                // hidden again, so scrolling back up hides it.
                if (scrollY > 350) {

                    mTitleBar.setVisibility(View.VISIBLE);
                } else {

                    mTitleBar.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Reads only the cached current user, with no network call; getData is the server-backed
     * variant used after profile edits.
     */
    private void getUserData() {
        if (UserGlobal.getUserImp().isLogin()) {
            tvUserName.setText(UserGlobal.getUserImp().getCurrentUser().getName());
            tv_user_phone.setText("登入賬號：" + UserGlobal.getUserImp().getCurrentUser().getEmail());


        }
    }

    /**
     * Two columns, with vertical scrolling turned off in the grid so the outer NestedScrollView
     * scrolls the whole page and the grid lays out every item at full height.
     */
    private void showRv() {

        mRvLike.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mRvLike.setItemAnimator(new DefaultItemAnimator());
        mLikeAdapter = new CommonAdapter<LikeListBean.DataBean.ProductsBean>(mContext, R.layout.item_like_product, mLikeList) {

            @Override
            protected void convert(ViewHolder holder, LikeListBean.DataBean.ProductsBean bean, int position) {

                // The heart icon mirrors the item's wishlist flag, so flipping the flag and
                // notifying the adapter is enough to redraw it.
                holder.setImageResource(R.id.iv_heart, bean.isWishlist() ? R.mipmap.collection : R.mipmap.uncollect);

                PictureUtils.loadUrlPic(mContext, bean.getImage(), holder.getView(R.id.iv_photo));

                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, bean.getPrice());


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("product_id", bean.getProduct_id());
                        // Request code 1001 is checked in onActivityResult, where an OK result
                        // with data switches the host to the cart.
                        startActivityForResult(intent, 1001);


                    }
                });
                holder.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both the heart and the cart icon send a logged-out user to LoginActivity
                        // and do nothing else.
                        if(!UserGlobal.getUserImp().isLogin()){
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }

                        // Passes the flag as it is now, plus the bound item, so collect can flip
                        // that same object after the server answers.
                        collect(bean.isWishlist() ,bean.getProduct_id() , bean);

                    }
                });

                holder.setOnClickListener(R.id.iv_shopping_car, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!UserGlobal.getUserImp().isLogin()){
                            startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }

                        addShoppingCar(bean.getProduct_id());

                    }
                });

            }
        };
        mRvLike.setAdapter(mLikeAdapter);


    }

    /**
     * The same request toggles the wishlist entry whether adding or removing. The current flag is
     * not sent; it only decides which way the local item flips. bean is the row's own item, the one
     * bound when the heart was tapped.
     */
    private void collect(boolean wishlist , String id , LikeListBean.DataBean.ProductsBean bean){
        showLoading();
        ViseHttp.POST("https://www.shop.example/api/V3/").addParam("action", "wishlist")
                .addParam("product_id", id)
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean data) {

                        // A code of 100 is this API's success value; only then is the local flag
                        // flipped, e.g. true becomes false, and the whole grid redrawn. Any other
                        // code leaves the item as it was.
                        if(data.getCode() == 100){
                            if(wishlist){
                                bean.setWishlist(false);
                            }else{
                                bean.setWishlist(true);
                            }
                            mLikeAdapter.notifyDataSetChanged();
                        }else{
                            UIDialogUtils.showUIDialog(mContext , "收藏失敗");
                        }


                        // The loading view is hidden on both branches of success and also in
                        // onFail, so every finished request clears it.
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,  getString(R.string.comment_resp_fail));
                    }
        });
    }

    /**
     * 添加购物車
     */
    private void addShoppingCar(String id) {
        // Always sends a quantity of "1"; on success it posts an AddCartEvent on the bus for any
        // subscriber before showing the confirmation dialog.
        showLoading();
        ViseHttp.POST("https://www.shop.example/api/V3/").addParam("action", "addCart")
                .addParam("product_id", id)
                .addParam("qty", "1")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean data) {

                        if(data.getCode() == 100){
                            BusManager.getBus().post(new AddCartEvent());
                            UIDialogUtils.showUIDialog(mContext , "成功添加購物車");
                        }else{
                            UIDialogUtils.showUIDialog(mContext , "添加購物車失敗");
                        }


                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,  getString(R.string.comment_resp_fail));
                    }
                });
    }

    /**
     * Worked cases: with page 1 and six products returned, the list is cleared and holds those
     * six; with a higher page and an empty result, the list is left as is; with a code other than
     * 100, the list is untouched and the server message is toasted.
     */
    private void getLike() {


        ViseHttp.POST("https://www.shop.example/api/V3/").addParam("action", "link")
                .addParam("page", page + "")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<LikeListBean>() {
                    @Override
                    public void onSuccess(LikeListBean data) {

                        if (data.getCode() == 100) {
                            if (page == 1) {
                                mLikeList.clear();
                                // Clear and addAll on the same list object keep the adapter's
                                // reference valid.
                                mLikeList.addAll(data.getData().getProducts());
                            } else {
                                if (data.getData().getProducts().size() > 0) {
                                    mLikeList.addAll(data.getData().getProducts());
                                }
                            }
                            mLikeAdapter.notifyDataSetChanged();
                        } else {
                            // Concatenating with "" turns a null message into the text "null"
                            // instead of throwing.
                            ToastUtil.show("" + data.getMessage());
                        }

                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,  getString(R.string.comment_resp_fail));
                    }
                });
    }

    /**
     * Reloads the account from the server and rewrites the header; success here is a status of 1,
     * unlike the code of 100 that the other requests check.
     */
    private void getData() {
        showLoading();
        // Common request parameters are built from this key string by RequestParamsUtils, then the
        // current user's token and customer id are added.
        Map<String, String> params = RequestParamsUtils.getCommonParams("@!getAccount$#!");
        ViseHttp.POST("/api/V1/account/getAccount.php")
                .addParams(params)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .request(new ACallback<UserDataBean>() {
                    @Override
                    public void onSuccess(UserDataBean data) {
                        if (data.getStatus() == 1) {
                            tvUserName.setText(data.getData().getName());
                            tv_user_phone.setText("登入賬號：" + data.getData().getEmail());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,  getString(R.string.comment_resp_fail));
                    }
                });


    }

    /**
     * Most rows here need a logged-in user; a logged-out tap opens LoginActivity and returns,
     * which has the same effect as break because nothing follows the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_message:
                if (UserGlobal.getUserImp().isLogin()) {
                    startActivity(new Intent(mContext, MsgListActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_mine_contact:

                if(!UserGlobal.getUserImp().isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }

                // Opens the wishlist page with intentWebView rather than the intentWebView2 used
                // by the info rows in initView.
                WebViewHelper.intentWebView(mContext, "我的收藏", "https://www.shop.example/index.php?route=account/wishlist&app=1&customer_id=");

                break;
            case R.id.ll_f:
                if (UserGlobal.getUserImp().isLogin()) {
                    startActivity(new Intent(mContext, FingerprintActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_setting:

                if(!UserGlobal.getUserImp().isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mContext, VersionActivity.class));
                break;
            case R.id.layout_order:

                if(!UserGlobal.getUserImp().isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }

                startActivity(new Intent(mContext, MyOrderActivity.class));
                break;

            case R.id.layout_password:

                if(!UserGlobal.getUserImp().isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }

                startActivityForResult(new Intent(mContext, ChangePWDActivity.class), 10101);
                break;
            case R.id.layout_info:

                if(!UserGlobal.getUserImp().isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // Request code 22 makes onActivityResult call getData when the edit screen returns
                // any data.
                startActivityForResult(new Intent(mContext, EditUserDataActivity.class), 22);
                break;
            case R.id.layout_contact:
                // Contact is the one switch case that opens without a login check.
                startActivity(new Intent(mContext, ContactActivity.class));
                break;

            case R.id.layout_address:
                if(!UserGlobal.getUserImp().isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mContext, AddressActivity.class));
                break;
            case R.id.ll_logOut:
                if(!UserGlobal.getUserImp().isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }

                showLogoutDialog();
                break;

            default:
                break;
        }
    }

    /**
     * A fresh dialog is built on every call and then shown; the cancel button has an empty
     * handler, so it only closes the dialog.
     */
    private void showLogoutDialog() {

        logoutDialog = null;
        if (logoutDialog == null) {
            logoutDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("退出登錄？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("確認", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Order matters: the user is logged out first, then ChangeEvent 101 is
                            // posted, which this fragment's onEvent also handles by resetting the
                            // header and reloading the list; the host is told the cart now holds 0
                            // items before the login screen opens.
                            UserGlobal.getUserImp().logout();
                            BusManager.getBus().post(new ChangeEvent(101));
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mCartFragmentListener.onCartCountChanged(0);
                            startActivity(intent);


                        }
                    }).setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            //对话框的透明度（0-1）
            logoutDialog.setDimAmount(0.6f);
        }
        logoutDialog.show();

    }

    /**
     * Result 1001 needs both RESULT_OK and a non-null intent before it asks the host to show
     * "cart"; result 22 reloads the account whenever data is non-null, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mFragmentListener.onFragment("cart");
            }
        }

        if (requestCode == 22 && data != null) {
            getData();
        }
    }


    /**
     * Only ChangeEvents are handled: number 1 re-reads the cached user and reloads the list,
     * number 101 sets both header texts to the logged-out label and reloads the list, and other
     * numbers or event types do nothing.
     */
    @Subscribe
    public void onEvent(IEvent event) {
        if (event instanceof ChangeEvent) {
            ChangeEvent changeEvent = (ChangeEvent) event;
            if (changeEvent.getNum() == 1) {
                getUserData();
                getLike();
            }

            if(changeEvent.getNum() == 101){
                tvUserName.setText("未登錄");
                tv_user_phone.setText("未登錄");
                getLike();
            }

        }
    }

    /**
     * The checks run in order: a host lacking FragmentListener fails with an
     * IllegalArgumentException before CartFragmentListener is checked, so the fragment can only
     * attach to an activity that implements both.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof FragmentListener)) {
            throw new IllegalArgumentException("Activity must implements FragmentListener");
        }
        mFragmentListener = (FragmentListener) context;


        if (!(context instanceof CartFragmentListener)) {
            throw new IllegalArgumentException("Activity must implements CartFragmentListener");
        }

        mCartFragmentListener = (CartFragmentListener) context;


    }
}
