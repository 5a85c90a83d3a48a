/*
 * Generic response holder pairing a status code and message with one typed payload field.
 */
package com.altetor.gdh.api;

public class BaseTRespZ<T> {

    public int code;//100为成功
    public String message;
    public T list;

    public BaseTRespZ(int code, String message, T list) {
        this.code = code;
        this.message = message;
        this.list = list;

    }
}
