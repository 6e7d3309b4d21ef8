/*
 * Holds one selectable extra for an item in a set meal, with its ids, price, description and a
 * flag for whether the user chose it.
 */
package com.sollero.model;

public class SetMealsItemExtrasDetails {

	/**
	 * The ids start as empty strings, so they are never null unless a setter passes null.
	 */
	private String id = "",extras_id = "",extras_type_id = "",menu_item_id = "";
	private double price = 0.0;
	private String extras_description = "";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExtras_id() {
		return extras_id;
	}
	public void setExtras_id(String extras_id) {
		this.extras_id = extras_id;
	}
	public String getExtras_type_id() {
		return extras_type_id;
	}
	public void setExtras_type_id(String extras_type_id) {
		this.extras_type_id = extras_type_id;
	}
	public String getMenu_item_id() {
		return menu_item_id;
	}
	public void setMenu_item_id(String menu_item_id) {
		this.menu_item_id = menu_item_id;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getExtras_description() {
		return extras_description;
	}
	public void setExtras_description(String extras_description) {
		this.extras_description = extras_description;
	}
	
	/**
	 * Starts false and changes only through setExtras_isselected.
	 */
	private boolean extras_isselected = false;
	public boolean isExtras_isselected() {
		return extras_isselected;
	}
	public void setExtras_isselected(boolean extras_isselected) {
		this.extras_isselected = extras_isselected;
	}
	
}
