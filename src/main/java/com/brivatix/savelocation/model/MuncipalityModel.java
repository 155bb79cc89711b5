/*
 * Holds one village's record as plain strings: its name, code, alias, an associated file
 * reference, a latitude/longitude pair and the ulb code it sits under. The constructor fills every
 * field at once, and each getter or setter reads or replaces exactly one field with no parsing or
 * validation, so the values stay text until a caller converts them.
 */
package com.brivatix.savelocation.model;

public class MuncipalityModel {

    String village_name;
    String village_code;
    String ulb_code;
    String village_alias;

    String village_file;
    /**
     * Latitude and longitude are stored as text, so a caller must parse them; a null or
     * non-numeric value passes through unchanged.
     */
    String lat;
    String lng;

    /**
     * Takes the seven values in field order; because every parameter is a String, two swapped
     * arguments still compile.
     */
    public MuncipalityModel(String village_name, String village_code, String ulb_code, String village_alias, String village_file, String lat, String lng) {
        this.village_name = village_name;
        this.village_code = village_code;
        this.ulb_code = ulb_code;
        this.village_alias = village_alias;
        this.village_file = village_file;
        this.lat = lat;
        this.lng = lng;
    }

    public String getVillage_alias() {
        return village_alias;
    }

    public void setVillage_alias(String village_alias) {
        this.village_alias = village_alias;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getVillage_code() {
        return village_code;
    }

    public void setVillage_code(String village_code) {
        this.village_code = village_code;
    }

    public String getUlb_code() {
        return ulb_code;
    }

    public void setUlb_code(String ulb_code) {
        this.ulb_code = ulb_code;
    }

    public String getVillage_file() {
        return village_file;
    }

    public void setVillage_file(String village_file) {
        this.village_file = village_file;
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
}
