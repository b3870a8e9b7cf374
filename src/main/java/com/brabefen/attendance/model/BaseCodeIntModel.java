/*
 * Generic envelope whose code is an int; Gson fills data as the call's declared T.
 */
package com.brabefen.attendance.model;

/**
 * Same envelope as BaseModel, for the calls that answer with a numeric code (0 = success).
 */
public class BaseCodeIntModel<T> {

    public int code;
    public String message;
    public T data;
}
