/*
 * Holds one past order as text fields set from outside, plus the Restaurant it was placed at. Two
 * getters derive values instead of returning a field: getRestaurantname reads through the attached
 * Restaurant, so setRestaurant must be called first, and getTotalAmountInDouble parses the stored
 * total text on each call.
 */
package com.sollero.model;

/**
 * One past order of the customer as listed in "My orders", with the restaurant it was placed at.
 */
public class Order {

    private String id;
    private Restaurant restaurant;
    private String paymentmethod;
    private String placedate;
    private String placetime;
    private String status;
    /**
     * Kept as the text it was given; nothing here checks that it is a number.
     */
    private String totalamount;
    private String place_datetime;
    private String order_date;
    private String order_time;
    private String orderDateTime;
    private String order_mode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    /**
     * The name of the attached restaurant; the order itself keeps no separate name.
     */
    public String getRestaurantname() {
        // Throws NullPointerException while no restaurant has been set.
        return restaurant.getRestaurantName();
    }

    public void setPaymentmethod(String paymentmethod) {
        this.paymentmethod = paymentmethod;
    }

    public void setPlacedate(String placedate) {
        this.placedate = placedate;
    }

    public void setPlacetime(String placetime) {
        this.placetime = placetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    /**
     * The total amount text as a number, e.g. "12.50" gives 12.5.
     */
    public double getTotalAmountInDouble() {
        // Throws NumberFormatException when the text is not a number, and NullPointerException
        // before setTotalamount has been called.
        return Double.parseDouble(totalamount);
    }

    public void setPlace_datetime(String place_datetime) {
        this.place_datetime = place_datetime;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public String getOrder_mode() {
        return order_mode;
    }

    public void setOrder_mode(String order_mode) {
        this.order_mode = order_mode;
    }
}
