/*
 * Shows support contact details. initView wires tap handlers on the phone and WhatsApp fields,
 * then getData posts action "support". On code 100 it writes the returned telephone and WhatsApp
 * values into those same fields. The handlers read the field text at click time, so before the
 * response arrives they use whatever text the layout gave the fields.
 */
package com.altetor.gdh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.ContactBean;
import com.altetor.gdh.utils.SystemUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.com.commoncore.base.BaseTitleActivity;

public class ContactActivity extends BaseTitleActivity {
    private TextView tvPhone;
    private TextView tvWhats;

    @Override
    public int getContentLayout() {
        return R.layout.activity_contact;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("聯絡我們");
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        tvPhone = findViewById(R.id.tv_phone);
        tvWhats = findViewById(R.id.tv_whats);

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on each click rather than once, so the number loaded by getData is used
                // once it has been set.
                String phone = tvPhone.getText().toString();
                SystemUtils.callPhone(mContext, phone);
            }
        });
        tvWhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String whatsApp = tvWhats.getText().toString();
                SystemUtils.go2WhatsApp(mContext, whatsApp);
            }
        });


        // Runs after the listeners are attached, so the fields stay tappable while the request is
        // in flight.
        getData();
    }

    private void getData() {
        showLoading();
        ViseHttp.POST("https://www.app-backend.example/api/V3/")
                .addParam("action", "support")
                .request(new ACallback<ContactBean>() {
                    @Override
                    public void onSuccess(ContactBean data) {
                        // Any other code leaves the fields as they were and shows no message; the
                        // loading indicator is still hidden below.
                        if (data.getCode() == 100) {
                            tvPhone.setText(data.getData().getTelephone());
                            tvWhats.setText(data.getData().getWhatsapp());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On a network failure the loader is hidden first, then the generic
                        // failure dialog is shown.
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }

                });
    }
}
