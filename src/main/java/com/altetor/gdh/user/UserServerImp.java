/*
 * Implements the account operations as a lazily created singleton bound to the application
 * context. The logged-in user is kept in a static CacheUser and also saved to device storage, so
 * getCurrentUser can fall back to the stored copy. login fills both copies, while logout clears
 * both along with the global request headers and announces the change on the event bus. Every
 * network call reports through handleBack.
 */
package com.altetor.gdh.user;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altetor.gdh.api.RequestParamsUtils;
import com.altetor.gdh.entity.LoginBean;
import com.altetor.gdh.utils.PreferencesUtil;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;

import java.util.Map;

import tech.com.commoncore.base.BaseApplication;
import tech.com.commoncore.event.LoginChangeEvent;
import tech.com.commoncore.utils.SPHelper;
import tech.com.commoncore.utils.ToastUtil;

/**
 * 类描述：单例模式，本地缓存 CacheUser
 */
public class UserServerImp implements UserServer {

    /**
     * Storage key shared by the save in login, the read in getCurrentUser and the removal in
     * logout.
     */
    private static final String USER_INFO_KEY = "susUserInfoKey";

    private Context mContext;

    private static CacheUser currentUser;

    private static UserServerImp serverImp;

    /**
     * Locks on the class for every call, not just the first, so concurrent first calls cannot
     * create two instances.
     */
    public static UserServerImp getInstance() {
        synchronized (UserServerImp.class) {
            if (null == serverImp) {
                serverImp = new UserServerImp();
            }
        }
        return serverImp;
    }

    private UserServerImp() {
        mContext = BaseApplication.getInstance();
    }

    @Override
    public boolean isLogin() {
        // Requires both a cached user and its login flag; a stored user whose flag is false counts
        // as logged out.
        return getCurrentUser() != null && getCurrentUser().isLogin;
    }

    @Override
    public CacheUser getCurrentUser() {
        if (currentUser != null) {
            return currentUser;
        }
        // The stored copy is returned but never assigned to currentUser, so each call while
        // currentUser is null reads storage again; isLogin does so twice.
        CacheUser deviceData = (CacheUser) SPHelper.getDeviceData(mContext, USER_INFO_KEY);
        if (deviceData != null) {
            return deviceData;
        }
        return null;
    }


    @Override
    public void register(String name, String telephone, String email, String password, String confirmPassword, LoginBack back) {
        PostRequest request = ViseHttp.POST("https://api.shop.example/api/V3/").addParam("action", "regist")
                .addParam("email", email)
                .addParam("password", password)
                .addParam("c_password", confirmPassword)
                .addParam("name", name)
                .addParam("telephone", telephone);
        request.request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject result = JSONObject.parseObject(data);
                if (result.getIntValue("code") == 100) {
                    // Success passes a null object and a null message, while failure passes the
                    // server's message, so a caller checks the message to tell the outcomes apart.
                    handleBack(back, null, null);
                } else {
                    handleBack(back, null, result.getString("message"));
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                handleBack(back, null, errMsg);
            }
        });
    }

    @Override
    public void changePw(String oldPassword, String newPhone, String code, String newPassword, LoginBack back) {
        Map<String, String> params = RequestParamsUtils.getCommonParams("YOUR_API_SECRET");
        // Unlike the other calls, this uses a relative path, shared parameters from
        // RequestParamsUtils and form fields, and it reads a Status/Msg reply instead of
        // code/message.
        PostRequest request = ViseHttp.POST("/admin/editpwd.php").addParams(params);
        request.addForm("oldpwd", oldPassword)
                .addForm("newpwd", newPassword)
                .addForm("tocken", getCurrentUser().token)
                .addForm("id", getCurrentUser().customer_group_id);
        request.request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject result = JSONObject.parseObject(data);
                if (result.getString("Status").equals("1")) {
                    // On success the callback message is the literal "Status", not the server's
                    // Msg, which is shown as a toast instead.
                    handleBack(back, null, "Status");
                    ToastUtil.show(result.getString("Msg"));
                } else {
                    handleBack(back, null, result.getString("Msg"));
                }

            }

            @Override
            public void onFail(int code, String errMsg) {
                handleBack(back, null, errMsg);
            }

        });
    }

    @Override
    public void logout() {
        // Clearing the global headers, the static user and the stored copy together makes
        // getCurrentUser return null afterwards; the event then tells subscribers the user is
        // logged out.
        ViseHttp.CONFIG().globalHeaders(null);
        currentUser = null;
        SPHelper.removeSF(mContext, USER_INFO_KEY);
        BusManager.getBus().post(new LoginChangeEvent(false));
    }

    /**
     * Synchronized on the instance, so callbacks from different requests never run onBack at the
     * same time; a null callback is skipped.
     */
    private synchronized void handleBack(LoginBack back, Object obj, String msg) {
        if (null != back) {
            back.onBack(obj, msg);
        }
    }

    @Override
    public void requestCode(String mobile, LoginBack back) {

    }

    @Override
    public void resetPw(String mobile, String code, String password, LoginBack back) {

    }

    @Override
    public void login(String email, String password, LoginBack back) {
        PostRequest request = ViseHttp.POST("https://api.shop.example/api/V3/").addParam("action", "login")
                .addParam("account", email)
                .addParam("password", password);
        request.request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject result = JSONObject.parseObject(data);
                // Both a 100 code and a non-null data object are required; a 100 reply without
                // data is treated as a failure carrying the server message.
                if (result.getIntValue("code") == 100 && result.getJSONObject("data") != null) {
                    LoginBean bean = JSON.toJavaObject(result, LoginBean.class);
                    // The new user is cached in memory, flagged as logged in and saved to storage
                    // before the callback runs, so isLogin is already true inside onBack.
                    currentUser = new CacheUser(bean);
                    currentUser.setLogin(true);
                    SPHelper.saveDeviceData(mContext, USER_INFO_KEY, currentUser);
                    PreferencesUtil.putString(mContext, "pref_user_name", email);
                    PreferencesUtil.putString(mContext, "pref_password", password);
                    handleBack(back, bean, bean.getCode() + "");
                } else {
                    handleBack(back, null, result.getString("message"));
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                handleBack(back, null, errMsg);
                ToastUtil.show(errMsg);
            }
        });
    }

}
