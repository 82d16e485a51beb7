/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): the results a caller puts in an Intent or Bundle travel as one serialized object. */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class SerialParcelable implements Parcelable, Serializable {
    public static final Creator<SerialParcelable> CREATOR = new Creator<SerialParcelable>() {
        @Override
        public SerialParcelable createFromParcel(Parcel in) {
            return (SerialParcelable) in.readSerializable();
        }

        @Override
        public SerialParcelable[] newArray(int size) {
            return new SerialParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
