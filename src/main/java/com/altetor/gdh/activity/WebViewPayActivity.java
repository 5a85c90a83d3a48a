/*
 * Opens a WebView whose title and address come from the intent extras key_title and key_url.
 * initView finds the view, turns on JavaScript, keeps page loads inside the view through a plain
 * WebViewClient and loads the address that getUrl builds. Subclasses can swap the layout through
 * getContentLayout, as long as it still has a view with id web_view.
 */
package com.altetor.gdh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.utils.UserUtils;

import tech.com.commoncore.base.BaseTitleActivity;

/**
 * Shows a web page (checkout and the like) with the title and address passed in the intent.
 */
public class WebViewPayActivity extends BaseTitleActivity {
    private WebView webView;

    @Override
    public int getContentLayout() {
        return R.layout.activity_web_view_pay;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText(getIntent().getStringExtra("key_title"));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, a clicked link would be handed to another app instead of
        // opening in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    // An address ending in customer_id= gets the logged-in user's id, else the one passed in.
    private String getUrl() {
        String url = getIntent().getStringExtra("key_url");
        if (url != null && url.endsWith("customer_id=")) {
            String customerId = UserUtils.getCustomer_id();
            // isEmpty is true for both null and "", so an empty id from UserUtils also falls back
            // to the customerId extra.
            if (TextUtils.isEmpty(customerId)) {
                customerId = getIntent().getStringExtra("customerId");
            }
            // If neither source has an id, the address is loaded still ending in customer_id=.
            if (customerId != null) {
                url = url + customerId;
            }
        }
        // A missing key_url becomes an empty string instead of null; any other address has its
        // surrounding whitespace trimmed.
        return url == null ? "" : url.trim();
    }
}
