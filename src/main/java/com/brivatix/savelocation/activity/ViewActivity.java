/*
 * Shows one property record looked up by house number. Once the map is ready, it posts the house
 * number to a remote API with Volley, fills the detail text views from the JSON reply and puts a
 * marker at the reply's coordinates. If the reply has an image URL, a background task downloads
 * the picture. It then shows the picture in the header view and as a small marker icon, and lets
 * the image and the marker open an enlarged dialog. A Play services location client is built only
 * when fine location permission is held. The toolbar "Route" action passes the house number and
 * the intent's coordinates on to MapsActivity.
 */
package com.brivatix.savelocation.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brivatix.savelocation.MapsActivity;
import com.brivatix.savelocation.R;
import com.brivatix.savelocation.utils.CommonMethod;
import com.brivatix.savelocation.utils.DC_ShowRecord;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map-ready, Play services connection and marker click callbacks. The map-ready
 * callback starts the record request, so nothing is fetched until the fragment delivers the map.
 */
public class ViewActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; a
     * result with any other code is ignored there.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Detail views filled by getValue; most of them receive " : " followed by the value from the
     * reply.
     */
    TextView tvOwnerName, tvFathHUs, tvAddress, tvMobil, tvSurveyNO, tvLandType, tvRegularisation;
    TextView tvEcDescription, tvMarketValue,tv_Done;
    TextView tvPartiesName, tvRegisteredNoDate, tvBuildingPlan, tvBuildingPermission;
    TextView tvOwnershipType, tvClassification, tvBuildingNature, tvFloorNo;
    TextView tvContructionLength, tvContructionWidth, tvPlinthArea, tvUnauthorisedPenalty;
    TextView tvPropertyTax;
    ImageView ivHouseImage;
    /**
     * houseNo comes from the launching intent and is what gets sent to the server; latti and lng
     * hold the raw coordinate strings from the reply, read from the keys "lat" and "lot".
     */
    String houseNo, latti, lng;
    DC_ShowRecord dc_showRecord;
    byte[] image = null;
    /**
     * Written by the image task on its background thread and returned to onPostExecute; it is null
     * when the download or the decoding fails.
     */
    Bitmap bmImg = null;
    Bitmap rawBitmap = null;
    /**
     * slat and slng are the intent's coordinates and are only passed on to the route screen; dLat
     * and dLng are parsed from the server reply and place the marker.
     */
    double slat, slng, dLat, dLng;
    static BitmapDrawable profile;
    /**
     * Holds the image dialog most recently created by a click on the image or the marker.
     */
    AlertDialog dialog1;
    /**
     * House number as returned in the server reply; it is used as the marker title and in the
     * image dialog, and its text may differ from houseNo.
     */
    String house_no;
    private GoogleMap mMap;
    /**
     * Built only after a location permission check passes, so it stays null while permission is
     * missing.
     */
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    Marker mCurrLocationMarker;
    LocationRequest mLocationRequest;
    /**
     * Marker for the fetched record; the marker click listener compares the clicked marker with it
     * to decide whether to open the image dialog.
     */
    Marker mDestinationMarker;
    LatLng origion;
    TextView mTitle;
    /**
     * Set in getValue before the image task starts, and read by onPostExecute to position the
     * marker.
     */
    LatLng dest;
    /**
     * Binds the toolbar and detail views, then reads the house number and coordinates from the
     * intent. A missing LAT becomes 0.0 and a missing LNG becomes 1.0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.title);
        tv_Done = (TextView)toolbar.findViewById(R.id.tv_done);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText("MNCL BHOOMI");
        tv_Done.setText("Route");
        ivHouseImage = (ImageView) findViewById(R.id.ivHouseImage);
        tvOwnerName = (TextView) findViewById(R.id.tvOwnerName);
        tvFathHUs = (TextView) findViewById(R.id.tvFathHUs);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvMobil = (TextView) findViewById(R.id.tvMobil);
        tvSurveyNO = (TextView) findViewById(R.id.tvSurveyNO);
        tvLandType = (TextView) findViewById(R.id.tvLandType);
        tvRegularisation = (TextView) findViewById(R.id.tvRegularisation);
        tvMarketValue = (TextView) findViewById(R.id.tvMarketValue);
        tvPartiesName = (TextView) findViewById(R.id.tvPartiesName);
        tvEcDescription = (TextView) findViewById(R.id.tvEcDescription);
        tvRegisteredNoDate = (TextView) findViewById(R.id.tvRegisteredNoDate);
        tvBuildingPlan = (TextView) findViewById(R.id.tvBuildingPlan);
        tvBuildingPermission = (TextView) findViewById(R.id.tvBuildingPermission);
        tvOwnershipType = (TextView) findViewById(R.id.tvOwnershipType);
        tvClassification = (TextView) findViewById(R.id.tvClassification);
        tvBuildingNature = (TextView) findViewById(R.id.tvBuildingNature);
        tvFloorNo = (TextView) findViewById(R.id.tvFloorNo);
        tvContructionLength = (TextView) findViewById(R.id.tvContructionLength);
        tvContructionWidth = (TextView) findViewById(R.id.tvContructionWidth);
        tvPlinthArea = (TextView) findViewById(R.id.tvPlinthArea);
        tvUnauthorisedPenalty = (TextView) findViewById(R.id.tvUnauthorisedPenalty);
        tvPropertyTax = (TextView) findViewById(R.id.tvPropertyTax);
        Intent intent = getIntent();
        houseNo = intent.getStringExtra("HOUSENO");
        slat = intent.getDoubleExtra("LAT", 0.0);
        slng = intent.getDoubleExtra("LNG", 1.0);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // the record is asked for once the map is ready, as its answer goes on the map
        mapFragment.getMapAsync(this);
        // The "Route" action opens MapsActivity with the same house number and the intent's
        // coordinates, not the ones from the server reply.
        tv_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ViewActivity.this, MapsActivity.class);
                i.putExtra("HOUSENO", houseNo);
                i.putExtra("LAT", slat);
                i.putExtra("LNG", slng);
                // setFlags replaces any earlier flags, so the addFlags call after it is needed to
                // keep both flags on the intent.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

    }

    /**
     * Posts a form with req=view_home and the house number. On the main thread it then either
     * fills the screen through getValue when status is "1" or shows a not-available toast.
     */
    private void ShowRecordAsync(final String houseNO) {
        final ProgressDialog progress = ProgressDialog.show(this, "", "Wait...", true);
        // Not cancelable, so the back key cannot dismiss it; only the response or error callback
        // closes it.
        progress.setCancelable(false);
        StringRequest request = new StringRequest(Request.Method.POST, "http://api.landrecords.example/home/api/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("Response===" + jsonObject);
                            // Any status other than "1" is treated as house not found. A reply
                            // without a status key, or one that is not JSON, throws; the exception
                            // is only logged, and the screen stays empty with no toast.
                            String check = jsonObject.getString("status");
                            if (check.equals("1")) {
                                getValue(jsonObject);
                            } else {
                                Toast.makeText(ViewActivity.this, "This house no. is not available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports network failures, timeouts and non-success HTTP replies
                        // here; the user only sees a generic toast.
                        if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                        Toast.makeText(ViewActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this while building the POST body, so the house number is sent as a
            // form field rather than as JSON.
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("req", "view_home");
                params.put("house_no", houseNO);
                System.out.println("***Request" + params);
                //returning parameters
                return params;
            }
        };
        // A new queue is created for this single request instead of a queue kept by the activity.
        RequestQueue requestQueue = Volley.newRequestQueue(ViewActivity.this);
        requestQueue.add(request);
        System.out.println("***Request" + request);
    }

    /**
     * Reads every field with getString, which throws on a missing key. All text views are filled
     * after the reads, so one missing key leaves the whole detail area unfilled and only logs the
     * exception. Numeric JSON values come back in string form.
     */
    private void getValue(JSONObject jsonObject)

    {
        try {
            //basic information
            house_no = jsonObject.getString("house_no");
            String distict = jsonObject.getString("distict");
            String city = jsonObject.getString("city");
            String mandal = jsonObject.getString("mandal");
            String street = jsonObject.getString("street");
            String area = jsonObject.getString("area");
            String pincode = jsonObject.getString("pincode");
            String state = jsonObject.getString("state");
            String owner = jsonObject.getString("owner");
            String mobile = jsonObject.getString("mobile");
            String status = jsonObject.getString("status");
            String fath_hus = jsonObject.getString("fath_hus");
            // This local string holds the picture URL and hides the byte array field of the same
            // name inside this method.
            String image = jsonObject.getString("image");
            latti = jsonObject.getString("lat");
            // The longitude is read from the key "lot", not "lng".
            lng = jsonObject.getString("lot");
            //For the parties information
            String name_of_the_parties = jsonObject.getString("name_of_the_parties");
            String market_value = jsonObject.getString("market_value");
            String ec_description = jsonObject.getString("ec_description");
            // For the registered document
            String reg_doc = jsonObject.getString("reg_doc");
            //For the Non-Agricultural(NA)Purpose:
            String land_type = jsonObject.getString("land_type");
            String regularisation = jsonObject.getString("regularisation");
            String reg_doc_dated = jsonObject.getString("reg_doc_dated");
            String survey_no = jsonObject.getString("survey_no");
            // For Building Information
            String floor_no = jsonObject.getString("floor_no");
            String owner_ship_type = jsonObject.getString("ownership_type");
            String build_plan_approved = jsonObject.getString("build_plan_approved");
            String nature_of_building = jsonObject.getString("nature_of_building");
            String no_of_floors = jsonObject.getString("no_of_floors");
            String commercial_non_commercial = jsonObject.getString("commercial_non_commercial");
            String classification_of_building = jsonObject.getString("classification_of_building");
            String bp_dated = jsonObject.getString("bp_dated");
            String width_in_meters = jsonObject.getString("width_in_meters");
            String length_in_meters = jsonObject.getString("length_in_meters");
            String unauthorised_construction_penality = jsonObject.getString("unauthorised_construction_penality");
            String building_permission_no = jsonObject.getString("building_permission_no");
            String authorised_construction = jsonObject.getString("authorised_construction");
            // property tax
            String property_tax = jsonObject.getString("property_tax");
            // Bundles reply values into a DC_ShowRecord kept in a field. Mandal, mobile, image,
            // the coordinates, property tax and several building fields are not passed to it.
            dc_showRecord = new DC_ShowRecord(
                    house_no,
                    market_value,
                    name_of_the_parties,
                    ec_description,
                    regularisation,
                    land_type,
                    survey_no,
                    nature_of_building,
                    authorised_construction,
                    width_in_meters,
                    length_in_meters,
                    no_of_floors,
                    floor_no,
                    owner_ship_type,
                    bp_dated,
                    building_permission_no,
                    reg_doc_dated,
                    reg_doc,
                    pincode,
                    state,
                    distict,
                    city,
                    street,
                    area,
                    fath_hus,
                    owner,
                    status);
            //add marker to opened latitude and longitude
            if (!Double.isNaN(jsonObject.optDouble("lat")) && !Double.isNaN(jsonObject.optDouble("lot"))) {
                // optDouble gives NaN when a key is missing or not numeric, so the marker block
                // runs only when both coordinates parse. For example, "lat":"17.38" passes, while
                // "lat":"n/a" skips the marker entirely.
                dLat = Double.valueOf(latti);
                dLng = Double.valueOf(lng);

                dest = new LatLng(dLat, dLng);
                // With an image URL, AsyncTaskLoadImage adds the marker later, once the download
                // ends; without one, a magenta marker is added at once. mMap is already set
                // because this runs only after onMapReady sent the request.
                if (image.length() != 0) {
                    new AsyncTaskLoadImage().execute(image);

                } else {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(dest);
                    markerOptions.title(house_no);
                    //set the destination image of the map
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
                    mDestinationMarker = mMap.addMarker(markerOptions);
                    //show the info window with the house number as the screen opens
                    mDestinationMarker.showInfoWindow();
                    // Centres on the house first, then animates a zoom to level 20.
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(dest));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(20));
                }
            }
            //GET VALUES IN STRING
            String mAddress = house_no + "," + area + "," + street + "," + city + "," + mandal + "," + distict + "," + state + "," + pincode;
            // reg_doc "R1" and reg_doc_dated "D1" give "R1,D1"; the building permission number and
            // its date are joined the same way.
            String registered = reg_doc + "," + reg_doc_dated;
            String buildingPerm = building_permission_no + "," + bp_dated;
            //setting values to the textview
            tvAddress.setText(Html.fromHtml("<font color='#808080'>Address</font>"+" : "+ mAddress));
            tvOwnerName.setText(Html.fromHtml("<font color='#808080'>Owner Name</font>"+" : "+owner));
            tvEcDescription.setText(Html.fromHtml("<font color='#808080'>EC Description</font>"+" : "+ec_description));
            // The remaining views get only " : " and the value, without markup.
            tvFathHUs.setText(" : " + fath_hus);
            tvMobil.setText(" : " + mobile);
            tvSurveyNO.setText(" : " + survey_no);
            tvLandType.setText(" : " + land_type);
            tvRegularisation.setText(" : " + regularisation);
            tvMarketValue.setText(" : " + market_value);
            tvPartiesName.setText(" : " + name_of_the_parties);
            tvRegisteredNoDate.setText(" : " + registered);
            tvBuildingPlan.setText(" : " + build_plan_approved);
            tvBuildingPermission.setText(" : " + buildingPerm);
            tvOwnershipType.setText(" : " + owner_ship_type);
            tvClassification.setText(" : " + classification_of_building);
            tvBuildingNature.setText(" : " + nature_of_building);
            tvFloorNo.setText(" : " + floor_no);
            tvContructionLength.setText(" : " + length_in_meters);
            tvContructionWidth.setText(" : " + width_in_meters);
            tvPlinthArea.setText(" : " + commercial_non_commercial);
            tvUnauthorisedPenalty.setText(" : " + unauthorised_construction_penality);
            tvPropertyTax.setText(" : "+property_tax);
            // Land type is shown in black only for "Private Land" in any letter case; every other
            // value, including an unexpected one, is red.
            if(land_type.equalsIgnoreCase("Private Land")){
                tvLandType.setTextColor(ContextCompat.getColor(this,R.color.black));
            }else {
                tvLandType.setTextColor(ContextCompat.getColor(this,R.color.red));
            }
            // Building plan turns red only for "No" in any letter case; "Yes" or any other value
            // stays black.
            if(build_plan_approved.equalsIgnoreCase("No")){
                tvBuildingPlan.setTextColor(ContextCompat.getColor(this,R.color.red));
            }else {
                tvBuildingPlan.setTextColor(ContextCompat.getColor(this,R.color.black));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Marker click method
    @Override
    public boolean onMarkerClick(Marker arg0) {


        // Returning false lets the map run its default marker handling, such as opening the info
        // window and centring on the marker.
        return false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Once the Play services client connects, this prepares a location request for one-second
     * updates at balanced power and accuracy.
     */
    @Override
    public void onConnected(Bundle bundle) {

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(CommonMethod.ONE_SECOND);
        mLocationRequest.setFastestInterval(CommonMethod.ONE_SECOND);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Runs when the fragment hands over the map. The record request is sent only from here, so
     * mMap is set before any reply uses it. When offline, only a toast is shown and the request is
     * not retried.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        this.mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        if (CommonMethod.isOnline(ViewActivity.this)) {
            ShowRecordAsync(houseNo);
        } else {
            Toast.makeText(ViewActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
        }
        // From API 23, permissions are granted at run time, so the client is built only if fine
        // location is already granted. Below 23, the install-time grant is taken as given and the
        // client is always built.
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
            }

        } else {
            buildGoogleApiClient();
        }

    }

    /**
     * Connects to Play services with the location API; the connection outcome comes back through
     * onConnected or onConnectionFailed on this activity.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Returns true when fine location is already granted. Otherwise it starts the system
     * permission request and returns false, and the answer arrives later in
     * onRequestPermissionsResult. Both branches issue the same request.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                //Prompt the user once explanation has been shown
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * A cancelled request arrives with empty arrays, which counts as denied here. After a grant,
     * the client is built only if none exists yet, so a repeated grant does not create a second
     * one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                    }
                } else {
                    // permission denied
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Downloads the image at the URL given as the first argument on a background thread. On the
     * main thread it then shows the image in the header view, uses a scaled copy as the marker
     * icon, and wires the image and the marker to open an enlarged dialog.
     */
    public class AsyncTaskLoadImage extends AsyncTask<String, String, Bitmap> {
        private final static String TAG = "AsyncTaskLoadImage";

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // Only IOException is caught; a malformed URL raises a subclass of it and also
                // yields a null bitmap.
                final URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, so the bitmap can be null
                // without any exception.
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
        protected void onPostExecute(final Bitmap bitmap) {
            rawBitmap = bitmap;
            ivHouseImage.setImageBitmap(bitmap);
            // The icon is scaled to 40 by 40 pixels without filtering; a null bitmap falls back to
            // the magenta default marker below.
            Bitmap smallMarker = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 40, 40, false);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(dest);
            markerOptions.title(house_no);
            //set the destination image of the map
            markerOptions.icon(smallMarker == null ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)
                    : BitmapDescriptorFactory.fromBitmap(smallMarker));
            mDestinationMarker = mMap.addMarker(markerOptions);
            //show the info window with the house number as the screen opens
            mDestinationMarker.showInfoWindow();
            mMap.moveCamera(CameraUpdateFactory.newLatLng(dest));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(20));
            // These click handlers are set only on this path, so a record without an image has no
            // enlarged view and its marker keeps the default behaviour.
            ivHouseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click inflates and creates a new dialog and stores it in dialog1; the
                    // dialog shows the full-size bitmap, not the 40 by 40 icon.
                    android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(ViewActivity.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View v1 = inflater.inflate(R.layout.info_window_layout, null);
                    alert.setView(v1);
                    alert.setCancelable(true);
                    dialog1 = alert.create();
                    ImageView imageView = (ImageView) v1.findViewById(R.id.imageView);
                    TextView tvhouseNo = (TextView) v1.findViewById(R.id.tvhouseNo);
                    tvhouseNo.setText(house_no);

                    imageView.setImageBitmap(bitmap);
                    dialog1.show();
                }
            });
            // Replaces any marker click listener on the map. Only the record's marker opens the
            // dialog, and returning false keeps the default info window and camera behaviour too.
            mMap.setOnMarkerClickListener(
                    new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            if (marker.equals(mDestinationMarker)) {
                                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(ViewActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                View v1 = inflater.inflate(R.layout.info_window_layout, null);
                                alert.setView(v1);
                                alert.setCancelable(true);
                                dialog1 = alert.create();
                                ImageView imageView = (ImageView) v1.findViewById(R.id.imageView);
                                TextView tvhouseNo = (TextView) v1.findViewById(R.id.tvhouseNo);
                                tvhouseNo.setText(house_no);

                                imageView.setImageBitmap(bitmap);
                                dialog1.show();

                            }

                            return false;
                        }
                    });
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts like the back button, leaving this screen by back navigation.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
