/*
 * Account details answer: status and msg as in CommentBean, plus a data object with name, phone
 * and email. It repeats those two fields instead of extending CommentBean, so a change to one does
 * not reach the other.
 */
package com.altetor.gdh.entity;

/**
 * The signed-in customer's details from the V1 account API (getAccount).
 */
public class UserDataBean {

    /**
     * 1 means success as in CommentBean; a missing key leaves 0.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * These three fields match the setters CacheUser offers for name, email and telephone.
     */
    public static class DataBean {

        private String name;
        private String telephone;
        private String email;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
