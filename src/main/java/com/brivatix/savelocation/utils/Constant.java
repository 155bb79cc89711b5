/*
 * Shared constants: server endpoints, activity request codes, HTTP header names and values,
 * preference keys and response field names. Several are public static but not final, for example
 * UTF_8, CONTENT_TYPE and APPLICATION_JSON, so any code can reassign them, and a new value would
 * change every later request that ServiceCall builds.
 */
package com.brivatix.savelocation.utils;

/**
 * File Contains
 * Constant String used for the Application
 */

public class Constant {

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Request codes 1 to 4 must stay distinct so that a result handler can tell the gallery,
     * camera and both crop requests apart.
     */
    public static final int REQUEST_CODE_CROP_IMAGE1 = 4;

    public static final String BASE_URL = "https://www.server.example/home/api/api.php";
    public static final String KML_BASE_URL = "https://www.server.example/admin-panel/includes/api/api-data.php";



    public static final String TXT_BLANK = "";

    public static String MY_USER_ID = "myUserID";
    public static String USER_PHOTO_ID = "photoID";
    public static String USER_PHOTO_TYPE = "photoType";

    /**
     * Held as text while ServiceCall.status_code is an int, so comparing the two needs a
     * conversion.
     */
    public static String SERVER_RESPONSE_SUCCESS_CODE = "200";

    /**
     * UTF_8
     */
    public static String UTF_8 = "UTF-8";
    /**
     * Content_Type
     */
    public static String CONTENT_TYPE = "Content-type";
    /**
     * Application/json
     */
    public static String APPLICATION_JSON = "application/json";
    /**
     * Access
     */
    public static String ACCESS = "Access";
    /**
     * Error msg
     */
    public static String TECHNICAL_PROBLEM_ALERT = "Sorry, We are currently experiencing some technical difficulties. Please email at support@mail.example";
    public static final String PREF_USERID = "USER_ID";
    /**
     * Same value as PREF_USERID, so both names address one preference entry.
     */
    public static final String PREF_STSFF_USERID = "USER_ID";
    public static final String PREF_USERNAME = "fullname";
    public static final String PREF_USER_IMAGE = "image";
    public static final String FALSE = "false";
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    /**
     * RESPONCE_CODE and RESPONCECODE differ only in case; JSON keys are case-sensitive, so each
     * matches only a response with that exact spelling.
     */
    public static final String RESPONCE_CODE = "responseCode";
    public static final String RESPONCE_MESSAGE = "responseMessage";
    public static final String RESPONCECODE = "responsecode";
    public static final String RESPONCEMESSAGE = "responsemessage";


    /**
     * Config class to store dev specific configs.
     *
     */
    public static class Config {

        /**
         * Params can be changed for dev purpose.
         */
        public static final boolean DEVELOPER_MODE = false;
    }


}
