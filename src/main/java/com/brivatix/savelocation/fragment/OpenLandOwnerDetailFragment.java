/*
 * Shows a land owner's record, the plot's position on a map and links to a house image, a route
 * and nearby survey maps. onCreateView picks one lookup by the stored status string. Each lookup
 * is a Volley POST whose success handler fills the shared record fields and text views, and the
 * assessment and survey lookups then chain into ShowRecordAsync. A status of "1" from
 * ShowRecordAsync passes the plot object to getValue, which saves the house position and image,
 * places a marker on mMap (set in onMapReady) and wires the route button. Fields such as dLat,
 * dLng, slat and slng are shared between the request callbacks and the click handlers, so
 * whichever callback ran last decides what a later click uses.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivatix.savelocation.R;
import com.brivatix.savelocation.activity.HouseImageActivity;
import com.brivatix.savelocation.activity.KmlMapActivity;
import com.brivatix.savelocation.activity.ViewCurrentSurveyNoActivity;
import com.brivatix.savelocation.utils.CommonMethod;
import com.brivatix.savelocation.utils.GPSTracker;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map-ready, location-client connection and marker-click callback, so the map and
 * GoogleApiClient report back to the methods of this class.
 */
public class OpenLandOwnerDetailFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener {


    /**
     * Null until onMapReady runs; getValue and AsyncTaskLoadImage add markers to it, so they
     * depend on the map having been delivered first.
     */
    private GoogleMap mMap;
    /**
     * Replaced each time the destination marker is clicked; it holds the dialog built for the
     * latest click.
     */
    AlertDialog dialog1;
    /**
     * Owner record fields written by the lookup responses; each array element overwrites them, so
     * after a multi-element response they hold the last element's values.
     */
    String house_no, assessment_number, name, Surname, relation_surname, relation_name, door_no, locality_name;
    String ulb_name, district_name, plotno, surveynumber, street, address, district, reg_docno, reg_date, east, south, north, west;
    /**
     * lati and longi come from the nearby-map response in getKmlUrl, while latti and lng come from
     * the plot record in getValue.
     */
    String lati, longi, latti, lng;
    int ulb_code, ward_no;
    /**
     * Set to whatever AsyncTaskLoadImage returned, including null when the download failed.
     */
    Bitmap rawBitmap;
    TextView tvOwnerSurName, tvOwnerName, tvSex, tvSwdo, tvStreet, tvDoorNo, tvLocality,
                tvWardNO, tvDistrict, tvState, tvMobileNO, tvRoute, tvCurrentSurvey, tvhouseImage;
    ImageView ivHouse, ivRoute, ivSurveyNo, ivImage, ivImage1, ivHouseImage;
    Marker mDestinationMarker;
    /**
     * Written by the background thread in AsyncTaskLoadImage and then returned from it.
     */
    Bitmap bmImg;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Device position read from GPSTracker in the survey-map and route click handlers; getKmlUrl's
     * fallback branch sends it on as LAT and LNG.
     */
    double slat, slng;
    /**
     * dest is the plot position built in getValue and read later by
     * AsyncTaskLoadImage.onPostExecute to place the image marker.
     */
    LatLng dest, origion;

    /**
     * dLat and dLng hold the route destination from getValue, but getKmlUrl also writes them on a
     * status of "1".
     */
    double capital_value, tax_amount, dLat,dLng;
    Marker mCurrLocationMarker;
    Location mLastLocation;
    static BitmapDrawable profile;
    /**
     * KML file reference taken from the nearby-map response and forwarded to
     * ViewCurrentSurveyNoActivity.
     */
    String village_file;


    public OpenLandOwnerDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Binds every view before any request starts, because the response handlers write into
        // these fields and would otherwise meet null views.
        View view = inflater.inflate(R.layout.open_owner_fragment, container, false);
        tvOwnerSurName = view.findViewById(R.id.tvOwnerSurName);
        tvOwnerName = view.findViewById(R.id.tvOwnerName);
        tvSex = view.findViewById(R.id.tvSex);
        tvSwdo = view.findViewById(R.id.tvSwdo);
        tvStreet = view.findViewById(R.id.tvStreet);
        tvDoorNo = view.findViewById(R.id.tvDoorNo);
        tvLocality = view.findViewById(R.id.tvLocality);
        tvWardNO = view.findViewById(R.id.tvWardNO);
        tvDistrict = view.findViewById(R.id.tvDistrict);
        tvState = view.findViewById(R.id.tvState);
        tvMobileNO = view.findViewById(R.id.tvMobileNO);
        tvRoute = view.findViewById(R.id.tvRoute);
        tvhouseImage = view.findViewById(R.id.tvhouseImage);
        tvCurrentSurvey = view.findViewById(R.id.tvCurrentSurvey);
        ivImage = view.findViewById(R.id.ivImage);
        ivImage1 = view.findViewById(R.id.ivImage1);
        ivHouse = view.findViewById(R.id.ivHouse);
        ivRoute = view.findViewById(R.id.ivRoute);
        ivSurveyNo = view.findViewById(R.id.ivSurveyNo);


