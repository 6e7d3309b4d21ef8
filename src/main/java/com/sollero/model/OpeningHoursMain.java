/*
 * Holds one day's name and up to three time slots, morning, noon and evening, as ResturentTimeInfo
 * objects, so the day can be passed by Java serialization or by Parcel.
 */
package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OpeningHoursMain implements Serializable, Parcelable {

    private String dayName;
    /**
     * Slots start as null. writeParcelable accepts a null and the reader returns null for it, so a
     * day with a missing slot still round-trips.
     */
    private ResturentTimeInfo morning = null;
    private ResturentTimeInfo evening = null;
    private ResturentTimeInfo noon = null;

    /**
     * Leaves every slot null until a setter is called.
     */
    public OpeningHoursMain() {

    }

    /**
     * Reads the day name and the three slots in writeToParcel's order.
     */
    public OpeningHoursMain(Parcel in) {
        dayName = in.readString();
        morning = in.readParcelable(ResturentTimeInfo.class.getClassLoader());
        noon = in.readParcelable(ResturentTimeInfo.class.getClassLoader());
        evening = in.readParcelable(ResturentTimeInfo.class.getClassLoader());
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public ResturentTimeInfo getMorning() {
        return morning;
    }

    public void setMorning(ResturentTimeInfo morning) {
        this.morning = morning;
    }

    public ResturentTimeInfo getEvening() {
        return evening;
    }

    public void setEvening(ResturentTimeInfo evening) {
        this.evening = evening;
    }

    public ResturentTimeInfo getNoon() {
        return noon;
    }

    public void setNoon(ResturentTimeInfo noon) {
        this.noon = noon;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeString(dayName);
        // The parcel order is morning, noon, evening, which differs from the declaration order;
        // the reader follows the parcel order.
        dest.writeParcelable(morning, flags);
        dest.writeParcelable(noon, flags);
        dest.writeParcelable(evening, flags);
    }

    /**
     * Static factory that Android uses to rebuild this object from a Parcel.
     */
    public static final Creator<OpeningHoursMain> CREATOR = new Creator<OpeningHoursMain>() {
        @Override
        public OpeningHoursMain createFromParcel(Parcel source) {
            return new OpeningHoursMain(source);
        }

        @Override
        public OpeningHoursMain[] newArray(int size) {
            return new OpeningHoursMain[size];
        }
    };
}
