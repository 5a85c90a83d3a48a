/*
 * Callback reporting plain success, or failure with string code and message.
 */
package com.altetor.gdh.api;

public interface CallBack {
    void onSuccess();
    void onFailure(String errorCode, String errorMsg);
}
