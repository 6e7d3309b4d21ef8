/*
 * Represents one menu entry whose sixteen descriptive fields, ids and price included, are kept as
 * strings exactly as parseMenuItem reads them from JSON. It also holds a list of
 * MenuItemExtraTypes that Menu's parser attaches afterwards. Three more fields, extratype_count,
 * extratype_totalprice and extratype_isselected, start at "0", "0" and false. The parcel carries
 * the sixteen strings and the extra-type list but not those three, so a copy rebuilt from a parcel
 * has them back at their initial values.
 */
package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollero.webapi.WebUtill;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MenuItem implements Serializable, Parcelable, WebUtill {

	/**
	 * Every value is text, even numeric ones, so callers must parse ids, price and priority
	 * themselves.
	 */
	private String id, restaurant_id, menu_id, category_id, subcategory_id, std_item_id, alias, alias_ext, alias_suffix, description, price, status, priority, hotness_rating, vegetarian, group_id;

	private String extratype_count = "0", extratype_totalprice = "0";
	private boolean extratype_isselected = false;

	public static final String MENU_ITEM_INTENT_OBJECT = "menu_item_intent_objetc";
	public static final String MENU_ITEM_INTENT_ARRAY = "menu_item_intent_array";

	private ArrayList<MenuItemExtraTypes> mMenuItemExtraType = new ArrayList<MenuItemExtraTypes>();

	public MenuItem() {
	}

	/**
	 * Each key up to group_id is required. getString throws for a missing key, the catch prints
	 * the trace, and that field and all later ones keep their previous values, including the three
	 * resets at the end. Non-string values are taken as text, so a price of 4.5 becomes "4.5".
	 */
	public void parseMenuItem(JSONObject menuItemJObject) {
		try {
			setId(menuItemJObject.getString("id"));
			setRestaurant_id(menuItemJObject.getString("restaurant_id"));
			setMenu_id(menuItemJObject.getString("menu_id"));
			setCategory_id(menuItemJObject.getString("category_id"));
			setSubcategory_id(menuItemJObject.getString("subcategory_id"));
			setStd_item_id(menuItemJObject.getString("std_item_id"));
			setAlias(menuItemJObject.getString("alias"));

			// For a JSON null, getString gives the text "null", so this stores "" for that and for
			// any "null" text in any case, such as "NULL". Only alias_ext and description are
			// treated this way, so other fields may still hold "null".
			if (menuItemJObject.getString("alias_ext").equalsIgnoreCase("null")) {
				setAlias_ext("");
			} else {
				setAlias_ext(menuItemJObject.getString("alias_ext"));
			}

			setAlias_suffix(menuItemJObject.getString("alias_suffix"));

			if (menuItemJObject.getString("description").equalsIgnoreCase("null")) {
				setDescription("");
			} else {
				setDescription(menuItemJObject.getString("description"));
			}

			setPrice(menuItemJObject.getString("price"));
			setStatus(menuItemJObject.getString("status"));
			setPriority(menuItemJObject.getString("priority"));
			setHotness_rating(menuItemJObject.getString("hotness_rating"));
			setVegetarian(menuItemJObject.getString("vegetarian"));
			setGroup_id(menuItemJObject.getString("group_id"));

			// These resets pass through setExtratype_count, which parses "0" and so cannot throw
			// here.
			setExtratype_count("0");
			setExtratype_totalprice("0");
			setExtratype_isselected(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads in writeToParcel order. The three selection fields are not in the parcel, so they keep
	 * their initial values "0", "0" and false.
	 */
	protected MenuItem(Parcel in) {

		id = in.readString();
		restaurant_id = in.readString();
		menu_id = in.readString();
		category_id = in.readString();
		subcategory_id = in.readString();
		std_item_id = in.readString();
		alias = in.readString();
		alias_ext = in.readString();
		alias_suffix = in.readString();
		description = in.readString();
		price = in.readString();
		status = in.readString();
		priority = in.readString();
		hotness_rating = in.readString();
		vegetarian = in.readString();
		group_id = in.readString();
		// The loader must be able to find MenuItemExtraTypes to rebuild the entries that writeList
		// stored by class name.
		mMenuItemExtraType = in.readArrayList(MenuItemExtraTypes.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(restaurant_id);
		dest.writeString(menu_id);
		dest.writeString(category_id);
		dest.writeString(subcategory_id);
		dest.writeString(std_item_id);
		dest.writeString(alias);
		dest.writeString(alias_ext);
		dest.writeString(alias_suffix);
		dest.writeString(description);
		dest.writeString(price);
		dest.writeString(status);
		dest.writeString(priority);
		dest.writeString(hotness_rating);
		dest.writeString(vegetarian);
		dest.writeString(group_id);
		// The list goes last, matching the read order in MenuItem(Parcel).
		dest.writeList(mMenuItemExtraType);
	}

	public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
		@Override
		public MenuItem createFromParcel(Parcel in) {
			return new MenuItem(in);
		}

		@Override
		public MenuItem[] newArray(int size) {
			return new MenuItem[size];
		}
	};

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

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getSubcategory_id() {
		return subcategory_id;
	}

	public void setSubcategory_id(String subcategory_id) {
		this.subcategory_id = subcategory_id;
	}

	public String getStd_item_id() {
		return std_item_id;
	}

	public void setStd_item_id(String std_item_id) {
		this.std_item_id = std_item_id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias_ext() {
		return alias_ext;
	}

	public void setAlias_ext(String alias_ext) {
		this.alias_ext = alias_ext;
	}

	public String getAlias_suffix() {
		return alias_suffix;
	}

	public void setAlias_suffix(String alias_suffix) {
		this.alias_suffix = alias_suffix;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getHotness_rating() {
		return hotness_rating;
	}

	public void setHotness_rating(String hotness_rating) {
		this.hotness_rating = hotness_rating;
	}

	public String getVegetarian() {
		return vegetarian;
	}

	public void setVegetarian(String vegetarian) {
		this.vegetarian = vegetarian;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	/**
	 * Returns the live list, so a caller's changes affect this item and what writeToParcel writes
	 * next.
	 */
	public ArrayList<MenuItemExtraTypes> getmMenuItemExtraType() {
		return mMenuItemExtraType;
	}

	public void setmMenuItemExtraType(ArrayList<MenuItemExtraTypes> mMenuItem) {
		this.mMenuItemExtraType = mMenuItem;
	}

	/**
	 * Appends in call order; Menu.parceMenuInfo calls it once per "extrastypesselections" entry.
	 */
	public void addMenuItemExtraTypesInfo(MenuItemExtraTypes menuItemExtraTypes) {
		mMenuItemExtraType.add(menuItemExtraTypes);
	}

	public String getExtratype_count() {
		return extratype_count;
	}

	/**
	 * Stores the number's plain decimal form, so "007" becomes "7" and "-0" becomes "0".
	 */
	public void setExtratype_count(String extratype_count) {
		// parseInt throws NumberFormatException for null or non-numeric text, and the field is
		// then left unchanged.
		int count = Integer.parseInt(extratype_count);
		this.extratype_count = String.valueOf(count);
	}

	/**
	 * Uses only its argument, not the stored count, and returns it plus one: 4 gives 5, while
	 * Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
	 */
	public int getExtraType_Count1(int extratype_count) {

		return extratype_count + 1;
	}

	public String getExtratype_totalprice() {
		return extratype_totalprice;
	}

	/**
	 * Unlike the count setter, stores the text as given with no parsing, so null or non-numeric
	 * text is kept.
	 */
	public void setExtratype_totalprice(String extratype_totalprice) {
		this.extratype_totalprice = extratype_totalprice;
	}

	public boolean isExtratype_isselected() {
		return extratype_isselected;
	}

	public void setExtratype_isselected(boolean extratype_isselected) {
		this.extratype_isselected = extratype_isselected;
	}

}
