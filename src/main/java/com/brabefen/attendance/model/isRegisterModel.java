/*
 * Holds the answer of ApiInterface.isRegister: a boolean isRegister flag and an orgId string.
 */
package com.brabefen.attendance.model;

public class isRegisterModel {

    public boolean isRegister;
    public String orgId;
}
