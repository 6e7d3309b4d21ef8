/*
 * Carries one promotion record: identifiers, description and image, discount and trigger settings,
 * validity dates and times, and availability flags. It is a plain value holder with no logic of
 * its own beyond Parcel support, so it can be passed between Android components. The fields mix
 * strings, ints and one boolean. writeToParcel and the Parcel constructor must use the same typed
 * call at each position.
 */
package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PramotionInfo implements Parcelable {
    private String id;
    private String restaurant_id;
    private String description;
    private String image;
    /**
     * These are stored as ints, so only whole-number values fit.
     */
    private int discount_type;
    private int discount_value;
    private int trigger_type;
    private int trigger_value;
    /**
     * These flags, dates and times are kept as strings in whatever format the caller sets; nothing
     * here parses them.
     */
    private String exclusive;
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    private String auto_apply;
    private int fullfillment_type;
    private int valid_days;
    private int status;
    /**
     * Availability is an int, while the set-meal flag below is a boolean and the meal-deal flag is
     * a string.
     */
    private int availability;
    private boolean available_on_set_meals;
    private String available_on_meal_deals;
    private String priority;
    private String amount;



    /**
     * All ints start at 0, the boolean at false and the strings at null.
     */
    public PramotionInfo() {

    }

    /**
     * This constructor is protected, so other code obtains instances from a Parcel through
     * CREATOR. Reads follow writeToParcel exactly, with readInt wherever an int was written.
     */
    protected PramotionInfo(Parcel in) {
        id = in.readString();
        restaurant_id = in.readString();
        description = in.readString();
        image = in.readString();
        discount_type = in.readInt();
        discount_value = in.readInt();
        trigger_type = in.readInt();
        trigger_value = in.readInt();
        exclusive = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        auto_apply = in.readString();
        fullfillment_type = in.readInt();
        valid_days = in.readInt();
        status = in.readInt();
        availability = in.readInt();
        // Byte back to boolean: any nonzero byte, written here as 1, becomes true.
        available_on_set_meals = in.readByte() != 0;
        available_on_meal_deals = in.readString();
        priority = in.readString();
        amount = in.readString();
    }

    /**
     * Static factory that Android looks up by name to rebuild promotions and arrays of them.
     */
    public static final Creator<PramotionInfo> CREATOR = new Creator<PramotionInfo>() {
        @Override
        public PramotionInfo createFromParcel(Parcel in) {
            return new PramotionInfo(in);
        }

        @Override
        public PramotionInfo[] newArray(int size) {
            return new PramotionInfo[size];
        }
    };

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to the field list must be mirrored in the Parcel constructor at the same
     * position, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(restaurant_id);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeInt(discount_type);
        dest.writeInt(discount_value);
        dest.writeInt(trigger_type);
        dest.writeInt(trigger_value);
        dest.writeString(exclusive);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(auto_apply);
        dest.writeInt(fullfillment_type);
        dest.writeInt(valid_days);
        dest.writeInt(status);
        dest.writeInt(availability);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (available_on_set_meals ? 1 : 0));
        dest.writeString(available_on_meal_deals);
        dest.writeString(priority);
        dest.writeString(amount);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(int discount_type) {
        this.discount_type = discount_type;
    }

    public int getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(int discount_value) {
        this.discount_value = discount_value;
    }

    public int getTrigger_type() {
        return trigger_type;
    }

    public void setTrigger_type(int trigger_type) {
        this.trigger_type = trigger_type;
    }

    public int getTrigger_value() {
        return trigger_value;
    }

    public void setTrigger_value(int trigger_value) {
        this.trigger_value = trigger_value;
    }

    public String getExclusive() {
        return exclusive;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAuto_apply() {
        return auto_apply;
    }

    public void setAuto_apply(String auto_apply) {
        this.auto_apply = auto_apply;
    }

    public int getFullfillment_type() {
        return fullfillment_type;
    }

    public void setFullfillment_type(int fullfillment_type) {
        this.fullfillment_type = fullfillment_type;
    }

    public int getValid_days() {
        return valid_days;
    }

    public void setValid_days(int valid_days) {
        this.valid_days = valid_days;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the raw int availability value, not a boolean.
     */
    public int isAvailability() {
        return availability;
    }

    public void setAvailability(int availability) {
        this.availability = availability;
    }

    public boolean isAvailable_on_set_meals() {
        return available_on_set_meals;
    }

    public void setAvailable_on_set_meals(boolean available_on_set_meals) {
        this.available_on_set_meals = available_on_set_meals;
    }

    public String getAvailable_on_meal_deals() {
        return available_on_meal_deals;
    }

    public void setAvailable_on_meal_deals(String available_on_meal_deals) {
        this.available_on_meal_deals = available_on_meal_deals;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * The amount is a string, unlike discount_value, so callers parse it themselves if they need a
     * number.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


}
