/*
 * Version-info screen. It shows the installed version name, then asks the API for the latest
 * Android release and displays its content and version number. A check runs when the screen opens
 * and again on each tap of the version row. The response is passed to VersionUtils.checkVersion,
 * and the screen finishes when that helper reports success.
 */
package com.altetor.gdh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.api.CallBack;
import com.altetor.gdh.entity.VersionBean;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.utils.VersionUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;

/**
 * 版本信息
 */

public class VersionActivity extends BaseTitleActivity {
	
	private ImageView logo;
	private TextView versionName;
	private TextView tv_version_no;
	private TextView tv_data;
	LinearLayout ll_version;


	@Override
	public int getContentLayout() {
		return R.layout.activity_version_info;
	}

	@Override
	public void setTitleBar(TitleBarView mTitleBar) {
		// Only the title is set; no click listener is attached to the title bar here.
		mTitleBar.setTitleMainText("設定");
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		ll_version = findViewById(R.id.ll_version);
		logo = findViewById(R.id.logo);
		versionName = findViewById(R.id.version_name);
		tv_data = findViewById(R.id.tv_data);
		tv_version_no = findViewById(R.id.tv_version_no);

		checkVersion();
		// Calls the private no-argument initView below, not the Bundle override that contains this
		// call.
		initView();
		ll_version.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				checkVersion();
			}
		});

	}

	private void initView() {
		// setPadding takes pixels, so this inset does not scale with screen density.
		logo.setPadding(3, 3, 5, 5);
		versionName.setText(String.format(getString(R.string.setting_v), VersionUtils.getVersionName(mContext)));
	}

	private void checkVersion() {
		showLoading();

		ViseHttp.POST("https://www.shop.example/api/V3/")
				.addParam("action", "version")
				.addParam("platform","android")
				.request(new ACallback<VersionBean>() {
					@Override
					public void onSuccess(VersionBean data) {
						if(data.getCode() == 100){
							// A code-100 answer with no data leaves the labels unchanged, but the
							// loading indicator is still hidden.
							if(data.getData() != null){
								tv_data.setText(data.getData().getContent());
								tv_version_no.setText(data.getData().getVersion());
								// The screen finishes only when VersionUtils calls onSuccess.
								// onFailure keeps the screen open.
								VersionUtils.checkVersion(mContext, data, true, new CallBack() {
									@Override
									public void onSuccess() {
										finish();
									}

									@Override
									public void onFailure(String errorCode, String errorMessage) {

									}
								});
							}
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

}
