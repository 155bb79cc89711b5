/*
 * Plain holder for one property record as displayed, with twenty-seven public String fields: one
 * for each field of ViewRecordResponseParser, but with status moved from first to last. The
 * constructor sets every field at once, and the getters and setters each read or replace one field
 * with no checks, parsing or conversion. Because the fields are also public, code can change them
 * either directly or through setters, and both routes give the same result. Null values are stored
 * and returned as they are.
 */
package com.brivatix.savelocation.utils;

public class DC_ShowRecord {
    public String houseno;
    public String marketvalue;
    public String nameoftheparties;
    public String eddescription;
    public String regularization;
    public String landtype;
    public String surveyno;
    public String natureofbuilding;
    public String authorizedconstruction;
    public String widthinmeters;
    public String lengthinmeters;
    /**
     * Holds the value from ViewRecordResponseParser.noOfFloors; the spellings differ, so a search
     * for one name misses the other.
     */
    public String noofloores;
    public String floorno;
    public String ownershiptype;
    public String bpdated ;
    public String buildingpermissionno ;
    public String regdocdated ;
    public String regdoc ;
    public String pincode ;
    public String state ;
    /**
     * Pairs with the distict field of ViewRecordResponseParser.
     */
    public String district ;
    public String city ;
    public String street ;
    public String area ;
    public String fathhus ;
    public String owner ;
    public String status ;

    /**
     * Twenty-seven positional String parameters in field-declaration order, with status last. The
     * compiler cannot catch two swapped arguments, so copying from ViewRecordResponseParser must
     * follow this order, not that class's order, which begins with status.
     */
    public DC_ShowRecord(String houseno, String marketvalue, String nameoftheparties, String eddescription, String regularization, String landtype, String surveyno, String natureofbuilding, String authorizedconstruction, String widthinmeters, String lengthinmeters, String noofloores, String floorno, String ownershiptype, String bpdated, String buildingpermissionno, String regdocdated, String regdoc, String pincode, String state, String district, String city, String street, String area, String fathhus, String owner, String status) {
        this.houseno = houseno;
        this.marketvalue = marketvalue;
        this.nameoftheparties = nameoftheparties;
        // Receives the value matching ViewRecordResponseParser.ecDescription; the names differ by
        // one letter.
        this.eddescription = eddescription;
        this.regularization = regularization;
        this.landtype = landtype;
        this.surveyno = surveyno;
        this.natureofbuilding = natureofbuilding;
        this.authorizedconstruction = authorizedconstruction;
        this.widthinmeters = widthinmeters;
        this.lengthinmeters = lengthinmeters;
        this.noofloores = noofloores;
        this.floorno = floorno;
        this.ownershiptype = ownershiptype;
        this.bpdated = bpdated;
        this.buildingpermissionno = buildingpermissionno;
        this.regdocdated = regdocdated;
        this.regdoc = regdoc;
        this.pincode = pincode;
        this.state = state;
        this.district = district;
        this.city = city;
        this.street = street;
        this.area = area;
        this.fathhus = fathhus;
        this.owner = owner;
        this.status = status;
    }

    /**
     * This getter and every accessor below read or replace a single field as stored: no trimming
     * or null handling, and no other field changes.
     */
    public String getHouseno() {
        return houseno;
    }

    public void setHouseno(String houseno) {
        this.houseno = houseno;
    }

    public String getMarketvalue() {
        return marketvalue;
    }

    public void setMarketvalue(String marketvalue) {
        this.marketvalue = marketvalue;
    }

    public String getNameoftheparties() {
        return nameoftheparties;
    }

    public void setNameoftheparties(String nameoftheparties) {
        this.nameoftheparties = nameoftheparties;
    }

    public String getEddescription() {
        return eddescription;
    }

    public void setEddescription(String eddescription) {
        this.eddescription = eddescription;
    }

    public String getRegularization() {
        return regularization;
    }

    public void setRegularization(String regularization) {
        this.regularization = regularization;
    }

    public String getLandtype() {
        return landtype;
    }

    public void setLandtype(String landtype) {
        this.landtype = landtype;
    }

    public String getSurveyno() {
        return surveyno;
    }

    public void setSurveyno(String surveyno) {
        this.surveyno = surveyno;
    }

    public String getNatureofbuilding() {
        return natureofbuilding;
    }

    public void setNatureofbuilding(String natureofbuilding) {
        this.natureofbuilding = natureofbuilding;
    }

    public String getAuthorizedconstruction() {
        return authorizedconstruction;
    }

    public void setAuthorizedconstruction(String authorizedconstruction) {
        this.authorizedconstruction = authorizedconstruction;
    }

    public String getWidthinmeters() {
        return widthinmeters;
    }

    public void setWidthinmeters(String widthinmeters) {
        this.widthinmeters = widthinmeters;
    }

    /**
     * Width and length are returned as stored text; a caller doing arithmetic must parse them and
     * handle null or non-numeric input.
     */
    public String getLengthinmeters() {
        return lengthinmeters;
    }

    public void setLengthinmeters(String lengthinmeters) {
        this.lengthinmeters = lengthinmeters;
    }

    public String getNoofloores() {
        return noofloores;
    }

    public void setNoofloores(String noofloores) {
        this.noofloores = noofloores;
    }

    public String getFloorno() {
        return floorno;
    }

    public void setFloorno(String floorno) {
        this.floorno = floorno;
    }

    public String getOwnershiptype() {
        return ownershiptype;
    }

    public void setOwnershiptype(String ownershiptype) {
        this.ownershiptype = ownershiptype;
    }

    public String getBpdated() {
        return bpdated;
    }

    public void setBpdated(String bpdated) {
        this.bpdated = bpdated;
    }

    public String getBuildingpermissionno() {
        return buildingpermissionno;
    }

    public void setBuildingpermissionno(String buildingpermissionno) {
        this.buildingpermissionno = buildingpermissionno;
    }

    /**
     * Registration-document and permission dates stay in whatever text form they were given;
     * CommonMethod.getTimeStamp can turn them into epoch seconds only if the caller supplies a
     * matching pattern.
     */
    public String getRegdocdated() {
        return regdocdated;
    }

    public void setRegdocdated(String regdocdated) {
        this.regdocdated = regdocdated;
    }

    public String getRegdoc() {
        return regdoc;
    }

    public void setRegdoc(String regdoc) {
        this.regdoc = regdoc;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getFathhus() {
        return fathhus;
    }

    public void setFathhus(String fathhus) {
        this.fathhus = fathhus;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Returns the status text the record was built or last set with; nothing in this class
     * interprets it.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
