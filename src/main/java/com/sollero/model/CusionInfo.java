package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One cuisine type. Serializable because CuisionIO caches the list in a file, so the
 * serialVersionUID stays fixed, and Parcelable because the list travels in a Bundle.
 */
public class CusionInfo implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String status;
    /**
     * The cuisine picked on the home screen or in the filter screen.
     */
    private boolean selected = false;

    public CusionInfo() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected CusionInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        status = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<CusionInfo> CREATOR = new Creator<CusionInfo>() {
        @Override
        public CusionInfo createFromParcel(Parcel in) {
            return new CusionInfo(in);
        }

        @Override
        public CusionInfo[] newArray(int size) {
            return new CusionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(status);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
