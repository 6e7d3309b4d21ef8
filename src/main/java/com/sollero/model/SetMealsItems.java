/*
 * Holds one menu item as offered inside a set-meal component. It combines fields copied from the
 * menu, an applycharge value and a picked flag that the customer's choice toggles. Its extras live
 * in a list that exists from construction and is handed out live, so adding through the getter
 * changes this item.
 */
package com.sollero.model;

import java.util.ArrayList;

/**
 * A menu item offered inside one component of a set meal, copied from the menu, with its extras
 * and whether the customer picked it.
 */
public class SetMealsItems {

    private String id;
    private String menu_id;
    private String category_id;
    private String restaurant_id;
    private String alias;
    private String alias_ext;
    private String alias_suffix;
    private String description;
    /**
     * Defaults to 0 when no price is set.
     */
    private double price = 0;
    /**
     * The component's extra charge when this item is one of its exclusions, else 0.
     */
    private int applycharge = 0;
    /**
     * False until the customer picks this item.
     */
    private boolean mealsitem_isselected = false;
    /**
     * Starts empty, not null, so it can be iterated before setSetMealsItemsExtrasList is called.
     */
    private ArrayList<SetMealsItemsExtras> SetMealsItemsExtrasList = new ArrayList<SetMealsItemsExtras>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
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

    public void setAlias_suffix(String alias_suffix) {
        this.alias_suffix = alias_suffix;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getApplycharge() {
        return applycharge;
    }

    public void setApplycharge(int applycharge) {
        this.applycharge = applycharge;
    }

    public boolean isMealsitem_isselected() {
        return mealsitem_isselected;
    }

    public void setMealsitem_isselected(boolean mealsitem_isselected) {
        this.mealsitem_isselected = mealsitem_isselected;
    }

    public ArrayList<SetMealsItemsExtras> getSetMealsItemsExtrasList() {
        // Hands back the list itself, not a copy.
        return SetMealsItemsExtrasList;
    }

    public void setSetMealsItemsExtrasList(ArrayList<SetMealsItemsExtras> setMealsItemsExtrasList) {
        // The field's name begins with a capital and the parameter's does not, so this plain
        // assignment sets the field.
        SetMealsItemsExtrasList = setMealsItemsExtrasList;
    }
}
