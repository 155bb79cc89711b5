/*
 * Gson binding target for a property-record response. Each public field is tied to one snake_case
 * JSON key by @SerializedName and marked @Expose, so Gson still reads it when built to honour only
 * exposed fields. Every value arrives as a String, including measurements, floor counts and dates,
 * and a key missing from the JSON leaves its field null.
 */
package com.brivatix.savelocation.responseparser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewRecordResponseParser {
    @SerializedName("status")
@Expose
public String status;
    @SerializedName("house_no")
@Expose
public String houseNo;
    @SerializedName("market_value")
@Expose
public String marketValue;
    @SerializedName("name_of_the_parties")
@Expose
public String nameOfTheParties;
    @SerializedName("ec_description")
@Expose
public String ecDescription;
    @SerializedName("regularisation")
@Expose
public String regularisation;
    @SerializedName("land_type")
@Expose
public String landType;
    @SerializedName("survey_no")
@Expose
public String surveyNo;
    @SerializedName("nature_of_building")
@Expose
public String natureOfBuilding;
    @SerializedName("authorised_construction")
@Expose
public String authorisedConstruction;
    /**
     * Width and length come in as text; any caller computing an area must parse both and handle
     * null or non-numeric values itself.
     */
    @SerializedName("width_in_meters")
@Expose
public String widthInMeters;
    @SerializedName("length_in_meters")
@Expose
public String lengthInMeters;
    @SerializedName("no_of_floors")
@Expose
public String noOfFloors;
    @SerializedName("floor_no")
@Expose
public String floorNo;
    @SerializedName("ownership_type")
@Expose
public String ownershipType;
    @SerializedName("bp_dated")
@Expose
public String bpDated;
    @SerializedName("building_permission_no")
@Expose
public String buildingPermissionNo;
    @SerializedName("reg_doc_dated")
@Expose
public String regDocDated;
    @SerializedName("reg_doc")
@Expose
public String regDoc;
    @SerializedName("pincode")
@Expose
public String pincode;
    @SerializedName("state")
@Expose
public String state;
    /**
     * Gson fills this field only from the exact key string in the annotation, so changing that
     * string breaks the mapping while renaming the Java field does not.
     */
    @SerializedName("distict")
@Expose
public String distict;
    @SerializedName("city")
@Expose
public String city;
    @SerializedName("street")
@Expose
public String street;
    @SerializedName("area")
@Expose
public String area;
    @SerializedName("fath_hus")
@Expose
public String fathHus;
    @SerializedName("owner")
@Expose
public String owner;
}
