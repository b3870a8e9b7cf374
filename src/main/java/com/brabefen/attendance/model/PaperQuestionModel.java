/*
 * Question record parsed by Gson and carried as a Parcelable; it has no getters, so its fields are
 * reached only through the parcel or through reflection such as Gson's.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of a sub-paper: its id and content.
 */
public class PaperQuestionModel implements Parcelable {

    private String id;
    private String content;

    public PaperQuestionModel() {
    }

    /**
     * Reads in the order writeToParcel writes: id, then content.
     */
    protected PaperQuestionModel(Parcel in) {
        id = in.readString();
        content = in.readString();
    }

    /**
     * Android looks this field up by name when a PaperQuestionModel is unparcelled.
     */
    public static final Creator<PaperQuestionModel> CREATOR = new Creator<PaperQuestionModel>() {
        @Override
        public PaperQuestionModel createFromParcel(Parcel in) {
            return new PaperQuestionModel(in);
        }

        @Override
        public PaperQuestionModel[] newArray(int size) {
            return new PaperQuestionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both fields are strings, so a changed order here would quietly exchange id and content on
     * the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
    }
}
