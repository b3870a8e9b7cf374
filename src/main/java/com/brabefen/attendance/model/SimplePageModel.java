/*
 * Holds a page of resource data, made of three int counters, one MobileResourceInfoModel and a
 * list of them. ApiInterface.operate, deleteBatchDownloadById, queryPersonalResources, resources
 * and queryResources return it inside BaseModel. It can be carried through an Android Parcel, with
 * the constructor reading totalPages, number, size, the single model and the list in the order
 * writeToParcel writes them.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SimplePageModel implements Parcelable {

    private int totalPages;
    private int number;
    private int size;
    private MobileResourceInfoModel mobileResourceInfoModel;
    private List<MobileResourceInfoModel> aaData;


    protected SimplePageModel(Parcel in) {
        totalPages = in.readInt();
        number = in.readInt();
        size = in.readInt();
        mobileResourceInfoModel = in.readParcelable(MobileResourceInfoModel.class.getClassLoader());
        // The field is always null at this point, so a fresh list is created for readTypedList to
        // fill.
        if (getAaData() == null) {
            aaData = new ArrayList<>();
        }
        // A null aaData written by writeTypedList becomes an empty list after the round trip.
        in.readTypedList(aaData, MobileResourceInfoModel.CREATOR);
    }

    public static final Creator<SimplePageModel> CREATOR = new Creator<SimplePageModel>() {
        @Override
        public SimplePageModel createFromParcel(Parcel in) {
            return new SimplePageModel(in);
        }

        @Override
        public SimplePageModel[] newArray(int size) {
            return new SimplePageModel[size];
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

    public List<MobileResourceInfoModel> getAaData() {
        return aaData;
    }

    public void setAaData(List<MobileResourceInfoModel> aaData) {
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
        // Uses the same slot order as the constructor; adding a field means inserting it at the
        // same position on both sides.
        dest.writeParcelable(mobileResourceInfoModel, flags);
        dest.writeTypedList(aaData);
    }

}
