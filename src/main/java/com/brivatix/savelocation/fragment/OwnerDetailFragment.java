/*
 * Shows one property's owner details and its location on a map, using data from two remote
 * services fetched with Volley POST requests. onCreateView reads a saved status and house number.
 * With status "1" it looks the property up by assessment number and, once that succeeds, asks the
 * second service for the house record by the returned door number. Otherwise it starts the
 * door-number lookup and the house-record lookup together. Owner lookups fill shared fields and
 * text views; the house record supplies coordinates and a photo link that getValue saves and turns
 * into a map marker, which needs mMap from onMapReady.
 */
package com.brivatix.savelocation.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brivatix.savelocation.R;
import com.brivatix.savelocation.activity.HouseImageActivity;
import com.brivatix.savelocation.activity.KmlMapActivity;
import com.brivatix.savelocation.activity.ViewCurrentSurveyNoActivity;
import com.brivatix.savelocation.utils.CommonMethod;
import com.brivatix.savelocation.utils.GPSTracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map and location-client callback: getMapAsync(this) delivers onMapReady here,
 * and buildGoogleApiClient registers this instance for connection callbacks.
 */
public class OwnerDetailFragment extends Fragment implements ViewPager.OnPageChangeListener,OnMapReadyCallback,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,GoogleMap.OnMarkerClickListener {

    String assessment_number;
    String name;
    String Surname;
    String relation_surname;
    String relation_name;
    String door_no;
    String locality_name;
    String ulb_code;
    String ulb_name;
    String district_name;
    String gender;
    String street;
    /**
     * Read with getInt, so a numeric string such as "7" is accepted but a non-numeric value throws
     * JSONException and aborts the whole response handler.
     */
    int revenue_wardno;
    String dist_name;
    String mobile_number;
    String building_planapproval;
    String building_permissiondate;
    String house_no;
    ImageView ivImage,ivImage1;
    ImageView ivHouse;
    ImageView ivHouseImage;
    ImageView ivRoute;
    ImageView ivSurveyNo;
    TextView tvOwnerName;
    TextView tvSex;
    TextView tvSwdo;
    TextView tvStreet;
    TextView tvDoorNo;
    TextView tvLocality;
    TextView tvWardNO;
    TextView tvDistrict;
    TextView tvState;
    TextView tvMobileNO;
    TextView tvStreetName;
    TextView tvRoute;
    TextView tvhouseImage;
    /**
     * dLat and dLng are the destination, set from the house record or the survey-number response;
     * slat and slng are the device position captured when the survey or route button is tapped.
     */
    double dLat,dLng,slat,slng;
    /**
     * dest is set in getValue before the photo download starts, and onPostExecute reads it to
     * place the photo marker.
     */
    LatLng origion,dest;
    /**
     * Raw strings from the survey-number response, passed on unchanged as intent extras.
     */
    String lati,longi,village_file;
    String ownership_type;
    String construction_length;
    String construction_width;
    String plinth_area;
    String floor_type;
    double uac,total_tax;
    /**
     * Written from the download task's background thread and returned to onPostExecute; null means
     * no usable image.
     */
    Bitmap bmImg = null;
    /**
     * Holds the last downloaded full-size bitmap; the marker itself uses a 40 by 40 scaled copy.
     */
    Bitmap rawBitmap = null;
    /**
     * Raw "lat" and "lot" strings from the house record, saved to preferences before any numeric
     * check.
     */
    String latti,lng;

    /**
     * Null until onMapReady runs; every marker and camera call below depends on it being set by
     * then.
     */
    private GoogleMap mMap;

    //Google ApiClient
    GoogleApiClient mGoogleApiClient;
    Marker mDestinationMarker;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    Location mLastLocation;
    Marker mCurrLocationMarker;
    LocationRequest mLocationRequest;
    /**
     * Holds the most recently built marker dialog; each marker tap creates a new one.
     */
    AlertDialog dialog1;
    ArrayList<String> image = new ArrayList<>();

    static BitmapDrawable profile;

