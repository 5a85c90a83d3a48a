/*
 * Single-method callback through which UserServerImp delivers a result object, or null, plus a
 * message.
 */
package com.altetor.gdh.user;

public abstract class LoginBack<T> {
    public abstract void onBack(T bean, String message);
}
