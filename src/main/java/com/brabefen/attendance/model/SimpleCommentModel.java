/*
 * Holds a page of comment data, made of three int counters, one MobileResourceResGradeModel and a
 * list of them, as returned by ApiInterface.saveComments and findComments. It can be carried
 * through an Android Parcel. writeToParcel and the Parcel constructor handle the fields in one
 * shared order: totalPages, number, size, the single model, then the list.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SimpleCommentModel implements Parcelable{

    private int totalPages;
    private int number;
    private int size;
    private MobileResourceResGradeModel mobileResourceInfoModel;
    private List<MobileResourceResGradeModel> aaData;

    protected SimpleCommentModel(Parcel in) {
        totalPages = in.readInt();
        number = in.readInt();
        size = in.readInt();
        mobileResourceInfoModel = in.readParcelable(MobileResourceResGradeModel.class.getClassLoader());
        // aaData is still null whenever the constructor runs, so a new ArrayList is always created
        // here. readTypedList fills an existing list and does not create one.
        if (getAaData() == null) {
            aaData = new ArrayList<>();
        }
        // A null list written by writeTypedList reads back here as an empty list, not as null.
        in.readTypedList(aaData, MobileResourceResGradeModel.CREATOR);
    }

    public static final Creator<SimpleCommentModel> CREATOR = new Creator<SimpleCommentModel>() {
        @Override
        public SimpleCommentModel createFromParcel(Parcel in) {
            return new SimpleCommentModel(in);
        }

        @Override
        public SimpleCommentModel[] newArray(int size) {
            return new SimpleCommentModel[size];
        }
    };

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<MobileResourceResGradeModel> getAaData() {
        return aaData;
    }

    public void setAaData(List<MobileResourceResGradeModel> aaData) {
        this.aaData = aaData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalPages);
        dest.writeInt(number);
        dest.writeInt(size);
        // A null model is written as a null marker and is read back as null by readParcelable.
        dest.writeParcelable(mobileResourceInfoModel, flags);
        dest.writeTypedList(aaData);
    }
}
