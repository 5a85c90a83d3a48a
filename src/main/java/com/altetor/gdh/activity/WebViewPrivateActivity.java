/*
 * Reuses the parent's page loading with a layout that adds an agree button. Tapping the button
 * posts a SendPEvent on the bus and closes the screen. The layout must still contain the web_view
 * id that the parent looks up.
 */
package com.altetor.gdh.activity;

import android.os.Bundle;
import android.view.View;

import com.altetor.gdh.R;
import com.altetor.gdh.event.SendPEvent;
import com.vise.xsnow.event.BusManager;

/**
 * Shows the privacy policy page; its agree button tells the register screen and closes.
 */
public class WebViewPrivateActivity extends WebViewPayActivity {

    @Override
    public int getContentLayout() {
        return R.layout.activity_web_view_private;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs the parent setup first, so the page loads before the button is wired.
        super.initView(savedInstanceState);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new SendPEvent());
                finish();
            }
        });
    }
}
