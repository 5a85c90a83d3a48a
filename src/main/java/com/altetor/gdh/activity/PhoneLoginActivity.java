/*
 * Shows the phone-login layout inside the base title activity. Both the title-bar hook and the
 * view setup are empty, so the screen adds no behavior of its own.
 */
package com.altetor.gdh.activity;

import android.os.Bundle;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;

import tech.com.commoncore.base.BaseTitleActivity;

public class PhoneLoginActivity extends BaseTitleActivity {

    @Override
    public int getContentLayout() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        
    }
}
