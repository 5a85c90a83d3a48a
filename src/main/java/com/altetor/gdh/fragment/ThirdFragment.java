/*
 * Drives a page where the user enters an activity link or code and then shares or buys it. On
 * creation and on every pull-to-refresh, getData fills the banner, the process image and the
 * description. Tapping tvGet sends the typed text to getCodeData, whose successful reply is kept
 * in bean and shown as a name and end date. Share and buy both refuse to act until bean is set.
 * Buy also needs a logged-in user and a passing checkSpell call before BuyActivity opens for
 * result. An OK result with data then asks the host activity, which onAttach forces to implement
 * FragmentListener, to switch to "cart".
 */
package com.altetor.gdh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.view.radius.RadiusTextView;
import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.MainActivity;
import com.altetor.gdh.R;
import com.altetor.gdh.activity.BuyActivity;
import com.altetor.gdh.activity.ContactActivity;
import com.altetor.gdh.activity.LoginActivity;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.MergeCodeInterfaceBean;
import com.altetor.gdh.entity.PinBean;
import com.altetor.gdh.impl.FragmentListener;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.com.commoncore.base.BaseTitleFragment;
import tech.com.commoncore.utils.ShareUtil;
import tech.com.commoncore.utils.ToastUtil;

public class ThirdFragment extends BaseTitleFragment {
    private ImageView img1, img2;
    private RadiusEditText etCode;
    private RadiusTextView tvAddress, tvDate;
    private TextView tvGet, tvDesc, tvBtn, tvShare, tvContact;
    private SmartRefreshLayout smartLayoutRootFastLib;
    /**
     * Result of the last successful getSpell lookup. It stays null until one succeeds, and a later
     * failed lookup does not clear it, so share and buy keep acting on the earlier activity.
     */
    MergeCodeInterfaceBean bean;
    /**
     * Host activity captured in onAttach; it is used only to request the cart page after
     * BuyActivity returns.
     */
    FragmentListener mFragmentListener;

    @Override
    public void initView(Bundle savedInstanceState) {
        img1 = mContentView.findViewById(R.id.img_1);
        img2 = mContentView.findViewById(R.id.img_2);
        etCode = mContentView.findViewById(R.id.et_code);
        tvAddress = mContentView.findViewById(R.id.tv_address);
        tvDate = mContentView.findViewById(R.id.tv_date);
        tvDesc = mContentView.findViewById(R.id.tv_desc);
        tvBtn = mContentView.findViewById(R.id.tv_btn);
        tvShare = mContentView.findViewById(R.id.tv_share);
        tvContact = mContentView.findViewById(R.id.tv_contact);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        MaterialHeader materialHeader = new MaterialHeader(mContext).setShowBezierWave(true);
        smartLayoutRootFastLib.setRefreshHeader(materialHeader);
        tvGet = mContentView.findViewById(R.id.tv_get);
        // A code held statically by MainActivity prefills the input, but only when it is non-empty
        // and does not contain the marker string tested next; otherwise the field is left
        // untouched.
        String mCode = MainActivity.mCode;
        if (!TextUtils.isEmpty(mCode)) {
            if (!mCode.contains("shopapp://merge")) {
                etCode.setText(mCode);
            }
        }
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh runs right after the request starts, not when it completes, so the
                // pull spinner closes at once while showLoading covers the wait.
                getData();
                smartLayoutRootFastLib.finishRefresh();
            }
        });
        getData();
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a looked-up activity because the shared text is its URL; without
                // one, a dialog asks the user to paste a link or code.
                if (null == bean) {
                    UIDialogUtils.showUIDialog(mContext, "請複製拼單活動連接或者活動編碼");
                    return;
                }
                String shareText = bean.getData().getUrl();
                ShareUtil.shareText(mContext, shareText);
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked before bean, so a logged-out user is sent to LoginActivity even
                // when no code has been looked up.
                if (!UserGlobal.getUserImp().isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                if (null == bean) {
                    UIDialogUtils.showUIDialog(mContext, "請複製拼單活動連接或者活動編碼");
                    return;
                }
                // The code sent for checking comes from the stored lookup result, not from
                // whatever is currently typed in etCode.
                isOverTime(bean.getData().getCodeX());
            }
        });
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ContactActivity.class));
            }
        });
        tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input is ignored without feedback.
                String mCode = etCode.getText().toString().trim();
                if (!TextUtils.isEmpty(mCode)) {
                    getCodeData(mCode);
                }
            }
        });
    }

    /**
     * Asks the server whether the given code may still be bought. Only a reply code of 100 opens
     * BuyActivity; any other code is toasted, and a transport failure shows a generic failure
     * dialog.
     */
    private void isOverTime(String codeX) {
        showLoading();
        ViseHttp.POST("https://api.shop.example/api/V3/").addParam("action", "checkSpell")
                .addParam("spell_code", codeX)
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean result) {
                        if (result.getCode() == 100) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, BuyActivity.class);
                            // BuyActivity receives the whole lookup result plus its address, and
                            // as its title the name that getCodeData placed in tvAddress.
                            intent.putExtra("data", bean);
                            intent.putExtra("address", bean.getData().getAddress());
                            intent.putExtra("title", tvAddress.getText().toString().trim());
                            // Request code 10101 is the value onActivityResult matches before
                            // routing to the cart.
                            startActivityForResult(intent, 10101);
                        } else {
                            ToastUtil.show("" + result.getMessage());
                        }
                        // hideLoading runs on both reply branches and in onFail, balancing the
                        // showLoading at the start.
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
     * Looks up the typed text, sending it as the url parameter whether it is a full link or a bare
     * code. On reply code 100 it replaces bean and shows the name and end date; otherwise bean and
     * the views keep their previous values.
     */
    private void getCodeData(String codeX) {
        showLoading();
        ViseHttp.POST("https://api.shop.example/api/V3/").addParam("action", "getSpell")
                .addParam("url", codeX)
                .request(new ACallback<MergeCodeInterfaceBean>() {
                    @Override
                    public void onSuccess(MergeCodeInterfaceBean result) {
                        if (result.getCode() == 100) {
                            bean = result;
                            tvAddress.setText(result.getData().getName());
                            tvDate.setText(result.getData().getEnd_date());
                        } else {
                            ToastUtil.show("" + result.getMessage());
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
     * Loads the page content that does not depend on a code: two images by URL and the description
     * text. It is called once from initView and again on every pull-to-refresh.
     */
    private void getData() {
        showLoading();
        ViseHttp.POST("https://api.shop.example/api/V3/").addParam("action", "merge")
                .request(new ACallback<PinBean>() {
                    @Override
                    public void onSuccess(PinBean result) {
                        if (result.getCode() == 100) {
                            PictureUtils.loadUrlPic(mContext, result.getData().getBanner(), img1);
                            PictureUtils.loadUrlPic(mContext, result.getData().getProcess(), img2);
                            tvDesc.setText(result.getData().getDesc());
                        } else {
                            ToastUtil.show("" + result.getMessage());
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switching to the cart needs all three conditions: the 10101 request, RESULT_OK, and a
        // non-null data intent. A cancelled or data-less return leaves this page showing.
        if (requestCode == 10101 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                mFragmentListener.onFragment("cart");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement FragmentListener fails immediately, which
        // guarantees mFragmentListener is set before onActivityResult uses it.
        if (context instanceof FragmentListener) {
            mFragmentListener = (FragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity must implements FragmentListener");
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_third;
    }

    @Override
    public void setTitleBar(TitleBarView mTitleBar) {

    }
}
