/*
 * Keeps an on/off flag for fingerprint login in preferences under "pref_fingerprint_state". The
 * switch starts from the stored value. Turning it on stores true only if the device runs API 23 or
 * later, has fingerprint hardware and has at least one enrolled fingerprint; otherwise the switch
 * is turned back off with a toast. Turning it off always stores false.
 */
package com.altetor.gdh.activity;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.utils.PreferencesUtil;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.ToastUtil;

public class FingerprintActivity extends BaseTitleActivity {
    private Switch switchDefault;

    @Override
    public int getContentLayout() {
        return R.layout.activity_fingerprint;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("指紋登入");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        switchDefault = findViewById(R.id.switch_default);
        switchDefault.setChecked(PreferencesUtil.getBoolean(mContext, "pref_fingerprint_state"));
        switchDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateFingerprintState(isChecked);
            }
        });
    }

    private void updateFingerprintState(boolean isChecked){
        if (isChecked){
            // FingerprintManager exists from API 23 (M), so the version is checked before the
            // class is touched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Turning the switch back off fires onCheckedChanged again with false, so this and
                // every later failed check end by storing false through the else branch.
                switchDefault.setChecked(false);
                ToastUtil.show(getString(R.string.fingerprint_un_support));
                return;
            }

            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null) {
                switchDefault.setChecked(false);
                ToastUtil.show(getString(R.string.fingerprint_un_support));
                return;
            }

            if (!fingerprintManager.isHardwareDetected()) {
                switchDefault.setChecked(false);
                ToastUtil.show(getString(R.string.fingerprint_un_support));
                return;
            }

            if (!fingerprintManager.hasEnrolledFingerprints()) {
                switchDefault.setChecked(false);
                ToastUtil.show(getString(R.string.fingerprint_no));
            }else{
                // The switch is already checked here, so this does not fire the listener a second
                // time.
                switchDefault.setChecked(true);
                PreferencesUtil.putBoolean(mContext, "pref_fingerprint_state", true);
            }
        }else {
            switchDefault.setChecked(false);
            PreferencesUtil.putBoolean(mContext, "pref_fingerprint_state", false);
        }

    }
}
