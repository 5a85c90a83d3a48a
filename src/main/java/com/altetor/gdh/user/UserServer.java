/*
 * Account contract reached through UserGlobal. isLogin and getCurrentUser answer immediately,
 * while login, registration, password and code operations report later through a LoginBack.
 */
package com.altetor.gdh.user;

/**
 * 类描述：处理与当前账号相关的操作
 */
public interface UserServer {

    /**
     * 判断用户是否登录
     */
    boolean isLogin();


    CacheUser getCurrentUser();

    void login(String mobile, String password, LoginBack back);

    void register(String name, String telephone, String email, String password, String confirmPassword, LoginBack back);

    void changePw(String oldPassword, String newPhone, String code, String newPassword, LoginBack back);

    void logout();

    void requestCode(String mobile, LoginBack back);

    void resetPw(String mobile, String code, String password, LoginBack back);
}
