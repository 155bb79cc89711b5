/*
 * Holds one saved house record: owner, mobile, address parts, commercial flag, position and photo.
 * Each field is package-private, with a plain getter and setter, and is unset (0 or null) until
 * its setter is called.
 */
package com.brivatix.savelocation.model;

/**
 * One saved record of the SaveRecord table (SaveContactDetail): the house and its owner, its
 * position and its photo.
 */
public class Contact {

    /**
     * Starts at 0 until setId is called.
     */
    int id;
    String ownerName;
    String mobile;
    String houseNo;
    String street;
    String area;
    String city;
    String mandal;
    String district;
    String state;
    String pin;
    String commercial;
    /**
     * The position is held as text rather than as numbers, so callers parse it when they need
     * coordinates.
     */
    String lat;
    String lng;
    /**
     * The setter stores the given array reference as is. Changes made to that array elsewhere show
     * through get_image.
     */
    byte[] image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMandal() {
        return mandal;
    }

    public void setMandal(String mandal) {
        this.mandal = mandal;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCommercial() {
        return commercial;
    }

    public void setCommercial(String commercial) {
        this.commercial = commercial;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Unlike the other accessors, the photo's getter and setter use underscore names.
     */
    public byte[] get_image() {
        return image;
    }

    public void set_image(byte[] image) {
        this.image = image;
    }
}
