/*
 * Hosts the five bottom tabs, each backed by a fragment in mFragmentList, and switches between
 * them in changeTab by hiding the current fragment and showing the target. Tab clicks, a deep link
 * in the launch intent, a result from another screen and fragment callbacks all switch tabs
 * through changeTab. The red badge tvNum shows the cart size, taken from a cart POST request or
 * pushed in by onCartCountChanged. initView must call initData before initView() because the
 * latter adds fragment 0 from the list. The back key exits only on a second press within 3
 * seconds.
 */
package com.altetor.gdh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.aries.ui.view.radius.RadiusTextView;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.entity.CartListBean;
import com.altetor.gdh.fragment.DiscountsFragment;
import com.altetor.gdh.fragment.FirstFragment;
import com.altetor.gdh.fragment.FourFragment;
import com.altetor.gdh.fragment.LastFragment;
import com.altetor.gdh.fragment.SecondFragment;
import com.altetor.gdh.fragment.ThirdFragment;
import com.altetor.gdh.impl.CartFragmentListener;
import com.altetor.gdh.impl.FragmentListener;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.UserUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseActivity;
import tech.com.commoncore.manager.AppManager;

public class MainActivity extends BaseActivity implements View.OnClickListener, FragmentListener, CartFragmentListener {

    private FrameLayout layoutContent;
    private LinearLayout llTab;
    private LinearLayout layoutA;
    private ImageView ivTabA;
    private TextView tvTabA;
    private LinearLayout layoutB;
    private ImageView ivTabB;
    private TextView tvTabB;
    private RelativeLayout layoutC;
    private ImageView ivTabC;
    private TextView tvTabC;
    private LinearLayout layoutD;
    private ImageView ivTabD;
    private TextView tvTabD;
    private LinearLayout layoutE;
    private ImageView ivTabE;
    private TextView tvTabE;
    private FirstFragment firstFragment;
    private SecondFragment secondFragment;
    private DiscountsFragment discountsFragment;
    private FourFragment fourFragment;
    private LastFragment lastFragment;

    private RadiusTextView tvNum;

    /**
     * 两次按退出改变的时间
     */
    private long mTimeFlag = 0L;
    /**
     * 两次按退出的间隔差
     */
    private final long TIME_DISTANCE = 3000L;

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    /**
     * Position of the visible tab; it starts at 0 because initView() adds fragment 0 itself.
     */
    private int mIndex = 0;
    //底部tab图片
    private int[] mTabResIdOn = new int[]{R.mipmap.tab_index, R.mipmap.tab_category, R.mipmap.tab_discount,
            R.mipmap.tab_cart, R.mipmap.tab_my};
    private int[] mTabResIdOff = new int[]{R.mipmap.tab_index_no, R.mipmap.tab_category_no, R.mipmap.tab_discount_no,
            R.mipmap.tab_cart_no, R.mipmap.tab_my_no};
    private ArrayList<TextView> mTvList = new ArrayList<>();
    private ArrayList<ImageView> mIvList = new ArrayList<>();
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Static, so the last deep-link code stays readable from other classes after this activity is
     * gone.
     */
    public static String mCode; //跳转页面，加微信好友，code参数
    private boolean mIsShoppingCar = false; //跳转购物车

    private boolean mIsTogether = false;//拼团，跳转拼团页

    @Override
    public void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        layoutContent = findViewById(R.id.layout_content);
        llTab = findViewById(R.id.ll_tab);
        layoutA = findViewById(R.id.layout_a);
        ivTabA = findViewById(R.id.iv_tab_a);
        tvTabA = findViewById(R.id.tv_tab_a);
        layoutB = findViewById(R.id.layout_b);
        ivTabB = findViewById(R.id.iv_tab_b);
        tvTabB = findViewById(R.id.tv_tab_b);
        layoutC = findViewById(R.id.layout_c);
        ivTabC = findViewById(R.id.iv_tab_c);
        tvTabC = findViewById(R.id.tv_tab_c);
        layoutD = findViewById(R.id.layout_d);
        ivTabD = findViewById(R.id.iv_tab_d);
        tvTabD = findViewById(R.id.tv_tab_d);
        layoutE = findViewById(R.id.layout_e);
        ivTabE = findViewById(R.id.iv_tab_e);
        tvTabE = findViewById(R.id.tv_tab_e);
        tvNum = findViewById(R.id.tv_num); //数量
        layoutA.setOnClickListener(this);
        layoutB.setOnClickListener(this);
        layoutC.setOnClickListener(this);
        layoutD.setOnClickListener(this);
        layoutE.setOnClickListener(this);
        tvNum.setVisibility(View.INVISIBLE);


        // initData's own changeTab(0) returns at once because mIndex is already 0, so nothing is
        // shown until initView() adds fragment 0.
        initData();
        initView();


        Uri uri = getIntent().getData();
        if (uri != null) {
            mCode = uri.toString();
            mCode = mCode.substring(mCode.lastIndexOf("=") + 1);
            if ("merge".equals(uri.getHost()) && !mCode.contains("shopapp://")) {
                mIsTogether = true;
            }
            if (!TextUtils.isEmpty(mCode) && !mCode.contains("shopapp://merge")) {
                mFragmentList.set(2, new ThirdFragment());
                changeTab(2);
            }
        }

