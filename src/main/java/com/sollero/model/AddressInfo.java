package com.sollero.model;

import java.io.Serializable;

/**
 * One saved delivery address of the customer. Serializable because it is handed to the edit
 * screen as an Intent extra.
 */
public class AddressInfo implements Serializable {

    private String id;
    private String customerid;
    private String address;
    private String address2;
    private String address3;
    /**
     * Holds the county. It and city start as "" because the address lists compare them without a
     * null check.
     */
    private String country = "";
    private String city = "";
    private String postalCode;
    private boolean defaultaddress = false;
    private String latitude;
    private String longitude;
    private String status;
    /**
     * The address ticked in the checkout address sheet.
     */
    private boolean selectDeliveryAddress = false;
    /**
     * The address lines joined with commas, as shown in the lists.
     */
    private String fulladdress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public boolean isDefaultaddress() {
        return defaultaddress;
    }

    public void setDefaultaddress(boolean defaultaddress) {
        this.defaultaddress = defaultaddress;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelectDeliveryAddress() {
        return selectDeliveryAddress;
    }

    public void setSelectDeliveryAddress(boolean selectDeliveryAddress) {
        this.selectDeliveryAddress = selectDeliveryAddress;
    }

    public String getFulladdress() {
        return fulladdress;
    }

    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }
}
