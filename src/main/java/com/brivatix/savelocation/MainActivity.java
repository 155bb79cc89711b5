/*
 * The launcher screen, built on PlotNumberActivity, where the user types a door no. or an
 * assessment no. (door no. wins when both are filled). Submit needs a location fix and opens
 * HouseDetailActivity with the number, a STATUS code and the user's position. Update needs a
 * network connection and first asks the records API whether this device may update, posting the
 * device id inherited from the superclass. Only a JSON "status" of "1" in the reply opens
 * UpdateActivity. Open Land starts the plain plot screen.
 */
package com.brivatix.savelocation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brivatix.savelocation.activity.HouseDetailActivity;
import com.brivatix.savelocation.activity.PlotNumberActivity;
import com.brivatix.savelocation.utils.CommonMethod;
import com.brivatix.savelocation.utils.GPSTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: the house counterpart of PlotNumberActivity, whose screen, municipality spinner
 * and terms text it keeps. Submit shows a house by door no. (STATUS "0") or assessment no. ("1"),
 * Update opens UpdateActivity for a device with authority, and Open Land opens the plot screen.
 */
public class MainActivity extends PlotNumberActivity {

    EditText etDoorNo, etAssessmentNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setContentView here, so the views looked up below come from the layout the
        // superclass's onCreate sets up; it must run first.
        super.onCreate(savedInstanceState);
        etDoorNo = findViewById(R.id.et_houseno);
        etAssessmentNo = findViewById(R.id.et_assestmrntno);
        // The shared et_houseno field is relabelled so it asks for a door number on this screen.
        etDoorNo.setHint("Door No.");

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.closeKeyboard(MainActivity.this, view);
                String doorNo = etDoorNo.getText().toString().trim();
                String assessmentNo = etAssessmentNo.getText().toString().trim();

                // A fresh tracker is made on each tap. Without a fix, only the settings prompt
                // appears, even when a number is filled in.
                GPSTracker gpsTracker = new GPSTracker(MainActivity.this);
                if (!gpsTracker.canGetLocation()) {
                    gpsTracker.showSettingsAlert();
                } else if (doorNo.length() != 0 || assessmentNo.length() != 0) {
                    Intent intent = new Intent(MainActivity.this, HouseDetailActivity.class);
                    // Door no. takes priority. For example, door "12" with assessment "A7" sends
                    // HOUSENO "12" and STATUS "0", while an empty door field with "A7" sends "A7"
                    // and "1".
                    intent.putExtra("HOUSENO", doorNo.length() != 0 ? doorNo : assessmentNo);
                    intent.putExtra("STATUS", doorNo.length() != 0 ? "0" : "1");
                    // Sent as doubles, which the detail screen reads with getDoubleExtra and a 0.0
                    // default.
                    intent.putExtra("LAT", gpsTracker.getLatitude());
                    intent.putExtra("LNG", gpsTracker.getLongitude());
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, "Please enter door no. or assesment no.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.closeKeyboard(MainActivity.this, view);
                String doorNo = etDoorNo.getText().toString().trim();
                String assessmentNo = etAssessmentNo.getText().toString().trim();

                // Update skips the location check but still needs a number, and then a network
                // connection.
                if (doorNo.length() == 0 && assessmentNo.length() == 0) {
                    Toast.makeText(MainActivity.this, "Please enter door no. or assesment no.", Toast.LENGTH_SHORT).show();
                } else if (CommonMethod.isOnline(MainActivity.this)) {
                    // Uses the same door-first choice and STATUS code as Submit. The number and
                    // code only travel on to UpdateActivity; they are not part of the authority
                    // request.
                    CheckAuthorityAsync(doorNo.length() != 0 ? doorNo : assessmentNo, doorNo.length() != 0 ? "0" : "1");
                } else {
                    Toast.makeText(MainActivity.this, "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnOpenLand = findViewById(R.id.btn_openland);
        // Made visible here, so the button appears on the house screen; its click opens the plain
        // PlotNumberActivity, not this subclass.
        btnOpenLand.setVisibility(View.VISIBLE);
        btnOpenLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PlotNumberActivity.class));
            }
        });
    }

    /**
     * Shows a modal, non-cancelable dialog and posts the authority check. Both the success and
     * error listeners dismiss the dialog first, so the user is never left blocked.
     */
    private void CheckAuthorityAsync(final String houseNo, final String status) {
        final ProgressDialog progress = ProgressDialog.show(MainActivity.this, "", "Wait...", true);
        progress.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST, "http://www.records.example/home/api/api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog also closes when the reply is not valid
                // JSON.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println("Response===" + jsonObject);
                    // A reply without "status" makes getString throw. The catch below only prints
                    // the trace, so the user sees neither a toast nor a new screen.
                    if (jsonObject.getString("status").equals("1")) {
                        Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
                        intent.putExtra("HOUSENO", houseNo);
                        intent.putExtra("STATUS", status);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, "You have no authority to update!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                Toast.makeText(MainActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("req", "user");
                // deviceId is the field inherited from PlotNumberActivity; it is the only
                // device-specific value in the form.
                map.put("imie", deviceId);
                System.out.println("***Request" + map);
                return map;
            }
        };
        // A new request queue is created for each check rather than shared.
        Volley.newRequestQueue(MainActivity.this).add(request);
    }
}
