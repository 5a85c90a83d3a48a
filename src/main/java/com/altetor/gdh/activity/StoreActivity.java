/*
 * Lists offline stores fetched from the shop API, each row showing a name, an address and an
 * image. initView builds the adapter over mNewList and then calls getData, which replaces the list
 * contents when the response code is 100. Tapping an address starts Google Maps navigation when
 * isAvailable finds the Maps package. Otherwise it shows a toast and opens the Maps listing
 * through a market: URI. onRestart hides the loading indicator when the user comes back from
 * another app.
 */
package com.altetor.gdh.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.StoreBean;
import com.altetor.gdh.utils.PictureUtils;
import com.altetor.gdh.utils.UIDialogUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;

/**
 * 店家地址
 */

public class StoreActivity extends BaseTitleActivity {

    private RecyclerView rvNews;
    private CommonAdapter<StoreBean.DataBean> mAdapter;
    /**
     * Shared with the adapter by reference, so getData refills this same list instead of assigning
     * a new one.
     */
    private ArrayList<StoreBean.DataBean> mNewList = new ArrayList<>();
    private TextView tvNoData;

    @Override
    public int getContentLayout() {
        return R.layout.activity_store;
    }

    @Override
    public void setTitleBar(TitleBarView mTitleBar) {
        mTitleBar.setTitleMainText("線下門店");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rvNews = findViewById(R.id.rv_news);
        tvNoData = findViewById(R.id.tv_no_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvNews.setLayoutManager(linearLayoutManager);
        rvNews.setItemAnimator(new DefaultItemAnimator());

        // The adapter is set before getData runs, so the response handler can always call
        // notifyDataSetChanged.
        mAdapter = new CommonAdapter<StoreBean.DataBean>(mContext, R.layout.item_store, mNewList) {

            @Override
            protected void convert(ViewHolder holder, StoreBean.DataBean bean, int position) {

                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_address, bean.getAddress());

                PictureUtils.loadUrlPic(mContext, bean.getImage(), holder.getView(R.id.img));

                // OnNoDoubleClickListener drops quick repeat taps, so one tap does not launch
                // navigation twice.
                holder.setOnClickListener(R.id.tv_address, new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The check runs on every tap, so installing Maps while this screen is
                        // open takes effect on the next tap.
                        boolean isGoogleMapAvailable = isAvailable(mContext, "com.google.android.apps.maps");
                        if (isGoogleMapAvailable) {
                            // The address is joined to the URI as it is, without encoding; for
                            // example "1 Main St" gives "google.navigation:q=1 Main St".
                            Uri uri = Uri.parse("google.navigation:q=" + bean.getAddress());
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            // Limits the intent to the Maps app, so no app chooser is shown.
                            intent.setPackage("com.google.android.apps.maps");
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "您尚未安裝谷歌地圖", Toast.LENGTH_LONG).show();
                            // The market: scheme is handled by whatever store app is installed.
                            Uri uri = Uri.parse("market://details?id=" + "com.google.android.apps.maps");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(it);
                        }

                    }
                });
            }
        };

        rvNews.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        showLoading();
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "getOfflineStore")
                .request(new ACallback<StoreBean>() {
                    @Override
                    public void onSuccess(StoreBean data) {
                        // Any other code leaves the current list unchanged and shows the server's
                        // message.
                        if (data.getCode() == 100) {

                            mNewList.clear();
                            mNewList.addAll(data.getData());
                            mAdapter.notifyDataSetChanged();

                            // An empty store list keeps the list blank and shows the no-data
                            // label.
                            if (mNewList.size() > 0) {
                                tvNoData.setVisibility(View.GONE);
                            } else {
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            UIDialogUtils.showUIDialog(mContext, data.getMessage());
                        }

                        hideLoading();

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A network failure shows a generic failure dialog and keeps the current
                        // list.
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    public static boolean isAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flags of 0 request only basic package info, which is enough to read package names.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            // Copies every installed package name into pName, then a single contains call finds
            // the exact match.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // The match is exact and case-sensitive; an empty installed list returns false.
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hides any loading indicator still showing, for example after leaving for Maps or the
        // store while getData was still waiting.
        hideLoading();

    }
}
