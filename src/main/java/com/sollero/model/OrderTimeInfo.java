package com.sollero.model;

/**
 * One order time slot: the text shown to the customer and the value sent to the server.
 */
public class OrderTimeInfo {

    private String display;
    private String value;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
