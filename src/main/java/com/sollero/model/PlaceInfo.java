/*
 * Holds one looked-up place, with its name, position and postcode, as plain fields.
 */
package com.sollero.model;

/**
 * A place found by the place look-up: its name, position and postcode.
 */
public class PlaceInfo {

    private String placename;
    /**
     * Latitude and longitude are primitives that default to 0.0, so an unset position reads as
     * 0,0.
     */
    private double latitude;
    private double longitude;
    private String postcode;

    public String getPlacename() {
        return placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
