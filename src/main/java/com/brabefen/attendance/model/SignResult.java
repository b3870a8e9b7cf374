/*
 * Holds the sign-in result that ApiInterface.sign returns inside BaseModel: an int status, a
 * message and three time strings. It can be carried through an Android Parcel.
 */
package com.brabefen.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SignResult implements Parcelable {
    public int status;
    public String message;
    public String startTime;
    public String beforTime;
    public String endTime;

    protected SignResult(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: status, message,
        // startTime, beforTime, endTime. Reordering either side would shift every later value into
        // the wrong field.
        status = in.readInt();
        message = in.readString();
        startTime = in.readString();
        beforTime = in.readString();
        endTime = in.readString();
    }

    public static final Creator<SignResult> CREATOR = new Creator<SignResult>() {
        @Override
        public SignResult createFromParcel(Parcel in) {
            return new SignResult(in);
        }

        @Override
        public SignResult[] newArray(int size) {
            return new SignResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(startTime);
        dest.writeString(beforTime);
        dest.writeString(endTime);
    }
}
