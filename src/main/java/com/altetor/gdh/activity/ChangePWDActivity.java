/*
 * Lets a signed-in user change their password. The button reads the three fields at click time and
 * passes their text to changePwd. changePwd checks the text locally, stops at the first failed
 * rule, and then posts the old, new and confirmation passwords with the current customer id. On
 * code 100 a success dialog opens; its confirm button posts a bus event, turns off the fingerprint
 * preference, logs the user out and opens the login screen. Other codes show the server's message,
 * and a failed request shows a generic failure dialog.
 */
package com.altetor.gdh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.event.ChangeEvent;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.PreferencesUtil;
import com.altetor.gdh.utils.UIDialogUtils;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.widget.ClearEditText;

public class ChangePWDActivity extends BaseTitleActivity {
    ClearEditText pwd_old;
    ClearEditText pwd_new;
    ClearEditText pwd_again;
    TextView tv_btn;

    @Override
    public int getContentLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("密碼設定");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        pwd_old = findViewById(R.id.pwd_old);
        pwd_new = findViewById(R.id.pwd_new);
        pwd_again = findViewById(R.id.pwd_again);
        tv_btn = findViewById(R.id.tv_btn);

        tv_btn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changePwd(pwd_old.getText().toString(), pwd_new.getText().toString(), pwd_again.getText().toString());
            }
        });
    }

    // 修改密碼
    private void changePwd(String oldPwd, String newPwd, String newPwdAgain) {
        // Checks run in a fixed order and return at the first failure, so only one dialog shows.
        // For example, new password "abc" with an empty confirmation reports the length rule,
        // because length is checked before the confirmation.
        if (TextUtils.isEmpty(oldPwd)) {
            UIDialogUtils.showUIDialog(mContext, "舊密碼輸入不能為空");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            UIDialogUtils.showUIDialog(mContext, "新密碼輸入不能為空");
            return;
        }

        // Length counts characters: a 7-character password is rejected and an 8-character one
        // passes.
        if (newPwd.length() < 8) {
            UIDialogUtils.showUIDialog(mContext, "新密碼長度不能小於8位數");
            return;
        }
        if (TextUtils.isEmpty(newPwdAgain)) {
            UIDialogUtils.showUIDialog(mContext, "確認密碼不能為空");
            return;
        }
        // equals is exact and case-sensitive, so "Pass1234" and "pass1234" do not match.
        if (!newPwd.equals(newPwdAgain)) {
            UIDialogUtils.showUIDialog(mContext, "新密碼與確認密碼不一致，請重新輸入");
            return;
        }
        // The loading indicator shown here is hidden in both the success and the failure callback.
        showLoading();
        // The customer id is read from the current user when the request is built, so a user must
        // be signed in.
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "eid_paw")
                .addParam("oid_password", oldPwd)
                .addParam("password", newPwd)
                .addParam("c_password", newPwdAgain)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean entity) {
                        // Only code 100 counts as success; any other code shows the message the
                        // server returned, and the user can try again.
                        if (entity.getCode() == 100) {
                            showUiDialog();
                        } else {
                            UIDialogUtils.showUIDialog(mContext, entity.getMessage());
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
     * Holds the success dialog between calls to showUiDialog.
     */
    UIAlertDialog uiDialog;

    private void showUiDialog() {
        uiDialog = null;
        if (uiDialog == null) {
            // Touching outside does not close the dialog, so the only way out is the confirm
            // button, which always ends the session.
            uiDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("修改成功")
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // These steps run in this order before the screen is left: listeners
                            // get the event, the fingerprint flag is set to false, the session
                            // ends, and then the login screen starts.
                            BusManager.getBus().post(new ChangeEvent(101));
                            PreferencesUtil.putBoolean(mContext, "pref_fingerprint_state", false);
                            UserGlobal.getUserImp().logout();
                            // 跳轉到登陸頁面
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            // Finishing this screen takes it off the back stack, so Back from the
                            // login screen does not return to this password form.
                            mContext.finish();
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            //设置弹窗背景透明度
            uiDialog.setDimAmount(0.6f);
        }
        uiDialog.show();
    }
}
