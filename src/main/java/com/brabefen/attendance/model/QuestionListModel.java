/*
 * Paper record parsed by Gson and passed as a Parcelable; only id has a getter, while name is
 * still parsed and carried through the parcel.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question paper: its id and name.
 */
public class QuestionListModel implements Parcelable {

    private String id;
    private String name;

    public QuestionListModel() {
    }

    /**
     * Reads in the order writeToParcel writes: id, then name.
     */
    protected QuestionListModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<QuestionListModel> CREATOR = new Creator<QuestionListModel>() {
        @Override
        public QuestionListModel createFromParcel(Parcel in) {
            return new QuestionListModel(in);
        }

        @Override
        public QuestionListModel[] newArray(int size) {
            return new QuestionListModel[size];
        }
    };

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name is written even without a getter so it is not lost when the object crosses a
        // parcel; as both are strings, a swapped order would silently exchange them.
        dest.writeString(id);
        dest.writeString(name);
    }
}
