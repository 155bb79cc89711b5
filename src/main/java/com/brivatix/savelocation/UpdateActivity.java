/*
 * Loads one property record for editing, shows the device's position on a map, lets the user
 * attach a photo, and posts the edited record back to a server. The intent's STATUS extra selects
 * a property-tax lookup by door number or by assessment number. The lookup's results are stored in
 * activity fields, and the dot-stripped door number then drives a second request that fetches the
 * saved record. getValue or getValueWithoutImei fills the form from those fields and decides which
 * inputs stay editable. Location callbacks store the first fix in slat and slng, and the photo
 * handlers store the bitmap and its bytes. When Done is tapped, UpdateRecorddAsync reads all of
 * this shared state into one multipart form.
 */
package com.brivatix.savelocation;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.brivatix.savelocation.responseparser.ViewRecordResponseParser;
import com.brivatix.savelocation.servicecall.HttpClient;
import com.brivatix.savelocation.utils.CommonMethod;
import com.brivatix.savelocation.utils.DC_ShowRecord;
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
 * The activity is its own map-ready, Google API connection and location listener, so every
 * callback below runs on this instance and writes into the fields declared here.
 */
public class UpdateActivity extends AppCompatActivity implements OnMapReadyCallback
, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
        , LocationListener {
    /**
     * Stays null until onMapReady runs. onLocationChanged and the location-permission branch of
     * onRequestPermissionsResult both dereference it, so they rely on the map having been
     * delivered first.
     */
    private GoogleMap mMap;
    TextView tv_Done, tvLat, tvLng, mTitle;
    EditText etFathhus, etOwnerName, etMobile, etFloorno, etHouseNo, etStreet, etArea, etCity, etMandal, etDistrict, etState, etPin, etCommercial, etRegisteredDoc, etRegdate,
            etBuildingplanAppr, etBuildingPermi, etBpdate, etOwnerShiptype, etNoofflores, etLengthinMeters, etWidthinmeters, etAuthorisedcons, etNatureofbuilding, etPropertytax,
            etSurveyno, etLandtype, etRegularization, etEcdescription,etAssestmentNO, etNameofParties, etMarketValue,etAdharNo;

    ImageView ivImage;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    Marker mCurrLocationMarker;
    Marker mDestinationMarker;
    LatLng origion, dest;
    GPSTracker gpsTracker;
    DC_ShowRecord dc_showRecord;
    /**
     * deviceId is compared with the imie value of a saved record to decide whether this device may
     * edit it. statusCall holds the intent's STATUS extra, where "0" means a door-number lookup
     * and "1" an assessment-number lookup.
     */
    String deviceId, status, statusCall;
    byte[] imageBytes;
    /**
     * Holds values from two sources. The lookup response fills assessment_number, name, Surname,
     * door_no, street, mobile_number and the construction fields, and getValue fills the
     * saved-record fields. CallUpdateService later mixes both sets, so a field left null by a
     * skipped step is sent as it stands.
     */
    String commercial, ownership_type, imei, sslng, sslat, authorised_construction, building_permission_no,
            street, area, owner, city, state, bp_dated, width_in_meters, length_in_meters, building_permissiondate,
            no_of_floors, floor_no, fath_hus, pincode, distict, land_type, reg_doc, reg_doc_dated,
            ec_description, name_of_the_parties, ulb_code, ulb_name, market_value,
            latti, lng, building_planapproval, nature_of_building,
            propertytax, accessment_no, regularisation, survey_no,
            district_name, locality_name, dist_name, name, Surname, assessment_number,
            unauthorised, relation_surname, relation_name, door_no, gender, mobile_number,
            construction_width, construction_length, plinth_area,
            floor_type, classification, house_no, mobile_no, mandal, swdo;
    /**
     * Read with getInt and getDouble, so a non-numeric value in the lookup response throws
     * JSONException and ends parsing. uac is sent as the construction-penalty part only when a
     * photo is attached.
     */
    int revenue_wardno;
    double uac, total_tax;
    /**
     * Both stay 0.0 until the first onLocationChanged. An update made before any fix therefore
     * sends "0.0" for lat and lot.
     */
    double slat, slng;
    String houseNo;
    /**
     * Image URL string from the saved record's "image" key, handed to Picasso for ivImage in every
     * branch of getValue.
     */
    String proimages;
    static BitmapDrawable profile;
    AlertDialog dialog1;
    /**
     * Set by the gallery and camera result handlers. rawbitmap being non-null is what makes
     * CallUpdateService attach an image part, and image holds the JPEG bytes that it sends.
     */
    Uri selectedImagePath = null;
    byte[] image = null;
    Bitmap rawbitmap = null;
    String encodedImage;
    /**
     * Request code passed to requestPermissions in checkLocationPermission and matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    Location mLastLocation;
    /**
     * Remembers the dialog choice so a storage-permission grant can resume it later. The initial
     * "Text" matches neither branch, so a grant arriving before any choice opens nothing.
     */
    private String userChoosenTask = "Text";
    /**
     * Codes that onActivityResult uses to route a returned image to the gallery or the camera
     * handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    /**
     * Binds the views, locks most fields, then starts one of the two lookups according to STATUS.
     * The intent must carry STATUS: equals is called on statusCall directly, and any value other
     * than "0" or "1" starts no request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.title);
        tv_Done = (TextView) toolbar.findViewById(R.id.tv_done);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText("Door No");
        tv_Done.setText("Done");

        // HOUSENO carries either a door number or an assessment number; which one depends on
        // STATUS.
        Intent intent = getIntent();
        houseNo = intent.getStringExtra("HOUSENO");
        statusCall = intent.getStringExtra("STATUS");

        // The map arrives asynchronously in onMapReady, which is where location setup begins.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // no readable device id: records saved by a device stay read-only here
            deviceId = "";
        }
        System.out.println("DeviceID === " + deviceId);
        // Binds every form field. The IDs must exist in activity_update, because each field is
        // dereferenced right away.
        tvLat = (TextView) findViewById(R.id.tvLat);
        tvLng = (TextView) findViewById(R.id.tvLng);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        etOwnerName = (EditText) findViewById(R.id.etOwnerName);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etFathhus = (EditText) findViewById(R.id.etFathhus);
        etHouseNo = (EditText) findViewById(R.id.etHouseNo);

        etStreet = (EditText) findViewById(R.id.etStreet);
        etArea = (EditText) findViewById(R.id.etArea);
        etCity = (EditText) findViewById(R.id.etCity);
        etMandal = (EditText) findViewById(R.id.etMandal);
        etDistrict = (EditText) findViewById(R.id.etDistrict);
        etState = (EditText) findViewById(R.id.etState);
        etPin = (EditText) findViewById(R.id.etPin);
        etCommercial = (EditText) findViewById(R.id.etCommercial);
        etRegisteredDoc = (EditText) findViewById(R.id.etRegisteredDoc);
        etRegdate = (EditText) findViewById(R.id.etregdated);
        etBuildingplanAppr = (EditText) findViewById(R.id.etbuildingplanappr);
        etBuildingPermi = (EditText) findViewById(R.id.etbuildingperm);
        etBpdate = (EditText) findViewById(R.id.etBpdate);
        etOwnerShiptype = (EditText) findViewById(R.id.etOwnerShiptype);
        etFloorno = (EditText) findViewById(R.id.etFloorNo);
        etNoofflores = (EditText) findViewById(R.id.etNoofflors);
        etLengthinMeters = (EditText) findViewById(R.id.etLengthinMeter);
        etWidthinmeters = (EditText) findViewById(R.id.etWidthinMeters);
        etAuthorisedcons = (EditText) findViewById(R.id.etAuthorizedConstr);
        etNatureofbuilding = (EditText) findViewById(R.id.etNatureofbuld);
        etPropertytax = (EditText) findViewById(R.id.etPropertytax);
        etSurveyno = (EditText) findViewById(R.id.etSurveyNo);
        etLandtype = (EditText) findViewById(R.id.etLandtype);
        etRegularization = (EditText) findViewById(R.id.etRegularization);
        etEcdescription = (EditText) findViewById(R.id.etECdescp);
        etNameofParties = (EditText) findViewById(R.id.etNameofParties);
        etMarketValue = (EditText) findViewById(R.id.etMarketValue);
        etAdharNo =(EditText)findViewById(R.id.etAdharNo);
        etAssestmentNO =(EditText)findViewById(R.id.etAssestmentNO);

        // make not editable

        etOwnerName.setEnabled(false);

        // Together with the owner name above, these calls disable every bound field except mobile,
        // street, area and etAdharNo. Those four stay editable here, and area and street are
        // toggled again once the record is loaded.
        etAssestmentNO.setEnabled(false);
        etFathhus.setEnabled(false);
        etHouseNo.setEnabled(false);

        etCity.setEnabled(false);
        etMandal.setEnabled(false);
        etDistrict.setEnabled(false);
        etState.setEnabled(false);
        etPin.setEnabled(false);
        etCommercial.setEnabled(false);
        etRegisteredDoc.setEnabled(false);
        etRegdate.setEnabled(false);
        etBuildingplanAppr.setEnabled(false);
        etBuildingPermi.setEnabled(false);
        etBpdate.setEnabled(false);
        etOwnerShiptype.setEnabled(false);
        etFloorno.setEnabled(false);
        etNoofflores.setEnabled(false);
        etLengthinMeters.setEnabled(false);
        etWidthinmeters.setEnabled(false);
        etAuthorisedcons.setEnabled(false);
        etNatureofbuilding.setEnabled(false);
        etPropertytax.setEnabled(false);
        etSurveyno.setEnabled(false);
        etLandtype.setEnabled(false);
        etRegularization.setEnabled(false);
        etEcdescription.setEnabled(false);
        etNameofParties.setEnabled(false);
        etMarketValue.setEnabled(false);

        // Each lookup checks connectivity first. When offline, only a toast is shown and the form
        // stays empty until the screen is opened again.
        if (statusCall.equals("0")) {
            if (CommonMethod.isOnline(UpdateActivity.this)) {
                ShowDoorNoAsync(houseNo);
            } else {
                Toast.makeText(UpdateActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }
        } else if (statusCall.equals("1")) {
            if (CommonMethod.isOnline(UpdateActivity.this)) {
                ShowAssesNoAsync(houseNo);
            } else {
                Toast.makeText(UpdateActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }
        }
        // Done closes the keyboard and, when online, runs the upload. It reads whatever the fields
        // and form hold at that moment, loaded or not.
        tv_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethod.closeKeyboard(UpdateActivity.this, v);
                if (CommonMethod.isOnline(UpdateActivity.this)) {
                    new UpdateRecorddAsync().execute();
                } else {
                    Toast.makeText(UpdateActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the photo opens the source picker.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    /**
     * Offers camera, gallery or cancel. The choice is saved in userChoosenTask before the
     * permission result is known, so a later grant can act on it.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // When checkPermission returns false, nothing opens here; the pending choice is
                // resumed in onRequestPermissionsResult once the storage request code comes back
                // granted.
                boolean result = Utility.checkPermission(UpdateActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result){
                        cameraIntent();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result){
                        galleryIntent();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Picks from the external media store. The result returns under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    /**
     * Uses the camera app with no output file, so only the small thumbnail comes back in the
     * result extras.
     */
    private void cameraIntent() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    /*
     * Permissions for marshmallow and above devices
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is checked. An empty array, as on a cancelled request,
        // counts as denied.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The permission is checked again before setMyLocationEnabled, which needs it.
                    // The API client is built only if onMapReady did not already build one.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Resumes the photo source chosen before the prompt. Choosing "Cancel" or the initial
            // "Text" value resumes nothing.
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }

    }

    /**
     * Results other than RESULT_OK, including a cancelled picker, leave the current photo and
     * image bytes unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // bm stays null when data is null or decoding throws IOException. setImageBitmap(null)
        // then clears the preview while the earlier rawbitmap and image remain.
        Bitmap bm = null;
        if (data != null) {
            try {
                // Decodes the full-size picked image and re-encodes it as JPEG at quality 100.
                // These bytes become the upload payload.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                rawbitmap = bm;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                image = bytes.toByteArray();
                selectedImagePath = data.getData();
                System.out.println("onCaptureImageResult: " + selectedImagePath);

                Log.d("TAG", "onSelectFromGalleryResult: " + selectedImagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ivImage.setImageBitmap(bm);
    }

    private void onCaptureImageResult(Intent data) {
        // Takes the thumbnail from the "data" extra. If it is null, the stream stays empty, image
        // becomes a zero-length array, and rawbitmap becomes null, so no image part is uploaded.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumbnail != null) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        }

        rawbitmap = thumbnail;
        image = bytes.toByteArray();

        // Writes the same JPEG bytes to a file in external storage named after the current
        // millisecond time, for example 1700000000000.jpg. An IOException is only printed, and
        // selectedImagePath then keeps its previous value.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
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



    /**
     * Shows the hybrid map type. On API 23 and above, location is started only once the
     * fine-location permission is held; otherwise the runtime request is sent and
     * onRequestPermissionsResult continues the setup.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Below API 23, permissions are granted at install, so the client is built without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            } else {
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);

        }
    }

    /**
     * Connects to the location services API. The connection result arrives in onConnected or
     * onConnectionFailed.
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
     * No action on failure; slat and slng then keep their last values, 0.0 if no fix ever arrived.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * No action on suspension. Updates are not re-requested here.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Asks the fused provider for updates every CommonMethod.ONE_SECOND milliseconds.
     * onLocationChanged removes the request after the first fix, so in practice one fix is taken
     * per connection.
     */
    @Override
    public void onConnected(Bundle bundle) {

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(CommonMethod.ONE_SECOND);
        mLocationRequest.setFastestInterval(CommonMethod.ONE_SECOND);
        // Balanced power accuracy favours battery over precision. This matters because the first
        // fix received becomes the saved lat and lot.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // requestLocationUpdates needs the fine-location permission, so without it no update is
        // ever delivered.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }

    /**
     * Stores the fix that the update form will send and centres the map on it.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Clearing the map removes all markers, which also covers the separate marker removal
        // below.
        mMap.clear();
        mLastLocation = location;
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        // These are the coordinates CallUpdateService converts to strings for the lat and lot
        // parts.
        slat = location.getLatitude();
        slng = location.getLongitude();
        Toast.makeText(this, "Lat " + slat + " Lng  " + slng, Toast.LENGTH_SHORT).show();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Zoom 20 is close to building level, so the user can see which structure the fix falls
        // on.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(20));

        //stop location updates
        if (mGoogleApiClient != null) {
            // Stopping after the first callback freezes slat and slng at the first fix received.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Returns true only when the permission is already held. Both branches send the same request,
     * and the answer arrives asynchronously in onRequestPermissionsResult under
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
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
     * The toolbar up arrow behaves like the back button.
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
     * Posts req=view_home with the dot-stripped door number to fetch the saved record. A status of
     * "1" means a record exists and is parsed with getValue, "0" means none exists and the form is
     * filled from the lookup alone, and any other value only shows an error.
     */
    private void ShowRecordAsync(final String doorNo1) {

        // The dialog cannot be cancelled, so the screen stays blocked until a response or error
        // listener dismisses it.
        final ProgressDialog progress = ProgressDialog.show(UpdateActivity.this, "",
                "Wait...", true);
        progress.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST,
                "http://www.records.example/home/api/api.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismisses only while the dialog is still on screen, so it is not dismissed a
                // second time.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);
                    System.out.println("Response===" + jObj);
                    // getString throws when "status" is missing. The catch only prints, which
                    // leaves the form unfilled.
                    String status = jObj.getString("status");
                    if (status.equals("1")) {
                        getValue(jObj);
                    } else if (status.equals("0")) {
                        getValueWithoutImei();

                    } else {
                        Toast.makeText(UpdateActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(UpdateActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley sends these as form-encoded POST parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("req", "view_home");
                map.put("house_no", doorNo1);
                System.out.println("***Request" + map);
                return map;
            }
        };

        // Creates a new request queue for each call rather than sharing one.
        Volley.newRequestQueue(UpdateActivity.this).add(request);
        System.out.println("***Request" + request);
    }

    /**
     * Used when no saved record exists. It fills the form from lookup fields only, and any
     * exception is printed and ends the filling at that step.
     */
    private void getValueWithoutImei() {
        try {
            // Joins relation name and surname into one value that is sent later as both fath_hus
            // and s_w_d_o; a null part appears as "null", for example "null Rao".
            swdo = relation_name + " " + relation_surname;
            etOwnerName.setText(name + " " + Surname);
            // Every dot is removed, for example "1-2.34" becomes "1-234".
            String doorNo = door_no.replace(".", "");
            etAssestmentNO.setText(assessment_number);
            etHouseNo.setText(doorNo);
            etStreet.setText(street);
            etMobile.setText(mobile_number);
            // area is set only by getValue, so on this path it is null unless an earlier record
            // was parsed, which leaves the area field editable.
            if (area != null && area.length() != 0) {
                etArea.setEnabled(false);
            } else {
                etArea.setEnabled(true);
            }
            // A non-empty lookup street locks the field and an empty one lets the user type it.
            if (street.length() != 0) {
                etStreet.setEnabled(false);
            } else {
                etStreet.setEnabled(true);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every saved-record key into fields, then fills the form. getString throws on any
     * missing key, and the catch skips all later assignments and all form filling.
     */
    private void getValue(JSONObject jsonObject) {
        try {
            house_no = jsonObject.getString("house_no");
            mobile_no = jsonObject.getString("mobile");
            commercial = jsonObject.getString("commercial_non_commercial");
            mandal = jsonObject.getString("mandal");
            market_value = jsonObject.getString("market_value");
            name_of_the_parties = jsonObject.getString("name_of_the_parties");
            ec_description = jsonObject.getString("ec_description");
            regularisation = jsonObject.getString("regularisation");
            land_type = jsonObject.getString("land_type");
            survey_no = jsonObject.getString("survey_no");
            nature_of_building = jsonObject.getString("nature_of_building");
            authorised_construction = jsonObject.getString("authorised_construction");
            width_in_meters = jsonObject.getString("width_in_meters");
            length_in_meters = jsonObject.getString("length_in_meters");
            no_of_floors = jsonObject.getString("no_of_floors");
            floor_no = jsonObject.getString("floor_no");
            bp_dated = jsonObject.getString("bp_dated");
            building_permission_no = jsonObject.getString("building_permission_no");
            reg_doc_dated = jsonObject.getString("reg_doc_dated");
            reg_doc = jsonObject.getString("reg_doc");
            pincode = jsonObject.getString("pincode");
            state = jsonObject.getString("state");
            distict = jsonObject.getString("distict");
            city = jsonObject.getString("city");
            area = jsonObject.getString("area");
            fath_hus = jsonObject.getString("fath_hus");
            owner = jsonObject.getString("owner");
            status = jsonObject.getString("status");
            // The saved record's "imie" holds the device ID stored with the last update. getValue
            // compares it with deviceId below.
            imei = jsonObject.getString("imie");
            latti = jsonObject.getString("lat");
            // The longitude comes from the key "lot", matching the part name the update sends.
            lng = jsonObject.getString("lot");
            classification = jsonObject.getString("classification_of_building");
            unauthorised = jsonObject.getString("unauthorised_construction_penality");
            propertytax = jsonObject.getString("property_tax");
            accessment_no = jsonObject.getString("accessment_no");
            proimages = jsonObject.getString("image");


            // The owner, door and relation values come from the earlier lookup, not from this
            // record.
            swdo = relation_name + " " + relation_surname;
            etOwnerName.setText(name + " " + Surname);
            String doorNo = door_no.replace(".", "");

            // A record saved from another device is shown read-only
            if (imei.length() == 0) {
                if (area.length() != 0) {
                    etArea.setEnabled(false);
                } else {
                    etArea.setEnabled(true);
                }
                if (street.length() != 0) {
                    etStreet.setEnabled(false);
                } else {
                    etStreet.setEnabled(true);
                }
                etAssestmentNO.setText(assessment_number);
                etHouseNo.setText(doorNo);
                etStreet.setText(street);
                etMobile.setText(mobile_number);
                Picasso.with(UpdateActivity.this).load(proimages).into(ivImage);
            } else {
                // The same device that saved the record gets the same editable form.
                if (deviceId.equals(imei)) {
                    if (area.length() != 0) {
                        etArea.setEnabled(false);
                    } else {
                        etArea.setEnabled(true);
                    }
                    if (street.length() != 0) {
                        etStreet.setEnabled(false);
                    } else {
                        etStreet.setEnabled(true);
                    }
                    etAssestmentNO.setText(assessment_number);
                    etHouseNo.setText(doorNo);
                    etStreet.setText(street);
                    etMobile.setText(mobile_number);
                    Picasso.with(UpdateActivity.this).load(proimages).into(ivImage);
                } else {
                    // A different device sees the values with the editable inputs disabled and the
                    // Done button hidden, so no update can be sent from this screen.
                    Toast.makeText(UpdateActivity.this, "Already Updated!", Toast.LENGTH_SHORT).show();
                    etArea.setEnabled(false);
                    etStreet.setEnabled(false);
                    etMobile.setEnabled(false);
                    etOwnerName.setEnabled(false);
                    etHouseNo.setEnabled(false);
                    ivImage.setEnabled(false);
                    etAdharNo.setEnabled(false);
                    tv_Done.setVisibility(View.GONE);

                    etAssestmentNO.setEnabled(false);
                    etAssestmentNO.setText(assessment_number);
                    etHouseNo.setText(doorNo);
                    etStreet.setText(street);
                    etMobile.setText(mobile_number);
                    Picasso.with(UpdateActivity.this).load(proimages).into(ivImage);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up property-tax details by assessment number with the door number blank. On success it
     * chains ShowRecordAsync using the returned door number.
     */
    private void ShowAssesNoAsync(final String AssNo) {

        final ProgressDialog progress = ProgressDialog.show(UpdateActivity.this, "",
                "Wait...", true);
        progress.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST,
                "http://203.0.113.10:8081/NicWS/cdma/PT/getptdetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                System.out.println("Response===" + response);
                JSONArray jsonArray;


                try {
                    // Each array element overwrites the same fields, so with several matches the
                    // last element's values are the ones used.
                    jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        assessment_number = jsonObject.getString("assessment_number");
                        name = jsonObject.getString("name");
                        Surname = jsonObject.getString("Surname");
                        relation_surname = jsonObject.getString("relation_surname");
                        relation_name = jsonObject.getString("relation_name");
                        door_no = jsonObject.getString("door_no");
                        locality_name = jsonObject.getString("locality_name");
                        ulb_code = jsonObject.getString("ulb_code");
                        ulb_name = jsonObject.getString("ulb_name");
                        district_name = jsonObject.getString("district_name");
                        gender = jsonObject.getString("gender");
                        street = jsonObject.getString("street");
                        // getInt and getDouble throw on non-numeric values, which aborts the
                        // parse, skips the empty check below and starts no record request.
                        revenue_wardno = jsonObject.getInt("revenue_wardno");
                        dist_name = jsonObject.getString("dist_name");
                        mobile_number = jsonObject.getString("mobile_number");
                        building_planapproval = jsonObject.getString("building_planapproval");
                        building_permissiondate = jsonObject.getString("building_permissiondate");
                        ownership_type = jsonObject.getString("ownership_type");
                        construction_length = jsonObject.getString("construction_length");
                        construction_width = jsonObject.getString("construction_width");
                        plinth_area = jsonObject.getString("plinth_area");
                        floor_type = jsonObject.getString("floor_type");
                        uac = jsonObject.getDouble("uac");
                        total_tax = jsonObject.getDouble("total_tax");
                        System.out.println("Name " + name + " AssesmentNO " + assessment_number);


                    }
                    // An empty array sets no fields, so returning here keeps door_no from being
                    // read as null below.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(UpdateActivity.this, "This house no. is not available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The record request is keyed by the door number from the lookup, with dots
                    // removed, not by the typed assessment number.
                    String doorNo = door_no.replace(".", "");
                    if (CommonMethod.isOnline(UpdateActivity.this)) {
                        ShowRecordAsync(doorNo);
                    } else {
                        Toast.makeText(UpdateActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(UpdateActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {

            // Sends the assessment number and leaves doorno empty; ShowDoorNoAsync does the
            // reverse.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Accesscode", "YOUR_ACCESS_CODE");
                map.put("assessmentno", AssNo);
                map.put("doorno", "");
                map.put("ulbobjid", "1099");
                System.out.println("***Request" + map);
                return map;
            }
        };

        Volley.newRequestQueue(UpdateActivity.this).add(request);
        System.out.println("***Request" + request);
    }

    /**
     * Same lookup and chaining as ShowAssesNoAsync, but it searches by door number with the
     * assessment number blank.
     */
    private void ShowDoorNoAsync(final String DoorNo) {

        final ProgressDialog progress = ProgressDialog.show(UpdateActivity.this, "",
                "Wait...", true);
        progress.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST,
                "http://203.0.113.10:8081/NicWS/cdma/PT/getptdetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                System.out.println("Response===" + response);
                JSONArray jsonArray;


                try {
                    jsonArray = new JSONArray(response);
                    // With several matches, only the last element's values are kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        assessment_number = jsonObject.getString("assessment_number");
                        name = jsonObject.getString("name");
                        Surname = jsonObject.getString("Surname");
                        relation_surname = jsonObject.getString("relation_surname");
                        relation_name = jsonObject.getString("relation_name");
                        door_no = jsonObject.getString("door_no");
                        locality_name = jsonObject.getString("locality_name");
                        ulb_code = jsonObject.getString("ulb_code");
                        ulb_name = jsonObject.getString("ulb_name");
                        district_name = jsonObject.getString("district_name");
                        gender = jsonObject.getString("gender");
                        street = jsonObject.getString("street");
                        revenue_wardno = jsonObject.getInt("revenue_wardno");
                        dist_name = jsonObject.getString("dist_name");
                        mobile_number = jsonObject.getString("mobile_number");
                        building_planapproval = jsonObject.getString("building_planapproval");
                        building_permissiondate = jsonObject.getString("building_permissiondate");
                        ownership_type = jsonObject.getString("ownership_type");
                        construction_length = jsonObject.getString("construction_length");
                        construction_width = jsonObject.getString("construction_width");
                        plinth_area = jsonObject.getString("plinth_area");
                        floor_type = jsonObject.getString("floor_type");
                        uac = jsonObject.getDouble("uac");
                        total_tax = jsonObject.getDouble("total_tax");
                        System.out.println("Name " + name + " AssesmentNO " + assessment_number);


                    }
                    // Returning before the door_no read prevents a null dereference when nothing
                    // matched.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(UpdateActivity.this, "This house no. is not available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String doorNo = door_no.replace(".", "");
                    if (CommonMethod.isOnline(UpdateActivity.this)) {
                        ShowRecordAsync(doorNo);

                    } else {
                        Toast.makeText(UpdateActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(UpdateActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Accesscode", "YOUR_ACCESS_CODE");
                map.put("assessmentno", "");
                map.put("doorno", DoorNo);
                map.put("ulbobjid", "1099");
                System.out.println("***Request" + map);
                return map;
            }
        };

        Volley.newRequestQueue(UpdateActivity.this).add(request);
        System.out.println("***Request" + request);

    }

    /**
     * Runs the multipart update off the UI thread. onPreExecute blocks the screen, doInBackground
     * performs CallUpdateService, and onPostExecute reads the server status.
     */
    public class UpdateRecorddAsync extends AsyncTask<String, Void, String> {
        Context mContext;
        private String response = "";
        private ViewRecordResponseParser mViewRecordResponseParser;
        ProgressDialog progressDialog;
        /**
         * Shadows the activity field with the same name, so CallUpdateService assigns only this
         * copy. It stays null unless image has bytes.
         */
        byte[] imageBytes;

        /**
         * A non-cancellable dialog keeps the user from tapping Done again while the upload runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(UpdateActivity.this, "Please wait ",
                    "Updating..");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            response = CallUpdateService();
            return response;
        }

        /**
         * Parses the response field, which holds the same string as s.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // An empty response, as left by a failed upload, makes Gson return null and leads
                // to the " Error..." branch. Malformed JSON is caught and also leaves the parser
                // null.
                mViewRecordResponseParser = new Gson().fromJson(response, ViewRecordResponseParser.class);
            } catch (JsonSyntaxException | JsonIOException e) {
                e.printStackTrace();
            }
            if (mViewRecordResponseParser != null) {


                // Only a trimmed status of "1" counts as success; any other value shows "Network
                // Error".
                if (mViewRecordResponseParser.status.trim().equals("1")) {
                    Toast.makeText(UpdateActivity.this, "Success", Toast.LENGTH_SHORT).show();

                    // Returns to MainActivity with the clear-task and clear-top flags set, and
                    // dismisses the dialog after starting it.
                    Intent intent = new Intent(UpdateActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    if (progressDialog.getWindow().getDecorView().isShown()) progressDialog.dismiss();

                } else {
                    if (progressDialog.getWindow().getDecorView().isShown()) progressDialog.dismiss();
                    Toast.makeText(UpdateActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (progressDialog.getWindow().getDecorView().isShown()) progressDialog.dismiss();
                Toast.makeText(UpdateActivity.this, " Error...", Toast.LENGTH_SHORT).show();
            }


        }

        /**
         * Builds one multipart POST with req=update_home. Editable values come from the EditTexts
         * and the rest from lookup and record fields. The two branches differ only in the image
         * part and in the value sent as the construction penalty.
         */
        private String CallUpdateService() {
            HttpClient client = null;
            Log.e("", "URL IS NOW " + "http://www.records.example/home/api/api.php");
            // Converts the stored fix, for example 17.385 becomes "17.385"; with no fix the value
            // is "0.0".
            sslat = String.valueOf(slat);
            sslng = String.valueOf(slng);
            // The image part is added only when a bitmap was picked or captured.
            if (rawbitmap != null) {
                // With a zero-length image, imageBytes keeps its prior value, null on a fresh
                // task, and that value goes into the file part.
                if (image.length != 0) {
                    Log.d("", "CallUpdateService: image exists");
                    imageBytes = image;
                }
                // Divides the millisecond clock by CommonMethod.ONE_SECOND to get a timestamp that
                // prefixes the uploaded file name.
                Long tsLong = System.currentTimeMillis() / CommonMethod.ONE_SECOND;
                String ts = tsLong.toString();
                try {
                    client = new HttpClient("http://www.records.example/home/api/api.php");
                    client.connectForMultipart();
                    // Parts are written in order between connectForMultipart and finishMultipart,
                    // and getResponse reads the reply only after the form is finished.
                    client.addFormPart("req", "update_home");
                    client.addFormPart("house_no", etHouseNo.getText().toString().trim());
                    client.addFormPart("mobile", etMobile.getText().toString().trim());
                    client.addFormPart("mandal", mandal);
                    client.addFormPart("commercial_non_commercial", commercial);
                    client.addFormPart("imie", deviceId);
                    client.addFormPart("market_value", market_value);
                    client.addFormPart("name_of_the_parties", name_of_the_parties);
                    client.addFormPart("ec_description", ec_description);
                    client.addFormPart("regularisation", regularisation);
                    client.addFormPart("land_type", land_type);
                    client.addFormPart("survey_no", survey_no);
                    client.addFormPart("nature_of_building", nature_of_building);
                    client.addFormPart("authorised_construction", authorised_construction);
                    // The width and length parts carry the lookup's construction sizes, not the
                    // saved record's width_in_meters and length_in_meters.
                    client.addFormPart("width_in_meters", construction_width);
                    client.addFormPart("length_in_meters", construction_length);
                    client.addFormPart("no_of_floors", no_of_floors);
                    client.addFormPart("adhaar_no", etAdharNo.getText().toString().trim());
                    client.addFormPart("floor_no", floor_no);
                    client.addFormPart("ownership_type", ownership_type);
                    // The permission date and number parts come from the lookup's
                    // building_permissiondate and building_planapproval values.
                    client.addFormPart("bp_dated", building_permissiondate);
                    client.addFormPart("building_permission_no", building_planapproval);
                    client.addFormPart("reg_doc_dated", reg_doc_dated);
                    client.addFormPart("reg_doc", reg_doc);
                    client.addFormPart("pincode", pincode);
                    // The state is fixed to one constant, and the district and city come from the
                    // lookup's district_name and ulb_name.
                    client.addFormPart("state", "Telangana");
                    client.addFormPart("distict", district_name);
                    client.addFormPart("city", ulb_name);
                    client.addFormPart("street", etStreet.getText().toString().trim());
                    client.addFormPart("area", etArea.getText().toString().trim());
                    // The joined relation string fills both the fath_hus and the s_w_d_o parts.
                    client.addFormPart("fath_hus", swdo);
                    client.addFormPart("s_w_d_o", swdo);
                    client.addFormPart("owner", etOwnerName.getText().toString().trim());

                    client.addFormPart("lat", sslat);
                    client.addFormPart("lot", sslng);
                    client.addFormPart("accessment_no", etAssestmentNO.getText().toString().trim());

                    client.addFormPart("classification_of_building", classification);
                    // This branch sends the numeric uac from the lookup as text, for example 250.0
                    // becomes "250.0".
                    client.addFormPart("unauthorised_construction_penality", String.valueOf(uac));
                    // The file name is the timestamp plus "house.png", although the bytes are
                    // JPEG.
                    client.addFilePart("image", ts + "house.png", imageBytes);
                    client.finishMultipart();
                    // Any failure is caught as Throwable and printed, leaving response as "",
                    // which onPostExecute reports as " Error...".
                    response = client.getResponse();
                    System.out.println("Response: " + response);
                } catch (Throwable e) {
                    e.printStackTrace();
                }


            } else {

                // Without a photo the same form is sent with no file part.
                try {
                    client = new HttpClient("http://www.records.example/home/api/api.php");
                    client.connectForMultipart();
                    client.addFormPart("req", "update_home");
                    client.addFormPart("house_no", etHouseNo.getText().toString().trim());
                    client.addFormPart("mobile", etMobile.getText().toString().trim());
                    client.addFormPart("mandal", mandal);
                    client.addFormPart("commercial_non_commercial", commercial);
                    client.addFormPart("imie", deviceId);
                    client.addFormPart("market_value", market_value);
                    client.addFormPart("name_of_the_parties", name_of_the_parties);
                    client.addFormPart("ec_description", ec_description);
                    client.addFormPart("regularisation", regularisation);
                    client.addFormPart("land_type", land_type);
                    client.addFormPart("survey_no", survey_no);
                    client.addFormPart("nature_of_building", nature_of_building);
                    client.addFormPart("authorised_construction", authorised_construction);
                    client.addFormPart("width_in_meters", construction_width);
                    client.addFormPart("length_in_meters", construction_length);
                    client.addFormPart("no_of_floors", no_of_floors);
                    client.addFormPart("adhaar_no", etAdharNo.getText().toString().trim());
                    client.addFormPart("floor_no", floor_no);
                    client.addFormPart("ownership_type", ownership_type);
                    client.addFormPart("bp_dated", building_permissiondate);
                    client.addFormPart("building_permission_no", building_planapproval);
                    client.addFormPart("reg_doc_dated", reg_doc_dated);
                    client.addFormPart("reg_doc", reg_doc);
                    client.addFormPart("pincode", pincode);
                    client.addFormPart("state", "Telangana");
                    client.addFormPart("distict", district_name);
                    client.addFormPart("city", ulb_name);
                    client.addFormPart("street", etStreet.getText().toString().trim());
                    client.addFormPart("area", etArea.getText().toString().trim());
                    client.addFormPart("fath_hus", swdo);
                    client.addFormPart("s_w_d_o", swdo);
                    client.addFormPart("owner", etOwnerName.getText().toString().trim());
                    client.addFormPart("lat", sslat);
                    client.addFormPart("lot", sslng);
                    client.addFormPart("accessment_no", etAssestmentNO.getText().toString().trim());

                    client.addFormPart("classification_of_building", classification);
                    // This branch sends the saved record's penalty string instead of the lookup's
                    // uac.
                    client.addFormPart("unauthorised_construction_penality", unauthorised);
                    client.finishMultipart();
                    response = client.getResponse();
                    System.out.println("Response: " + response);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Returns the raw server text, or "" if the request failed before a reply was read.
            return response;
        }
    }


}
