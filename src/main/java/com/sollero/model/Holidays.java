package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One holiday window of a restaurant, filled from JSON by parceHolidays. Serializable and
 * Parcelable because Restaurant is written both ways with its holiday list.
 */
public class Holidays implements Serializable, Parcelable {

    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    /**
     * 1 when the restaurant is closed for the whole days, 0 when only between the times.
     */
    private int full_day_off = 0;

    public Holidays() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Holidays(Parcel in) {
        start_date = in.readString();
        end_date = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        full_day_off = in.readInt();
    }

    public static final Creator<Holidays> CREATOR = new Creator<Holidays>() {
        @Override
        public Holidays createFromParcel(Parcel in) {
            return new Holidays(in);
        }

        @Override
        public Holidays[] newArray(int size) {
            return new Holidays[size];
        }
    };

    /**
     * A key is applied only when present. The first exception is printed and ends parsing there.
     */
    public void parceHolidays(JSONObject holidaysJsonObject) {
        try {
            if (holidaysJsonObject.has("start_date")) {
                start_date = holidaysJsonObject.getString("start_date");
            }
            if (holidaysJsonObject.has("end_date")) {
                end_date = holidaysJsonObject.getString("end_date");
            }
            if (holidaysJsonObject.has("start_time")) {
                start_time = holidaysJsonObject.getString("start_time");
            }
            if (holidaysJsonObject.has("end_time")) {
                end_time = holidaysJsonObject.getString("end_time");
            }
            if (holidaysJsonObject.has("full_day_off")) {
                full_day_off = holidaysJsonObject.getInt("full_day_off");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeInt(full_day_off);
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getFull_day_off() {
        return full_day_off;
    }
}
