/*
 * First step of a password reset by email. The code button posts action "captcha" for the entered
 * email; on code 100 it keeps the returned code_code, code_time and code_email in fields and
 * starts a countdown on the button. The next button posts action "forget" with the email, the
 * typed code and those kept values. On code 100 it opens ForgotPwNextActivity for request 1, and
 * when that returns RESULT_OK with data, this screen finishes too.
 */
package com.altetor.gdh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusTextView;
import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.CodeBean;
import com.altetor.gdh.entity.ForgotNextBean;
import com.altetor.gdh.utils.CountDownTimerUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

/**
 * 忘记密码
 **/
public class ForgotPWActivity extends BaseTitleActivity {

    private ClearEditText etEmail;
    private RadiusTextView tvGetCode;
    private ClearEditText etEmailCode;
    private TextView tvBtn;
    /**
     * Values from the last successful captcha response; they stay 0, 0.0 and "" until one arrives,
     * and each new successful request overwrites them.
     */
    int code;
    double code_time;
    String strEmail = "";
    String code_email = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_forgot_pw;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etEmail = findViewById(R.id.et_email);
        tvGetCode = findViewById(R.id.tv_getCode);
        etEmailCode = findViewById(R.id.et_email_code);
        tvBtn = findViewById(R.id.tv_btn);

        tvGetCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                strEmail = etEmail.getText().toString().trim();
                if (TextUtils.isEmpty(strEmail)) {
                    ToastUtil.show("輸入郵箱地址");
                    return;
                }
                getCode(strEmail);
            }
        });

        tvBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String emailCode = etEmailCode.getText().toString().trim();
                // Read from the field again instead of taken from strEmail, so if the address was
                // edited after the code was requested, the edited one is sent.
                String email = etEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    UIDialogUtils.showUIDialog(mContext, "請填寫郵箱地址");
                    return;
                }
                if (TextUtils.isEmpty(emailCode)) {
                    UIDialogUtils.showUIDialog(mContext, "請填寫郵箱驗證碼");
                    return;
                }
                next(email, emailCode);
            }
        });
    }

    private void next(String email, String emailCode) {
        showLoading();
        ViseHttp.POST("https://www.app-backend.example/api/V3/")
                .addParam("action", "forget")
                .addParam("email", email)
                .addParam("code", emailCode)
                .addParam("code_code", code + "")
                .addParam("code_time", code_time + "")
                .addParam("code_email", code_email)
                .request(new ACallback<ForgotNextBean>() {
                    @Override
                    public void onSuccess(ForgotNextBean data) {
                        if (data.getCode() == 100) {
                            // Only the email is passed on; the next step does not resend the code.
                            Intent intent = new Intent(mContext, ForgotPwNextActivity.class);
                            intent.putExtra("email", email);
                            startActivityForResult(intent, 1);

                        } else {
                            UIDialogUtils.showUIDialog(mContext, data.getMessage());

                        }
                        hideLoading();

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }

                });
    }

    private void getCode(String email) {
        showLoading();
        ViseHttp.POST("https://www.app-backend.example/api/V3/")
                .addParam("action", "captcha")
                .addParam("email", email)
                .request(new ACallback<CodeBean>() {
                    @Override
                    public void onSuccess(CodeBean data) {
                        if (data.getCode() == 100) {
                            UIDialogUtils.showUIDialog(mContext, "已成功發送，請查看郵箱");
                            // Started only after a successful send, with 60000 and 1000 as the
                            // total and the tick for the button's countdown.
                            new CountDownTimerUtils(mContext, tvGetCode, 60000, 1000).start();
                            code = data.getData().getCode_code();
                            code_time = data.getData().getCode_time();
                            code_email = data.getData().getCode_email();
                        } else {
                            // Any other code keeps the previously stored code values.
                            ToastUtil.show("驗證碼發送失敗，請重新發送");
                        }
                        hideLoading();

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                        hideLoading();
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ForgotPwNextActivity sets RESULT_OK with a "data" extra once the password is changed, so
        // both screens close; backing out of it returns no data, and this screen stays open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                finish();
            }
        }

    }
}
