/*
 * Lets the signed-in user view and edit their name, email and phone. initView binds the fields,
 * then getData loads the account with the current user's token and customer_id and fills the three
 * fields. Pressing the button copies the trimmed field values into the name, email and phone
 * fields and blocks names that contain a digit; upData then posts them. On status 1 the same
 * values are written into the cached current user from UserGlobal, and a dialog hands result 22
 * back to the caller.
 */
package com.altetor.gdh.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.aries.ui.helper.navigation.KeyboardHelper;
import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.altetor.gdh.R;
import com.altetor.gdh.api.RequestParamsUtils;
import com.altetor.gdh.entity.CommentBean;
import com.altetor.gdh.entity.UserDataBean;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.UIDialogUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.RegUtils;
import tech.com.commoncore.widget.ClearEditText;

public class EditUserDataActivity extends BaseTitleActivity implements KeyboardHelper.OnKeyboardVisibilityChangedListener {
    SmartRefreshLayout smartLayoutRootFastLib;
    private ClearEditText etName;
    private ClearEditText etEmail;
    private ClearEditText etPhone;
    private TextView tvBtn;
    UIAlertDialog uiAlertDialog;
    /**
     * Filled only when the button is pressed and read again in upData's success callback, so the
     * cached user gets exactly what was sent, even if the fields change while the request runs.
     */
    String name = "";
    String email = "";
    String phone = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_edit_user_data;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("編輯個人信息");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etPhone = findViewById(R.id.et_phone);
        tvBtn = findViewById(R.id.tv_btn);

        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        // Pull to refresh only ends the refresh animation; it does not call getData again.
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartLayoutRootFastLib.finishRefresh();
            }
        });
        tvBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                name = etName.getText().toString().trim();
                email = etEmail.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                // Same digit rule as the live watcher below, but here it also stops the request;
                // email and phone go out without format checks, and empty values pass.
                if (RegUtils.HasDigit(name)) {
                    UIDialogUtils.showUIDialog(mContext, "輸入名字不能存在數字");
                    return;
                }
                upData();
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editStr = etName.getText().toString().trim();
                if (RegUtils.HasDigit(editStr)) {
                    UIDialogUtils.showUIDialog(mContext, "輸入名字不能存在數字");
                }
            }
        });
        getData();
    }

    private void upData() {
        showLoading();
        // Common request parameters from RequestParamsUtils, keyed by this action string; the
        // current user's customer_id and token are added after them.
        Map newMap = RequestParamsUtils.getCommonParams("@!editAccount$#!");
        ViseHttp.POST("/api/V1/account/editAccount.php")
                .addParams(newMap)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("name", name)
                .addParam("email", email)
                .addParam("telephone", phone)
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean data) {
                        // Only status 1 updates the local user; any other status shows the
                        // server's message and leaves both the cache and the fields unchanged.
                        if (data.getStatus() == 1) {
                            UserGlobal.getUserImp().getCurrentUser().setName(name);
                            UserGlobal.getUserImp().getCurrentUser().setEmail(email);
                            UserGlobal.getUserImp().getCurrentUser().setTelephone(phone);
                            // Shown before hideLoading below; the dialog's button is what finishes
                            // the activity.
                            showSuccessDialog();
                        } else {
                            UIDialogUtils.showUIDialog(mContext, data.getMsg());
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

    private void getData() {
        showLoading();

        Map newMap = RequestParamsUtils.getCommonParams("@!getAccount$#!");
        ViseHttp.POST("/api/V1/account/getAccount.php")
                .addParams(newMap)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .request(new ACallback<UserDataBean>() {
                    @Override
                    public void onSuccess(UserDataBean data) {
                        // Both status 1 and a non-null payload are required; otherwise the fields
                        // keep their layout contents and the server message is shown.
                        if (data.getStatus() == 1 && data.getData() != null) {
                            etName.setText(data.getData().getName());
                            etPhone.setText(data.getData().getTelephone());
                            etEmail.setText(data.getData().getEmail());
                        } else {
                            UIDialogUtils.showUIDialog(mContext, data.getMsg());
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
    public boolean onKeyboardVisibilityChanged(Activity activity, boolean visible, int w, int h) {

        return false;
    }


    /**
     * Builds a fresh dialog on every call; its only button puts extra "back" = "1", sets the
     * result and finishes, so a caller started for result can tell the save succeeded.
     */
    private void showSuccessDialog() {
        uiAlertDialog = null;

        if (uiAlertDialog == null) {
            uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("編輯資料成功")
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.putExtra("back", "1");
                            // 22 is a custom code rather than RESULT_OK, so a caller must compare
                            // against 22.
                            setResult(22, intent);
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
