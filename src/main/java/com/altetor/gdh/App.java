/*
 * Sets up process-wide services when the application starts: the Facebook SDK and app-event
 * logging, the shared utilities, the component manager, logcat output through ViseLog, and the
 * ViseHttp client. One AppImplDefault instance is registered as the handler for every UI control
 * the manager accepts. The module data, module app and push hooks are left empty.
 * attachBaseContext installs MultiDex so that classes in secondary dex files can load.
 */
package com.altetor.gdh;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.vise.log.ViseLog;
import com.vise.log.inner.LogcatTree;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.interceptor.HttpLogInterceptor;

import java.util.Map;

import tech.com.commoncore.AppImplDefault;
import tech.com.commoncore.app.FastManager;
import tech.com.commoncore.base.BaseApplication;
import tech.com.commoncore.utils.Utils;

public class App extends BaseApplication {

    @Override
    public void init() {
        // The SDK is initialized before activateApp so that the activation event has a configured
        // SDK to report through.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        Utils.init(this);
        // Runs before the getInstance() chain below, where each control registration lands.
        FastManager.init(this);//初始化组件化加载
        // A single object serves as the load-more footer, status view, loading dialog, refresh
        // header, title bar, swipe-back, page, key-event, HTTP progress and quit-app controller.
        AppImplDefault loadImpl = new AppImplDefault(App.getInstance());//AppImplDefault 实现了多个
        FastManager.getInstance().setLoadMoreFoot(loadImpl)//上拉加载更多
                .setMultiStatusView(loadImpl)//多种状态显示
                .setLoadingDialog(loadImpl)//加载对话框
                .setDefaultRefreshHeader(loadImpl)//刷新加载更多header
                .setTitleBarViewControl(loadImpl)//titlebar封装
                .setSwipeBackControl(loadImpl)//滑动返回控制
                .setActivityFragmentControl(loadImpl)//页面管理(栈管理，这里有一个Fragment通用fragmentcontent)
                .setActivityKeyEventControl(loadImpl)//页面点击事件
                .setHttpRequestControl(loadImpl)//网络加载进度框监听
                .setQuitAppControl(loadImpl);//退出应用
        //初始化module app（子模块的app）
        initModuleApp(this);


    }

    /**
     * 初始化module data（子模块的data）
     *
     * @param application
     */
    @Override
    public void initModuleData(Application application) {

    }

    /**
     * 初始化module app（子模块的app）
     *
     * @param application
     */
    @Override
    public void initModuleApp(Application application) {

    }

    /**
     * 初始化日志
     */
    @Override
    public void initLogHelper() {
        // Logging is switched on in every build, unlike the HTTP body logging, which depends on
        // the debuggable flag.
        ViseLog.getLogConfig()
                .configAllowLog(true)//是否输出日志
                .configShowBorders(true);//是否排版显示
        ViseLog.plant(new LogcatTree());//添加打印日志信息到Logcat的树
    }

    /**
     * 初始化推送
     */
    @Override
    public void initNotifyHelper() {

    }

    @Override
    public void initHttpClient() {
        // The map is read before ViseHttp.init and the same map is passed back to globalHeaders
        // below.
        Map<String, String> header = ViseHttp.CONFIG().getGlobalHeaders();
        ViseHttp.init(this);
        // Requests time out after 15 seconds and retry up to 3 times. Full request and response
        // bodies go to the log (BODY level) only in a debuggable build.
        ViseHttp.CONFIG()
                //配置请求主机地址
                .baseUrl("https://shop.example/api/V3/")
                //配置请求超时时间（秒）
                .connectTimeout(15)
                //使用cookie
                .setCookie(true)
                //配置全局请求头信息
                .globalHeaders(header)
                //配置全局请求重试机制
                .retryCount(3)
                //配置日志拦截器，更多配置参数查看HttpLogInterceptor
                .interceptor(new HttpLogInterceptor()
                        .setLevel((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                                ? HttpLogInterceptor.Level.BODY : HttpLogInterceptor.Level.NONE));

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it runs after super.attachBaseContext.
        MultiDex.install(this);
    }

}
