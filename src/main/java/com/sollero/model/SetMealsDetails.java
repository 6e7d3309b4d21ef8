/*
 * Describes one component of a set meal, holding its id, units, category and item lists,
 * exclusions, charge, description, status and priority. It also holds the choices made for it: the
 * selected extra text, id, quantity and total price. Three lists hang off each instance: the
 * component's items, the chosen extras, and the final chosen set-meal items. Getters return the
 * live lists, so callers that add to them change this object directly, and setters swap in a
 * caller's list.
 */
package com.sollero.model;

import java.util.ArrayList;

public class SetMealsDetails {

	/**
	 * These string fields start as empty strings rather than null, so callers can read them before
	 * any setter runs.
	 */
	private String details_id = "",details_set_meal_id = "",details_units = "",details_category_list = "",details_item_list = "";
	/**
	 * Stored as an int and kept separate from details_isselectable. Neither setter updates the
	 * other, so the two can disagree.
	 */
	private int details_selectable = 0;
	private String details_category_exclusions="";
	private String details_item_exclusions="";
	private int details_apply_charge=0;
	/**
	 * This boolean is separate from the int details_apply_charge, and each setter changes only its
	 * own field.
	 */
	private boolean details_isapplycharge = false;
	private int details_charge = 0;
	private String details_description="";
	private String details_status="";
	private String details_priority="";
	private boolean details_isselectable=false;
	private String details_extras_desc_multiple="";
	/**
	 * Unlike the details_ strings, the extratypes_ strings have no initial value and stay null
	 * until set.
	 */
	private String extratypes_selectedposition;
	/**
	 * The quantity and total price of the chosen extras both start at zero and are set only
	 * through their setters.
	 */
	private int extratypes_quntity=0;
	private double extratypes_totalprice=0d;
	private String extratypes_selectedtext;
	private String extratypes_extras_id;
	private String extratypes_extras_type_id;
	private String extratypes_price_multiple;
	
	public String getDetails_id() {
		return details_id;
	}
	public void setDetails_id(String details_id) {
		this.details_id = details_id;
	}
	public String getDetails_set_meal_id() {
		return details_set_meal_id;
	}
	public void setDetails_set_meal_id(String details_set_meal_id) {
		this.details_set_meal_id = details_set_meal_id;
	}
	public String getDetails_units() {
		return details_units;
	}
	public void setDetails_units(String details_units) {
		this.details_units = details_units;
	}
	public String getDetails_category_list() {
		return details_category_list;
	}
	public void setDetails_category_list(String details_category_list) {
		this.details_category_list = details_category_list;
	}
	public String getDetails_item_list() {
		return details_item_list;
	}
	public void setDetails_item_list(String details_item_list) {
		this.details_item_list = details_item_list;
	}
	public int getDetails_selectable() {
		return details_selectable;
	}
	public void setDetails_selectable(int details_selectable) {
		this.details_selectable = details_selectable;
	}
	public String getDetails_category_exclusions() {
		return details_category_exclusions;
	}
	public void setDetails_category_exclusions(String details_category_exclusions) {
		this.details_category_exclusions = details_category_exclusions;
	}
	public String getDetails_item_exclusions() {
		return details_item_exclusions;
	}
	public void setDetails_item_exclusions(String details_item_exclusions) {
		this.details_item_exclusions = details_item_exclusions;
	}
	public int getDetails_apply_charge() {
		return details_apply_charge;
	}
	public void setDetails_apply_charge(int details_apply_charge) {
		this.details_apply_charge = details_apply_charge;
	}
	public int getDetails_charge() {
		return details_charge;
	}
	public void setDetails_charge(int details_charge) {
		this.details_charge = details_charge;
	}
	public String getDetails_description() {
		return details_description;
	}
	public void setDetails_description(String details_description) {
		this.details_description = details_description;
	}
	public String getDetails_status() {
		return details_status;
	}
	public void setDetails_status(String details_status) {
		this.details_status = details_status;
	}
	public String getDetails_priority() {
		return details_priority;
	}
	public void setDetails_priority(String details_priority) {
		this.details_priority = details_priority;
	}
	
	/**
	 * Starts as an empty list, so getSetMealsItemsList never returns null unless a setter passes
	 * null.
	 */
	private ArrayList<SetMealsItems> SetMealsItemsList = new ArrayList<SetMealsItems>();
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<SetMealsItems> getSetMealsItemsList() {
		return SetMealsItemsList;
	}
	/**
	 * Replaces the reference, so later changes to the caller's list show up here too.
	 */
	public void setSetMealsItemsList(ArrayList<SetMealsItems> setMealsItemsList) {
		SetMealsItemsList = setMealsItemsList;
	}
	public String getExtratypes_selectedposition() {
	    return extratypes_selectedposition;
    }
	public void setExtratypes_selectedposition(String extratypes_selectedposition) {
	    this.extratypes_selectedposition = extratypes_selectedposition;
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
	public String getExtratypes_selectedtext() {
	    return extratypes_selectedtext;
    }
	public void setExtratypes_selectedtext(String extratypes_selectedtext) {
	    this.extratypes_selectedtext = extratypes_selectedtext;
    }
	public boolean isDetails_isapplycharge() {
	    return details_isapplycharge;
    }
	public void setDetails_isapplycharge(boolean details_isapplycharge) {
	    this.details_isapplycharge = details_isapplycharge;
    }
     public boolean isDetails_isselectable() {
	    return details_isselectable;
    }
	public void setDetails_isselectable(boolean details_isselectable) {
	    this.details_isselectable = details_isselectable;
    }
	public String getDetails_extras_desc_multiple() {
	    return details_extras_desc_multiple;
    }
	public void setDetails_extras_desc_multiple(String details_extras_desc_multiple) {
	    this.details_extras_desc_multiple = details_extras_desc_multiple;
    }
	/**
	 * This list is public, so code can reach it directly as well as through the accessors.
	 */
	public ArrayList<BasketTemp> basketextraslist = new ArrayList<BasketTemp>();
	public ArrayList<BasketTemp> getBasketextraslist() {
	    return basketextraslist;
    }
	public void setBasketextraslist(ArrayList<BasketTemp> basketextraslist) {
	    this.basketextraslist = basketextraslist;
    }
	/**
	 * This list has package access and starts empty, so it can be read directly from within this
	 * package.
	 */
	ArrayList<BasketTempSetMealsItem> basketextraslistfinal = new ArrayList<BasketTempSetMealsItem>();
	public ArrayList<BasketTempSetMealsItem> getBasketextraslistfinal() {
	    return basketextraslistfinal;
    }
	/**
	 * Stores the given list reference as is.
	 */
	public void setBasketextraslistfinal(ArrayList<BasketTempSetMealsItem> basketextraslistfinal) {
	    this.basketextraslistfinal = basketextraslistfinal;
    }
	
	
}
