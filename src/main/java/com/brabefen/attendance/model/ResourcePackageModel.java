/*
 * File entry inside packages and teaching sections, filled by Gson and passed as a Parcelable.
 * MobileResourceInfoModel and ResourceTeachPackageModel parcel their lists through this class's
 * CREATOR and writeToParcel, so its format sits inside theirs: a change here changes how those
 * classes are read too.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file inside a resource package or a teaching section. groupCode says how it is shown:
 * "1" video, "3" document in the web player, "4" image. check marks the selected item and is
 * never sent by the server.
 */
public class ResourcePackageModel implements Parcelable {

    private String id;
    private String title;
    private String suffix;
    private String fileId;
    private String groupCode;
    private String typeCode;
    private long fileSize;
    /**
     * Starts false on parsed entries because the JSON carries no check key; it is written into the
     * parcel, so a selection survives being passed to another screen.
     */
    private boolean check;

    public ResourcePackageModel() {
    }

    /**
     * Reads in the order writeToParcel writes: the six strings, the size, then the check flag as
     * a byte.
     */
    protected ResourcePackageModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        suffix = in.readString();
        fileId = in.readString();
        groupCode = in.readString();
        typeCode = in.readString();
        // Read as a long to match writeLong; reading an int here would misalign the check byte
        // that follows.
        fileSize = in.readLong();
        // Any non-zero byte is true; writeToParcel writes only 1 or 0.
        check = in.readByte() != 0;
    }

    public static final Creator<ResourcePackageModel> CREATOR = new Creator<ResourcePackageModel>() {
        @Override
        public ResourcePackageModel createFromParcel(Parcel in) {
            return new ResourcePackageModel(in);
        }

        @Override
        public ResourcePackageModel[] newArray(int size) {
            return new ResourcePackageModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getFileId() {
        return fileId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(suffix);
        dest.writeString(fileId);
        dest.writeString(groupCode);
        dest.writeString(typeCode);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (check ? 1 : 0));
    }
}
