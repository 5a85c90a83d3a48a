/*
 * Status and message pair for account calls. It stands apart from CommonBean because its keys are
 * status and msg rather than code and message.
 */
package com.altetor.gdh.entity;

/**
 * Response of the V1 account API: status 1 is success.
 */
public class CommentBean {

    /**
     * A missing status stays 0, which is not 1, so it reads as failure.
     */
    private int status;
    private String msg;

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
}