    TextView tvCurrentSurvey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_owner_detail, container, false);
        // Initializes the Maps SDK so BitmapDescriptorFactory and CameraUpdateFactory can be used
        // before the map itself is ready.
        MapsInitializer.initialize(getActivity());
        tvStreetName=(TextView)view.findViewById(R.id.tvStreetName);
        tvOwnerName=(TextView)view.findViewById(R.id.tvOwnerName);
        tvSex=(TextView)view.findViewById(R.id.tvSex);
        tvSwdo=(TextView)view.findViewById(R.id.tvSwdo);
        tvStreet=(TextView)view.findViewById(R.id.tvStreet);
        tvDoorNo=(TextView)view.findViewById(R.id.tvDoorNo);
        tvLocality=(TextView)view.findViewById(R.id.tvLocality);
        tvWardNO=(TextView)view.findViewById(R.id.tvWardNO);
        tvDistrict=(TextView)view.findViewById(R.id.tvDistrict);
        tvState=(TextView)view.findViewById(R.id.tvState);
        tvMobileNO=(TextView)view.findViewById(R.id.tvMobileNO);
        tvRoute=(TextView)view.findViewById(R.id.tvRoute);
        tvhouseImage=(TextView)view.findViewById(R.id.tvhouseImage);
        tvCurrentSurvey=(TextView)view.findViewById(R.id.tvCurrentSurvey);
        ivImage=(ImageView)view.findViewById(R.id.ivImage);
        ivImage1=(ImageView)view.findViewById(R.id.ivImage1);
        ivHouse=(ImageView)view.findViewById(R.id.ivHouse);
        ivRoute=(ImageView)view.findViewById(R.id.ivRoute);
        ivSurveyNo=(ImageView)view.findViewById(R.id.ivSurveyNo);

        // The layout must host a SupportMapFragment with id map as a child fragment; otherwise
        // findFragmentById returns null and getMapAsync throws.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // Returns at once; onMapReady is called later on the main thread, possibly after a network
        // reply has already arrived.
        mapFragment.getMapAsync(this);

        // The saved status selects how the saved house number is interpreted by the lookups below.
        String status= CommonMethod.getStatus(getActivity());
        String houseNO=CommonMethod.getHouseNO(getActivity());

        // Status "1" sends the saved value as an assessment number; the house-record lookup then
        // follows from that reply rather than starting here.
        if(status.equals("1"))
        {
            if (CommonMethod.isOnline(getActivity())) {
                // Skipped entirely when offline, leaving the views empty apart from the toast.
                ShowAssesmenyAsync(houseNO);
            }
            else {
                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            if (CommonMethod.isOnline(getActivity())) {
                // Both requests start in parallel with the same value; they write disjoint fields,
                // so their completion order does not matter for the text views.
                ShowRecordAsync(houseNO);
                ShowDoorNoAsync(houseNO);
            }
            else {
                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }

        }

        // Looks up a survey-number KML for the current municipality, using the device position as
        // a fallback centre.
        ivSurveyNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new tracker is created per tap, so the coordinates are the fix available at
                // that moment.
                GPSTracker gps = new GPSTracker(getActivity());
                if (gps.canGetLocation()) {

                    slat = gps.getLatitude();
                    slng = gps.getLongitude();

                    String lat=String.valueOf(slat);
                    String lng=String.valueOf(slng);
                    // ulb_name comes from the most recent owner lookup; it is still null if no
                    // owner response has been processed yet.
                    getKmlUrl(lat,lng,ulb_name);
                }
                else
                {
                    gps.showSettingsAlert();

                }
            }
        });

        return view;
    }

    /**
     * Posts the municipality name to the survey service and opens one of two map screens depending
     * on whether a village KML was found.
     */
    private void getKmlUrl(final String lat, final String lng,final String ulb_name) {
        // Blocks the screen with a non-cancellable spinner that only the success or error callback
        // dismisses.
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        // Volley sends the map returned by getParams as form fields in the POST body.
        StringRequest request = new StringRequest(Request.Method.POST,"http://www.survey-api.example/admin-panel/includes/api/api-data.php",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismisses only if the dialog's window is still on screen, so a dialog already
                // torn down with its window is not touched again.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                // Stops here if the fragment has been detached, because starting activities and
                // toasts need a live activity.
                if (getActivity() == null) return;
                System.out.println("Response===" + response);
                try {
                    JSONObject object=new JSONObject(response);
                    String status=object.getString("status");
                    // Status "1" means the service found a village file together with its own
                    // coordinates.
                    if(status.equals("1"))
                    {
                        village_file=object.getString("village_file");
                        lati=object.getString("lat");
                        longi=object.getString("lng");

                        // Parsed copies are stored in dLat and dLng, so a later route tap would
                        // aim at these survey coordinates until getValue replaces them.
                        dLat=Double.parseDouble(lati);
                        dLng=Double.parseDouble(longi);

                        Intent intent=new Intent(getActivity(),ViewCurrentSurveyNoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("KML",village_file);
                        intent.putExtra("LAT",lati);
                        intent.putExtra("LNG",longi);
                        startActivity(intent);
                    }
                    else
                    {
                        // Without a match, the fallback screen gets an empty KML name and the
                        // device coordinates captured on tap, turned into strings such as
                        // "17.385".
                        Intent intent=new Intent(getActivity(),KmlMapActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("KML","");
                        intent.putExtra("LAT",""+slat);
                        intent.putExtra("LNG",""+slng);
                        startActivity(intent);
                    }

                }
                catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();

                // Fixed request type and land type "2" accompany the village name for every survey
                // lookup.
                parameters.put("req", "get_kml_by_village_name");
                parameters.put("village_name", ulb_name);
                parameters.put("land_type", "2");
                System.out.println("***Request" + parameters);
                return parameters;
            }
        };
        // A new request queue is created for each call rather than shared between requests.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Ten-second timeout, one retry, backoff multiplier 1.0: Volley adds timeout times
        // multiplier on retry, so the second try waits 20 s and a dead server takes about 30 s to
        // reach the error callback.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                1,
                1.0f));
        queue.add(request);
    }

    /**
     * Looks up owner details by assessment number, shows them, and then chains the house-record
     * lookup using the returned door number.
     */
    private void ShowAssesmenyAsync(final String assesmentno) {
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://203.0.113.10:8081/NicWS/cdma/PT/getptdetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                        if (getActivity() == null) return;
                        System.out.println("Response===" + response);
                        try {
                            // The service replies with a JSON array; a non-array body throws
                            // JSONException and nothing is shown.
                            JSONArray jsonArray = new JSONArray(response);
                            // Every element overwrites the same fields, so only the last element's
                            // values reach the views.
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                assessment_number=jsonObject.getString("assessment_number");
                                name=jsonObject.getString("name");
                                Surname=jsonObject.getString("Surname");
                                relation_surname=jsonObject.getString("relation_surname");
                                relation_name=jsonObject.getString("relation_name");
                                door_no=jsonObject.getString("door_no");
                                locality_name=jsonObject.getString("locality_name");
                                ulb_code=jsonObject.getString("ulb_code");
                                ulb_name=jsonObject.getString("ulb_name");
                                district_name=jsonObject.getString("district_name");
                                gender=jsonObject.getString("gender");
                                street=jsonObject.getString("street");
                                revenue_wardno=jsonObject.getInt("revenue_wardno");
                                dist_name=jsonObject.getString("dist_name");
                                mobile_number=jsonObject.getString("mobile_number");
                                building_planapproval=jsonObject.getString("building_planapproval");
                                building_permissiondate=jsonObject.getString("building_permissiondate");
                                ownership_type=jsonObject.getString("ownership_type");
                                construction_length=jsonObject.getString("construction_length");
                                construction_width=jsonObject.getString("construction_width");
                                plinth_area=jsonObject.getString("plinth_area");
                                floor_type=jsonObject.getString("floor_type");
                                uac=jsonObject.getDouble("uac");
                                total_tax=jsonObject.getDouble("total_tax");

                                System.out.println("Name "+name+" AssesmentNO "+assessment_number);
                            }
                            // An empty array leaves the fields untouched and stops before any view
                            // or follow-up request.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(getActivity(), "This house no. is not available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Dots are stripped before the house-record lookup, e.g. door number
                            // "12.3" is sent as "123".
                            String houseNO=door_no.replace(".","");
                            if (CommonMethod.isOnline(getActivity())) {
                                ShowRecordAsync(houseNO);
                            }
                            else {
                                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                            }

                            // Name and relation lines join first name and surname with one space,
                            // e.g. "Ravi" and "Kumar" give "Ravi Kumar".
                            tvOwnerName.setText(name+" "+Surname);
                            tvSwdo.setText(relation_name+" "+relation_surname);
                            tvStreet.setText(ulb_name);
                            tvDoorNo.setText(door_no);
                            tvLocality.setText(locality_name);
                            tvDistrict.setText(district_name);
                            // The state line is a fixed string rather than a response field.
                            tvState.setText("Telangana");
                            tvMobileNO.setText(mobile_number);
                            String ward=String.valueOf(revenue_wardno);
                            tvWardNO.setText(ward);
                            tvSex.setText(gender);
                            tvStreetName.setText(street);

                            // The house-image screen receives the assessment number this lookup
                            // was started with, not the one in the reply.
                            ivHouse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent=new Intent(getActivity(),HouseImageActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("INPUT",assesmentno);
                                    startActivity(intent);
                                }
                            });
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                // Exactly one lookup key is filled: assessmentno carries the value and doorno is
                // sent blank; ulbobjid comes from the saved municipality code.
                parameters.put("Accesscode", "YOUR_ACCESS_CODE");
                parameters.put("assessmentno", assesmentno);
                parameters.put("doorno", "");
                parameters.put("ulbobjid", CommonMethod.getUlbCode(getActivity()));
                return parameters;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                1,
                1.0f));
        queue.add(request);
    }

    /**
     * Looks up owner details by door number and fills the same fields and views as the assessment
     * lookup, but starts no follow-up request.
     */
    private void ShowDoorNoAsync(final String doorno) {

        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://203.0.113.10:8081/NicWS/cdma/PT/getptdetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                        if (getActivity() == null) return;
                        System.out.println("Response===" + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                assessment_number=jsonObject.getString("assessment_number");
                                name=jsonObject.getString("name");
                                Surname=jsonObject.getString("Surname");
                                relation_surname=jsonObject.getString("relation_surname");
                                relation_name=jsonObject.getString("relation_name");
                                door_no=jsonObject.getString("door_no");
                                locality_name=jsonObject.getString("locality_name");
                                ulb_code=jsonObject.getString("ulb_code");
                                ulb_name=jsonObject.getString("ulb_name");
                                district_name=jsonObject.getString("district_name");
                                gender=jsonObject.getString("gender");
                                street=jsonObject.getString("street");
                                revenue_wardno=jsonObject.getInt("revenue_wardno");
                                dist_name=jsonObject.getString("dist_name");
                                mobile_number=jsonObject.getString("mobile_number");
                                building_planapproval=jsonObject.getString("building_planapproval");
                                building_permissiondate=jsonObject.getString("building_permissiondate");
                                ownership_type=jsonObject.getString("ownership_type");
                                construction_length=jsonObject.getString("construction_length");
                                construction_width=jsonObject.getString("construction_width");
                                plinth_area=jsonObject.getString("plinth_area");
                                floor_type=jsonObject.getString("floor_type");
                                uac=jsonObject.getDouble("uac");
                                total_tax=jsonObject.getDouble("total_tax");

                                System.out.println("Name "+name+" AssesmentNO "+assessment_number);
                            }
                            // Same rule as the assessment lookup: an empty array only shows a
                            // toast and leaves earlier values in place.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(getActivity(), "This house no. is not available", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            tvOwnerName.setText(name+" "+Surname);
                            tvSwdo.setText(relation_name+" "+relation_surname);
                            tvStreet.setText(ulb_name);
                            tvDoorNo.setText(door_no);
                            tvLocality.setText(locality_name);
                            tvDistrict.setText(district_name);
                            tvState.setText("Telangana");
                            tvMobileNO.setText(mobile_number);
                            String ward=String.valueOf(revenue_wardno);
                            tvWardNO.setText(ward);
                            tvSex.setText(gender);
                            tvStreetName.setText(street);

                            ivHouse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent=new Intent(getActivity(),HouseImageActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // Reads the assessment_number field when tapped, so it
                                    // reflects whichever owner response was processed last.
                                    intent.putExtra("INPUT",assessment_number);
                                    startActivity(intent);
                                }
                            });
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                System.out.println("Error " + error.toString());
                Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("Accesscode", "YOUR_ACCESS_CODE");
                // Mirror of the assessment lookup's parameters, with assessmentno blank and doorno
                // filled.
                parameters.put("assessmentno", "");
                parameters.put("doorno", doorno);
                parameters.put("ulbobjid", CommonMethod.getUlbCode(getActivity()));
                return parameters;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                1,
                1.0f));
        queue.add(request);
        // Prints the request object after queueing; the response has not arrived at this point.
        System.out.println("***Request" + request);

    }



    /**
     * Fetches the house record from the second service by house number and hands a successful
     * reply to getValue.
     */
    private void ShowRecordAsync(final String houseNO) {
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest request = new StringRequest(Request.Method.POST,"http://www.survey-api.example/home/api/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                        if (getActivity() == null) return;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("Response===" + jsonObject);
                            String status=jsonObject.getString("status");
                            // Any status other than "1" clears the saved coordinates and photo
                            // link, so values from a previous house are not reused.
                            if(status.equals("1"))
                            {
                                getValue(jsonObject);
                            }
                            else
                            {
                                CommonMethod.saveHouseLat(getActivity(),"");
                                CommonMethod.saveHouseLng(getActivity(),"");
                                CommonMethod.saveHouseImage(getActivity(),"");
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("req", "view_home");
                // The house number goes out as given; in the assessment path it has already had
                // its dots removed.
                parameters.put("house_no", houseNO);

                System.out.println("***Request" + parameters);
                return parameters;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                1,
                1.0f));
        queue.add(request);
    }

    /**
     * Reads the house record, saves its coordinates and photo link, then places the destination
     * marker and arms the route button when both coordinates are numeric.
     */
    private void getValue(JSONObject jsonObject) {

        try {
            // Every key below is read with getString, so one missing key throws JSONException and
            // skips the saving and marker steps entirely.
            String houseNumber=jsonObject.getString("house_no");
            house_no=houseNumber;
            String contact_number=jsonObject.getString("mobile");
            String com_non_com=jsonObject.getString("commercial_non_commercial");
            String mondal=jsonObject.getString("mandal");
            String market_value=jsonObject.getString("market_value");
            String name_of_parties=jsonObject.getString("name_of_the_parties");
            String ec_decription=jsonObject.getString("ec_description");
            String regulerisation=jsonObject.getString("regularisation");
            String landtype=jsonObject.getString("land_type");
            String surevyNo=jsonObject.getString("survey_no");
            String nature_builgind=jsonObject.getString("nature_of_building");
            String auth_const=jsonObject.getString("authorised_construction");
            String width=jsonObject.getString("width_in_meters");
            String length=jsonObject.getString("length_in_meters");
            String no_of_floors=jsonObject.getString("no_of_floors");
            String floore_no=jsonObject.getString("floor_no");
            // The local ownership_type and street shadow the fields of the same name, so the owner
            // lookup's values in those fields are left intact.
            String ownership_type=jsonObject.getString("ownership_type");
            String bp_dated=jsonObject.getString("bp_dated");
            String building_plan_no=jsonObject.getString("building_permission_no");
            String reg_doc_dated=jsonObject.getString("reg_doc_dated");
            String reg_doc=jsonObject.getString("reg_doc");
            String pindCode=jsonObject.getString("pincode");
            String state=jsonObject.getString("state");
            String distict=jsonObject.getString("distict");
            String city=jsonObject.getString("city");
            String street=jsonObject.getString("street");
            String area=jsonObject.getString("area");
            String fath_hus=jsonObject.getString("fath_hus");
            String owner=jsonObject.getString("owner");
            String status=jsonObject.getString("status");
            String property_tax=jsonObject.getString("property_tax");
            String build_plan_approved=jsonObject.getString("build_plan_approved");
            latti=jsonObject.getString("lat");
            // Longitude is read from the key "lot", not "lng".
            lng=jsonObject.getString("lot");
            String house_photo=jsonObject.getString("image");
            String classification_of_building=jsonObject.getString("classification_of_building");
            String unauthorised_construction_penality=jsonObject.getString("unauthorised_construction_penality");

            // Saved before validation, so non-numeric strings are stored as they came.
            CommonMethod.saveHouseLat(getActivity(),latti);
            CommonMethod.saveHouseLng(getActivity(),lng);
            CommonMethod.saveHouseImage(getActivity(),house_photo);

            // optDouble yields NaN for a missing or non-numeric value; a string such as "17.4"
            // converts to 17.4 and passes, while "" fails and no marker or route action is set up.
            if(!Double.isNaN(jsonObject.optDouble("lat"))&&!Double.isNaN(jsonObject.optDouble("lot")))
            {
                // Safe to convert here because optDouble has just accepted both strings as
                // numbers.
                dLat=Double.valueOf(latti);
                dLng=Double.valueOf(lng);

                dest = new LatLng(dLat, dLng);

                // With a photo link the marker is deferred to the download task; without one a
                // magenta default marker is placed at once.
                if(house_photo.length()!=0) {
                    if (CommonMethod.isOnline(getActivity())) {
                        new AsyncTaskLoadImage().execute(house_photo);
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                    }
                }
                else {

                    MarkerOptions markerOptions = new MarkerOptions();

                    markerOptions.position(dest);
                    markerOptions.title(houseNumber);
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));

                    // Requires mMap; if the reply arrives before onMapReady has run, this call
                    // throws and the JSONException handler does not catch it.
                    mDestinationMarker = mMap.addMarker(markerOptions);
                    mDestinationMarker.showInfoWindow();
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(dest));
                    // Centres first, then zooms to level 20 as a separate animated step.
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(20.0f));

                }

                // The route listener is set only after valid coordinates, so before that tapping
                // the route icon does nothing.
                ivRoute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Takes a fresh device fix on each tap; without one the tap is silently
                        // ignored.
                        GPSTracker gps = new GPSTracker(getContext());
                        if (gps.canGetLocation()) {

                            slat = gps.getLatitude();
                            slng = gps.getLongitude();


                            // Builds the query as saddr then daddr then dirflg=d, e.g. device
                            // 17.1,78.2 and house 17.3,78.4 give
                            // "saddr=17.1,78.2&daddr=17.3,78.4&dirflg=d".
                            String url = "" + "&daddr="+Double.toString(dLat)+","+Double.toString(dLng);
                            String url1 = "saddr="+(Double.toString(slat))+","+(Double.toString(slng));
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?"+url1+url+"&dirflg=d"));
                            intent.addFlags(0);
                            // Pins the intent to the Google Maps app component, so directions open
                            // there rather than in a chooser or browser.
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);
                        }

                    }
                });

            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the house photo off the main thread, then places a 40 by 40 photo marker and makes
     * tapping it show the full image with the house number.
     */
    public class AsyncTaskLoadImage  extends AsyncTask<String, String, Bitmap> {
        private final static String TAG = "AsyncTaskLoadImage";

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, which is
                // handled the same way as a failed download.
                bmImg = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                bmImg = null;
            }

            return bmImg;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            rawBitmap = result;
            try {

                // Scales to exactly 40 by 40 pixels without filtering, ignoring aspect ratio; e.g.
                // a 400 by 300 photo becomes 40 by 40.
                Bitmap resized = result == null ? null : Bitmap.createScaledBitmap(result, 40, 40,false);
                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.position(dest);
                markerOptions.title(house_no);
                // A null bitmap still gets a marker, using the same magenta default as the
                // no-photo path.
                markerOptions.icon(resized == null ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)
                        : BitmapDescriptorFactory.fromBitmap(resized));

                mDestinationMarker = mMap.addMarker(markerOptions);
                mDestinationMarker.showInfoWindow();
                mMap.moveCamera(CameraUpdateFactory.newLatLng(dest));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(20.0f));

                // Replaces any earlier marker listener on the map; only the marker just created
                // opens the dialog.
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (marker.equals(mDestinationMarker)) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            View view = getActivity().getLayoutInflater().inflate(R.layout.info_window_layout, null);
                            builder.setView(view);
                            builder.setCancelable(true);
                            dialog1 = builder.create();

                            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                            TextView tvhouseNo = (TextView) view.findViewById(R.id.tvhouseNo);

                            tvhouseNo.setText(house_no);

                            // The dialog shows the full downloaded bitmap captured by this
                            // callback, not the scaled marker icon.
                            imageView.setImageBitmap(result);

                            dialog1.show();
                        }

                        // Returning false keeps the map's default marker behaviour of centring on
                        // the marker and showing its info window.
                        return false;
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // From Android 6.0 permissions are granted at run time, so the client is built only if
        // fine location has already been granted; otherwise it waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
            }

        } else {
            // Before Android 6.0 the permission is granted at install, so the client is built
            // straight away.
            buildGoogleApiClient();
        }
    }

    /**
     * Synchronized on the fragment so concurrent callers cannot interleave building and assigning
     * the client.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connects asynchronously; onConnected or onConnectionFailed reports the outcome later.
        mGoogleApiClient.connect();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(CommonMethod.ONE_SECOND);
        mLocationRequest.setFastestInterval(CommonMethod.ONE_SECOND);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Returns true when fine location is already granted; otherwise asks for it with code 99 and
     * returns false, so callers must wait for the result callback.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Handles only the location request code; other codes fall through the switch with no effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, build the API client if not done yet
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // Builds the client only once, so a repeated grant does not create a
                        // second client.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }

                    }
                } else {

                    // permission denied
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

}
