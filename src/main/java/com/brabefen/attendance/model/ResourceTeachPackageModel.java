/*
 * Teaching package sections, parsed by Gson and parcelled as six typed lists of
 * ResourcePackageModel. Each list goes out through writeTypedList and comes back through
 * createTypedArrayList in the same order, which keeps a null section distinct from an empty one.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The six sections of a teaching package: designs, cases, courseware, materials, question papers
 * and exam papers. A section missing from the JSON stays null.
 */
public class ResourceTeachPackageModel implements Parcelable {

    /**
     * ArrayList rather than List because createTypedArrayList returns an ArrayList, so the reads
     * assign directly.
     */
    private ArrayList<ResourcePackageModel> desigList;
    private ArrayList<ResourcePackageModel> caseList;
    private ArrayList<ResourcePackageModel> coursewareList;
    private ArrayList<ResourcePackageModel> materialList;
    private ArrayList<ResourcePackageModel> paperQuestionList;
    private ArrayList<ResourcePackageModel> paperExamList;

    public ResourceTeachPackageModel() {
    }

    /**
     * Reads the six lists in the order writeToParcel writes them. A null list was written as a
     * null marker and comes back as null.
     */
    protected ResourceTeachPackageModel(Parcel in) {
        desigList = in.createTypedArrayList(ResourcePackageModel.CREATOR);
        caseList = in.createTypedArrayList(ResourcePackageModel.CREATOR);
        coursewareList = in.createTypedArrayList(ResourcePackageModel.CREATOR);
        materialList = in.createTypedArrayList(ResourcePackageModel.CREATOR);
        paperQuestionList = in.createTypedArrayList(ResourcePackageModel.CREATOR);
        paperExamList = in.createTypedArrayList(ResourcePackageModel.CREATOR);
    }

    /**
     * Android looks this field up by name when the sections are read back, as in
     * MobileResourceInfoModel's readParcelable call.
     */
    public static final Creator<ResourceTeachPackageModel> CREATOR = new Creator<ResourceTeachPackageModel>() {
        @Override
        public ResourceTeachPackageModel createFromParcel(Parcel in) {
            return new ResourceTeachPackageModel(in);
        }

        @Override
        public ResourceTeachPackageModel[] newArray(int size) {
            return new ResourceTeachPackageModel[size];
        }
    };

    /**
     * Getters return the stored list itself, so changes a caller makes to it show in this model.
     */
    public ArrayList<ResourcePackageModel> getDesigList() {
        return desigList;
    }

    public ArrayList<ResourcePackageModel> getCaseList() {
        return caseList;
    }

    public ArrayList<ResourcePackageModel> getCoursewareList() {
        return coursewareList;
    }

    public ArrayList<ResourcePackageModel> getMaterialList() {
        return materialList;
    }

    public ArrayList<ResourcePackageModel> getPaperQuestionList() {
        return paperQuestionList;
    }

    public ArrayList<ResourcePackageModel> getPaperExamList() {
        return paperExamList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: desigList with two files and the other five sections null writes a count of 2, the
     * two files, then -1 five times; reading gives a two-item desigList and five nulls. An empty
     * list writes 0 and reads back as an empty list, not null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(desigList);
        dest.writeTypedList(caseList);
        dest.writeTypedList(coursewareList);
        dest.writeTypedList(materialList);
        dest.writeTypedList(paperQuestionList);
        dest.writeTypedList(paperExamList);
    }
}
