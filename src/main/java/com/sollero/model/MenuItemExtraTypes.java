/*
 * Holds one extras group attached to a menu item. The object is built from a server JSON object by
 * parseMenuItemExtraTypes and carried between Android components by Java serialization or by
 * Parcel. Parsing fills the identifying fields from the outer object and from a nested
 * "extrastypes" object, then resets the selection state to fixed starting values. The selection
 * fields and the list of MenuItemExtraTypesSub entries are plain mutable state, changed through
 * setters and addMenuItemExtraTypesInfo. writeToParcel and the Parcel constructor must keep
 * exactly the same field order, because a Parcel carries no field names.
 */
package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollero.utils.Util;
import com.sollero.webapi.WebUtill;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MenuItemExtraTypes implements WebUtill, Serializable, Parcelable {
    /**
     * Public key constant; MenuItemExtraTypesSub defines one with the identical string value.
     */
    public static final String MENU_ITEM_INTENT_OBJECT = "menu_item_extra_types";

    private String id;
    private String menu_item_id;
    private String extras_type_id;
    private String selection_amount;
    private String status;
    private String description;
    private String extrastypes;
    /**
     * The sub-selection totals are kept as strings. The price starts at "0" and the quantity
     * strings start empty, and parseMenuItemExtraTypes leaves all of them untouched.
     */
    private String extratypessub_quantity = "";
    private String extratypessub_totalprice = "0";
    private String extratypessub_totalquantity = "";
    private boolean extratypessub_isselected = false;

    /**
     * A separate price string alongside extratypessub_totalprice, initialised to the same "0".
     */
    private String extratypessub_totalprice_temp="0";
    private String extratypes_id;
    private String extratypes_restaurant_id;
    private String extratypes_description;
    private String extratypes_status;
    private String extratypes_selectedtext;
    private String extratypes_extras_id;
    private String extratypes_extras_type_id;
    private String extratypes_price_multiple;
    /**
     * This starts at 0, but parseMenuItemExtraTypes sets it to 1, so a parsed object and a freshly
     * constructed one differ here.
     */
    private int extratypes_quntity = 0;
    private double extratypes_totalprice = 0.0;
    private String extratypes_selectedposition = "";
    private boolean extras_isSelected = false;

    /**
     * The list is created at construction so addMenuItemExtraTypesInfo can append without a null
     * check. The setter and the Parcel constructor replace the list object itself.
     */
    private ArrayList<MenuItemExtraTypesSub> menuItemExtraTypesSubslist=new ArrayList<>();

    /**
     * Copies fields from a JSON object with the keys id, menu_item_id, extras_type_id,
     * selection_amount, status, description and a nested extrastypes object. Each getString or
     * getJSONObject throws if its key is absent, and the catch below swallows that. Fields set
     * before the failing key keep their new values, and later ones keep whatever they held before.
     * The caller is never told that parsing failed.
     */
    public void parseMenuItemExtraTypes(JSONObject menuItemJObject) {
        try {
            setId(menuItemJObject.getString("id"));
            setMenu_item_id(menuItemJObject.getString("menu_item_id"));
            setExtras_type_id(menuItemJObject.getString("extras_type_id"));
            setSelection_amount(menuItemJObject.getString("selection_amount"));
            setStatus(menuItemJObject.getString("status"));
            setDescription(menuItemJObject.getString("description"));
            // The nested object supplies the extratypes_ fields; its own id goes to extratypes_id,
            // separate from the outer id.
            JSONObject jExtraTypes = menuItemJObject.getJSONObject("extrastypes");
            Util.showLog("EXTRATYPESSELECTIONS_EXTRATYPES" + jExtraTypes);
            setExtratypes_id(jExtraTypes.getString("id"));
            setExtratypes_restaurant_id(jExtraTypes.getString("restaurant_id"));
            setExtratypes_description(jExtraTypes.getString("description"));
            setExtratypes_status(jExtraTypes.getString("status"));
            // From here every value is a constant rather than JSON data. The remaining extratypes_
            // strings are cleared to empty, so a reparsed object carries no earlier selection.
            setExtratypes_selectedtext("");
            setExtratypes_extras_id("");
            setExtratypes_extras_type_id("");
            setExtratypes_price_multiple("");

            // Starting selection state: position "NO", quantity 1, total 0.0 and not selected.
            setExtratypes_selectedposition("NO");
            setExtratypes_quntity(1);
            setExtratypes_totalprice(0);
            setExtras_isSelected(false);

        } catch (Exception e) {
            // Only prints the stack trace; no exception leaves this method.
            e.printStackTrace();
        }
    }

    /**
     * Leaves all fields at their declared defaults, for example quantity 0 and an empty sub list.
     * Call parseMenuItemExtraTypes or the setters to fill it.
     */
    public MenuItemExtraTypes() {

    }

    /**
     * Reads fields in the order writeToParcel writes them. Each boolean comes back from a byte, so
     * a written 1 gives true and a 0 gives false.
     */
    protected MenuItemExtraTypes(Parcel in) {
        id = in.readString();
        menu_item_id = in.readString();
        extras_type_id = in.readString();
        selection_amount = in.readString();
        status = in.readString();
        description = in.readString();
        extrastypes = in.readString();
        extratypessub_quantity = in.readString();
        extratypessub_totalprice = in.readString();
        extratypessub_totalquantity = in.readString();
        extratypessub_isselected = in.readByte() != 0;
        extratypessub_totalprice_temp = in.readString();
        extratypes_id = in.readString();
        extratypes_restaurant_id = in.readString();
        extratypes_description = in.readString();
        extratypes_status = in.readString();
        extratypes_selectedtext = in.readString();
        extratypes_extras_id = in.readString();
        extratypes_extras_type_id = in.readString();
        extratypes_price_multiple = in.readString();


        // The int and the double are read with the matching typed calls; reading either as a
        // string would misalign every value after it.
        extratypes_quntity = in.readInt();
        extratypes_totalprice = in.readDouble();
        extratypes_selectedposition = in.readString();
        extras_isSelected = in.readByte() != 0;

        // Entries are rebuilt with MenuItemExtraTypesSub's class loader so that their CREATOR can
        // be found.
        menuItemExtraTypesSubslist = in.readArrayList(MenuItemExtraTypesSub.class.getClassLoader());
    }

    /**
     * Android uses this static field to rebuild instances and typed arrays from a Parcel; the
     * Parcelable contract requires the name CREATOR.
     */
    public static final Creator<MenuItemExtraTypes> CREATOR = new Creator<MenuItemExtraTypes>() {
        @Override
        public MenuItemExtraTypes createFromParcel(Parcel in) {
            return new MenuItemExtraTypes(in);
        }

        @Override
        public MenuItemExtraTypes[] newArray(int size) {
            return new MenuItemExtraTypes[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenu_item_id() {
        return menu_item_id;
    }

    public void setMenu_item_id(String menu_item_id) {
        this.menu_item_id = menu_item_id;
    }

    public String getExtras_type_id() {
        return extras_type_id;
    }

    public void setExtras_type_id(String extras_type_id) {
        this.extras_type_id = extras_type_id;
    }

    public String getSelection_amount() {
        return selection_amount;
    }

    public void setSelection_amount(String selection_amount) {
        this.selection_amount = selection_amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtrastypes() {
        return extrastypes;
    }

    public void setExtrastypes(String extrastypes) {
        this.extrastypes = extrastypes;
    }

    public String getExtratypes_id() {
        return extratypes_id;
    }

    public void setExtratypes_id(String extratypes_id) {
        this.extratypes_id = extratypes_id;
    }

    public String getExtratypes_restaurant_id() {
        return extratypes_restaurant_id;
    }

    public void setExtratypes_restaurant_id(String extratypes_restaurant_id) {
        this.extratypes_restaurant_id = extratypes_restaurant_id;
    }

    public String getExtratypes_description() {
        return extratypes_description;
    }

    public void setExtratypes_description(String extratypes_description) {
        this.extratypes_description = extratypes_description;
    }

    public String getExtratypes_status() {
        return extratypes_status;
    }

    public void setExtratypes_status(String extratypes_status) {
        this.extratypes_status = extratypes_status;
    }

    public String getExtratypes_selectedtext() {
        return extratypes_selectedtext;
    }

    public void setExtratypes_selectedtext(String extratypes_selectedtext) {
        this.extratypes_selectedtext = extratypes_selectedtext;
    }

    public String getExtratypessub_quantity() {
        return extratypessub_quantity;
    }

    public void setExtratypessub_quantity(String extratypessub_quantity) {
        this.extratypessub_quantity = extratypessub_quantity;
    }

    public String getExtratypessub_totalprice() {
        return extratypessub_totalprice;
    }

    public void setExtratypessub_totalprice(String extratypessub_totalprice) {
        this.extratypessub_totalprice = extratypessub_totalprice;
    }

    public String getExtratypessub_totalquantity() {
        return extratypessub_totalquantity;
    }

    public void setExtratypessub_totalquantity(String extratypessub_totalquantity) {
        this.extratypessub_totalquantity = extratypessub_totalquantity;
    }

    public boolean isExtratypessub_isselected() {
        return extratypessub_isselected;
    }

    public void setExtratypessub_isselected(boolean extratypessub_isselected) {
        this.extratypessub_isselected = extratypessub_isselected;
    }

    public ArrayList<MenuItemExtraTypesSub> getMenuItemExtraTypesSubslist() {
        return menuItemExtraTypesSubslist;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference are seen by
     * both.
     */
    public void setMenuItemExtraTypesSubslist(ArrayList<MenuItemExtraTypesSub> menuItemExtraTypesSubslist) {
        this.menuItemExtraTypesSubslist = menuItemExtraTypesSubslist;
    }

    /**
     * Appends one entry to whichever list is current, so after setMenuItemExtraTypesSubslist it
     * adds to the caller's list object. Duplicates are kept.
     */
    public void addMenuItemExtraTypesInfo(MenuItemExtraTypesSub menuItemExtraTypesSubslist) {
        this.menuItemExtraTypesSubslist.add(menuItemExtraTypesSubslist);
    }

    public String getExtratypessub_totalprice_temp() {
        return extratypessub_totalprice_temp;
    }

    public void setExtratypessub_totalprice_temp(String extratypessub_totalprice_temp) {
        this.extratypessub_totalprice_temp = extratypessub_totalprice_temp;
    }

    public String getExtratypes_extras_id() {
        return extratypes_extras_id;
    }

    public void setExtratypes_extras_id(String extratypes_extras_id) {
        this.extratypes_extras_id = extratypes_extras_id;
    }

    public String getExtratypes_extras_type_id() {
        return extratypes_extras_type_id;
    }

    public void setExtratypes_extras_type_id(String extratypes_extras_type_id) {
        this.extratypes_extras_type_id = extratypes_extras_type_id;
    }

    public String getExtratypes_price_multiple() {
        return extratypes_price_multiple;
    }

    public void setExtratypes_price_multiple(String extratypes_price_multiple) {
        this.extratypes_price_multiple = extratypes_price_multiple;
    }

    public int getExtratypes_quntity() {
        return extratypes_quntity;
    }

    public void setExtratypes_quntity(int extratypes_quntity) {
        this.extratypes_quntity = extratypes_quntity;
    }

    public double getExtratypes_totalprice() {
        return extratypes_totalprice;
    }

    public void setExtratypes_totalprice(double extratypes_totalprice) {
        this.extratypes_totalprice = extratypes_totalprice;
    }

    public String getExtratypes_selectedposition() {
        return extratypes_selectedposition;
    }

    public void setExtratypes_selectedposition(String extratypes_selectedposition) {
        this.extratypes_selectedposition = extratypes_selectedposition;
    }

    public boolean isExtras_isSelected() {
        return extras_isSelected;
    }

    public void setExtras_isSelected(boolean extras_isSelected) {
        this.extras_isSelected = extras_isSelected;
    }

    /**
     * 0 means no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back. Adding, removing
     * or reordering a field must be done in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(menu_item_id);
        dest.writeString(extras_type_id);
        dest.writeString(selection_amount);
        dest.writeString(status);
        dest.writeString(description);
        dest.writeString(extrastypes);
        dest.writeString(extratypessub_quantity);
        dest.writeString(extratypessub_totalprice);
        dest.writeString(extratypessub_totalquantity);
        // Booleans are written as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (extratypessub_isselected ? 1 : 0));
        dest.writeString(extratypessub_totalprice_temp);
        dest.writeString(extratypes_id);
        dest.writeString(extratypes_restaurant_id);
        dest.writeString(extratypes_description);
        dest.writeString(extratypes_status);
        dest.writeString(extratypes_selectedtext);
        dest.writeString(extratypes_extras_id);
        dest.writeString(extratypes_extras_type_id);
        dest.writeString(extratypes_price_multiple);

        dest.writeInt(extratypes_quntity);
        dest.writeDouble(extratypes_totalprice);
        dest.writeString(extratypes_selectedposition);
        dest.writeByte((byte) (extras_isSelected ? 1 : 0));

        // writeList records each element's type along with it, which is why the reader needs a
        // class loader.
        dest.writeList(menuItemExtraTypesSubslist);
    }
}
