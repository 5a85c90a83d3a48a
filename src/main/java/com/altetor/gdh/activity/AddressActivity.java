/*
 * Shows the current customer's saved addresses in a pull-to-refresh list and opens
 * `NewAddressActivity` to edit one or add a new one. `getData` posts a `GetAddressList` request
 * with the customer id, and its callback refills `listBean` in place. It then notifies `mAdapter`,
 * which was built over that same list instance, and toggles the empty-state text. The list is
 * fetched when the view is created, on every pull and on every resume, so edits made in the next
 * screen show up on return.
 */
package com.altetor.gdh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.title.TitleBarView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.AddressBean;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.UIDialogUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;

public class AddressActivity extends BaseTitleActivity {

    private SmartRefreshLayout smartLayoutRootFastLib;
    private RecyclerView recyclerView;
    private ArrayList<AddressBean.DataBean.ListBean> listBean;
    private CommonAdapter<AddressBean.DataBean.ListBean> mAdapter;
    TextView tv_no_data;
    private RadiusLinearLayout addAddress;

    {
        // The list is created before `initView` so the adapter can hold this one instance;
        // `getData` must clear and refill it rather than assign a new list, or the adapter would
        // keep showing the old one.
        listBean = new ArrayList<>();
    }
    @Override
    public int getContentLayout() {
        return R.layout.activity_address;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("收貨地址");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        smartLayoutRootFastLib = findViewById(R.id.smartLayout_rootFastLib);
        recyclerView = findViewById(R.id.rv_contentFastLib);
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        tv_no_data = findViewById(R.id.tv_no_data);
        addAddress = findViewById(R.id.addAddress);

        getData();

        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
                smartLayoutRootFastLib.finishRefresh();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
         // Each row is bound from `listBean` at its position; `notifyDataSetChanged` in `getData`
         // makes the adapter rebind every row after a reload.
         mAdapter = new CommonAdapter<AddressBean.DataBean.ListBean>(mContext, R.layout.item_address, listBean) {
            @Override
            protected void convert(ViewHolder holder, AddressBean.DataBean.ListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_phone, bean.getTelephone());
                // Zone name and street address are joined with no separator, e.g. "Zone A" + "12
                // Road" shows "Zone A12 Road".
                holder.setText(R.id.tv_address, bean.getZone_name()+bean.getAddress());
                // Only a flag of exactly 1 shows the selected icon; 0 or any other value shows the
                // unselected one.
                if (bean.getDefaultX() == 1) {
                    holder.setImageResource(R.id.img_mr, R.mipmap.ad_selected);
                } else {
                    holder.setImageResource(R.id.img_mr, R.mipmap.unselect);

                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewAddressActivity.class);
                        // Type "0" is sent together with all of the row's fields, while the add
                        // button sends type "1" with none, so the next screen can tell editing
                        // from creating.
                        intent.putExtra("type", "0");
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("phone", bean.getTelephone());
                        intent.putExtra("zone", bean.getZone_name());
                        intent.putExtra("zone_id", bean.getZone_id());
                        intent.putExtra("address", bean.getAddress());
                        intent.putExtra("address_id", bean.getAddress_id());
                        // The flag is sent as a string, e.g. 1 becomes "1", like the other extras
                        // read as text.
                        intent.putExtra("default", bean.getDefaultX() + "");
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.img_btn, new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                    }
                });


            }
        };
        recyclerView.setAdapter(mAdapter);


        addAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, NewAddressActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }


    private void getData() {
        showLoading();
        // The request needs a logged-in user, because it reads `customer_id` from the current user
        // with no null check.
        ViseHttp.POST("https://shop.example/api/V3/")
                .addParam("action", "GetAddressList")
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .request(new ACallback<AddressBean>() {
                    @Override
                    public void onSuccess(AddressBean bean) {
                        // Only code 100 counts as success. Any other code shows the empty-state
                        // text but leaves the previously loaded rows in place.
                        if (bean.getCode()==100){
                            if (bean.getData()!=null){
                                listBean.clear();
                                listBean.addAll(bean.getData().getList());
                                mAdapter.notifyDataSetChanged();
                                // This reads `getList()` again and assumes it is non-null whenever
                                // `getData()` is non-null.
                                if (bean.getData().getList().size()>0){
                                    tv_no_data.setVisibility(View.GONE);
                                }else {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                            }else {
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        }else {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        // Every branch of `onSuccess` reaches this line, so the loading indicator
                        // started in `getData` is always dismissed on a reply.
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        // On failure the list keeps its earlier contents and only a dialog is
                        // shown.
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `onResume` also runs right after the first creation, so opening the screen fetches
        // twice. Returning from `NewAddressActivity` triggers a fresh fetch, which picks up the
        // saved change.
        getData();

    }
}
