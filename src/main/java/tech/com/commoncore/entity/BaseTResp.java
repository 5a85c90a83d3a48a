/*
 * Holds one API answer in public fields: a status code, a message and the typed payload.
 */
package tech.com.commoncore.entity;

/**
 * Shop API answer: code 100 is success, data holds the payload.
 */
public class BaseTResp<T> {

    public int code;
    public String message;
    public T data;
}
