/*
 * Static access point that hands out the single UserServerImp as a UserServer.
 */
package com.altetor.gdh.user;

/**
 * 用户的管理 + 其他数据们
 */
public class UserGlobal {

    public static UserServer getUserImp() {
        return UserServerImp.getInstance();
    }
}
