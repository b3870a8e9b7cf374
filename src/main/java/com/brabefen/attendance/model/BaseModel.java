/*
 * Generic envelope; the T in the call's declared return type tells Gson how to build data.
 */
package com.brabefen.attendance.model;

/**
 * Envelope of most answers: code "0" means success, message is shown to the user, data is the
 * payload. Public fields, filled by Gson.
 */
public class BaseModel<T> {

    public String code;
    public String message;
    public T data;
}
