/*
 * Builds a menu from a JSON object. parceMenuInfo fills the menu's own fields and creates one
 * MenuItem per entry of "items", which parses itself. To each item it then attaches one
 * MenuItemExtraTypes per entry of that item's "extrastypesselections" array. The filled menu, item
 * list included, can be passed on as a Parcelable: writeToParcel and Menu(Parcel) share one field
 * order, and each item is written and read through MenuItem's own parcel code.
 */
package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollero.webapi.WebUtill;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Menu extends Base implements Serializable, Parcelable, WebUtill {

	/**
	 * menuid and menuId are separate fields. setmenuId and getmenuId use menuid, which
	 * parceMenuInfo fills from "id"; setMenuId and getMenuId use menuId, which parsing never sets.
	 */
	private int menuid, restaurant_id, menuId;
	/**
	 * menuname starts as "" rather than null, so it stays non-null unless set to null or read as
	 * null from a parcel.
	 */
	private String menuname = "", description, cuisine_id, valid_from, valid_until, pushed_live;
	private int status, priority, menu_excluded = 0;

	/**
	 * Starts empty. parceMenuInfo and addMenuItemInfo append to it, and setmMenuItem swaps in the
	 * caller's list itself.
	 */
	private ArrayList<MenuItem> mMenuItem = new ArrayList<MenuItem>();

	public Menu() {

	}

	public int getMenu_excluded() {
		return menu_excluded;
	}

	public void setMenu_excluded(int menu_excluded) {
		this.menu_excluded = menu_excluded;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(menuid);
		dest.writeInt(restaurant_id);
		dest.writeInt(menuId);
		dest.writeString(menuname);
		dest.writeString(description);
		dest.writeString(cuisine_id);
		dest.writeString(valid_from);
		dest.writeString(valid_until);
		dest.writeInt(status);
		dest.writeInt(priority);
		dest.writeString(pushed_live);
		// writeList records each item's class name and writes it through MenuItem.writeToParcel,
		// so Menu(Parcel) must restore it with readArrayList and MenuItem's class loader.
		dest.writeList(mMenuItem);
		// menu_excluded is written after the list, so Menu(Parcel) must also read it last.
		dest.writeInt(menu_excluded);

	}

	public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {

		@Override
		public Menu createFromParcel(Parcel source) {
			return new Menu(source);
		}

		@Override
		public Menu[] newArray(int size) {
			return new Menu[size];
		}
	};

	public Menu(Parcel in) {

		menuid = in.readInt();
		restaurant_id = in.readInt();
		menuId = in.readInt();
		menuname = in.readString();
		description = in.readString();
		cuisine_id = in.readString();
		valid_from = in.readString();
		valid_until = in.readString();
		status = in.readInt();
		priority = in.readInt();
		pushed_live = in.readString();
		// The loader must be able to find MenuItem to recreate the items that writeList recorded
		// by class name.
		mMenuItem = in.readArrayList(MenuItem.class.getClassLoader());
		menu_excluded = in.readInt();
	}

	/**
	 * Only "id" is required: if it is missing or cannot be read as an int, getInt throws, the
	 * catch prints the stack trace and the menu is left unchanged. Other keys are read only when
	 * present, but a present key of the wrong type stops parsing there and keeps the fields set
	 * before it. Items are appended to the current list, so parsing twice into one menu lists each
	 * item twice.
	 */
	public void parceMenuInfo(JSONObject menuJsonObject) {
		try {
			setmenuId(menuJsonObject.getInt("id"));

			if (menuJsonObject.has("restaurant_id")) {
				setRestaurant_id(menuJsonObject.getInt("restaurant_id"));
			}

			if (menuJsonObject.has("name")) {
				setMenuname(menuJsonObject.getString("name"));
			}

			if (menuJsonObject.has("description")) {
				setDescription(menuJsonObject.getString("description"));
			}

			if (menuJsonObject.has("valid_from")) {
				setValid_from(menuJsonObject.getString("valid_from"));
			}

			if (menuJsonObject.has("valid_until")) {
				setValid_until(menuJsonObject.getString("valid_until"));
			}

			if (menuJsonObject.has("status")) {
				setStatus(menuJsonObject.getInt("status"));
			}

			if (menuJsonObject.has("priority")) {
				setPriority(menuJsonObject.getInt("priority"));
			}

			if (menuJsonObject.has("pushed_live")) {
				setPushed_live(menuJsonObject.getString("pushed_live"));
			}
			if (menuJsonObject.has("menu_excluded")) {
				setMenu_excluded(menuJsonObject.getInt("menu_excluded"));
			}
			if (menuJsonObject.has("items")) {
				JSONArray menuItemJsonArray = menuJsonObject.getJSONArray("items");
				if (menuItemJsonArray != null && menuItemJsonArray.length() > 0) {
					for (int i = 0; i < menuItemJsonArray.length(); i++) {
						MenuItem menuItem = new MenuItem();
						JSONObject menuItemJObject = menuItemJsonArray.getJSONObject(i);
						// parseMenuItem catches its own errors, so an item with a missing key is
						// still added, holding only the fields parsed before the failure.
						menuItem.parseMenuItem(menuItemJObject);

						// Each entry becomes one extra type on the item, in array order. An entry
						// that is not an object makes getJSONObject throw, which ends the whole
						// menu parse and drops this item and every later one.
						if (menuItemJObject.has("extrastypesselections")) {
							JSONArray menuItemextra = menuItemJObject.getJSONArray("extrastypesselections");
							for (int j = 0; j < menuItemextra.length(); j++) {
								MenuItemExtraTypes menuItemExtraTypes = new MenuItemExtraTypes();
								JSONObject menuItemExtraType = menuItemextra.getJSONObject(j);
								menuItemExtraTypes.parseMenuItemExtraTypes(menuItemExtraType);
								menuItem.addMenuItemExtraTypesInfo(menuItemExtraTypes);
							}
						}

						addMenuItemInfo(menuItem);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<MenuItem> getmMenuItem() {
		return mMenuItem;
	}

	public void setmMenuItem(ArrayList<MenuItem> mMenuItem) {
		this.mMenuItem = mMenuItem;
	}

	/**
	 * Appends with no check for null or duplicates.
	 */
	public void addMenuItemInfo(MenuItem menuItem) {
		mMenuItem.add(menuItem);
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public int getmenuId() {
		return menuid;
	}

	public void setmenuId(int id) {
		this.menuid = id;
	}

	public int getRestaurant_id() {
		return restaurant_id;
	}

	public void setRestaurant_id(int restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCuisine_id() {
		return cuisine_id;
	}

	public void setCuisine_id(String cuisine_id) {
		this.cuisine_id = cuisine_id;
	}

	public String getValid_from() {
		return valid_from;
	}

	public void setValid_from(String valid_from) {
		this.valid_from = valid_from;
	}

	public String getValid_until() {
		return valid_until;
	}

	public void setValid_until(String valid_until) {
		this.valid_until = valid_until;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getPushed_live() {
		return pushed_live;
	}

	public void setPushed_live(String pushed_live) {
		this.pushed_live = pushed_live;
	}

}
