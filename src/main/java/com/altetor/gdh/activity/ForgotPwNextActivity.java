/*
 * Second step of a password reset. It reads the email passed by ForgotPWActivity, checks the two
 * typed passwords and posts action "forget_1" with the email and both passwords. On code 100 it
 * shows a dialog whose button returns RESULT_OK with extra "data" = "1" and finishes, which
 * ForgotPWActivity takes as its signal to close as well.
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
import com.altetor.gdh.utils.UIDialogUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.widget.ClearEditText;

/**
 * 忘记密码下一步
 **/
public class ForgotPwNextActivity extends BaseTitleActivity {
    private ClearEditText etPw;
    private ClearEditText etPwAgain;
    private TextView tvBtn;

    String strEmail = "";
    UIAlertDialog uiAlertDialog;

    @Override
    public int getContentLayout() {
        return R.layout.activity_forgot_pw_next;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etPw = findViewById(R.id.et_pw);
        etPwAgain = findViewById(R.id.et_pw_again);
        tvBtn = findViewById(R.id.tv_btn);

        Intent intent = getIntent();
        // Put as a String extra; String is Serializable, so reading it through
        // getSerializableExtra and casting works, and the result is null if the extra is missing.
        strEmail = (String) intent.getSerializableExtra("email");

        tvBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                upData();
            }
        });

    }

    private void upData() {
        String pw = etPw.getText().toString().trim();
        String pwAgain = etPwAgain.getText().toString().trim();
        // The checks run in order (length, then empty confirmation, then match), and the first
        // failure stops; e.g. "abc1234", 7 characters after trimming, is rejected before the
        // confirmation is looked at.
        if (pw.length() < 8) {
            UIDialogUtils.showUIDialog(mContext, "請填寫8-16位字母或數字密碼");
            return;
        }
        if (TextUtils.isEmpty(pwAgain)) {
            UIDialogUtils.showUIDialog(mContext, "請填寫確認密碼");
            return;
        }
        // Both values are trimmed before the comparison, so " abcd1234" and "abcd1234" count as
        // equal.
        if (!pw.equals(pwAgain)) {
            UIDialogUtils.showUIDialog(mContext, "密碼與確認密碼填寫不一致，請重新填寫");
            return;
        }
        showLoading();
        ViseHttp.POST("https://www.app-backend.example/api/V3/")
                .addParam("action", "forget_1")
                .addParam("email", strEmail)
                .addParam("password", pw)
                .addParam("c_password", pwAgain)
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean data) {
                        // Any other code shows the server's message and stays on this screen so
                        // the user can try again.
                        if (data.getCode() == 100) {
                            showDialog();

                        } else {
                            UIDialogUtils.showUIDialog(mContext, data.getMessage());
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
     * Built anew on each success; its button is the only path by which this screen returns
     * RESULT_OK.
     */
    private void showDialog() {
        uiAlertDialog = null;

        if (uiAlertDialog == null) {
            uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("修改成功")
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.putExtra("data", "1");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            uiAlertDialog.setDimAmount(0.6f);
        }
        uiAlertDialog.show();
    }
}
