/*
 * Holds one table reservation as text fields set from outside, plus the Restaurant object it
 * belongs to. The getters return the stored values unchanged.
 */
package com.sollero.model;

/**
 * One table reservation of the customer, with the restaurant it is at.
 */
public class ReservationInfo {

    private String id;
    private String restaurant_id;
    /**
     * Kept as the text it was given, not as a count.
     */
    private String no_of_person;
    private String status;
    private String date;
    private String time;
    /**
     * Set apart from restaurant_id; this class does not check that the two refer to the same
     * restaurant.
     */
    private Restaurant restaurant;

    public void setId(String id) {
        this.id = id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    public String getNo_of_person() {
        return no_of_person;
    }

    public void setNo_of_person(String no_of_person) {
        this.no_of_person = no_of_person;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }
}
