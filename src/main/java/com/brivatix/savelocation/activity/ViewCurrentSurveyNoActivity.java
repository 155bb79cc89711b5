package com.brivatix.savelocation.activity;

/**
 * Survey-number map of the village KML that the owner tab found near the user (KML, LAT, LNG);
 * it shows the file as KmlMapActivity does.
 */
public class ViewCurrentSurveyNoActivity extends KmlMapActivity {
}
