package com.altetor.gdh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.event.SendPEvent;
import com.altetor.gdh.utils.UserUtils;
import com.vise.xsnow.event.BusManager;

import tech.com.commoncore.base.BaseTitleActivity;

/**
 * Shows the privacy policy page; its agree button tells the register screen and closes.
 */
public class WebViewPrivateActivity extends BaseTitleActivity {
    private WebView webView;

    @Override
    public int getContentLayout() {
        return R.layout.activity_web_view_private;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText(getIntent().getStringExtra("key_title"));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new SendPEvent());
                finish();
            }
        });
    }

    // An address ending in customer_id= gets the logged-in user's id, else the one passed in.
    private String getUrl() {
        String url = getIntent().getStringExtra("key_url");
        if (url != null && url.endsWith("customer_id=")) {
            String customerId = UserUtils.getCustomer_id();
            if (TextUtils.isEmpty(customerId)) {
                customerId = getIntent().getStringExtra("customerId");
            }
            if (customerId != null) {
                url = url + customerId;
            }
        }
        return url == null ? "" : url.trim();
    }
}
