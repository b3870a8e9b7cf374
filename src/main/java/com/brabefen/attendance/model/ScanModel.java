/*
 * Plain holder for an id and an orgName string, with no behaviour.
 */
package com.brabefen.attendance.model;

public class ScanModel {

    public String id;
    public String orgName;
}
