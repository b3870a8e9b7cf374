/*
 * Generic envelope with a String code; Gson fills data as a List of T.
 */
package com.brabefen.attendance.model;

import java.util.List;

/**
 * Envelope whose data is a list.
 */
public class BaseListDataModel<T> {

    public String code;
    public String message;
    public List<T> data;
}
