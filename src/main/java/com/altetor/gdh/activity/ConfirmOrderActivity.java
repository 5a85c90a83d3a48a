/*
 * Shows the cart as a read-only order summary with the first saved address and the total amount,
 * and opens checkout in a web view. The cart and the address are requested again on every
 * onResume, so coming back from the address screen shows the current address; a pull-to-refresh
 * reloads both as well. The two requests run independently, each updating its own views and hiding
 * the loading indicator when it finishes. The type extra chooses between two checkout URLs: "0"
 * gives the plain checkout, and any other value adds the code held in MainActivity.mCode.
 */
package com.altetor.gdh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.MainActivity;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.AddressBean;
import com.altetor.gdh.entity.CartListBean;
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
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.ToastUtil;

public class ConfirmOrderActivity extends BaseTitleActivity {
    private CommonAdapter<CartListBean.DataBean> mCartAdapter;

    private RecyclerView rvList;
    private TextView tvCountMoney;
    private TextView tvSubmit;
    /**
     * Filled by getData and read directly by the adapter, so it is cleared and refilled in place.
     */
    private ArrayList<CartListBean.DataBean> cartList = new ArrayList<>();

    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    /**
     * Tapping this row opens AddressActivity; the address shown here is refreshed by onResume when
     * the user returns.
     */
    LinearLayout ll_address;
    private SmartRefreshLayout smartLayoutRootFastLib;
    /**
     * Set from the "type" extra in initView and read only when submit is tapped.
     */
    String type = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("確認訂單");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        smartLayoutRootFastLib = findViewById(R.id.smartLayout_rootFastLib);
        rvList = findViewById(R.id.rv_list);
        tvCountMoney = findViewById(R.id.tv_count_money);
        tvSubmit = findViewById(R.id.tv_submit);
        tvName = findViewById(R.id.tv_name);
        ll_address = findViewById(R.id.ll_address);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        // The extra is cast to String, so callers have to put it as a String.
        type = (String) getIntent().getSerializableExtra("type");
        showRv();
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                showLoading();
                getData();
                getAddress();
                // finishRefresh runs as soon as the requests are started, not in their callbacks,
                // so the pull header closes at once and the loading indicator covers the wait.
                smartLayoutRootFastLib.finishRefresh();
            }
        });
        // No request starts here; this indicator is hidden by the callbacks of the requests that
        // onResume starts.
        showLoading();
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches build the checkout URL with the app's version code. Only the other
                // branch passes MainActivity.mCode as spell_code, read at the moment of the tap.
                if(type.equals("0")){
                    WebViewHelper.intentWebView(mContext, "結算", "https://www.shop.example/index.php?route=" + "checkout/checkout&app=1&customer_id=&platform=2&version=" + VersionUtils.getVersionCode(mContext) + "&app=1&customer_id=");
                }else {
                    WebViewHelper.intentWebView(mContext, "結算", "https://www.shop.example/index.php?route=" + "checkout/checkout&spell_code="+ MainActivity.mCode +"&platform=2&version=" + VersionUtils.getVersionCode(mContext) + "&app=1&customer_id=");
                }

            }
        });

        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddressActivity.class));
            }
        });

    }

    /**
     * Fetches the saved addresses for the current user; only the first one is displayed.
     */
    private void getAddress() {
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "GetAddressList")
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .request(new ACallback<AddressBean>() {
                    @Override
                    public void onSuccess(AddressBean entity) {
                        if (entity.getCode() == 100) {
                            // The address is filled only when data is present, and only the first
                            // entry is used. An empty list clears the fields. A code other than 100
                            // is ignored here.
                            if (entity.getData() != null) {
                                if (entity.getData().getList().size() > 0) {
                                    tvName.setText(entity.getData().getList().get(0).getName());
                                    tvPhone.setText(entity.getData().getList().get(0).getTelephone());
                                    // Zone name and address are joined with no separator, so zone
                                    // "A" and address "B 1" show as "AB 1".
                                    tvAddress.setText(entity.getData().getList().get(0).getZone_name() + entity.getData().getList().get(0).getAddress());
                                } else {
                                    tvName.setText("");
                                    tvPhone.setText("");
                                    tvAddress.setText("");
                                }
                            }
                        }
                        // Runs for every code, so the indicator goes away even when the answer is
                        // not 100.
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
     * Same non-scrolling list as the wishlist, but each row hides its plus, minus and delete
     * controls and shows the quantity as text, so nothing can be changed here.
     */
    private void showRv() {
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑動
                return false;
            }
        });
        rvList.setItemAnimator(new DefaultItemAnimator());
        mCartAdapter = new CommonAdapter<CartListBean.DataBean>(mContext, R.layout.item_cart_product, cartList) {
            @Override
            protected void convert(ViewHolder holder,
                                   final CartListBean.DataBean bean,
                                   final int position) {
                PictureUtils.loadUrlPic(mContext, bean.getImage(), holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, bean.getPrice());
                holder.setText(R.id.tv_count, bean.getQuantity() + "");
                holder.setVisible(R.id.ll_add_sub, false);
                holder.setVisible(R.id.img_del, false);
                holder.setVisible(R.id.tv_num, true);
                // The quantity appears twice, in tv_count and in the tv_num text made visible
                // here.
                holder.setText(R.id.tv_num, "數量：" + bean.getQuantity());
            }
        };
        rvList.setAdapter(mCartAdapter);
    }

    /**
     * Loads the cart and recomputes only the amount, as quantity times price summed over all rows.
     * For example, 3 at "2.5" plus 1 at "4" gives 11.50.
     */
    private void getData() {
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "cart")
                .addParam("customer_id", UserUtils.getCustomer_id())
                .request(new ACallback<CartListBean>() {
                    @Override
                    public void onSuccess(CartListBean entity) {
                        if (entity.getCode() == 100) {
                            cartList.clear();
                            cartList.addAll(entity.getData());
                            mCartAdapter.notifyDataSetChanged();
                            // An empty cart shows the amount 0.
                            if (cartList.size() > 0) {
                                float money = 0;
                                for (int i = 0; i < cartList.size(); i++) {
                                    money += Float.valueOf(cartList.get(i).getQuantity()) * Float.valueOf(cartList
                                            .get(i).getPrice());
                                }
                                tvCountMoney.setText(String.format("%.2f", money));
                            } else {
                                tvCountMoney.setText("0");
                            }
                        } else {
                            // Any other code shows the server message as a toast and leaves the
                            // list and amount as they were.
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

    /**
     * Runs after the screen is created and on every return to it, so both requests are sent on
     * first show and again after the address screen closes. Whichever answer comes first hides the
     * loading indicator.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
        getAddress();
    }

}
