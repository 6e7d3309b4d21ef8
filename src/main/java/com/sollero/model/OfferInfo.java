package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollero.utils.Constants;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One promotion of a restaurant, filled from a "promotions" element by parseJsonObject.
 * Serializable and Parcelable because Restaurant is written both ways with its offer list.
 */
public class OfferInfo implements Serializable, Parcelable {

    private int id;
    private String description;
    /**
     * Image path below the partner CDN, see getImageFullPath.
     */
    private String image;
    /**
     * True while this offer is applied to the basket at checkout.
     */
    private boolean isOfferCheck = false;

    public OfferInfo() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected OfferInfo(Parcel in) {
        id = in.readInt();
        description = in.readString();
        image = in.readString();
        isOfferCheck = in.readByte() != 0;
    }

    public static final Creator<OfferInfo> CREATOR = new Creator<OfferInfo>() {
        @Override
        public OfferInfo createFromParcel(Parcel in) {
            return new OfferInfo(in);
        }

        @Override
        public OfferInfo[] newArray(int size) {
            return new OfferInfo[size];
        }
    };

    /**
     * Reads the promotion fields this model keeps. A key is applied only when present. The first
     * exception is printed and ends parsing there.
     */
    public void parseJsonObject(JSONObject pramotionJsonObject) {
        try {
            if (pramotionJsonObject.has("id")) {
                id = pramotionJsonObject.getInt("id");
            }
            if (pramotionJsonObject.has("description")) {
                description = pramotionJsonObject.getString("description");
            }
            if (pramotionJsonObject.has("image")) {
                image = pramotionJsonObject.getString("image");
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
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeByte((byte) (isOfferCheck ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The image address on the partner CDN, e.g. "abc/offer.png" gives
     * Constants.RESTURENT_LOGO_DOMAIN_URL + "abc/offer.png".
     */
    public String getImageFullPath() {
        return Constants.RESTURENT_LOGO_DOMAIN_URL + image;
    }

    public boolean isOfferCheck() {
        return isOfferCheck;
    }

    public void setIsOfferCheck(boolean isOfferCheck) {
        this.isOfferCheck = isOfferCheck;
    }
}
