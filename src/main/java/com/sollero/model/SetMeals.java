/*
 * Holds a set meal's own fields and the list of its components. The list exists from construction,
 * so callers can iterate or add to it before any setter runs, and setmSetMealsDetails replaces it
 * as a whole.
 */
package com.sollero.model;

import java.util.ArrayList;

/**
 * A set meal of the restaurant with its components (details).
 */
public class SetMeals {

    private String id;
    private String menu_id;
    private String name;
    private String description;
    /**
     * Defaults to 0, so a meal whose price was never set shows 0.
     */
    private double price = 0;
    private String status;
    private String priority;
    /**
     * Starts empty, not null.
     */
    private ArrayList<SetMealsDetails> mSetMealsDetails = new ArrayList<SetMealsDetails>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * Returns the live list set by setmSetMealsDetails.
     */
    public ArrayList<SetMealsDetails> getmSetMealsDetails() {
        // Hands back the list itself, not a copy, so changes made through it change this meal.
        return mSetMealsDetails;
    }

    public void setmSetMealsDetails(ArrayList<SetMealsDetails> mSetMealsDetails) {
        // Replaces the reference; passing null makes getmSetMealsDetails return null.
        this.mSetMealsDetails = mSetMealsDetails;
    }
}
