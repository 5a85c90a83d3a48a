/*
 * Snapshot of a login answer. The constructor copies every customer field from LoginBean's data,
 * and isLogin stays false until setLogin is called. The fields are public, and the class is
 * Serializable with a fixed serialVersionUID so saved copies still load after compatible edits.
 */
package com.altetor.gdh.user;

import com.altetor.gdh.entity.LoginBean;

import java.io.Serializable;

/**
 * The logged-in user, kept in memory and saved on the device.
 */
public class CacheUser implements Serializable {
    /**
     * Changing this number makes copies saved earlier fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * false after construction, since the constructor never sets it.
     */
    public boolean isLogin;
    public String token;
    public String customer_id;
    public String customer_group_id;
    public String name;
    public String email;
    public String telephone;

    public CacheUser(LoginBean bean) {
        // bean.getData() must not be null, or the next line throws a NullPointerException.
        LoginBean.DataBean data = bean.getData();
        token = data.getToken();
        customer_id = data.getCustomer_id();
        customer_group_id = data.getCustomer_group_id();
        name = data.getName();
        email = data.getEmail();
        telephone = data.getTelephone();
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
