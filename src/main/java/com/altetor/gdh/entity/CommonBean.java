/*
 * Base for the shop answers. Each subclass adds its own data field, while code and message are
 * parsed here.
 */
package com.altetor.gdh.entity;

/**
 * Response of the shop API: code 100 is success, any other code comes with a message.
 */
public class CommonBean {

    /**
     * A missing code stays 0, which is not 100, so an empty answer reads as failure.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
