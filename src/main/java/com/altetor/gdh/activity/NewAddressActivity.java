/*
 * Lets the user add a shipping address or edit and delete one, choosing from the intent extra
 * "type". A value of "0" pre-fills the form from other extras and shows the delete row. The zone
 * list is fetched from the server into opZoneBeans, and the picker built from that list sets
 * zone_id. The save button validates the form and then posts either an edit or an add request. The
 * delete row posts a delete after confirmation. A successful add or edit shows a dialog whose
 * confirm button finishes the screen, and a successful delete finishes it at once.
 */
package com.altetor.gdh.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.aries.ui.helper.navigation.KeyboardHelper;
import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.altetor.gdh.R;
import com.altetor.gdh.entity.CommonBean;
import com.altetor.gdh.entity.OpZoneBean;
import com.altetor.gdh.entity.ZoneListBean;
import com.altetor.gdh.user.UserGlobal;
import com.altetor.gdh.utils.UIDialogUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.RegUtils;
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

public class NewAddressActivity extends BaseTitleActivity implements KeyboardHelper.OnKeyboardVisibilityChangedListener {

    private LinearLayout llDefault;
    private TextView tvBtn;
    TitleBarView titleBar;
    private TextView tvZone;
    private ClearEditText etName, etPhone, etDetailedAddress;
    LinearLayout ll_del;
    private Switch switchDefault;
    private OptionsPickerView pvOptions;
    /**
     * Filled only by getZoneData and cleared on each successful fetch, so fetching again replaces
     * the zones instead of adding duplicates. The picker indexes it directly by the selected
     * position.
     */
    private ArrayList<OpZoneBean> opZoneBeans = new ArrayList<>();
    UIAlertDialog uiAlertDialog, uiDelDialog;
    String type = "";
    /**
     * zone_id starts empty and is set from the edit extras or by a picker selection. upData
     * refuses to save while it is empty. address_id comes only from the edit extras.
     */
    String zone_id = "", address_id = "";
    String strDefault = "0", strName = "", strZone = "", strAddress = "", strPhone = "";
    /**
     * Chooses the request that upData sends: 1 sends an add, 0 sends an edit. The save button sets
     * it just before calling upData.
     */
    int num = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_new_address;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llDefault = findViewById(R.id.ll_default);
        tvBtn = findViewById(R.id.tv_btn);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        tvZone = findViewById(R.id.tv_zone);
        ll_del = findViewById(R.id.ll_del);
        switchDefault = findViewById(R.id.switch_default);
        etDetailedAddress = findViewById(R.id.et_detailed_address);
        // The "type" extra drives the whole screen. "0" selects edit mode here and for the title,
        // while the save button treats only "1" as add.
        type = (String) getIntent().getSerializableExtra("type");
        if (type.equals("0")) {
            ll_del.setVisibility(View.VISIBLE);
            strName = (String) getIntent().getSerializableExtra("name");
            strZone = (String) getIntent().getSerializableExtra("zone");
            strAddress = (String) getIntent().getSerializableExtra("address");
            strPhone = (String) getIntent().getSerializableExtra("phone");
            zone_id = (String) getIntent().getSerializableExtra("zone_id");
            address_id = (String) getIntent().getSerializableExtra("address_id");
            strDefault = (String) getIntent().getSerializableExtra("default");
            switchDefault.setChecked("1".equals(strDefault));
            etName.setText(strName);
            etPhone.setText(strPhone);
            tvZone.setText(strZone);
            etDetailedAddress.setText(strAddress);
        }
        if (type.equals("0")) {
            titleBar.setTitleMainText("修改地址");
        } else {
            titleBar.setTitleMainText("新增地址");
        }
        // Argument 0 only loads the zone list without opening the picker. The picker is built
        // right after so pvOptions is non-null before any click.
        getZoneData(0);
        initOptionPickerZone();
        tvZone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // If zones are already loaded, the picker opens at once. Otherwise the zones are
                // fetched with argument 1, which opens the picker when the response arrives.
                if (opZoneBeans.size() > 0) {
                    pvOptions.show();
                    initOptionPickerZone();
                } else {
                    getZoneData(1);
                }
            }
        });
        switchDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The default flag is sent as the string "1" or "0". In edit mode the switch starts
                // from the address's own flag.
                if (isChecked) {
                    strDefault = "1";
                } else {
                    strDefault = "0";
                }
            }
        });

        ll_del.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showDelDialog("確定刪除該地址？");
            }
        });

        tvBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Any type other than "1" takes the edit path and sends address_id with the
                // request.
                if (type.equals("1")) {
                    num = 1;
                    upData();
                } else {
                    num = 0;
                    upData();
                }
            }
        });
    }

    /**
     * Posts a DeleteAddress request for the given id with the current user's customer_id and
     * token. Response code 100 counts as success and closes the screen. Any other code shows the
     * server's message, and a transport failure shows a generic failure string. Loading is hidden
     * on every outcome.
     */
    private void delAddress(String addressId) {
        showLoading("");
        ViseHttp.POST("https://www.shop.example/api/V3/")
                .addParam("action", "DeleteAddress")
                .addParam("address_id", addressId)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean responseData) {
                        if (responseData.getCode() == 100) {
                            ToastUtil.showSuccess("成功刪除地址");
                            NewAddressActivity.this.finish();
                        } else {
                            UIDialogUtils.showUIDialog(mContext, responseData.getMessage());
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

    /**
     * Checks the form in a fixed order and stops at the first failure with a dialog. The order is:
     * empty name, a name containing a digit (for example "Li4" is rejected), empty phone, no zone
     * selected, and empty detailed address. The phone is checked only for being non-empty. Trimmed
     * values are passed on, so input made only of spaces counts as empty.
     */
    private void upData() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etDetailedAddress.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIDialogUtils.showUIDialog(mContext, "請輸入收貨人姓名");
            return;
        }
        if (RegUtils.HasDigit(name)) {
            UIDialogUtils.showUIDialog(mContext, "輸入名字不能存在數字");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            UIDialogUtils.showUIDialog(mContext, "請輸入收貨人電話號碼");
            return;
        }
        if (TextUtils.isEmpty(zone_id)) {
            UIDialogUtils.showUIDialog(mContext, "請選擇地區");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            UIDialogUtils.showUIDialog(mContext, "請輸入收貨人詳細地址");
            return;
        }
        if (num == 0) {
            editAddress(name, phone, address);
        } else {
            addAddress(name, phone, address);
        }

    }

    /**
     * Posts the new address under the action "AddressList" with name, telephone, zone_id, detailed
     * address and the "1"/"0" default flag, without any address_id. Code 100 shows the success
     * dialog, which finishes the screen on confirm.
     */
    private void addAddress(String name, String phone, String address) {
        showLoading();
        ViseHttp.POST("https://www.shop.example/api/V3/").addParam("action", "AddressList")
                .addParam("name", name).addParam("telephone", phone).addParam("zone_id", zone_id).addParam("address", address).addParam("default", strDefault).addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean responseData) {
                        if (responseData.getCode() == 100) {
                            showDialog("已成功添加新地址");
                        } else {
                            UIDialogUtils.showUIDialog(mContext, responseData.getMessage());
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

    /**
     * Same request shape as addAddress, plus the address_id taken from the edit extras, so the
     * server updates that address instead of creating one. The default flag sent is the switch's
     * current value.
     */
    private void editAddress(String name, String phone, String address) {
        showLoading();
        ViseHttp.POST("https://www.shop.example/api/V3/").addParam("action", "EditAddress")
                .addParam("name", name)
                .addParam("telephone", phone)
                .addParam("zone_id", zone_id)
                .addParam("address_id", address_id)
                .addParam("address", address)
                .addParam("default", strDefault)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean responseData) {
                        if (responseData.getCode() == 100) {
                            showDialog("已成功修改地址");
                        } else {
                            UIDialogUtils.showUIDialog(mContext, responseData.getMessage());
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


    @Override
    public boolean onKeyboardVisibilityChanged(Activity activity, boolean isVisible, int keyboardHeight, int statusBarHeight) {
        return false;
    }

    /**
     * Builds a new dialog on every call, since the field is cleared first. Its only button
     * finishes the activity, so it returns the user to the previous screen after a successful add
     * or edit.
     */
    private void showDialog(String message) {
        uiAlertDialog = null;
        if (uiAlertDialog == null) {
            uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage(message)
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            NewAddressActivity.this.finish();
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            uiAlertDialog.setDimAmount(0.6f);
        }
        uiAlertDialog.show();
    }

    /**
     * Asks for confirmation before deleting. Cancel has an empty handler, and only confirm calls
     * delAddress, with the address_id from the edit extras.
     */
    private void showDelDialog(String message) {
        uiDelDialog = null;
        if (uiDelDialog == null) {
            uiDelDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage(message)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            delAddress(address_id);
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            uiDelDialog.setDimAmount(0.6f);
        }
        uiDelDialog.show();
    }

    /**
     * Loads the zones for the current user. pos 1 also opens the picker once the list arrives. Any
     * other value only loads. If the code is not 100 or there is no data, the list is left
     * unchanged and no message is shown. Each entry is mapped to an OpZoneBean built from its zone
     * id and display name.
     */
    private void getZoneData(int pos) {
        showLoading();
        ViseHttp.POST("https://www.shop.example/api/V3/").addParam("action", "zone_id")
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<ZoneListBean>() {
                    @Override
                    public void onSuccess(ZoneListBean responseData) {
                        if (responseData.getCode() == 100) {
                            if (responseData.getData() != null) {
                                opZoneBeans.clear();
                                for (int i = 0; i < responseData.getData().getList().size(); i++) {
                                    opZoneBeans.add(new OpZoneBean(responseData.getData().getList().get(i).getZone_id(), responseData.getData().getList().get(i).getName()));
                                }
                                // The picker is rebuilt after being shown so the next opening is
                                // bound to the freshly filled opZoneBeans.
                                if (pos == 1) {
                                    pvOptions.show();
                                    initOptionPickerZone();
                                }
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

    /**
     * Creates a new picker each time it is called, so it reflects the current contents of
     * opZoneBeans. Only the first wheel is used: options1 indexes opZoneBeans to fill the zone
     * text and zone_id.
     */
    private void initOptionPickerZone() {//条件选择器初始化
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvZone.setText(opZoneBeans.get(options1).getPickerViewText());
                zone_id = opZoneBeans.get(options1).getZone_id();
            }
        })
                .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(0xFFcccccc)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(0xFFcccccc)
                .setTitleColor(0xFFcccccc)
                .setCancelColor(getResources().getColor(R.color.text_content))
                .setSubmitColor(getResources().getColor(R.color.text_title))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();
        pvOptions.setPicker(opZoneBeans);//添加数据
    }
}
