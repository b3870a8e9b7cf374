/*
 * Plain holder for a single faceId string, with no behaviour.
 */
package com.brabefen.attendance.model;

public class SignModel {
    public String faceId;
}
