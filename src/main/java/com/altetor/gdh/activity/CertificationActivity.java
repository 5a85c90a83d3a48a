/*
 * Shows the license numbers returned by the getLicense action in a two-column grid, where tapping
 * a cell copies its number to the clipboard. initView builds the adapter over mNewList and then
 * calls getData once; its callback refills that list in place and notifies the adapter.
 */
package com.altetor.gdh.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.CertificationBean;
import com.altetor.gdh.utils.UIDialogUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.ToastUtil;

public class CertificationActivity extends BaseTitleActivity {
    private RecyclerView rvNews;
    /**
     * Backing list of mAdapter; getData clears and refills this instance so the adapter's
     * reference stays valid.
     */
    private ArrayList<CertificationBean.DataBean> mNewList = new ArrayList<>();
    private CommonAdapter<CertificationBean.DataBean> mAdapter;
    private TextView tvNoData;


    @Override
    public void setTitleBar(TitleBarView titleBar) {
        // White title and back icon on a fixed background color.
        titleBar.setTitleMainText("許可證號")
                .setTitleMainTextColor(Color.WHITE)
                .setLeftTextDrawable(R.mipmap.back_white)
                .setBackgroundColor(Color.parseColor("#FFB83D"));
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_certification;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rvNews = findViewById(R.id.rv_news);
        tvNoData = findViewById(R.id.tv_no_data);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rvNews.setLayoutManager(manager);
        rvNews.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommonAdapter<CertificationBean.DataBean>(mContext, R.layout.item_certification, mNewList) {
            @Override
            protected void convert(ViewHolder holder, final CertificationBean.DataBean bean, int position) {
                holder.setText(R.id.tv_num, bean.getNumber());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the number as plain text with no label and confirms with a toast;
                        // the captured bean supplies the number, so the row index is not needed.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText(null,
                                bean.getNumber()));
                        ToastUtil.show("複製成功");
                    }
                });

            }
        };

        rvNews.setAdapter(mAdapter);
        getData();
    }

    /**
     * Fetches licenses with no customer parameter. Code 100 replaces the list, showing the no-data
     * label when it is empty; any other code shows the server message in a dialog and keeps the
     * previous list. The loading indicator is hidden on every path.
     */
    private void getData() {
        showLoading();
        PostRequest postRequest = ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "getLicense");

        postRequest.request(new ACallback<CertificationBean>() {

            @Override
            public void onSuccess(CertificationBean bean) {
                if (bean.getCode() == 100) {
                    mNewList.clear();
                    // A code-100 response is assumed to carry a data list.
                    mNewList.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();

                    if (mNewList.size() > 0) {
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    UIDialogUtils.showUIDialog(mContext, bean.getMessage());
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
