/*
 * Gson fills code and name; check starts false and changes only through setCheck, so a list can
 * track which type is selected.
 */
package com.brabefen.attendance.model;

/**
 * One resource type of the user: code is a typeCode, name is shown in the list. check marks the
 * selected row and is never sent by the server.
 */
public class ResourceType {

    private String code;
    private String name;
    private boolean check;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
