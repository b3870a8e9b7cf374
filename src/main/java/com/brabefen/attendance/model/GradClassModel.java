package com.brabefen.attendance.model;

/**
 * Named only by ApiInterface; the app never reads or fills it.
 */
public class GradClassModel {
}
