/*
 * Settings screen that shows the installed version, the server's latest release notes and version
 * number, and a logout entry. initView starts a version check when the screen opens and again on
 * each tap of the version row. Each check shows the returned content and version, then passes the
 * response to VersionUtils.checkVersion, and the screen finishes if that helper reports success.
 * The logout row is visible only while a user is logged in. Confirming logout clears the session,
 * posts a ChangeEvent and opens LoginActivity. onDestroy cancels pending ViseHttp requests.
 */
package com.altetor.gdh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.altetor.gdh.R;
import com.altetor.gdh.api.CallBack;
import com.altetor.gdh.entity.VersionBean;
import com.altetor.gdh.event.ChangeEvent;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.VersionUtils;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;

/**
 * 设置
 */

public class SettingActivity extends BaseTitleActivity {

    private ImageView logo;
    private TextView versionName;
    private TextView tv_version_no;
    private TextView tv_data;
    LinearLayout ll_version;
    private LinearLayout ll_logOut;
    UIAlertDialog logoutDialog;

    @Override
    public int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void setTitleBar(TitleBarView mTitleBar) {
        // The left title text acts as the back button; OnNoDoubleClickListener ignores quick
        // repeat taps.
        mTitleBar.setTitleMainText("設定").setOnLeftTextClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ll_version = findViewById(R.id.ll_version);
        logo = findViewById(R.id.logo);
        versionName = findViewById(R.id.version_name);
        tv_data = findViewById(R.id.tv_data);
        tv_version_no = findViewById(R.id.tv_version_no);

        // The request is asynchronous, so calling it before initViews does not delay the local
        // version label.
        checkVersion();
        initViews();
        ll_version.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each tap sends a new request and shows the loading indicator again.
                checkVersion();
            }
        });

        ll_logOut = findViewById(R.id.ll_logOut);
        // Hidden until the login check below decides whether to show it.
        ll_logOut.setVisibility(View.GONE);

        ll_logOut.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showLogoutDialog();
            }
        });

        if (UserGlobal.getUserImp().isLogin()) {
            ll_logOut.setVisibility(View.VISIBLE);
        } else {
            ll_logOut.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // setPadding takes pixels, so this inset does not scale with screen density.
        logo.setPadding(3, 3, 5, 5);
        // Puts the locally installed version name into the setting_v format string. The server's
        // version goes into tv_version_no instead.
        versionName.setText(String.format(getString(R.string.setting_v), VersionUtils.getVersionName(mContext)));
    }

    private void checkVersion() {
        showLoading();

        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "version")
                .addParam("platform", "android")
                .request(new ACallback<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean data) {
                        if (data.getCode() == 100) {
                            // A code-100 answer with no data changes nothing on screen, but the
                            // loading indicator is still hidden below.
                            if (data.getData() != null) {
                                tv_data.setText(data.getData().getContent());
                                tv_version_no.setText(data.getData().getVersion());
                                // The screen finishes only when VersionUtils calls onSuccess.
                                // onFailure keeps the screen open.
                                VersionUtils.checkVersion(SettingActivity.this, data, true, new CallBack() {
                                    @Override
                                    public void onSuccess() {
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String errorCode, String errorMessage) {

                                    }
                                });
                            }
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

    private void showLogoutDialog() {

        logoutDialog = null;
        if (logoutDialog == null) {
            logoutDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("退出登錄？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The session is cleared before the event is posted, so bus
                            // subscribers already see a logged-out user.
                            UserGlobal.getUserImp().logout();
                            BusManager.getBus().post(new ChangeEvent(101));

                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // The caller gets RESULT_OK as well as the LoginActivity launch, and
                            // this screen then finishes.
                            setResult(RESULT_OK, intent);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            // Darkens the screen behind the dialog to 60 percent.
            logoutDialog.setDimAmount(0.6f);
        }

        logoutDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and cancels requests still in flight, such as a version check
        // started by a tap.
        ViseHttp.cancelAll();
    }

}
