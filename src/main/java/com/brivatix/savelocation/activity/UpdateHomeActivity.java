/*
 * Shows a property-tax record on an edit form for the house number passed in the "HOUSENO" extra.
 * The assessment and house number fields are locked against editing. The device id is read with an
 * empty-string fallback when the read is refused. ShowDoorNoAsync posts a door number, together
 * with the ULB code saved earlier through CommonMethod, to a property-tax service. It copies each
 * returned record into fields and fills the form from the last record parsed.
 */
package com.brivatix.savelocation.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brivatix.savelocation.R;
import com.brivatix.savelocation.utils.CommonMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHomeActivity extends AppCompatActivity {

    TextView mTitle, tv_Done;

    EditText  etAdharNo, etAssestmentNO, etOwnerName,  etHouseNo , etMobile, etStreet,  etArea;

    ImageView ivImage;

    /**
     * Set from the service reply in ShowDoorNoAsync; only some of these reach the form, and the
     * rest are kept in fields.
     */
    String houseNo, assessment_number,name,Surname,deviceId,relation_surname,relation_name,door_no,swdo;

    String locality_name, ulb_code, ulb_name,district_name,gender,street,dist_name,mobile_number, building_planapproval, building_permissiondate,
            ownership_type,construction_length,construction_width,plinth_area,floor_type;

    /**
     * Read with getInt, so a value that can't be read as a number throws JSONException and the
     * form is not filled.
     */
    int revenue_wardno;

    /**
     * Read with getDouble; as with the ward number, a non-numeric value aborts the whole parse.
     */
    double uac,total_tax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.title);
        tv_Done = (TextView) toolbar.findViewById(R.id.tv_done);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTitle.setText("Update House No.");
        tv_Done.setText("Done");

        // Null when the launching intent carries no "HOUSENO" extra.
        houseNo = getIntent().getStringExtra("HOUSENO");

        etAdharNo = findViewById(R.id.etAdharNo);
        etAssestmentNO = findViewById(R.id.etAssestmentNO);
        etOwnerName = findViewById(R.id.etOwnerName);
        etHouseNo = findViewById(R.id.etHouseNo);
        etMobile = findViewById(R.id.etMobile);
        etStreet = findViewById(R.id.etStreet);
        etArea= findViewById(R.id.etArea);
        ivImage = findViewById(R.id.ivImage);

        // Disabled because these two fields hold the keys returned by the service, not values to
        // edit.
        etAssestmentNO.setEnabled(false);
        etHouseNo.setEnabled(false);

        TelephonyManager mTelephonyManager = (TelephonyManager)UpdateHomeActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
        // Catching SecurityException keeps onCreate running when the phone-state permission is
        // refused; deviceId is then an empty string.
        try {
            deviceId = mTelephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // no readable device id
            deviceId = "";
        }
        System.out.println("DeviceID === "+ deviceId);

        tv_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Looks up a property by door number in the chosen ULB. A non-empty JSON array reply fills the
     * owner, assessment, house number, street and mobile fields. An empty array only shows a
     * toast.
     */
    private void ShowDoorNoAsync(final String DOORNO) {
        final ProgressDialog progress = ProgressDialog.show(UpdateHomeActivity.this, "", "Wait...", true);
        progress.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST, "http://203.0.113.57:8081/NicWS/cdma/PT/getptdetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                System.out.println("Response===" + response);

                try {

                    JSONArray jsonArray = new JSONArray(response);

                    // Each element overwrites the same fields, so with two records only the second
                    // one's values are shown.
                    for (int i= 0; i<jsonArray.length(); i++) {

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

                        System.out.println("Name "+ name + " AssesmentNO "+assessment_number);
                    }
                    // Checked after the loop: with an empty array the loop did nothing, so
                    // returning here keeps the form as it was.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(UpdateHomeActivity.this, "This house no. is not available", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Relation name and surname are joined with one space, for example "A" and "B"
                    // give "A B".
                    swdo = relation_name + " " + relation_surname;
                    etOwnerName.setText(name + " " + Surname);
                    // Dots are removed from the door number before it is shown, so "1.2.3" is
                    // displayed as "123".
                    String replaced = door_no.replace(".","");
                    etAssestmentNO.setText(assessment_number);
                    etHouseNo.setText(replaced);
                    etStreet.setText(street);
                    etMobile.setText(mobile_number);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only close the dialog here; no message is shown to the user.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Accesscode", "ACCESS_CODE_PLACEHOLDER");
                // Sent empty, so the lookup is keyed by door number and ULB code alone.
                map.put("assessmentno", "");
                map.put("doorno", DOORNO);
                // Relies on a ULB code saved earlier by the municipality spinner in
                // PlotNumberActivity.
                map.put("ulbobjid", CommonMethod.getUlbCode(UpdateHomeActivity.this));

                System.out.println("***Request" + map);
                return map;
            }
        };

        RequestQueue rQueue = Volley.newRequestQueue(UpdateHomeActivity.this);
        rQueue.add(request);
        System.out.println("***Request" + request);
    }

}
