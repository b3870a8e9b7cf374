/*
 * Carries the data returned by ApiInterface.resourceDeteal, which is one QuestionListModel and a
 * list of SubPaperListModel entries, and can be passed through an Android Parcel. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, so the two must always
 * change together.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResourceWorkModel implements Parcelable{

    private QuestionListModel paperQuestion;
    private List<SubPaperListModel> subPaperList;

    protected ResourceWorkModel(Parcel in) {
        // readParcelable needs this class loader to locate QuestionListModel's CREATOR. A null
        // paperQuestion written by writeParcelable reads back as null.
        paperQuestion = in.readParcelable(QuestionListModel.class.getClassLoader());
        // Each entry is rebuilt with SubPaperListModel.CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        subPaperList = in.createTypedArrayList(SubPaperListModel.CREATOR);
    }

    public static final Creator<ResourceWorkModel> CREATOR = new Creator<ResourceWorkModel>() {
        @Override
        public ResourceWorkModel createFromParcel(Parcel in) {
            return new ResourceWorkModel(in);
        }

        @Override
        public ResourceWorkModel[] newArray(int size) {
            return new ResourceWorkModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paperQuestion, flags);
        dest.writeTypedList(subPaperList);
    }

    public QuestionListModel getPaperQuestion() {
        return paperQuestion;
    }

    public void setPaperQuestion(QuestionListModel paperQuestion) {
        this.paperQuestion = paperQuestion;
    }

    public List<SubPaperListModel> getSubPaperList() {
        return subPaperList;
    }

    public void setSubPaperList(List<SubPaperListModel> subPaperList) {
        this.subPaperList = subPaperList;
    }
}
