/*
 * Lets a surveyor choose a municipality and then either start a new land record or open one for
 * update, keyed by a plot number or an assessment number. onCreate reads the device id and a GPS
 * fix, and posts that fix to a nearby-KML endpoint. The filtered reply fills the municipality
 * spinner, and picking an entry saves its codes, KML file and coordinates through CommonMethod for
 * later screens. Submit takes a fresh fix and opens OpenLandDetailActivity directly. Update first
 * asks the server whether this device may edit, and opens UpdatePlotNumberActivity only on status
 * "1". In both paths the plot number wins over the assessment number, and STATUS is "0" for a plot
 * number and "1" for an assessment number.
 */
package com.brivatix.savelocation.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brivatix.savelocation.R;
import com.brivatix.savelocation.adapter.MuncipalityListAdapter;
import com.brivatix.savelocation.model.MuncipalityModel;
import com.brivatix.savelocation.utils.CommonMethod;
import com.brivatix.savelocation.utils.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlotNumberActivity extends AppCompatActivity {

    EditText et_houseno,et_assestmrntno;
    Button btn_submit, btn_update;

    TextView textView2;

    String houseNO;

    /**
     * lat and lng take the fix read at each button press. slat and slng keep the fix read in
     * onCreate, which is the one used for the municipality lookup.
     */
    double lat, lng, slat, slng, dLat, dLng;

    GPSTracker gpsTracker;

    /**
     * Read once in onCreate and sent as "imie" by both update-permission requests.
     */
    protected String deviceId;

    /**
     * Backs the spinner adapter; getKmlUrl only appends to it and nothing here removes entries.
     */
    ArrayList<MuncipalityModel> mArray = new ArrayList<>();

    MuncipalityListAdapter mMuncipalityListAdapter;

    Spinner spinner_muncipality;

    /**
     * Scratch fields that getKmlUrl overwrites for every JSON entry, so after its loop they hold
     * the last entry that was read, or for village_name the last name seen.
     */
    String village_name,village_code,ulb_code,village_file,village_lat,village_lng,village_alias;

    /**
     * The annotation only silences lint's permission check for getDeviceId and the GPS calls; no
     * runtime permission check is made in this method.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot_number);


        et_houseno = findViewById(R.id.et_houseno);
        et_assestmrntno = findViewById(R.id.et_assestmrntno);
        btn_submit = findViewById(R.id.btn_submit);
        btn_update = findViewById(R.id.btn_update);
        textView2 = findViewById(R.id.textView2);
        spinner_muncipality = findViewById(R.id.spinner_muncipality);

        TelephonyManager mTelephonyManager = (TelephonyManager)PlotNumberActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
        // Stored in a field so the anonymous request classes can read it when Volley builds their
        // parameters.
        deviceId = mTelephonyManager.getDeviceId();
        System.out.println("DeviceID === "+ deviceId);

        gpsTracker = new GPSTracker(PlotNumberActivity.this);
        // The municipality list is requested only when a fix is available here; otherwise the
        // settings alert is shown and the spinner stays empty, since nothing else in this class
        // calls getKmlUrl.
        if (gpsTracker.canGetLocation()) {
            slat = gpsTracker.getLatitude();
            slng = gpsTracker.getLongitude();
            // Coordinates travel as decimal strings, for example 18.87 becomes "18.87".
            getKmlUrl(String.valueOf(slat),String.valueOf(slng));
        } else {
            gpsTracker.showSettingsAlert();
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.closeKeyboard(PlotNumberActivity.this, view);
                String plotnO = et_houseno.getText().toString().trim();
                String assestmntNO = et_assestmrntno.getText().toString().trim();

                // A new tracker on every tap, so the position sent is current at submit time
                // rather than the one read in onCreate.
                gpsTracker = new GPSTracker(PlotNumberActivity.this);
                if (gpsTracker.canGetLocation()) {
                    lat = gpsTracker.getLatitude();
                    lng = gpsTracker.getLongitude();
                    // The plot number is checked first, so when both fields are filled the
                    // assessment number is ignored.
                    if (plotnO.length() != 0) {
                        Intent intent = new Intent(PlotNumberActivity.this, OpenLandDetailActivity.class);
                        intent.putExtra("LAT", lat);
                        intent.putExtra("LNG", lng);
                        intent.putExtra("HOUSENO", plotnO);
                        intent.putExtra("STATUS", "0");
                        // setFlags replaces any flags already on the intent; addFlags then ORs
                        // CLEAR_TOP onto that value, so the order of these two calls matters.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (assestmntNO.length() != 0) {
                        Intent intent = new Intent(PlotNumberActivity.this, OpenLandDetailActivity.class);
                        intent.putExtra("LAT", lat);
                        intent.putExtra("LNG", lng);
                        // The assessment number still travels under the "HOUSENO" key; only STATUS
                        // "1" marks what it is.
                        intent.putExtra("STATUS", "1");
                        intent.putExtra("HOUSENO", assestmntNO);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else  {
                        Toast.makeText(PlotNumberActivity.this, "Please enter plot no. or assesment no.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        // This path refreshes lat and lng but passes neither on; only the entered number reaches
        // ShowRecordAsync or ShowRecordAssesAsync.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.closeKeyboard(PlotNumberActivity.this, view);
                houseNO = et_houseno.getText().toString().trim();
                String assestmntNO = et_assestmrntno.getText().toString().trim();

                gpsTracker = new GPSTracker(PlotNumberActivity.this);
                if (gpsTracker.canGetLocation()) {
                    lat = gpsTracker.getLatitude();
                    lng = gpsTracker.getLongitude();
                    if (houseNO.length() != 0) {

                        // Checking connectivity first makes an offline tap show a toast instead of
                        // a Volley error and a flashing progress dialog.
                        if (CommonMethod.isOnline(PlotNumberActivity.this)) {
                            ShowRecordAsync(houseNO);
                        } else {
                            Toast.makeText(PlotNumberActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                        }

                    } else if (assestmntNO.length() != 0) {


                        if (CommonMethod.isOnline(PlotNumberActivity.this)) {
                            ShowRecordAssesAsync(assestmntNO);
                        } else {
                            Toast.makeText(PlotNumberActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Reached only when both fields are empty after trimming.
                        Toast.makeText(PlotNumberActivity.this, "Please enter door no.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlotNumberActivity.this);
                builder.setTitle(getString(R.string.app_name));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage(getResources().getString(R.string.terms));
                // Not cancelable, so the terms dialog closes only through its OK button.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // A Spinner also reports the initial selection once an adapter is set, so the first listed
        // municipality is saved without a tap.
        spinner_muncipality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MuncipalityModel muncipalityModel=  (MuncipalityModel)parent.getItemAtPosition(position);

                // The alias, not village_name, is what gets saved as the village name.
                String villagename = muncipalityModel.getVillage_alias();
                String villagecode = muncipalityModel.getVillage_code();
                String village_file = muncipalityModel.getVillage_file();
                String ulbcode = muncipalityModel.getUlb_code();
                String lat = muncipalityModel.getLat();
                String lng = muncipalityModel.getLng();

                // Persisted through CommonMethod so other screens can read them;
                // UpdateHomeActivity, for one, reads the ULB code back with getUlbCode.
                CommonMethod.saveUlbCode(PlotNumberActivity.this, ulbcode);
                CommonMethod.saveVillageCode(PlotNumberActivity.this, villagecode);
                CommonMethod.saveKML(PlotNumberActivity.this, village_file);
                CommonMethod.saveLat(PlotNumberActivity.this, lat);
                CommonMethod.saveLng(PlotNumberActivity.this, lng);
                CommonMethod.saveVillageName(PlotNumberActivity.this, villagename);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Posts req=user with the device id to ask whether this device may update records. On status
     * "1" it opens UpdatePlotNumberActivity with the plot number and STATUS "0". The plot number
     * is not part of the request; it is only forwarded to the next screen.
     */
    private void ShowRecordAsync(final String HOUSENO) {
        // An indeterminate, non-cancelable dialog blocks input until the success or error listener
        // dismisses it.
        final ProgressDialog progress = ProgressDialog.show(PlotNumberActivity.this, "", "Wait...", true);
        progress.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST, "http://www.plotsurvey.example/home/api/api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing only while the dialog's window is still shown avoids touching a
                // dialog that has already left the screen.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println("Response===" + jsonObject);

                    // Any status other than "1" is treated as no permission. A reply without a
                    // "status" key throws JSONException, which is only logged, so the user sees no
                    // message.
                    if (jsonObject.getString("status").equals("1")) {
                        Intent intent = new Intent(PlotNumberActivity.this, UpdatePlotNumberActivity.class);
                        intent.putExtra("HOUSENO", HOUSENO);
                        intent.putExtra("STATUS", "0");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(PlotNumberActivity.this, "You have no authority to update!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(PlotNumberActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("req", "user");
                map.put("imie", deviceId);

                System.out.println("***Request" + map);
                return map;
            }
        };

        // A new RequestQueue is created on every call rather than one shared queue.
        RequestQueue rQueue = Volley.newRequestQueue(PlotNumberActivity.this);
        rQueue.add(request);
        System.out.println("***Request" + request);
    }

    /**
     * Same exchange as ShowRecordAsync, with an identical request body. Only the forwarded STATUS
     * differs: "1" marks the value as an assessment number.
     */
    private void ShowRecordAssesAsync(final String assmntNO) {
        final ProgressDialog progress = ProgressDialog.show(PlotNumberActivity.this, "", "Wait...", true);
        progress.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST, "http://www.plotsurvey.example/home/api/api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println("Response===" + jsonObject);

                    if (jsonObject.getString("status").equals("1")) {
                        Intent intent = new Intent(PlotNumberActivity.this, UpdatePlotNumberActivity.class);
                        intent.putExtra("HOUSENO", assmntNO);
                        intent.putExtra("STATUS", "1");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(PlotNumberActivity.this, "You have no authority to update!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(PlotNumberActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("req", "user");
                map.put("imie", deviceId);

                System.out.println("***Request" + map);
                return map;
            }
        };

        RequestQueue rQueue = Volley.newRequestQueue(PlotNumberActivity.this);
        rQueue.add(request);
        System.out.println("***Request" + request);
    }

    /**
     * Posts the fix with req=kml_near_by. From a status "1" reply it keeps the "Muncipality"
     * entries whose name matches one of the three listed below, turns them into models, and
     * installs a new adapter on the spinner.
     */
    private void getKmlUrl(final String strlat, final String strlng) {
        final ProgressDialog progress = ProgressDialog.show(PlotNumberActivity.this, "", "Please wait...", true);
        progress.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST, "http://www.plotsurvey.example/admin-panel/includes/api/api-data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a JSONException below still leaves
                // the screen usable.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                System.out.println("Response===" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A status other than "1" only shows a toast, and the spinner keeps no
                    // adapter.
                    if (jsonObject.getString("status").equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Muncipality");

                        // Entries with other names are skipped whole. If none match, the adapter
                        // is still set, but with an empty list.
                        for (int i=0; i<jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);

                            village_name = jobj.getString("village_name");

                            // only these municipalities are offered in the spinner
                            if (village_name.equals("Mancherial") || village_name.equals("Bellampalle") || village_name.equals("Mandamarri")) {

                                village_code = jobj.getString("village_code");
                                ulb_code = jobj.getString("ulb_code");
                                village_file = jobj.getString("village_file");
                                village_lat = jobj.getString("lat");
                                village_lng = jobj.getString("lng");
                                village_alias = jobj.getString("village_alias");

                                // The constructor order is name, code, ulb, alias, file, lat, lng,
                                // which differs from the order the fields are read in, so keep the
                                // argument order when editing.
                                MuncipalityModel mModel = new MuncipalityModel(village_name, village_code, ulb_code,village_alias,village_file,village_lat, village_lng);
                                mArray.add(mModel);
                            }

                        }

                        // The adapter is built once after the loop, so the spinner is filled in a
                        // single step.
                        mMuncipalityListAdapter = new MuncipalityListAdapter(PlotNumberActivity.this, mArray);
                        spinner_muncipality.setAdapter(mMuncipalityListAdapter);
                    }
                    else {
                        Toast.makeText(PlotNumberActivity.this, "Network Connection Error!!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(PlotNumberActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("req", "kml_near_by");
                map.put("lat", strlat);
                // Longitude is sent under the key "lan".
                map.put("lan", strlng);

                System.out.println("***Request" + map);
                return map;
            }
        };

        RequestQueue rQueue = Volley.newRequestQueue(PlotNumberActivity.this);
        rQueue.add(request);
        System.out.println("***Request" + request);
    }
}
