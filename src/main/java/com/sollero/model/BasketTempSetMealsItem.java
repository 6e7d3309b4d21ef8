package com.sollero.model;

import java.util.ArrayList;

/**
 * Item inside a set meal; it can carry its own basket lines for extras.
 */
public class BasketTempSetMealsItem implements Comparable<BasketTempSetMealsItem> {

	public String item_id = "";
	public String item_name = "";
	public double item_price = 0;
	public String item_quantity = "";
	public double item_totalPrice = 0;

	public String item_price_multiple = "";
	public String item_name_multiple = "";

	public String extras_extra_type_id = "";
	public String extras_extra_id = "";
	public String extras_name = "";
	public double extras_price = 0;
	public String extras_quntity = "";
	public double extras_totalprice = 0;
	public String extras_price_multiple = "";
	public String extras_desc_multiple = "";

	/**
	 * The setter replaces this list by reference.
	 */
	private ArrayList<BasketTemp> basketlist = new ArrayList<BasketTemp>();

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
	 * @return the basketlist
	 */
	public ArrayList<BasketTemp> getBasketlist() {
		return basketlist;
	}

	/**
	 * @param basketlist
	 *            the basketlist to set
	 */
	public void setBasketlist(ArrayList<BasketTemp> basketlist) {
		this.basketlist = basketlist;
	}

	/**
	 * @return the extras_extra_type_id
	 */
	public String getExtras_extra_type_id() {
		return extras_extra_type_id;
	}

	/**
	 * @param extras_extra_type_id
	 *            the extras_extra_type_id to set
	 */
	public void setExtras_extra_type_id(String extras_extra_type_id) {
		this.extras_extra_type_id = extras_extra_type_id;
	}

	/**
	 * @return the extras_extra_id
	 */
	public String getExtras_extra_id() {
		return extras_extra_id;
	}

	/**
	 * @param extras_extra_id
	 *            the extras_extra_id to set
	 */
	public void setExtras_extra_id(String extras_extra_id) {
		this.extras_extra_id = extras_extra_id;
	}

	/**
	 * @return the extras_name
	 */
	public String getExtras_name() {
		return extras_name;
	}

	/**
	 * @param extras_name
	 *            the extras_name to set
	 */
	public void setExtras_name(String extras_name) {
		this.extras_name = extras_name;
	}

	/**
	 * @return the extras_price
	 */
	public double getExtras_price() {
		return extras_price;
	}

	/**
	 * @param extras_price
	 *            the extras_price to set
	 */
	public void setExtras_price(double extras_price) {
		this.extras_price = extras_price;
	}

	/**
	 * @return the extras_quntity
	 */
	public String getExtras_quntity() {
		return extras_quntity;
	}

	/**
	 * @param extras_quntity
	 *            the extras_quntity to set
	 */
	public void setExtras_quntity(String extras_quntity) {
		this.extras_quntity = extras_quntity;
	}

	/**
	 * @return the extras_totalprice
	 */
	public double getExtras_totalprice() {
		return extras_totalprice;
	}

	/**
	 * @param extras_totalprice
	 *            the extras_totalprice to set
	 */
	public void setExtras_totalprice(double extras_totalprice) {
		this.extras_totalprice = extras_totalprice;
	}

	/**
	 * @return the extras_price_multiple
	 */
	public String getExtras_price_multiple() {
		return extras_price_multiple;
	}

	/**
	 * @param extras_price_multiple
	 *            the extras_price_multiple to set
	 */
	public void setExtras_price_multiple(String extras_price_multiple) {
		this.extras_price_multiple = extras_price_multiple;
	}

	/**
	 * @return the extras_desc_multiple
	 */
	public String getExtras_desc_multiple() {
		return extras_desc_multiple;
	}

	/**
	 * @param extras_desc_multiple
	 *            the extras_desc_multiple to set
	 */
	public void setExtras_desc_multiple(String extras_desc_multiple) {
		this.extras_desc_multiple = extras_desc_multiple;
	}

	/**
	 * Orders items by name, ignoring case.
	 */
	@Override
	public int compareTo(BasketTempSetMealsItem bakettemp) {

		return item_name.compareToIgnoreCase(bakettemp.getItem_name());
	}

	/**
	 * Same rule as the set-meal equals: item ids must match, the basket lists must be the same
	 * size, and then each own basket line must have an equal line in the other list. Lines are
	 * compared by extra id only. When either list is null, or both are empty, the id match alone
	 * decides.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof BasketTempSetMealsItem) {
			BasketTempSetMealsItem obj = (BasketTempSetMealsItem) o;
			if (!obj.getItem_id().equals(this.getItem_id())) {
				return false;
			}
			if (getBasketlist() != null && obj.getBasketlist() != null && getBasketlist().size() != obj.getBasketlist().size()) {
				return false;
			}

			if (getBasketlist() != null && obj.getBasketlist() != null
					&& getBasketlist().isEmpty() == false
					&& obj.getBasketlist().isEmpty() == false) {
				for (int i = 0; i < getBasketlist().size(); i++) {
					boolean isAvail = false;
					for (int j = 0; j < obj.getBasketlist().size(); j++) {
						if (getBasketlist().get(i)
								.equals(obj.getBasketlist().get(j))) {
							isAvail = false;
							break;
						} else {
							isAvail = true;
						}
					}
					if (isAvail) {
						return false;
					}
				}
			} else {
				return true;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Equal items have equal ids.
	 */
	@Override
	public int hashCode() {
		return item_id.hashCode();
	}

}
