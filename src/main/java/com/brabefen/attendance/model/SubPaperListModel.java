/*
 * Holds one sub-paper, made of a list of PaperQuestionModel items and a QuestionListModel. It is
 * stored in ResourceWorkModel's subPaperList, and ResourceWorkModel's Parcel code rebuilds it
 * through CREATOR.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubPaperListModel implements Parcelable{

    private List<PaperQuestionModel> questionList;
    private QuestionListModel innerModel;

    public List<PaperQuestionModel> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<PaperQuestionModel> questionList) {
        this.questionList = questionList;
    }

    public QuestionListModel getInnerModel() {
        return innerModel;
    }

    public void setInnerModel(QuestionListModel innerModel) {
        this.innerModel = innerModel;
    }

    protected SubPaperListModel(Parcel in) {
        // Reading the list first and the model second matches writeToParcel. ResourceWorkModel
        // uses the opposite order, which causes no conflict because each class reads only its own
        // fields.
        questionList = in.createTypedArrayList(PaperQuestionModel.CREATOR);
        innerModel = in.readParcelable(QuestionListModel.class.getClassLoader());
    }

    public static final Creator<SubPaperListModel> CREATOR = new Creator<SubPaperListModel>() {
        @Override
        public SubPaperListModel createFromParcel(Parcel in) {
            return new SubPaperListModel(in);
        }

        @Override
        public SubPaperListModel[] newArray(int size) {
            return new SubPaperListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null questionList is written as a null marker, and createTypedArrayList returns null
        // for it.
        dest.writeTypedList(questionList);
        dest.writeParcelable(innerModel, flags);
    }
}