        // The map arrives later through onMapReady; getMapAsync only schedules that callback and
        // returns at once.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // statusNo chooses how the stored key in result is read: "1" as an assessment number, "2"
        // as a survey number, anything else as a plot number.
        String statusNo = CommonMethod.getStatus(getActivity());
        String result = CommonMethod.getHouseNO(getActivity());

        // Example: status "1" with key "A123" posts assessmentno=A123 with empty plotno and
        // surveynumber. That response then starts ShowRecordAsync with the plot number it returns.
        if(statusNo.equals("1")){
            if (CommonMethod.isOnline(getActivity())) {
                ShowAssesmenyAsync(result);
            } else {
                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }
        }

       else if(statusNo.equals("2")) {
           // The survey lookup also chains into ShowRecordAsync after it succeeds, using the plot
           // number from the response.
           if (CommonMethod.isOnline(getActivity())) {
               ShowSurveyAsync(result);
           } else {
               Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
           }
       }
       else{

           // Both requests start at once with the same key, each with its own progress dialog.
           // They write the same fields, and the order of their responses is not fixed.
           if (CommonMethod.isOnline(getActivity())) {
               ShowRecordAsync(result);
               ShowPlotNoAsync(result);
           } else {
               Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
           }
       }



        // Opens a map of the survey area nearest to the device's current position; getKmlUrl
        // chooses which activity opens from the server's status.
        ivSurveyNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // When no location can be obtained, the tracker's settings alert is shown and no
                // request is sent.
                GPSTracker mGPS = new GPSTracker(getActivity());
                if (mGPS.canGetLocation()) {
                    slat = mGPS.getLatitude();
                    slng = mGPS.getLongitude();

                    String sLat = String.valueOf(slat);
                    String sLng = String.valueOf(slng);
                    getKmlUrl(sLat, sLng);
                } else
                    mGPS.showSettingsAlert();

            }
        });


        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        // Hybrid mode draws satellite imagery with road and place labels on top.
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);


        // From API 23 on, the client is built only when fine location is already granted;
        // otherwise it is built later by onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


                buildGoogleApiClient();


            }

        } else {
            // Below API 23 location permissions are granted at install time, so no runtime check
            // is needed.
            buildGoogleApiClient();
        }


    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the default behaviour in place: the map centres on the marker and
        // opens its info window.
        return false;
    }


    /**
     * Registers this fragment for both connection outcomes before connect, so the result lands in
     * onConnected or onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Builds a request for one-second updates at balanced power accuracy; the interval
        // constant comes from CommonMethod.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(CommonMethod.ONE_SECOND);
        mLocationRequest.setFastestInterval(CommonMethod.ONE_SECOND);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it asks for it under
     * MY_PERMISSIONS_REQUEST_LOCATION and returns false, and both rationale branches send the same
     * request.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request code is handled; any other code falls through the switch with
        // nothing done.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grantResults array, as after a cancelled prompt, counts as a denial and
                // shows the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // The null check keeps a second client from being built if one already
                        // exists from onMapReady.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * Downloads an image from the URL in args[0] off the main thread and then, on the main thread,
     * puts it on the map as a small marker icon.
     */
    public class AsyncTaskLoadImage extends AsyncTask<String, String, Bitmap> {
        private final static String TAG = "AsyncTaskLoadImage";


        @Override
        protected Bitmap doInBackground(String... args) {

            try {
                // Uses HttpURLConnection directly because the decoded Bitmap is needed for the
                // marker icon, whereas Picasso in getValue loads only into an ImageView.
                HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, so a null
                // result can come from a bad image as well as from an IOException.
                bmImg = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                bmImg = null;
            }
            return bmImg;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // rawBitmap is stored even when it is null, so it always reflects the latest download.
            rawBitmap = bitmap;
            // With no bitmap, no marker is added at all, unlike getValue's magenta fallback for an
            // empty image string.
            if (bitmap == null) {
                return;
            }

            // Scales to 40 by 40 pixels with filtering off, whatever the source aspect ratio; a
            // 400 by 300 photo becomes a square icon.
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, 40, 40, false);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(dest)
                    .title(house_no)
                    .icon(BitmapDescriptorFactory.fromBitmap(resized));
            // The info window is shown and the camera is centred and zoomed to level 20 so that
            // the plot is in view at once.
            mDestinationMarker = mMap.addMarker(markerOptions);
            mDestinationMarker.showInfoWindow();
            mMap.moveCamera(CameraUpdateFactory.newLatLng(dest));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(20));

            // Replaces any earlier marker-click listener on the map; only the destination marker
            // opens the dialog.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Compares against the field, so after a later onPostExecute only the newest
                    // destination marker matches.
                    if (marker.equals(mDestinationMarker)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        final View dialogLayout = inflater.inflate(R.layout.info_window_layout, null);
                        builder.setView(dialogLayout);
                        builder.setCancelable(true);
                         dialog1 = builder.create();

                        ImageView ivImage = dialogLayout.findViewById(R.id.imageView);
                        TextView tvhouseNo = dialogLayout.findViewById(R.id.tvhouseNo);
                        tvhouseNo.setText(house_no);

                        ivImage.setImageBitmap(bitmap);

                        dialog1.show();
                    }
                    // Returning false lets the map still do its default centring and info window
                    // as well as showing the dialog.
                    return false;

                }
            });
        }
    }

    /**
     * Looks up the owner record by survey number. Unlike the other two lookups it sends a fixed
     * ulbobjid rather than CommonMethod.getUlbCode, and it does not wire the house-image button.
     */
    private void ShowSurveyAsync(String result) {

        // The spinner cannot be cancelled, so it blocks input until the success or error handler
        // dismisses it.
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.57:8081/NicWS/cdma/VLT/getvltdetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed only if its window is still shown. The next check then
                // stops work when the fragment has been detached before the response came back.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;

                System.out.println("Response===" + response);

                try {
                    // The response must be a JSON array; a non-array body or a missing key throws
                    // JSONException, which is only logged, so the views keep their old text.
                    JSONArray array = new JSONArray(response);
                    // Every element overwrites the same fields, so with two results only the
                    // second is shown and chained.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        assessment_number = jsonObject.getString("assessment_number");
                        name = jsonObject.getString("name");
                        Surname = jsonObject.getString("Surname");
                        relation_surname = jsonObject.getString("relation_surname");
                        relation_name = jsonObject.getString("relation_name");
                        door_no = jsonObject.getString("door_no");
                        locality_name = jsonObject.getString("locality_name");
                        ulb_code = jsonObject.getInt("ulb_code");
                        ulb_name = jsonObject.getString("ulb_name");
                        district_name = jsonObject.getString("district_name");
                        plotno = jsonObject.getString("plotno");
                        surveynumber = jsonObject.getString("surveynumber");
                        street = jsonObject.getString("street");
                        address = jsonObject.getString("address");
                        ward_no = jsonObject.getInt("ward_no");
                        district = jsonObject.getString("district");
                        reg_docno = jsonObject.getString("reg_docno");
                        reg_date = jsonObject.getString("reg_date");
                        capital_value = jsonObject.getDouble("capital_value");
                        tax_amount = jsonObject.getDouble("tax_amount");
                        east = jsonObject.getString("east");
                        west = jsonObject.getString("west");
                        north = jsonObject.getString("north");
                        south = jsonObject.getString("south");


                        System.out.println("Name " + name + " AssesmentNO " + assessment_number);
                    }
                    // Checked after the loop: an empty array skips the loop, toasts and returns
                    // before anything is saved or chained.
                    if (array.length() == 0) {
                        Toast.makeText(getActivity(), "This plot no. is not available", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Stores the plot number from the response, which ShowRecordAsync below also
                    // uses as its key.
                    CommonMethod.saveDoorNO(getActivity(),plotno);

                    // Starts the second request for the plot's position and image only after the
                    // owner lookup has succeeded.
                    if (CommonMethod.isOnline(getActivity())) {
                        ShowRecordAsync(plotno);

                    } else {
                        Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                    }

                    // ward_no is an int, so it is turned into a string for setText; ward 12
                    // becomes "12".
                    String WardNO = String.valueOf(ward_no);


                    // Joins first name and surname with one space; when either is empty the text
                    // keeps a leading or trailing space.
                    tvOwnerName.setText(name + " " + Surname);
                    tvSwdo.setText(relation_name + " " + relation_surname);
                    tvStreet.setText(ulb_name);
                    tvDoorNo.setText(door_no);
                    tvLocality.setText(locality_name);
                    tvDistrict.setText(district_name);
                    tvState.setText("Telangana");
                    tvWardNO.setText(WardNO);




                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form body, so result is read when the
                // request is sent.
                Map<String, String> params = new HashMap<String, String>();

                params.put("Accesscode", "YOUR_ACCESS_CODE");
                params.put("assessmentno", "");
                params.put("ulbobjid", "1099");
                params.put("plotno", "");
                // Only surveynumber carries the key; the assessmentno and plotno parameters are
                // left empty.
                params.put("surveynumber", result);

                return params;
            }
        };
        // Each call creates its own RequestQueue instead of sharing one across the four request
        // methods.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(sr);
        System.out.println("***Request" + sr);

    }

    /**
     * Looks up the owner record by assessment number, then chains into ShowRecordAsync and enables
     * the house-image button.
     */
    private void ShowAssesmenyAsync(String result) {

        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.57:8081/NicWS/cdma/VLT/getvltdetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;

                System.out.println("Response===" + response);

                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        assessment_number = jsonObject.getString("assessment_number");
                        name = jsonObject.getString("name");
                        Surname = jsonObject.getString("Surname");
                        relation_surname = jsonObject.getString("relation_surname");
                        relation_name = jsonObject.getString("relation_name");
                        door_no = jsonObject.getString("door_no");
                        locality_name = jsonObject.getString("locality_name");
                        ulb_code = jsonObject.getInt("ulb_code");
                        ulb_name = jsonObject.getString("ulb_name");
                        district_name = jsonObject.getString("district_name");
                        plotno = jsonObject.getString("plotno");
                        surveynumber = jsonObject.getString("surveynumber");
                        street = jsonObject.getString("street");
                        address = jsonObject.getString("address");
                        ward_no = jsonObject.getInt("ward_no");
                        district = jsonObject.getString("district");
                        reg_docno = jsonObject.getString("reg_docno");
                        reg_date = jsonObject.getString("reg_date");
                        capital_value = jsonObject.getDouble("capital_value");
                        tax_amount = jsonObject.getDouble("tax_amount");
                        east = jsonObject.getString("east");
                        west = jsonObject.getString("west");
                        north = jsonObject.getString("north");
                        south = jsonObject.getString("south");


                        System.out.println("Name " + name + " AssesmentNO " + assessment_number);
                    }
                    if (array.length() == 0) {
                        Toast.makeText(getActivity(), "This plot no. is not available", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    CommonMethod.saveDoorNO(getActivity(),plotno);

                    if (CommonMethod.isOnline(getActivity())) {
                        ShowRecordAsync(plotno);

                    } else {
                        Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                    }

                    String WardNO = String.valueOf(ward_no);


                    tvOwnerName.setText(name + " " + Surname);
                    tvSwdo.setText(relation_name + " " + relation_surname);
                    tvStreet.setText(ulb_name);
                    tvDoorNo.setText(door_no);
                    tvLocality.setText(locality_name);
                    tvDistrict.setText(district_name);
                    tvState.setText("Telangana");
                    tvWardNO.setText(WardNO);

                    // The listener is attached only after a successful lookup, so before that a
                    // tap on the house icon does nothing.
                    ivHouse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(getActivity(), HouseImageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // Passes the assessment number under "INPUT"; the field is read when
                            // the button is tapped, so a later response changes what is sent.
                            intent.putExtra("INPUT", assessment_number);
                            startActivity(intent);
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Accesscode", "YOUR_ACCESS_CODE");
                params.put("assessmentno", result);
                // The ulb code is read from CommonMethod at send time and not taken from a
                // response.
                params.put("ulbobjid", CommonMethod.getUlbCode(getActivity()));
                params.put("plotno", "");
                params.put("surveynumber", "");

                return params;
            }
        };
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(sr);
        System.out.println("***Request" + sr);

    }

    /**
     * Looks up the owner record by plot number. It does not chain into ShowRecordAsync because
     * onCreateView starts that request alongside it.
     */
    private void ShowPlotNoAsync(String result) {

        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.57:8081/NicWS/cdma/VLT/getvltdetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;

                System.out.println("Response===" + response);

                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        assessment_number = jsonObject.getString("assessment_number");
                        name = jsonObject.getString("name");
                        Surname = jsonObject.getString("Surname");
                        relation_surname = jsonObject.getString("relation_surname");
                        relation_name = jsonObject.getString("relation_name");
                        door_no = jsonObject.getString("door_no");
                        locality_name = jsonObject.getString("locality_name");
                        ulb_code = jsonObject.getInt("ulb_code");
                        ulb_name = jsonObject.getString("ulb_name");
                        district_name = jsonObject.getString("district_name");
                        plotno = jsonObject.getString("plotno");
                        surveynumber = jsonObject.getString("surveynumber");
                        street = jsonObject.getString("street");
                        address = jsonObject.getString("address");
                        ward_no = jsonObject.getInt("ward_no");
                        district = jsonObject.getString("district");
                        reg_docno = jsonObject.getString("reg_docno");
                        reg_date = jsonObject.getString("reg_date");
                        capital_value = jsonObject.getDouble("capital_value");
                        tax_amount = jsonObject.getDouble("tax_amount");
                        east = jsonObject.getString("east");
                        west = jsonObject.getString("west");
                        north = jsonObject.getString("north");
                        south = jsonObject.getString("south");


                        System.out.println("Name " + name + " AssesmentNO " + assessment_number);
                    }
                    if (array.length() == 0) {
                        Toast.makeText(getActivity(), "This plot no. is not available", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Same view filling as the other two lookups, done here before the plot number
                    // is saved.
                    String WardNO = String.valueOf(ward_no);


                    tvOwnerName.setText(name + " " + Surname);
                    tvSwdo.setText(relation_name + " " + relation_surname);
                    tvStreet.setText(ulb_name);
                    tvDoorNo.setText(door_no);
                    tvLocality.setText(locality_name);
                    tvDistrict.setText(district_name);
                    tvState.setText("Telangana");
                    tvWardNO.setText(WardNO);

                    // Saves the key that was sent instead of the plotno from the response, as the
                    // other lookups do.
                    CommonMethod.saveDoorNO(getActivity(),result);

                    // Wires the house-image button the same way as the assessment lookup.
                    ivHouse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(getActivity(), HouseImageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("INPUT", assessment_number);
                            startActivity(intent);
                        }
                    });



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Accesscode", "YOUR_ACCESS_CODE");
                params.put("assessmentno", "");
                params.put("ulbobjid", CommonMethod.getUlbCode(getActivity()));
                // Only plotno carries the key; assessmentno and surveynumber are sent empty.
                params.put("plotno", result);
                params.put("surveynumber", "");

                return params;
            }
        };
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(sr);
        System.out.println("***Request" + sr);

    }

    /**
     * Fetches the plot's stored position and image from a second service and passes them to
     * getValue on success.
     */
    private void ShowRecordAsync(String result) {

        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://www.survey-host.example/home/api/api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;

                try {
                    // This service answers with a single JSON object that carries a status string,
                    // not an array.
                    JSONObject object = new JSONObject(response);
                    System.out.println("Response===" + object);
                    String status = object.getString("status");

                    // Only the string "1" counts as found; any other status clears the saved house
                    // position and image.
                    if(status.equals("1")){
                        getValue(object);
                    }
                    else{
                        // Empty strings are saved so that readers of these values do not find a
                        // position left over from an earlier plot.
                        CommonMethod.saveHouseLat(getActivity(), "");
                        CommonMethod.saveHouseLng(getActivity(), "");
                        CommonMethod.saveHouseImage(getActivity(), "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // req selects the view_plot action on the service and plot_no carries the key.
                params.put("req", "view_plot");
                params.put("plot_no", result);


                System.out.println("***Request" + params);
                return params;
            }
        };
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(sr);
        System.out.println("***Request" + sr);

    }

    /**
     * Saves the plot's position and image, puts a marker at the position and sets up the route
     * button. Any missing key aborts it through the JSONException handler.
     */
    private void getValue(JSONObject jsonObject) {

        try {

            // house_no becomes the marker title and the number shown in the image dialog.
            house_no = jsonObject.getString("plot_no");
            // These reads keep no value, but getString throws for a missing key, so each of these
            // keys must be present for the saves below to happen.
            jsonObject.getString("accessment_no");
            jsonObject.getString("s_w_d_o");
            jsonObject.getString("owner");
            jsonObject.getString("created_date");
            String image = jsonObject.getString("image");
            // The longitude is read from the key "lot".
            latti = jsonObject.getString("lat");
            lng = jsonObject.getString("lot");

            // Saved even when the values are not numeric; the marker and route steps below are the
            // only parts guarded by the numeric check.
            CommonMethod.saveHouseLat(getActivity(), latti);
            CommonMethod.saveHouseLng(getActivity(), lng);
            CommonMethod.saveHouseImage(getActivity(), image);

            // optDouble returns NaN for a missing or non-numeric value, so Double.valueOf below
            // runs only on strings that parse; lat "17.41" passes, while an empty lat skips the
            // marker and route steps.
            if (!Double.isNaN(jsonObject.optDouble("lat")) && !Double.isNaN(jsonObject.optDouble("lot"))) {
                dLat = Double.valueOf(latti);
                dLng = Double.valueOf(lng);


                // dest is kept in a field because AsyncTaskLoadImage places its marker there after
                // the download finishes.
                dest = new LatLng(dLat, dLng);

                // With an image URL, the marker waits for the download. With an empty one, a
                // magenta default marker is added straight away.
                if (image.length() != 0) {
                    // Picasso fills the on-screen image view, while AsyncTaskLoadImage fetches the
                    // same URL again to build the marker icon.
                    Picasso.with(getActivity()).load(image).into(ivImage);
                    if (CommonMethod.isOnline(getActivity())) {
                        new AsyncTaskLoadImage().execute(image);

                    } else {
                        Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Fallback marker with the same title, info window, camera move and zoom level
                    // 20 as the image marker.
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(dest);
                    markerOptions.title(house_no);
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
                    mDestinationMarker = mMap.addMarker(markerOptions);
                    mDestinationMarker.showInfoWindow();
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(dest));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(20));
                }
                // The route button works only after a plot with a numeric position has been
                // loaded.
                ivRoute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        GPSTracker mGPS = new GPSTracker(getContext());
                        // If no location is available, the click does nothing; unlike the survey
                        // button, no settings alert is shown.
                        if (mGPS.canGetLocation()) {


                            slat = mGPS.getLatitude();
                            slng = mGPS.getLongitude();


                            // Example: device at 17.4, 78.5 and plot at 17.41, 78.49 gives the
                            // query "saddr=17.4,78.5&daddr=17.41,78.49&dirflg=d", where dirflg=d
                            // requests driving directions.
                            String daddr = "&daddr=" + Double.toString(dLat) + "," + Double.toString(dLng);
                            String saddr = "saddr=" + Double.toString(slat) + "," + Double.toString(slng);
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?" + saddr + daddr + "&dirflg=d"));
                            intent.addFlags(0);
                            // setClassName makes the intent explicit, so it goes to that maps
                            // activity instead of offering a chooser.
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);

                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server for the survey map nearest the given position. A status of "1" opens
     * ViewCurrentSurveyNoActivity with the returned file and position; any other status opens
     * KmlMapActivity at the device's position with no file.
     */
    private void getKmlUrl(final String lat, final String lng) {


        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://www.survey-host.example/admin-panel/includes/api/api-data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                System.out.println("Response===" + response);
                try {
                    JSONObject json = new JSONObject(response);

                    String status = json.getString("status");

                    // The success branch needs village_file, lat and lng in the response; a
                    // missing key throws JSONException before any activity starts.
                    if (status.equals("1")) {

                        village_file = json.getString("village_file");
                        lati = json.getString("lat");
                        longi = json.getString("lng");

                        // Parsing overwrites dLat and dLng, the same fields that the route button
                        // in getValue reads.
                        dLat = Double.parseDouble(lati);
                        dLng = Double.parseDouble(longi);

                        // The coordinates are passed on as the original strings, not as the parsed
                        // doubles.
                        Intent intent = new Intent(getActivity(), ViewCurrentSurveyNoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("KML", village_file);
                        intent.putExtra("LAT", lati);
                        intent.putExtra("LNG", longi);
                        startActivity(intent);
                    } else {
                        // With no map file, the device position saved by the survey-number click
                        // handler is sent instead.
                        Intent intent = new Intent(getActivity(), KmlMapActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("KML", "");
                        // Concatenating with "" turns the doubles into strings, so 17.4 becomes
                        // "17.4".
                        intent.putExtra("LAT", "" + slat);
                        intent.putExtra("LNG", "" + slng);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The longitude goes under the key "lan", and req selects the get_kml_near_by
                // action.
                params.put("req", "get_kml_near_by");
                params.put("lat", lat);
                params.put("lan", lng);


                System.out.println("***Request" + params);
                return params;
            }
        };
        // A new queue per call, like the other request methods; the response handlers run on the
        // main thread and can start activities directly.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(sr);
        System.out.println("***Request" + sr);

    }
}
