/*
 * Models one line as text fields set one at a time, plus an optional list of sub-lines of the same
 * type, which makes an order a tree. addSubItem creates the list on demand, getmOrderItemInfos
 * hands back that same list, and setmOrderItemInfos swaps it. A line with no sub-lines therefore
 * reports null, not an empty list, and callers must check for that.
 */
package com.sollero.model;

import java.util.ArrayList;

/**
 * One line of an order or basket: an item, a set meal, an extra, a charge or a discount. A set
 * meal holds its parts, and an item its extras, as sub-lines.
 */
public class OrderItemInfo {

    private String id;
    private String order_id;
    private String type;
    private String ref_id;
    private String name;
    /**
     * Quantity and all prices are kept as text; this class does no arithmetic, so any parsing
     * falls to callers.
     */
    private String quantity;
    private String unit_price;
    private String price;
    private String totalPrice;
    private String set_meal_id;
    private String menu_item_id;
    private String category;
    private String item_key;
    private String set_meal_key;
    /**
     * Set on its own, apart from type; nothing here keeps the two in step.
     */
    private boolean setMeal = false;
    /**
     * Sub-lines. Null until setmOrderItemInfos or addSubItem gives it a list.
     */
    private ArrayList<OrderItemInfo> mOrderItemInfos;

    /**
     * Appends a sub-line, creating the list on first use.
     */
    public void addSubItem(OrderItemInfo orderItemInfo) {
        if (mOrderItemInfos == null) {
            mOrderItemInfos = new ArrayList<OrderItemInfo>();
        }
        // Sub-lines stay in call order. The same line can be added twice, because ArrayList does
        // not check for duplicates.
        mOrderItemInfos.add(orderItemInfo);
    }

    public ArrayList<OrderItemInfo> getmOrderItemInfos() {
        // Returns the live list, so a caller's changes show up here. Returns null if nothing was
        // ever added or set.
        return mOrderItemInfos;
    }

    public void setmOrderItemInfos(ArrayList<OrderItemInfo> mOrderItemInfos) {
        // Stores the reference as given. Later addSubItem calls append to the caller's list, and
        // passing null makes the next addSubItem start a fresh list.
        this.mOrderItemInfos = mOrderItemInfos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRef_id() {
        return ref_id;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSet_meal_id() {
        return set_meal_id;
    }

    public void setSet_meal_id(String set_meal_id) {
        this.set_meal_id = set_meal_id;
    }

    public void setMenu_item_id(String menu_item_id) {
        this.menu_item_id = menu_item_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getItem_key() {
        return item_key;
    }

    public void setItem_key(String item_key) {
        this.item_key = item_key;
    }

    public String getSet_meal_key() {
        return set_meal_key;
    }

    public void setSet_meal_key(String set_meal_key) {
        this.set_meal_key = set_meal_key;
    }

    public boolean isSetMeal() {
        return setMeal;
    }

    public void setSetMeal(boolean setMeal) {
        this.setMeal = setMeal;
    }
}
