package com.sollero.model;

import java.util.ArrayList;

/**
 * Basket line for a plain item or a set meal. Prices are doubles and several quantities are
 * strings.
 */
public class BasketTemp implements Comparable<BasketTemp>   {
	public String id = "";
	public String name = "";
	public double price = 0;
	public int quntity = 0;
	public double totalprice = 0;
	public String extras = "";
	public String extras_extra_type_id = "";
	public String extras_extra_id = "";
	public String extras_name = "";
	public double extras_price = 0;
	public String extras_quntity = "";
	public double extras_totalprice = 0;
	public String extras_price_multiple = "";
	public String extras_desc_multiple = "";
	public String extras_selected_multiple = "";

	public String extras_item_id = "";
	public String item_id = "";
	public String item_name = "";
	public double item_price = 0;
	public String item_quantity = "";
	public double item_totalPrice = 0;
	public String item_price_multiple = "";
	public String item_name_multiple = "";

	/**
	 * The setter stores the given list itself, not a copy, and the getter returns that same live
	 * list.
	 */
	private ArrayList<BasketTempSetMealsItem> BasketTempSetMealsItemlist = new ArrayList<BasketTempSetMealsItem>();

	/**
	 * When true, setmealindex and the set-meal item list carry the meal's contents.
	 */
	public boolean isSetMeals = false;
	
	public int setmealindex = 0;
	

	public int getSetmealindex() {
		return setmealindex;
	}

	public void setSetmealindex(int setmealindex) {
		this.setmealindex = setmealindex;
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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuntity() {
		return quntity;
	}

	public void setQuntity(int quntity) {
		this.quntity = quntity;
	}

	public double getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getExtras_extra_type_id() {
		return extras_extra_type_id;
	}

	public void setExtras_extra_type_id(String extras_extra_type_id) {
		this.extras_extra_type_id = extras_extra_type_id;
	}

	public String getExtras_extra_id() {
		return extras_extra_id;
	}

	public void setExtras_extra_id(String extras_extra_id) {
		this.extras_extra_id = extras_extra_id;
	}

	public String getExtras_name() {
		return extras_name;
	}

	public void setExtras_name(String extras_name) {
		this.extras_name = extras_name;
	}

	public double getExtras_price() {
		return extras_price;
	}

	public void setExtras_price(double extras_price) {
		this.extras_price = extras_price;
	}

	public String getExtras_quntity() {
		return extras_quntity;
	}

	public void setExtras_quntity(String extras_quntity) {
		this.extras_quntity = extras_quntity;
	}

	public double getExtras_totalprice() {
		return extras_totalprice;
	}

	public void setExtras_totalprice(double extras_totalprice) {
		this.extras_totalprice = extras_totalprice;
	}

	public String getExtras_price_multiple() {
		return extras_price_multiple;
	}

	public void setExtras_price_multiple(String extras_price_multiple) {
		this.extras_price_multiple = extras_price_multiple;
	}

	public String getExtras_desc_multiple() {
		return extras_desc_multiple;
	}

	public void setExtras_desc_multiple(String extras_desc_multiple) {
		this.extras_desc_multiple = extras_desc_multiple;
	}

	/**
	 * @return the basketTempSetMealsItemlist
	 */
	public ArrayList<BasketTempSetMealsItem> getBasketTempSetMealsItemlist() {
		return BasketTempSetMealsItemlist;
	}

	/**
	 * @param basketTempSetMealsItemlist
	 *            the basketTempSetMealsItemlist to set
	 */
	public void setBasketTempSetMealsItemlist(
			ArrayList<BasketTempSetMealsItem> basketTempSetMealsItemlist) {
		BasketTempSetMealsItemlist = basketTempSetMealsItemlist;
	}

	/**
	 * @return the extras_item_id
	 */
	public String getExtras_item_id() {
		return extras_item_id;
	}

	/**
	 * @param extras_item_id
	 *            the extras_item_id to set
	 */
	public void setExtras_item_id(String extras_item_id) {
		this.extras_item_id = extras_item_id;
	}

	/**
	 * @return the item_id
	 */
	public String getItem_id() {
		return item_id;
	}

	/**
	 * @param item_id
	 *            the item_id to set
	 */
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	/**
	 * @return the item_name
	 */
	public String getItem_name() {
		return item_name;
	}

	/**
	 * @param item_name
	 *            the item_name to set
	 */
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	/**
	 * @return the item_price
	 */
	public double getItem_price() {
		return item_price;
	}

	/**
	 * @param item_price
	 *            the item_price to set
	 */
	public void setItem_price(double item_price) {
		this.item_price = item_price;
	}

	/**
	 * @return the item_quantity
	 */
	public String getItem_quantity() {
		return item_quantity;
	}

	/**
	 * @param item_quantity
	 *            the item_quantity to set
	 */
	public void setItem_quantity(String item_quantity) {
		this.item_quantity = item_quantity;
	}

	/**
	 * @return the item_totalPrice
	 */
	public double getItem_totalPrice() {
		return item_totalPrice;
	}

	/**
	 * @param item_totalPrice
	 *            the item_totalPrice to set
	 */
	public void setItem_totalPrice(double item_totalPrice) {
		this.item_totalPrice = item_totalPrice;
	}

	/**
	 * @return the item_price_multiple
	 */
	public String getItem_price_multiple() {
		return item_price_multiple;
	}

	/**
	 * @param item_price_multiple
	 *            the item_price_multiple to set
	 */
	public void setItem_price_multiple(String item_price_multiple) {
		this.item_price_multiple = item_price_multiple;
	}

	/**
	 * @return the item_name_multiple
	 */
	public String getItem_name_multiple() {
		return item_name_multiple;
	}

	/**
	 * @param item_name_multiple
	 *            the item_name_multiple to set
	 */
	public void setItem_name_multiple(String item_name_multiple) {
		this.item_name_multiple = item_name_multiple;
	}

	/**
	 * @return the isSetMeals
	 */
	public boolean isSetMeals() {
		return isSetMeals;
	}

	/**
	 * @param isSetMeals
	 *            the isSetMeals to set
	 */
	public void setIsSetMeals(boolean isSetMeals) {
		this.isSetMeals = isSetMeals;
	}

	/**
	 * @return the extras_selected_multiple
	 */
	public String getExtras_selected_multiple() {
		return extras_selected_multiple;
	}

	/**
	 * @param extras_selected_multiple
	 *            the extras_selected_multiple to set
	 */
	public void setExtras_selected_multiple(String extras_selected_multiple) {
		this.extras_selected_multiple = extras_selected_multiple;
	}

	/**
	 * Orders lines by name, ignoring case; 0 when the names match ignoring case.
	 */
	@Override
	public int compareTo(BasketTemp bakettemp) {
		
				return name.compareToIgnoreCase(bakettemp.getName());
	}

	/**
	 * Two lines are equal when their extras_extra_id strings match; every other field, including
	 * name and price, is ignored. The other object's extra id must not be null. hashCode follows
	 * the same extra id, so equal lines hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof BasketTemp) {
			BasketTemp obj = (BasketTemp) o;
			return obj.getExtras_extra_id().equals(this.getExtras_extra_id());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return getExtras_extra_id().hashCode();
	}

}
