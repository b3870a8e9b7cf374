/*
 * Resource record that Gson fills from the server's JSON and that screens pass around as a
 * Parcelable. writeToParcel and the Parcel constructor form one format: every field is written and
 * read back in the same order, including the nested package list and the teaching sections, whose
 * own classes write their parts. A new field must go in at the same position in both, or every
 * later read is shifted.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One resource as the lists, details and download records give it. typeCode: "0" resource
 * package, "5" question, "7" homework, "8" teaching package, others a plain file or video.
 * A package carries its files in resourceInfoList, a teaching package its sections in
 * resourcePrepare. check marks the selected row and is never sent by the server.
 */
public class MobileResourceInfoModel implements Parcelable {

    private String id;
    private String title;
    private String suffix;
    private String typeCode;
    private String fileId;
    private String gradeName;
    private String courseName;
    private String chapterName;
    private String prepareCover;
    private String creatorName;
    private String createAvatar;
    // Epoch millis as text in the query answers, "yyyy-MM-dd HH:mm:ss" in the download records.
    private String createTime;
    private String downloadId;
    private long fileSize;
    private float commentScore;
    private int schoolAudit;
    private int districtAudit;
    private int downloadCount;
    private int collectCount;
    private List<ResourcePackageModel> resourceInfoList;
    private ResourceTeachPackageModel resourcePrepare;
    /**
     * Gson leaves it false when the JSON has no check key, so every parsed record starts
     * unselected.
     */
    private boolean check;

    /**
     * Lets Gson create the object, since it uses a no-argument constructor when the class has one.
     */
    public MobileResourceInfoModel() {
    }

    /**
     * Reads in the order writeToParcel writes: the strings, the numbers, the package list, the
     * teaching sections, then the check flag as a byte.
     */
    protected MobileResourceInfoModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        suffix = in.readString();
        typeCode = in.readString();
        fileId = in.readString();
        gradeName = in.readString();
        courseName = in.readString();
        chapterName = in.readString();
        prepareCover = in.readString();
        creatorName = in.readString();
        createAvatar = in.readString();
        createTime = in.readString();
        downloadId = in.readString();
        // The numbers follow the strings with matching types: a long, a float, then four ints;
        // reading one with the wrong type would misread every value after it.
        fileSize = in.readLong();
        commentScore = in.readFloat();
        schoolAudit = in.readInt();
        districtAudit = in.readInt();
        downloadCount = in.readInt();
        collectCount = in.readInt();
        // A null list was written as a null marker and comes back as null.
        resourceInfoList = in.createTypedArrayList(ResourcePackageModel.CREATOR);
        // writeParcelable stored the class name first, so a class loader that can find
        // ResourceTeachPackageModel is needed; a null section was written as a null name and reads
        // back as null.
        resourcePrepare = in.readParcelable(ResourceTeachPackageModel.class.getClassLoader());
        // Any non-zero byte counts as true; writeToParcel only writes 0 or 1.
        check = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when unparcelling a MobileResourceInfoModel,
     * and uses newArray for arrays of them.
     */
    public static final Creator<MobileResourceInfoModel> CREATOR = new Creator<MobileResourceInfoModel>() {
        @Override
        public MobileResourceInfoModel createFromParcel(Parcel in) {
            return new MobileResourceInfoModel(in);
        }

        @Override
        public MobileResourceInfoModel[] newArray(int size) {
            return new MobileResourceInfoModel[size];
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

    public String getTypeCode() {
        return typeCode;
    }

    public String getFileId() {
        return fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public float getCommentScore() {
        return commentScore;
    }

    public String getPrepareCover() {
        return prepareCover;
    }

    public int getSchoolAudit() {
        return schoolAudit;
    }

    public int getDistrictAudit() {
        return districtAudit;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateAvatar() {
        return createAvatar;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public List<ResourcePackageModel> getResourceInfoList() {
        return resourceInfoList;
    }

    public ResourceTeachPackageModel getResourcePrepare() {
        return resourcePrepare;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * The only setter: every other field keeps what Gson or the parcel gave it.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Example: a plain file with no resourceInfoList and no resourcePrepare writes its thirteen
     * strings, the six numbers, -1 for the missing list, a null marker for the section and 0 for
     * check; the constructor reads the same back, giving a null list, a null section and an
     * unselected row.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(suffix);
        dest.writeString(typeCode);
        dest.writeString(fileId);
        dest.writeString(gradeName);
        dest.writeString(courseName);
        dest.writeString(chapterName);
        dest.writeString(prepareCover);
        dest.writeString(creatorName);
        dest.writeString(createAvatar);
        dest.writeString(createTime);
        dest.writeString(downloadId);
        dest.writeLong(fileSize);
        dest.writeFloat(commentScore);
        dest.writeInt(schoolAudit);
        dest.writeInt(districtAudit);
        dest.writeInt(downloadCount);
        dest.writeInt(collectCount);
        // Each package is written through ResourcePackageModel.writeToParcel, so a change to that
        // class's format changes this one too.
        dest.writeTypedList(resourceInfoList);
        dest.writeParcelable(resourcePrepare, flags);
        dest.writeByte((byte) (check ? 1 : 0));
    }
}
