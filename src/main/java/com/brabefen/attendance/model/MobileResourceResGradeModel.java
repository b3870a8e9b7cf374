/*
 * Comment record that Gson fills from JSON and that can travel between screens as a Parcelable;
 * the Parcel constructor and writeToParcel must keep the seven strings in one shared order.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment on a resource: who wrote it (name and photo), the text and when
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class MobileResourceResGradeModel implements Parcelable {

    private String id;
    private String resId;
    private String creatorId;
    private String creatorName;
    private String userPhoto;
    private String commentContent;
    private String createTime;

    /**
     * Lets Gson build the object with field defaults before it sets the parsed values.
     */
    public MobileResourceResGradeModel() {
    }

    /**
     * Reads in the order writeToParcel writes: the seven strings as declared.
     */
    protected MobileResourceResGradeModel(Parcel in) {
        id = in.readString();
        resId = in.readString();
        creatorId = in.readString();
        creatorName = in.readString();
        userPhoto = in.readString();
        commentContent = in.readString();
        createTime = in.readString();
    }

    public static final Creator<MobileResourceResGradeModel> CREATOR = new Creator<MobileResourceResGradeModel>() {
        @Override
        public MobileResourceResGradeModel createFromParcel(Parcel in) {
            return new MobileResourceResGradeModel(in);
        }

        @Override
        public MobileResourceResGradeModel[] newArray(int size) {
            return new MobileResourceResGradeModel[size];
        }
    };

    public String getCreatorName() {
        return creatorName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * id, resId and creatorId have no getters but are still written, so they survive the parcel
     * round trip. All seven values are strings, so swapping two writes without swapping the reads
     * would put one field's text into another with no error shown.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(resId);
        dest.writeString(creatorId);
        dest.writeString(creatorName);
        dest.writeString(userPhoto);
        dest.writeString(commentContent);
        dest.writeString(createTime);
    }
}
