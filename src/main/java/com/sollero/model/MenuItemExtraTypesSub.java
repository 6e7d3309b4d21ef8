/*
 * Holds one selectable option inside an extras group, kept entirely as strings so that ids, price
 * and totals pass through unchanged. It travels by Java serialization or by Parcel.
 * MenuItemExtraTypes stores a list of these, writing them with writeList and reading them back
 * through this class's CREATOR.
 */
package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollero.webapi.WebUtill;

import java.io.Serializable;

public class MenuItemExtraTypesSub implements WebUtill, Serializable, Parcelable {
    /**
     * Same string value as MenuItemExtraTypes.MENU_ITEM_INTENT_OBJECT.
     */
    public static final String MENU_ITEM_INTENT_OBJECT = "menu_item_extra_types";

    private String extratypessub_id;
    private String extratypessub_type_id;
    private String extratypessub_menu_item_id;
    /**
     * The price is a string, so any arithmetic must parse it first; this class does no parsing.
     */
    private String extratypessub_price;
    private String extratypessub_description;
    private String extratypessub_status;
    private String extratypessub_totalprice;

    public MenuItemExtraTypesSub() {

    }

    /**
     * Reads the seven strings in the order writeToParcel writes them; any mismatch would shift
     * every later value into the wrong field.
     */
    protected MenuItemExtraTypesSub(Parcel in) {
        extratypessub_id = in.readString();
        extratypessub_type_id = in.readString();
        extratypessub_menu_item_id = in.readString();
        extratypessub_price = in.readString();
        extratypessub_description = in.readString();
        extratypessub_status = in.readString();
        extratypessub_totalprice = in.readString();

    }

    /**
     * The Parcel reader finds this when MenuItemExtraTypes reads its sub list with this class's
     * loader.
     */
    public static final Creator<MenuItemExtraTypesSub> CREATOR = new Creator<MenuItemExtraTypesSub>() {
        @Override
        public MenuItemExtraTypesSub createFromParcel(Parcel in) {
            return new MenuItemExtraTypesSub(in);
        }

        @Override
        public MenuItemExtraTypesSub[] newArray(int size) {
            return new MenuItemExtraTypesSub[size];
        }
    };

    public String getExtratypessub_id() {
        return extratypessub_id;
    }

    public void setExtratypessub_id(String extratypessub_id) {
        this.extratypessub_id = extratypessub_id;
    }

    public String getExtratypessub_type_id() {
        return extratypessub_type_id;
    }

    public void setExtratypessub_type_id(String extratypessub_type_id) {
        this.extratypessub_type_id = extratypessub_type_id;
    }

    public String getExtratypessub_menu_item_id() {
        return extratypessub_menu_item_id;
    }

    public void setExtratypessub_menu_item_id(String extratypessub_menu_item_id) {
        this.extratypessub_menu_item_id = extratypessub_menu_item_id;
    }

    public String getExtratypessub_price() {
        return extratypessub_price;
    }

    public void setExtratypessub_price(String extratypessub_price) {
        this.extratypessub_price = extratypessub_price;
    }

    public String getExtratypessub_description() {
        return extratypessub_description;
    }

    public void setExtratypessub_description(String extratypessub_description) {
        this.extratypessub_description = extratypessub_description;
    }

    public String getExtratypessub_status() {
        return extratypessub_status;
    }

    public void setExtratypessub_status(String extratypessub_status) {
        this.extratypessub_status = extratypessub_status;
    }

    public String getExtratypessub_totalprice() {
        return extratypessub_totalprice;
    }

    public void setExtratypessub_totalprice(String extratypessub_totalprice) {
        this.extratypessub_totalprice = extratypessub_totalprice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All seven fields are strings, so null values pass through writeString and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extratypessub_id);
        dest.writeString(extratypessub_type_id);
        dest.writeString(extratypessub_menu_item_id);
        dest.writeString(extratypessub_price);
        dest.writeString(extratypessub_description);
        dest.writeString(extratypessub_status);
        dest.writeString(extratypessub_totalprice);
    }

}
