package com.brivatix.savelocation.utils;

/**
 * One registration (encumbrance) entry of a house, as RegistrationDetailFragment reads it from
 * the view_registration XML: each field comes from the child tag of the same name. What each
 * holds, by the labels of RegistrationDetailAdapter: companyid the party names, telephone the
 * transaction, id the book no., city the document no., state the registered year, address the
 * registration date, company the market value, country and date the property details.
 */
public class XmlValuesModel {

    String id;
    String companyid;
    String company;
    String address;
    String city;
    int state;
    String zipcode;
    String country;
    String telephone;
    String date;

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getcompanyid() {
        return companyid;
    }

    public void setcompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getcompany() {
        return company;
    }

    public void setcompany(String company) {
        this.company = company;
    }

    public String getaddress() {
        return address;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public String getcity() {
        return city;
    }

    public void setcity(String city) {
        this.city = city;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getzipcode() {
        return zipcode;
    }

    public void setzipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getcountry() {
        return country;
    }

    public void setcountry(String country) {
        this.country = country;
    }

    public String gettelephone() {
        return telephone;
    }

    public void settelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }
}
