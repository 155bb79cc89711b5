/*
 * Looks up one property record by plot number or by assessment number, shows it in a form beside a
 * map of the device's current position, and lets the user attach a photo and post the record back
 * as an update. onCreate reads the HOUSENO and STATUS extras and starts one of two lookups; each
 * copies the returned record into shared fields and then chains into ShowRecordAsync, whose reply
 * decides whether the form stays editable. Separately, onMapReady builds a location client whose
 * first fix fills slat and slng. Tapping Done runs UpdateRecorddAsync, which sends the form text,
 * the stored record fields, those coordinates and any picked image as one multipart request.
 */
package com.brivatix.savelocation.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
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
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.brivatix.savelocation.R;
import com.brivatix.savelocation.responseparser.ViewRecordResponseParser;
import com.brivatix.savelocation.servicecall.HttpClient;
import com.brivatix.savelocation.utils.CommonMethod;
import com.brivatix.savelocation.utils.GPSTracker;
import com.brivatix.savelocation.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the map-ready callback, the connection callbacks and the location
 * listener, so passing this to getMapAsync, the client builder and requestLocationUpdates routes
 * every callback back to this class.
 */
public class UpdatePlotNumberActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    ImageView ivImage;
    EditText etOwnerName, etHouseNo, etAssestmentNO, etMobile;

    /**
     * Holds the content URI of a gallery pick, or the file URI of a camera photo once it has been
     * written to external storage.
     */
    Uri selectedImagePath = null;
    /**
     * JPEG bytes of the chosen picture; CallUpdateService uploads them as the image part.
     */
    byte[] image = null;
    /**
     * Set whenever an image result is decoded; CallUpdateService checks it for null to decide
     * whether the multipart request carries an image part at all.
     */
    Bitmap rawbitmap = null;

    GPSTracker gpsTracker;
    /**
     * Coordinates of the first location fix; they stay 0.0 until onLocationChanged runs, so an
     * early update sends "0.0" for both.
     */
    double slat, slng;
    /**
     * Request code that onRequestPermissionsResult matches to tell the location prompt apart from
     * the storage prompt.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    Marker mCurrLocationMarker;
    LocationRequest mLocationRequest;
    Marker mDestinationMarker;
    /**
     * Read from TelephonyManager in onCreate; sent as the imei form part and compared with the
     * record's stored value in getValue.
     */
    String deviceId;
    /**
     * Receives the "imie" value of a looked-up record; an empty value or one equal to deviceId
     * keeps the form editable.
     */
    String imei = "";
    /**
     * Image address from the record reply, loaded into ivImage with Picasso.
     */
    String proimage;
    TextView mTitle, tv_Done;
    /**
     * "0" means HOUSENO holds a plot number; any other value means it holds an assessment number.
     */
    String statusCall;

    /**
     * Remembers the option picked in the photo dialog so the storage-permission result can start
     * the same action after the user grants access.
     */
    private String userChoosenTask = "Text";

    /**
     * Request codes that onActivityResult uses to route a result to the gallery or the camera
     * handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    /**
     * Filled from the lookup reply in ShowPlotNoAsync or ShowAssesNoAsync; the form text and the
     * update request both read them, so a lookup has to finish before Done sends meaningful
     * values.
     */
    String assessment_number, name, Surname, relation_surname, relation_name, door_no,
            locality_name, ulb_name, district_name, plotno, surveynumber, street,
            address, district, reg_docno, reg_date, east, west, north, south;
    int ulb_code, ward_no;
    double capital_value, tax_amount;
    /**
     * houseNo carries the HOUSENO extra; sslat and sslng are the string forms of slat and slng
     * built just before upload.
     */
    String houseNo, sslat, sslng;

    /**
     * Null until onMapReady runs; the location callbacks and the permission result both
     * dereference it.
     */
    private GoogleMap mMap;

    /**
     * Sets up the toolbar and form, requests the map, starts the lookup chosen by STATUS and wires
     * the Done button and photo tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_plot_number);

        Toolbar toolBar = findViewById(R.id.toolbar);
        mTitle = toolBar.findViewById(R.id.title);
        tv_Done = toolBar.findViewById(R.id.tv_done);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText("Update Plot No.");
        tv_Done.setText("Done");

        Intent intent = getIntent();
        // Despite its name, houseNo is passed to the plot-number lookup or the assessment-number
        // lookup depending on statusCall.
        houseNo = intent.getStringExtra("HOUSENO");
        statusCall = intent.getStringExtra("STATUS");

        ivImage = findViewById(R.id.ivImage);
        etAssestmentNO = findViewById(R.id.etAssestmentNO);
        etOwnerName = findViewById(R.id.etOwnerName);
        etHouseNo = findViewById(R.id.etHouseNo);
        etMobile = findViewById(R.id.etMobile);

        // getMapAsync returns at once; onMapReady runs later on the main thread, and only then
        // does location tracking begin.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Plot number and assessment number come from the lookup, so the user cannot edit them.
        etHouseNo.setEnabled(false);
        etAssestmentNO.setEnabled(false);

        // For example, STATUS "0" with HOUSENO "12" queries the lookup service by plot number 12;
        // STATUS "1" with the same extra queries by assessment number 12.
        if (statusCall.equals("0")) {
            if (CommonMethod.isOnline(UpdatePlotNumberActivity.this)) {
                ShowPlotNoAsync(houseNo);
            } else {
                Toast.makeText(UpdatePlotNumberActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (CommonMethod.isOnline(UpdatePlotNumberActivity.this)) {
                ShowAssesNoAsync(houseNo);
            } else {
                Toast.makeText(UpdatePlotNumberActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }
        }


        // Done sends whatever the form and the record fields hold at that moment.
        tv_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.closeKeyboard(UpdatePlotNumberActivity.this, view);
                if (CommonMethod.isOnline(UpdatePlotNumberActivity.this)) {

                    // A new task instance is created per tap, because an AsyncTask can be executed
                    // only once.
                    new UpdateRecorddAsync().execute();
                } else {
                    Toast.makeText(UpdatePlotNumberActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //image
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectImage();
            }
        });

        //imei number

        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId throws SecurityException when the phone-state permission is missing; the
        // catch turns that into an empty id.
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            // no readable device id: records saved by a device stay read-only here
            deviceId = "";
        }
        System.out.println("DeviceID === " + deviceId);

    }

    /**
     * Offers camera, gallery or cancel in a dialog; the chosen action starts only if the
     * permission check passes.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(UpdatePlotNumberActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // userChoosenTask is set before the permission result is used, so if access is
                // refused now the storage branch of onRequestPermissionsResult can still start the
                // same action after a later grant.
                boolean result = Utility.checkPermission(UpdatePlotNumberActivity.this);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens the system picker over external image media; the result arrives with request code
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    /**
     * No output file is supplied, so the camera app returns only a small bitmap in the "data"
     * extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Handles both the location prompt from onMapReady and the storage prompt; other request codes
     * are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Only builds a client if none exists, so a grant after onMapReady does not
                    // create a second connection.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }

                } else {

                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
            }
            break;
            // A grant here replays the camera or gallery action remembered in userChoosenTask; a
            // refusal does nothing further.
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    /**
     * Cancelled or failed picks leave the previous image, bytes and URI untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Decodes the picked image at full size, stores it as rawbitmap and as JPEG bytes, then shows
     * it.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {

                // If decoding throws IOException, bm stays null, image and rawbitmap keep their
                // old values and the ImageView is cleared below.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                rawbitmap = bm;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 keeps the JPEG as close to the decoded pixels as the format allows;
                // these bytes are what the upload sends.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                image = stream.toByteArray();
                selectedImagePath = data.getData();

                Uri selectedImageUri = data.getData();

                System.out.println("onCaptureImageResult: " + selectedImagePath);
                Log.d("TAG", "onSelectFromGalleryResult: " + selectedImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not decoding succeeded, so a failed pick shows an empty image.
        ivImage.setImageBitmap(bm);
    }

    /**
     * Takes the camera thumbnail, keeps it as rawbitmap and JPEG bytes, and saves a copy to a
     * timestamp-named file on external storage.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // With no thumbnail the stream stays empty, so image becomes zero-length and rawbitmap
        // becomes null, which sends the update without an image part.
        if (thumbnail != null) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        }
        rawbitmap = thumbnail;

        // These are the same bytes written to the file below and later uploaded.
        image = bytes.toByteArray();

        // The file name is the current time in milliseconds plus ".jpg", so two captures in the
        // same millisecond would share a name.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();

            // Reached only when the file was written, so selectedImagePath keeps its old value if
            // writing fails.
            selectedImagePath = Uri.fromFile(destination);

            System.out.println("onCaptureImageResult: " + selectedImagePath);
            Log.d("TAG", "onCaptureImageResult: " + selectedImagePath);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ivImage.setImageBitmap(thumbnail);
    }

    //----------------------- Plot number Map

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored before any location work starts, because onLocationChanged and the permission
        // result both draw on it.
        mMap = googleMap;

        // Hybrid shows satellite imagery with road and place labels.
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // From Android M on, fine location is a runtime permission; below M it was granted at
        // install, so the client is built directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }

    }

    /**
     * Builds and connects a client with only the location API; onConnected runs once the
     * connection is up.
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
     * Asks for balanced-power updates at an interval of CommonMethod.ONE_SECOND; updates flow only
     * if fine location is still granted.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(CommonMethod.ONE_SECOND);
        mLocationRequest.setFastestInterval(CommonMethod.ONE_SECOND);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // The permission is rechecked here because requestLocationUpdates needs it at the moment
        // of the call.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        }
    }

    /**
     * Handles the first fix: stores it, marks it on the map, centres the camera and then stops
     * further updates.
     */
    @Override
    public void onLocationChanged(Location location) {


        // clear removes every marker and shape, so only the current-position marker remains after
        // this call.
        mMap.clear();
        mLastLocation = location;

        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        // These values become the lat and lot parts of the update request.
        slat = location.getLatitude();
        slng = location.getLongitude();

        Toast.makeText(this,"Lat "+ slat + " Lng  " + slng, Toast.LENGTH_SHORT).show();

        //Place current location marker
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        mCurrLocationMarker = mMap.addMarker(markerOptions);

        //move map camera
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Zoom level 20 gives a close view of the surrounding buildings and plots.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(20));

        //stop location updates
        if (mGoogleApiClient != null) {
            // Removing updates after the first fix means slat and slng hold that single position
            // for the rest of the screen's life.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    //=========== call show record
    private void ShowRecordAsync(String plotno) {
        // Posts a view_plot request for the given plot number and, from the reply's status, fills
        // the form with or without the editability check.
        final ProgressDialog progress = ProgressDialog.show(this, "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://www.geo-api.example/home/api/api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed only if it is still on screen.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                try {

                    JSONObject jsonObject1 = new JSONObject(response);
                    System.out.println("Response===" + jsonObject1);
                    String responseStatus = jsonObject1.getString("status");
                    // Status "1" means a saved record exists and goes through getValue; "0" fills
                    // the form directly; any other status leaves the form empty.
                    if (responseStatus.equals("1")) {
                        getValue(jsonObject1);
                    } else if (responseStatus.equals("0")) {
                        getValueWithoutImei();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(UpdatePlotNumberActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The request type and plot number are sent as form fields of the POST.
                params.put("req", "view_plot");
                params.put("plot_no", plotno);

                System.out.println("***Request" + params);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
        System.out.println("***Request" + request);
    }

    /**
     * Copies the looked-up record into the form without touching the image or editability, for
     * plots with no saved record.
     */
    private void getValueWithoutImei() {
        try {

            etHouseNo.setEnabled(false);
            etAssestmentNO.setEnabled(false);
            etHouseNo.setText(plotno);
            etAssestmentNO.setText(assessment_number);
            etMobile.setText(relation_name + " " + relation_surname);
            etOwnerName.setText(name + " " + Surname);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved record's device value, image and coordinates, fills the form, and locks it
     * when the record came from another device.
     */
    private void getValue(JSONObject jsonObject) {
        try {
            imei = jsonObject.getString("imie");
            proimage = jsonObject.getString("image");
            String lat = jsonObject.getString("lat");
            String lot = jsonObject.getString("lot");

            // An empty stored value and a value equal to deviceId both leave the form editable;
            // for example, deviceId "" with "imie" "" takes this first branch.
            if (imei.length() == 0) {
                etHouseNo.setEnabled(false);
                etAssestmentNO.setEnabled(false);
                etHouseNo.setText(plotno);
                etAssestmentNO.setText(assessment_number);
                etMobile.setText(relation_name + " " + relation_surname);
                etOwnerName.setText(name + " " + Surname);
                Picasso.with(UpdatePlotNumberActivity.this).load(proimage)
                        .into(ivImage);
            } else if (deviceId.equals(imei)) {
                etHouseNo.setEnabled(false);
                etAssestmentNO.setEnabled(false);
                etHouseNo.setText(plotno);
                etAssestmentNO.setText(assessment_number);
                etMobile.setText(relation_name + " " + relation_surname);
                etOwnerName.setText(name + " " + Surname);
                Picasso.with(UpdatePlotNumberActivity.this).load(proimage)
                        .into(ivImage);
            } else {
                // Any other stored value disables every input and hides Done, so the user can view
                // the record and image but cannot send an update.
                etMobile.setEnabled(false);
                etOwnerName.setEnabled(false);
                etHouseNo.setEnabled(false);
                ivImage.setEnabled(false);
                etAssestmentNO.setEnabled(false);
                tv_Done.setVisibility(View.GONE);
                etHouseNo.setText(plotno);
                etAssestmentNO.setText(assessment_number);
                etMobile.setText(relation_name + " " + relation_surname);
                etOwnerName.setText(name + " " + Surname);

                Picasso.with(UpdatePlotNumberActivity.this).load(proimage)
                        .into(ivImage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //=========== call plot no
    private void ShowPlotNoAsync(String plotNo) {
        // Queries the record service by plot number only, copies the reply into the shared record
        // fields, then chains into ShowRecordAsync.
        final ProgressDialog progress = ProgressDialog.show(this, "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://203.0.113.57:8081/NicWS/cdma/VLT/getvltdetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                System.out.println("Response===" + response);
                try {
                    // The reply must be a JSON array; anything else throws JSONException, the
                    // catch logs it and no follow-up request is made.
                    JSONArray jsonarray = new JSONArray(response);

                    // Each element overwrites the same fields, so with two records the form shows
                    // the second; an empty array leaves the fields unchanged and still chains on.
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject jsonObject = jsonarray.getJSONObject(i);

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
                    // ShowRecordAsync uses plotno from this reply, not the plotNo argument.
                    if (CommonMethod.isOnline(UpdatePlotNumberActivity.this)) {
                        ShowRecordAsync(plotno);
                    } else {
                        Toast.makeText(UpdatePlotNumberActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(UpdatePlotNumberActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Assessment number and survey number are sent empty, so the plot number and ulb
                // code select the record.
                Map<String, String> params = new HashMap<>();
                params.put("Accesscode", "YOUR_ACCESS_CODE");
                params.put("assessmentno", "");
                params.put("ulbobjid", CommonMethod.getUlbCode(UpdatePlotNumberActivity.this));
                params.put("plotno", plotNo);
                params.put("surveynumber", "");
                System.out.println("***Request" + params);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
        System.out.println("***Request" + request);
    }

    //=========== call assessment no
    private void ShowAssesNoAsync(String assessNo) {
        // Same lookup as ShowPlotNoAsync, but keyed by assessment number with an empty plot
        // number.
        final ProgressDialog progress = ProgressDialog.show(this, "", "Wait...", true);
        progress.setCancelable(false);
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://203.0.113.57:8081/NicWS/cdma/VLT/getvltdetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                System.out.println("Response===" + response);
                try {
                    JSONArray jsonarray = new JSONArray(response);

                    // As in the plot-number lookup, the last element's values win.
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject jsonObject = jsonarray.getJSONObject(i);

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
                    if (CommonMethod.isOnline(UpdatePlotNumberActivity.this)) {
                        // The plot number returned here drives the saved-record query, so an
                        // assessment lookup ends in a plot-number query.
                        ShowRecordAsync(plotno);
                    } else {
                        Toast.makeText(UpdatePlotNumberActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(UpdatePlotNumberActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only the assessment number and ulb code are filled; plotno and surveynumber are
                // empty.
                Map<String, String> params = new HashMap<>();
                params.put("Accesscode", "YOUR_ACCESS_CODE");
                params.put("assessmentno", assessNo);
                params.put("ulbobjid", CommonMethod.getUlbCode(UpdatePlotNumberActivity.this));
                params.put("plotno", "");
                params.put("surveynumber", "");
                System.out.println("***Request" + params);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
        System.out.println("***Request" + request);
    }

    /**
     * The toolbar up arrow acts as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends the update request off the main thread, then parses the reply and either returns to
     * PlotNumberActivity or shows an error.
     */
    public class UpdateRecorddAsync extends AsyncTask<String, Void, String> {

        /**
         * Stays "" if the request throws, since CallUpdateService only assigns it after
         * getResponse returns.
         */
        private String response = "";
        ProgressDialog progressDialog;
        Context mContext;
        private ViewRecordResponseParser mViewRecordResponseParser;
        /**
         * Receives image only when it has bytes; otherwise it keeps its prior value.
         */
        byte[] imageBytes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(
                    UpdatePlotNumberActivity.this, "Please wait ", "Updating..");
            progressDialog.setCancelable(false);

        }

        /**
         * The params passed to execute are ignored; everything comes from the activity's fields
         * and form.
         */
        @Override
        protected String doInBackground(String... params) {

            response = CallUpdateService();

            return response;
        }

        /**
         * A reply that fails to parse leaves the parser null and shows " Error..."; a parsed reply
         * with a status other than "1" shows "Network Error".
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                Gson gson = new Gson();
                // Parse errors are caught here, so the null check below covers them.
                mViewRecordResponseParser = gson.fromJson(response, ViewRecordResponseParser.class);

            } catch (JsonSyntaxException | JsonIOException e) {
                e.printStackTrace();
            }

            if (mViewRecordResponseParser != null) {

                // status is trimmed so surrounding whitespace in the reply does not break the
                // match against "1".
                if (mViewRecordResponseParser.status.trim().equals("1")) {

                    Toast.makeText(UpdatePlotNumberActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    // PlotNumberActivity is started before this dialog is dismissed.
                    Intent intent_home = new Intent(UpdatePlotNumberActivity.this, PlotNumberActivity.class);
                    // setFlags replaces all flags and addFlags then ORs in CLEAR_TOP, so the
                    // intent carries both flags.
                    intent_home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_home);
                    if (progressDialog.getWindow().getDecorView().isShown()) progressDialog.dismiss();
                } else {
                    if (progressDialog.getWindow().getDecorView().isShown()) progressDialog.dismiss();
                    Toast.makeText(UpdatePlotNumberActivity.this, "Network Error", Toast.LENGTH_SHORT).show();

                }

            } else {
                if (progressDialog.getWindow().getDecorView().isShown()) progressDialog.dismiss();
                Toast.makeText(UpdatePlotNumberActivity.this, " Error...", Toast.LENGTH_SHORT).show();
            }

        }


        /**
         * Builds one multipart request with the form text, record fields and coordinates, adding
         * an image part only when rawbitmap is set.
         */
        private String CallUpdateService() {
            Log.e("", "URL IS NOW " + "http://www.geo-api.example/home/api/api.php");

            // String.valueOf on the doubles gives text such as "0.0" when no fix has arrived.
            sslat = String.valueOf(slat);
            sslng = String.valueOf(slng);

            // rawbitmap marks that an image was picked; the two branches differ only in the image
            // part.
            if (rawbitmap != null) {

                // A zero-length image does not replace imageBytes.
                if (image.length != 0) {
                    Log.d("", "CallUpdateService: image exists");
                    imageBytes = image;
                }

                // The upload file name is the seconds timestamp plus "house.png"; for example, a
                // ts of "1712" gives "1712house.png".
                Long tsLong = System.currentTimeMillis() / CommonMethod.ONE_SECOND;
                String ts = tsLong.toString();


                try {
                    // Each part is added between connectForMultipart and finishMultipart, and
                    // getResponse reads the reply only after finishMultipart.
                    HttpClient client = new HttpClient("http://www.geo-api.example/home/api/api.php");
                    client.connectForMultipart();
                    client.addFormPart("req", "update_plot");
                    client.addFormPart("plot_no", etHouseNo.getText().toString().trim());
                    client.addFormPart("accessment_no", etAssestmentNO.getText().toString().trim());
                    client.addFormPart("s_w_d_o", etMobile.getText().toString().trim());
                    client.addFormPart("lat", sslat);
                    client.addFormPart("lot", sslng);
                    client.addFormPart("owner", etOwnerName.getText().toString().trim());
                    client.addFormPart("imei", deviceId);
                    client.addFormPart("address", address);
                    client.addFormPart("surveyno", surveynumber);
                    client.addFormPart("reg_docno", reg_docno);
                    client.addFormPart("reg_date", reg_date);
                    client.addFormPart("ward_no", ward_no + "");
                    client.addFormPart("capital_value", capital_value + "");
                    client.addFormPart("tax_amount", tax_amount + "");
                    // The image part is added last, after every text field.
                    client.addFilePart("image", ts + "house.png", imageBytes);

                    client.finishMultipart();
                    // response is assigned only here, so any failure earlier leaves the empty
                    // string set at construction.
                    response = client.getResponse();
                    System.out.println("Response: " + response);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            } else {
                // Without a picked image, the same fields are sent with no file part.
                try {
                    HttpClient client = new HttpClient("http://www.geo-api.example/home/api/api.php");
                    client.connectForMultipart();
                    client.addFormPart("req", "update_plot");
                    client.addFormPart("plot_no", etHouseNo.getText().toString().trim());
                    client.addFormPart("accessment_no", etAssestmentNO.getText().toString().trim());
                    client.addFormPart("s_w_d_o", etMobile.getText().toString().trim());
                    client.addFormPart("lat", sslat);
                    client.addFormPart("lot", sslng);
                    client.addFormPart("owner", etOwnerName.getText().toString().trim());
                    client.addFormPart("imei", deviceId);
                    client.addFormPart("address", address);
                    client.addFormPart("surveyno", surveynumber);
                    client.addFormPart("reg_docno", reg_docno);
                    client.addFormPart("reg_date", reg_date);
                    client.addFormPart("ward_no", ward_no + "");
                    client.addFormPart("capital_value", capital_value + "");
                    client.addFormPart("tax_amount", tax_amount + "");
                    client.finishMultipart();
                    response = client.getResponse();
                    System.out.println("Response: " + response);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Returned to doInBackground, which passes it to onPostExecute; the parse there reads
            // the field directly.
            return response;
        }
    }
}
