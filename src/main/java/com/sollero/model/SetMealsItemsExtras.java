/*
 * Describes one extras group attached to a menu item in a set meal, such as a group of choices
 * with a selection amount. It holds the extras type's own id, restaurant, description and status,
 * a list of the individual extras offered, and the current choice: the selected text, ids, flag,
 * price text, quantity and total. The getter hands out the live list of extras, so additions made
 * through it land here, and the setter replaces that list wholesale.
 */
package com.sollero.model;

import java.util.ArrayList;

public class SetMealsItemsExtras {

	private String id = "",menu_item_id = "",extras_type_id = "";
	/**
	 * Starts at 0, and no check here ties it to the number of extras actually selected.
	 */
	private int selection_amount = 0;
	private String status="";
	private String description="";
	/**
	 * These fields describe the extras type record and are kept separately from extras_type_id,
	 * which no code here keeps in step with them.
	 */
	private String extrastypes_id = "",extrastypes_restaurant_id = "",extrastypes_description = "",extrastypes_status= "";
	/**
	 * The selection strings have no initial value and stay null until set, unlike the empty-string
	 * defaults above.
	 */
	private String extratypes_selectedtext;
	private String extratypes_extras_id;
	private String extratypes_extras_type_id;
	/**
	 * Starts false and changes only through setExtratypes_isselected.
	 */
	private boolean extratypes_isselected = false;
	private String extratypes_price_multiple;
	/**
	 * The quantity and total both start at zero, and no code here recalculates one from the other.
	 */
	private int extratypes_quntity=0;
	private double extratypes_totalprice=0d;
	/**
	 * Starts empty, so the getter returns a usable list unless a setter passes null.
	 */
	private ArrayList<SetMealsItemExtrasDetails> SetMealsItemExtrasDetailsList = new ArrayList<SetMealsItemExtrasDetails>();
	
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
	public int getSelection_amount() {
		return selection_amount;
	}
	public void setSelection_amount(int selection_amount) {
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
	public String getExtrastypes_id() {
		return extrastypes_id;
	}
	public void setExtrastypes_id(String extrastypes_id) {
		this.extrastypes_id = extrastypes_id;
	}
	public String getExtrastypes_restaurant_id() {
		return extrastypes_restaurant_id;
	}
	public void setExtrastypes_restaurant_id(String extrastypes_restaurant_id) {
		this.extrastypes_restaurant_id = extrastypes_restaurant_id;
	}
	public String getExtrastypes_description() {
		return extrastypes_description;
	}
	public void setExtrastypes_description(String extrastypes_description) {
		this.extrastypes_description = extrastypes_description;
	}
	public String getExtrastypes_status() {
		return extrastypes_status;
	}
	public void setExtrastypes_status(String extrastypes_status) {
		this.extrastypes_status = extrastypes_status;
	}
	/**
	 * Returns the stored list itself, so callers that add to it change this object.
	 */
	public ArrayList<SetMealsItemExtrasDetails> getSetMealsItemExtrasDetailsList() {
		return SetMealsItemExtrasDetailsList;
	}
	/**
	 * Replaces the stored reference with the caller's list, without copying it.
	 */
	public void setSetMealsItemExtrasDetailsList(ArrayList<SetMealsItemExtrasDetails> setMealsItemExtrasDetailsList) {
		SetMealsItemExtrasDetailsList = setMealsItemExtrasDetailsList;
	}
	public String getExtratypes_selectedtext() {
	    return extratypes_selectedtext;
    }
	public void setExtratypes_selectedtext(String extratypes_selectedtext) {
	    this.extratypes_selectedtext = extratypes_selectedtext;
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
	public boolean isExtratypes_isselected() {
	    return extratypes_isselected;
    }
	public void setExtratypes_isselected(boolean extratypes_isselected) {
	    this.extratypes_isselected = extratypes_isselected;
    }
	
	
}