        getCartData();

    }

    /**
     * 获取购物车列表
     */
    private void getCartData() {
        // Logged-out users make no request, so the badge keeps whatever it last showed.
        if (!UserGlobal.getUserImp().isLogin()) {
            return;
        }

        PostRequest request = ViseHttp.POST("https://shop.example/api/V3/")
                .addParam("action", "cart")
                .addParam("customer_id", UserUtils.getCustomer_id());

        request.request(new ACallback<CartListBean>() {
            @Override
            public void onSuccess(CartListBean listBean) {
                //接口返回的结果


                if (listBean.getCode() == 100) {
                    if (listBean.getData().size() > 0) {
                        tvNum.setVisibility(View.VISIBLE);
                        tvNum.setText(listBean.getData().size() + "");
                    } else {
                        tvNum.setVisibility(View.INVISIBLE);
                    }
                }
                hideLoading();


            }

            @Override
            public void onFail(int errCode, String errMsg) {
                //接口请求失败
                hideLoading();
                // hideLoading runs on both success and failure, so the loading state is cleared
                // either way.
                UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
            }
        });
    }

    private void initData() {

        firstFragment = new FirstFragment();
        secondFragment = new SecondFragment();
        discountsFragment = new DiscountsFragment();
        fourFragment = new FourFragment();
        lastFragment = new LastFragment();


        // The list order defines tab positions 0 to 4, which changeTab, the icon arrays and the
        // click mapping all rely on.
        mFragmentList.add(firstFragment);
        mFragmentList.add(secondFragment);
        mFragmentList.add(discountsFragment);
        mFragmentList.add(fourFragment);
        mFragmentList.add(lastFragment);

        changeTab(0);



    }

    private void initView() {

        mTvList.add(tvTabA);
        mTvList.add(tvTabB);
        mTvList.add(tvTabC);
        mTvList.add(tvTabD);
        mTvList.add(tvTabE);

        mIvList.add(ivTabA);
        mIvList.add(ivTabB);
        mIvList.add(ivTabC);
        mIvList.add(ivTabD);
        mIvList.add(ivTabE);

        //初始化加载fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragment 0 is added here directly because changeTab skips the index already in mIndex.
        ft.add(R.id.layout_content, mFragmentList.get(0));
        ft.commit();
        if (mIsShoppingCar) {
            changeTab(2);
        }
        if (mIsTogether) {
            changeTab(4);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_a:
                changeTab(0);
                break;
            case R.id.layout_b:
                changeTab(1);
                break;
            case R.id.layout_c:
                changeTab(2);
                break;
            case R.id.layout_d:
                changeTab(3);
                break;
            case R.id.layout_e:
                changeTab(4);
                break;
            default:
                break;
        }
    }

    public void changeTab(int index) {
        // Re-selecting the current tab does nothing.
        if (mIndex == index) {
            return;
        }

        // Tab 3 needs a logged-in user; otherwise the login screen opens and the current tab stays
        // selected.
        if(!UserGlobal.getUserImp().isLogin() && index==3)
        {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return;
        }

        Fragment to = mFragmentList.get(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each fragment is added once, on first visit, and after that is only hidden or shown.
        if (!to.isAdded()) {
            ft.add(R.id.layout_content, to);
        }
        ft.hide(mFragmentList.get(mIndex));
        ft.show(mFragmentList.get(index));
        ft.commit();

        //重写赋值
        mIndex = index;

        // Switching from 0 to 1 colors tab 1 with colorPrimaryDark and its "on" icon, while the
        // other four get text_content and their "off" icons.
        for (int i = 0; i < mTvList.size(); i++) {
            if (mIndex == i) {
                mTvList.get(i).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                mIvList.get(i).setImageResource(mTabResIdOn[i]);
            } else {
                mTvList.get(i).setTextColor(getResources().getColor(R.color.text_content));
                mIvList.get(i).setImageResource(mTabResIdOff[i]);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10101 opens tab 3, which still goes through the login check, and refreshes
        // the badge.
        if (resultCode == 10101) {
            changeTab(3);
            getCartData();
        }
    }

    @Override
    public void onFragment(String key) {
        // Any key other than "cart" is treated as a category id: tab 1 opens and the id goes to
        // secondFragment with request code 1000.
        if (key.equals("cart")) {  //首页点击了购物车
            changeTab(3);

            Intent data = new Intent();
            data.putExtra("data", "1");
            // Request code 1001 with "data" = "1" is passed to secondFragment directly, not
            // through the framework's result delivery.
            secondFragment.onActivityResult(1001, 1, data);//模拟购物车的点击事件。

            getCartData();

        } else {
            changeTab(1);
            Intent intent = new Intent();
            intent.putExtra("cate_id", key);
            secondFragment.onActivityResult(1000, 1, intent);
        }

    }

    @Override
    public void onCartCountChanged(int num) { //接受首页购物车addCart，发来的num，实时更新购物车
        // Zero or a negative count hides the badge instead of showing the number.
        if (num > 0) {
            tvNum.setText(num + "");
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //按返回键,不销毁

        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//判断是否是返回键
            // Since mTimeFlag starts at 0, the first press always shows the toast. Pressing at
            // 10000 ms and again at 12500 ms gives 2500 < 3000 and exits; a second press at 13500
            // ms gives 3500, so the toast shows again and the timer restarts.
            if ((System.currentTimeMillis() - mTimeFlag) < TIME_DISTANCE) {
                AppManager.getAppManager().AppExit();
            } else {
                mTimeFlag = System.currentTimeMillis();
                Toast.makeText(mContext, "再次點擊退出程序", Toast.LENGTH_SHORT).show();

            }
            // Returning false without calling super means this back press does not close the
            // activity.
            return false;//不做处理

        } else {
            return super.dispatchKeyEvent(event);
        }

    }


}
