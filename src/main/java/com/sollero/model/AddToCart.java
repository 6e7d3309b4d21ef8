/*
 * Mutable holder for a delivery flag plus cost and open-today values kept as strings; the strings
 * start empty rather than null and every field is public as well as reachable through its
 * accessors.
 */
package com.sollero.model;

public class AddToCart {
	public boolean isDelivery = false;
	public String cost = "";
	public String opentoday = "";

	public boolean isDelivery() {
		return isDelivery;
	}

	public void setIsDelivery(boolean isDelivery) {
		this.isDelivery = isDelivery;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getOpentoday() {
		return opentoday;
	}

	public void setOpentoday(String opentoday) {
		this.opentoday = opentoday;
	}

}
