package com.sollero.model;

import java.util.ArrayList;

/**
 * Set meal in the basket; it holds the chosen items for that meal.
 */
public class BasketTempSetMeals implements Comparable<BasketTempSetMeals> {
	public String setmeals_id = "";
	public String setmeals_name = "";
	public String setmeals_description = "";
	public double setmeals_price = 0;
	public int setmeals_quntity = 0;
	public double setmeals_totalprice = 0;
	public int setmeal_index = 0;
	public String setmeals_description_multiple = "";

	/**
	 * Public and replaceable through the setter, which stores the given list without copying it.
	 */
	public ArrayList<BasketTempSetMealsItem> BasketTempSetMealsItemList = new ArrayList<BasketTempSetMealsItem>();

	/**
	 * @return the setmeal_index
	 */
	public int getSetmeal_index() {
		return setmeal_index;
	}

	/**
	 * @param setmeal_index
	 *            the setmeal_index to set
	 */
	public void setSetmeal_index(int setmeal_index) {
		this.setmeal_index = setmeal_index;
	}

	/**
	 * @return the setmeals_id
	 */
	public String getSetmeals_id() {
		return setmeals_id;
	}

	/**
	 * @param setmeals_id
	 *            the setmeals_id to set
	 */
	public void setSetmeals_id(String setmeals_id) {
		this.setmeals_id = setmeals_id;
	}

	/**
	 * @return the setmeals_name
	 */
	public String getSetmeals_name() {
		return setmeals_name;
	}

	/**
	 * @param setmeals_name
	 *            the setmeals_name to set
	 */
	public void setSetmeals_name(String setmeals_name) {
		this.setmeals_name = setmeals_name;
	}

	/**
	 * @return the setmeals_price
	 */
	public double getSetmeals_price() {
		return setmeals_price;
	}

	/**
	 * @param setmeals_price
	 *            the setmeals_price to set
	 */
	public void setSetmeals_price(double setmeals_price) {
		this.setmeals_price = setmeals_price;
	}

	/**
	 * @return the setmeals_quntity
	 */
	public int getSetmeals_quntity() {
		return setmeals_quntity;
	}

	/**
	 * @param setmeals_quntity
	 *            the setmeals_quntity to set
	 */
	public void setSetmeals_quntity(int setmeals_quntity) {
		this.setmeals_quntity = setmeals_quntity;
	}

	/**
	 * @return the setmeals_totalprice
	 */
	public double getSetmeals_totalprice() {
		return setmeals_totalprice;
	}

	/**
	 * @param setmeals_totalprice
	 *            the setmeals_totalprice to set
	 */
	public void setSetmeals_totalprice(double setmeals_totalprice) {
		this.setmeals_totalprice = setmeals_totalprice;
	}

	/**
	 * @return the setmeals_description
	 */
	public String getSetmeals_description() {
		return setmeals_description;
	}

	/**
	 * @param setmeals_description
	 *            the setmeals_description to set
	 */
	public void setSetmeals_description(String setmeals_description) {
		this.setmeals_description = setmeals_description;
	}

	/**
	 * @return the setmeals_description_multiple
	 */
	public String getSetmeals_description_multiple() {
		return setmeals_description_multiple;
	}

	/**
	 * @param setmeals_description_multiple
	 *            the setmeals_description_multiple to set
	 */
	public void setSetmeals_description_multiple(
			String setmeals_description_multiple) {
		this.setmeals_description_multiple = setmeals_description_multiple;
	}

	/**
	 * @return the basketTempSetMealsItemList
	 */
	public ArrayList<BasketTempSetMealsItem> getBasketTempSetMealsItemList() {
		return BasketTempSetMealsItemList;
	}

	/**
	 * @param basketTempSetMealsItemList
	 *            the basketTempSetMealsItemList to set
	 */
	public void setBasketTempSetMealsItemList(
			ArrayList<BasketTempSetMealsItem> basketTempSetMealsItemList) {
		BasketTempSetMealsItemList = basketTempSetMealsItemList;
	}

	/**
	 * Orders meals by name, ignoring case.
	 */
	@Override
	public int compareTo(BasketTempSetMeals bakettemp) {

		return setmeals_name.compareToIgnoreCase(bakettemp.getSetmeals_name());
	}

	/**
	 * Equal when the ids match, the item lists are the same size and each of this meal's items has
	 * an equal item in the other meal's list. If either list is null, or both are empty, matching
	 * ids alone are enough.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof BasketTempSetMeals) {
			BasketTempSetMeals obj = (BasketTempSetMeals) o;

			if (!obj.getSetmeals_id().equals(this.getSetmeals_id())) {
				return false;
			}
			if (getBasketTempSetMealsItemList() != null && obj.getBasketTempSetMealsItemList() != null
					&& getBasketTempSetMealsItemList().size() != obj.getBasketTempSetMealsItemList().size()) {
				return false;
			}

			if (getBasketTempSetMealsItemList() != null
					&& obj.getBasketTempSetMealsItemList() != null
					&& getBasketTempSetMealsItemList().isEmpty() == false
					&& obj.getBasketTempSetMealsItemList().isEmpty() == false) {
				// isAvai ends true only when no element of the other list matched, so a single
				// match clears it and breaks out.
				for (int i = 0; i < getBasketTempSetMealsItemList().size(); i++) {
					boolean isAvai = false;
					for (int j = 0; j < obj.getBasketTempSetMealsItemList()
							.size(); j++) {
						if (getBasketTempSetMealsItemList().get(i).equals(
								obj.getBasketTempSetMealsItemList().get(j))) {
							isAvai = false;
							break;
						} else {
							isAvai = true;
						}
					}
					if (isAvai) {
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
	 * Equal meals have equal ids.
	 */
	@Override
	public int hashCode() {
		return setmeals_id.hashCode();
	}

}
