/*
 * Reads token, customer_id and customer_group_id from the current user held by UserGlobal. Each
 * getter returns "" instead of a value when no user is logged in.
 */
package com.altetor.gdh.utils;

import com.altetor.gdh.user.UserGlobal;

/*
 * 专门用来获取当前用户customer_id  token customer_group_id
 * */
public class UserUtils {
    public static String getToken() {
        // isLogin is checked first, so getCurrentUser is only read for a logged-in user and
        // callers never get a null from the logged-out path.
        if (UserGlobal.getUserImp().isLogin()) { //如果用户已经登录
            return UserGlobal.getUserImp().getCurrentUser().token;
        } else {
            return "";
        }
    }

    //获取用户Id
    public static String getCustomer_id() {
        if (UserGlobal.getUserImp().isLogin()) { //如果用户已经登录
            return UserGlobal.getUserImp().getCurrentUser().customer_id;
        } else {
            return "";
        }
    }

    //获取用户分组Id
    public static String getCustomer_group_id() {
        if (UserGlobal.getUserImp().isLogin()) { //如果用户已经登录
            return UserGlobal.getUserImp().getCurrentUser().customer_group_id;
        } else {
            return "";
        }
    }
}
