/*
 * Collects name, phone, email and a password entered twice, and registers the account. The submit
 * button runs regist, which checks the fields in a fixed order, stops at the first failure with a
 * dialog, and only then calls UserServerImp.register. On success the email is returned to the
 * caller with RESULT_OK and the screen finishes. Tapping the privacy checkbox unchecks it and
 * opens the policy page; the box becomes checked only when a SendPEvent reaches onEvent. The eye
 * icons switch each password field between hidden and plain text.
 */
package com.altetor.gdh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.event.SendPEvent;
import com.altetor.gdh.user.LoginBack;
import com.altetor.gdh.user.UserServerImp;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.WebViewHelper;
import com.vise.xsnow.event.IEvent;
import com.vise.xsnow.event.Subscribe;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.RegUtils;
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

/**
 * 界面：注册
 */

public class RegistActivity extends BaseTitleActivity {
    private ClearEditText etName;
    private ClearEditText etPhone;
    private ClearEditText et_email;
    private ClearEditText etPw;
    private ImageView ivEye;
    private ClearEditText etPwAgain;
    private ImageView ivEyeAgain;
    private TextView tvPrivate;
    private TextView tvBtn;
    private CheckBox checkbox;
    /**
     * Visibility flags for the two password fields; both start hidden and each is flipped by its
     * own toggle method.
     */
    private boolean mIsShowPassword = false;
    private boolean mIsShowPasswordAgain = false;
    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("註冊賬號");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_regist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etName =  findViewById(R.id.et_name);
         etPhone =  findViewById(R.id.et_phone);
         et_email =  findViewById(R.id.et_email);
         etPw =  findViewById(R.id.et_pw);
         ivEye =  findViewById(R.id.iv_eye);
         etPwAgain =  findViewById(R.id.et_pw_again);
        ivEyeAgain =  findViewById(R.id.iv_eye_again);
         tvPrivate =  findViewById(R.id.tv_private);
         tvBtn =  findViewById(R.id.tv_btn);
         checkbox =  findViewById(R.id.checkbox);
        // The tap forces the box back to unchecked and opens the policy page, so the user cannot
        // tick it directly; onEvent is the only place here that checks it.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox.setChecked(false);
                WebViewHelper.intentWebViewPri(mContext,"隱私政策"," https://www.grocer.example/index.php?route=information/information&information_id=26&app=1&customer_id=");
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }



            // Warns after each edit while the trimmed name holds a digit; this does not block
            // input, and regist checks the name again.
            public void afterTextChanged(Editable s) {
                if(RegUtils.HasDigit(etName.getText().toString().trim())){
                    UIDialogUtils.showUIDialog(mContext,"輸入名字不能存在數字");
                }
            }
        });

        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordStatus();
            }
        });

        ivEyeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordStatusAgain();
            }
        });
        // Registration runs through the no-double-click listener rather than a plain click
        // listener.
        tvBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                regist();
            }
        });
        tvPrivate.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WebViewHelper.intentWebViewPri(mContext,"隱私政策"," https://www.grocer.example/index.php?route=information/information&information_id=26&app=1&customer_id=");
            }
        });
    }

    /**
     * All values are trimmed before checking. The order is: name present, name without digits,
     * email, phone, password present, password length of at least 8, confirmation present,
     * passwords equal, checkbox ticked. For example, "abc1234" has 7 characters and stops at the
     * length check. Both password values are passed to register.
     */
    private void regist() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        // Trimming means surrounding spaces neither count toward the length nor get sent: "
        // abcdefg " becomes 7 characters and is rejected.
        String password = etPw.getText().toString().trim();
        String passwordAgain = etPwAgain.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIDialogUtils.showUIDialog(mContext, "請填寫您的名字");
            return;
        }
        if(RegUtils.HasDigit(name)){
            UIDialogUtils.showUIDialog(mContext,"輸入名字不能存在數字");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            UIDialogUtils.showUIDialog(mContext, "請填寫電子郵箱");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            UIDialogUtils.showUIDialog(mContext, "請填寫手機電話");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            UIDialogUtils.showUIDialog(mContext, "請填寫密碼");
            return;
        }
        if (password.length() < 8) {
            UIDialogUtils.showUIDialog(mContext, "請填寫8-16位字母或數字密碼");
            return;
        }
        if (TextUtils.isEmpty(passwordAgain)) {
            UIDialogUtils.showUIDialog(mContext, "請填寫確認密碼");
            return;
        }
        if (!password.equals(passwordAgain)) {
            UIDialogUtils.showUIDialog(mContext, "密碼與確認密碼填寫不一致，請重新填寫");
            return;
        }
        if(!checkbox.isChecked()){
            UIDialogUtils.showUIDialog(mContext, "請閱讀並同意《隱私政策》條款");
            return;
        }
        //调用接口
        UserServerImp.getInstance()
                .register(name, phone, email, password,passwordAgain, new LoginBack() {
                    @Override
                    public void onBack(Object loginbackVo, String errMsg) {
                        // Success is signalled by both the result object and the error being null;
                        // otherwise errMsg is shown, and the "" + prefix turns a null message into
                        // the text "null".
                        if (loginbackVo == null && errMsg == null) {
                            Intent intent = new Intent();
                            // The caller receives the registered email under the "email" extra.
                            intent.putExtra("email", email);
                            setResult(RESULT_OK, intent);
                            finish();
                            ToastUtil.showSuccess("註冊成功");
                        } else {
                            UIDialogUtils.showUIDialog(mContext, "" + errMsg);
                        }
                    }
                });
    }


    private void changePasswordStatusAgain() {
        mIsShowPasswordAgain = !mIsShowPasswordAgain;
        if (mIsShowPasswordAgain) {
            ivEyeAgain.setImageResource(R.mipmap.open);
            etPwAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivEyeAgain.setImageResource(R.mipmap.close);
            etPwAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text; empty text skips setSelection.
        String passwordStr = etPwAgain.getText().toString();
        if (!passwordStr.equals("")) {
            etPwAgain.setSelection(passwordStr.length());
        }
    }
    private void changePasswordStatus() {
        mIsShowPassword = !mIsShowPassword;
        if (mIsShowPassword) {
            ivEye.setImageResource(R.mipmap.open);
            etPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivEye.setImageResource(R.mipmap.close);
            etPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String passwordStr = etPw.getText().toString();
        if (!passwordStr.equals("")) {
            etPw.setSelection(passwordStr.length());
        }
    }

    /**
     * Bus subscriber: a SendPEvent ticks the privacy checkbox, and all other events are ignored.
     */
    @Subscribe
    public void onEvent(IEvent event) {
        if (event instanceof SendPEvent) {
            checkbox.setChecked(true);
        }

    }
}
