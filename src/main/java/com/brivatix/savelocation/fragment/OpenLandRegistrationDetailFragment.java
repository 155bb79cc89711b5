/*
 * Shows land-registration details for one property by posting a lookup key to a remote service and
 * filling text views from the JSON reply. onCreateView reads a mode flag and a lookup value from
 * CommonMethod. When the device is online, it sends one of three POST lookups to SERVER_PROS (by
 * assessment number, survey number or plot number), or both a plot lookup and a view_plot request
 * to SERVER_URL. Each Volley callback dismisses its own blocking progress dialog, parses the reply
 * into shared instance fields and writes them to the views. The plot lookup then chains a
 * SERVER_URL request keyed by the plot number the server returned, so for each view the response
 * that arrives last sets what is shown.
 */
package com.brivatix.savelocation.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Fragment that also serves as the click listener for tvCurrentSurveyNo; its network callbacks run
 * after onCreateView has returned, so all view fields are bound before any response writes to
 * them.
 */
public class OpenLandRegistrationDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Endpoint for the three lookups: it receives the Accesscode, assessmentno, ulbobjid, plotno
     * and surveynumber form fields and is expected to answer with a JSON array of property rows.
     */
    private static final String SERVER_PROS = "http://203.0.113.57:8081/NicWS/cdma/VLT/getvltdetails";
    /**
     * Endpoint for the view_plot request, answered with a single JSON object whose status field
     * gates further parsing.
     */
    private static final String SERVER_URL = "http://www.landrecords.example/home/api/api.php";

    TextView tvAssessment, tvCurrentSurveyNo, tvPlotNo, tvSurveyNo, tvRegistered, tvRegisteredDate, tvLandSq, tvCapital, tvTaxAmount, tvEast, tvWest, tvNorth, tvSouth;
    /**
     * Overwritten by every row of a SERVER_PROS reply, so after a multi-row reply they hold only
     * the last row's values; before any reply they are null.
     */
    String assessment_number, reg_docno, reg_date, east, west, north, south, plotno, surveynumber;
    String name, Surname, relation_surname, relation_name, door_no, locality_name;
    /**
     * Parsed with getInt, so a non-numeric or missing value throws JSONException, which ends
     * parsing for that reply before any view is updated.
     */
    int ulb_code, ward_no;
    String ulb_name, street, address, district;
    String district_name;
    /**
     * Shown through String.valueOf, so 250000 appears as "250000.0" and values of ten million or
     * more switch to exponent form, e.g. 15000000 becomes "1.5E7".
     */
    double capital_value, tax_amount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // passing true would add it to the container twice.
        View rootView = inflater.inflate(R.layout.fragment_open_registration, container, false);
        tvAssessment = (TextView) rootView.findViewById(R.id.tvAssessment);
        tvRegistered = (TextView) rootView.findViewById(R.id.tvRegistered);
        tvRegisteredDate = (TextView) rootView.findViewById(R.id.tvRegisteredDate);
        tvLandSq = (TextView) rootView.findViewById(R.id.tvLandSq);
        tvSurveyNo = (TextView) rootView.findViewById(R.id.tvSurveyNo);
        tvPlotNo = (TextView) rootView.findViewById(R.id.tvPlotNo);
        tvCapital = (TextView) rootView.findViewById(R.id.tvCapital);
        tvCapital = (TextView) rootView.findViewById(R.id.tvCapital);
        tvTaxAmount = (TextView) rootView.findViewById(R.id.tvTaxAmount);
        tvEast = (TextView) rootView.findViewById(R.id.tvEast);
        tvWest = (TextView) rootView.findViewById(R.id.tvWest);
        tvNorth = (TextView) rootView.findViewById(R.id.tvNorth);
        tvSouth = (TextView) rootView.findViewById(R.id.tvSouth);
        tvCurrentSurveyNo = (TextView) rootView.findViewById(R.id.tvCurrentSurveyNo);
        // Routes taps on this view to onClick, which dispatches on the view id.
        tvCurrentSurveyNo.setOnClickListener(this);

        // The returned string picks the lookup mode: "1" searches by assessment number, "2" by
        // survey number, and any other value by plot number.
        String getAssesmentNo_Plotno = CommonMethod.getStatus(getActivity());

        // One value serves as the search key in every mode; only the request field it is placed in
        // changes.
        String proHouseNo = CommonMethod.getHouseNO(getActivity());

        // String comparison with equals is needed here; == would compare references and could fail
        // for equal text.
        if (getAssesmentNo_Plotno.equals("1")) {

            if (CommonMethod.isOnline(getActivity())) {
                ShowAssesmenyAsync(proHouseNo);

            } else {
                // When offline, no request is sent and the views keep their layout text; the other
                // two modes behave the same way.
                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }

        } else if (getAssesmentNo_Plotno.equals("2")) {

            if (CommonMethod.isOnline(getActivity())) {
                ShowSurveyAsync(proHouseNo);

            } else {
                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }
        } else {

            // Starts two independent requests with two stacked dialogs. ShowRecordAsync uses the
            // value directly as plot_no, while ShowPlotNOAsync may start a further ShowRecordAsync
            // using the plot number from its own reply.
            if (CommonMethod.isOnline(getActivity())) {
                ShowRecordAsync(proHouseNo);
                ShowPlotNOAsync(proHouseNo);
            } else {
                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }
        }

        // Returns before any reply arrives; the views are filled later on the main thread by the
        // Volley callbacks.
        return rootView;
    }

    /**
     * Looks up a property by survey number and writes the last returned row to the views;
     * ShowAssesmenyAsync parses the reply the same way and differs only in which request field
     * carries the key.
     */
    private void ShowSurveyAsync(final String proHouseNo) {
        // Indeterminate, non-cancelable dialog that blocks the screen until one of the two
        // callbacks below dismisses it.
        final ProgressDialog pdlg = ProgressDialog.show(getActivity(), "", "Wait...", true);
        pdlg.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVER_PROS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissal comes first so the dialog closes even when the fragment has
                        // detached. The getActivity check then stops the toast or view work once
                        // the fragment is no longer attached.
                        if (pdlg.getWindow().getDecorView().isShown()) pdlg.dismiss();
                        if (getActivity() == null) return;
                        System.out.println("Response===" + response);
                        try {
                            // A reply that is a JSON object or plain text instead of an array
                            // throws JSONException, which is only printed, so the views stay
                            // unchanged and no message is shown.
                            JSONArray jsonarray = new JSONArray(response);
                            // Each iteration overwrites the same fields. With three rows, the
                            // third row's values are displayed; with zero rows, the views receive
                            // whatever the fields held before, which is null on the first reply.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                //In the JSONArray start looping and get the JSONObject
                                JSONObject jsonObject = jsonarray.getJSONObject(i);

                                // Every accessor throws if its key is absent, so one missing key
                                // in any row skips every setText call below.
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

                            // For example, a capital value of 1250.5 is displayed as "1250.5", and
                            // a tax amount of 300 as "300.0".
                            String cVal = String.valueOf(capital_value);
                            String taxAmount = String.valueOf(tax_amount);

                            // Only the registration, boundary, value and number fields reach the
                            // views; the owner, locality and address fields are parsed and kept
                            // but not shown here.
                            tvAssessment.setText(assessment_number);
                            tvPlotNo.setText(plotno);
                            tvSurveyNo.setText(surveynumber);
                            tvRegistered.setText(reg_docno);
                            tvRegisteredDate.setText(reg_date);
                            tvCapital.setText(cVal);
                            tvTaxAmount.setText(taxAmount);
                            tvEast.setText(east);
                            tvWest.setText(west);
                            tvNorth.setText(north);
                            tvSouth.setText(south);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The failure path also closes the dialog; otherwise the non-cancelable
                        // dialog would stay on screen.
                        if (pdlg.getWindow().getDecorView().isShown()) pdlg.dismiss();
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body and form-encodes the map;
                // here the survey number carries the key and the other lookup fields are sent
                // empty.
                Map<String, String> map = new HashMap<String, String>();
                map.put("Accesscode", "YOUR_ACCESS_CODE");
                map.put("assessmentno", "");
                // Read when the body is built, not when the request is created, so it reflects the
                // stored code at send time.
                map.put("ulbobjid", CommonMethod.getUlbCode(getActivity()));
                map.put("plotno", "");
                map.put("surveynumber", proHouseNo);
                return map;
            }
        };
        // Creates and starts a new Volley queue for each call instead of sharing one across the
        // four request methods.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        System.out.println("***Request" + stringRequest);
    }


    /**
     * Assessment-number lookup; the parsing and display logic matches ShowSurveyAsync line for
     * line.
     */
    private void ShowAssesmenyAsync(final String proHouseNo) {
        final ProgressDialog pdlg = ProgressDialog.show(getActivity(), "", "Wait...", true);
        pdlg.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVER_PROS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pdlg.getWindow().getDecorView().isShown()) pdlg.dismiss();
                        if (getActivity() == null) return;
                        System.out.println("Response===" + response);
                        try {
                            // The reply must be a JSON array, as in the survey lookup; any other
                            // shape only prints a stack trace.
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                //In the JSONArray start looping and get the JSONObject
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

                            String cVal = String.valueOf(capital_value);
                            String taxAmount = String.valueOf(tax_amount);

                            // The views show values from the last array row, or the previous field
                            // values if the array was empty.
                            tvAssessment.setText(assessment_number);
                            tvPlotNo.setText(plotno);
                            tvSurveyNo.setText(surveynumber);
                            tvRegistered.setText(reg_docno);
                            tvRegisteredDate.setText(reg_date);
                            tvCapital.setText(cVal);
                            tvTaxAmount.setText(taxAmount);
                            tvEast.setText(east);
                            tvWest.setText(west);
                            tvNorth.setText(north);
                            tvSouth.setText(south);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (pdlg.getWindow().getDecorView().isShown()) pdlg.dismiss();
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Accesscode", "YOUR_ACCESS_CODE");
                // The assessment number carries the key here, and plotno and surveynumber are sent
                // empty.
                map.put("assessmentno", proHouseNo);
                map.put("ulbobjid", CommonMethod.getUlbCode(getActivity()));
                map.put("plotno", "");
                map.put("surveynumber", "");

                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        System.out.println("***Request" + stringRequest);
    }

    /**
     * Plot-number lookup. Unlike the other two SERVER_PROS variants, it ignores empty replies and,
     * on a non-empty reply, chains a SERVER_URL request for the plot it found.
     */
    private void ShowPlotNOAsync(final String proHouseNo) {
        final ProgressDialog pdlg = ProgressDialog.show(getActivity(), "", "Wait...", true);
        pdlg.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVER_PROS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pdlg.getWindow().getDecorView().isShown()) pdlg.dismiss();
                        if (getActivity() == null) return;
                        System.out.println("Response===" + response);
                        try {
                            // Same array parsing as the other lookups; a missing key ends the
                            // callback before the chained request or any view update.
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                //In the JSONArray start looping and get the JSONObject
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
                            // An empty array returns at once, so no chained request is sent and
                            // the views keep their earlier text.
                            if (jsonarray.length() == 0) {
                                return;
                            }

                            // Chains with plotno from the last row, which is the server's value
                            // rather than the typed key. The chained request only gets queued
                            // here, so the views below are still filled in this same callback.
                            if (CommonMethod.isOnline(getActivity())) {
                                ShowRecordAsync(plotno);

                            } else {
                                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                            }
                            // The conversion and view updates run after the chained request has
                            // been queued, so the chained reply can later overwrite tvAssessment.
                            String cVal = String.valueOf(capital_value);
                            String taxAmount = String.valueOf(tax_amount);

                            tvAssessment.setText(assessment_number);
                            tvPlotNo.setText(plotno);
                            tvSurveyNo.setText(surveynumber);
                            tvRegistered.setText(reg_docno);
                            tvRegisteredDate.setText(reg_date);
                            tvCapital.setText(cVal);
                            tvTaxAmount.setText(taxAmount);
                            tvEast.setText(east);
                            tvWest.setText(west);
                            tvNorth.setText(north);
                            tvSouth.setText(south);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (pdlg.getWindow().getDecorView().isShown()) pdlg.dismiss();
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Accesscode", "YOUR_ACCESS_CODE");
                map.put("assessmentno", "");
                map.put("ulbobjid", CommonMethod.getUlbCode(getActivity()));
                // The plot number carries the key here, and assessmentno and surveynumber are sent
                // empty.
                map.put("plotno", proHouseNo);
                map.put("surveynumber", "");

                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        System.out.println("***Request" + stringRequest);
    }

    /**
     * Queries the second service for one plot and, when the reply reports success, passes it to
     * getValue. It is called both directly from onCreateView and from the plot lookup's callback.
     */
    private void ShowRecordAsync(final String proHouseNo) {
        final ProgressDialog pdlg = ProgressDialog.show(getActivity(), "", "Wait...", true);
        pdlg.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Same dismiss-then-check order as the SERVER_PROS callbacks, so the
                        // dialog never outlives the request.
                        if (pdlg.getWindow().getDecorView().isShown()) pdlg.dismiss();
                        if (getActivity() == null) return;
                        try {
                            // This service answers with a single JSON object, not an array; any
                            // other shape throws and is only printed.
                            JSONObject jSONObject = new JSONObject(response);
                            System.out.println("Response===" + jSONObject);
                            // Only the status string "1" leads to getValue; any other status is
                            // ignored without a message. A missing status key throws
                            // JSONException.
                            if (jSONObject.getString("status").equals("1")) {

                                getValue(jSONObject);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (pdlg.getWindow().getDecorView().isShown()) pdlg.dismiss();
                        if (getActivity() == null) return;
                        // A network or HTTP failure shows a toast but leaves the views unchanged.
                        Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The req field selects the operation on this service, and plot_no carries the
                // lookup value.
                map.put("req", "view_plot");
                map.put("plot_no", proHouseNo);
                // Logs the outgoing parameters each time Volley builds the body.
                System.out.println("***Request" + map);

                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        System.out.println("***Request" + stringRequest);
    }

    /**
     * Reads the plot record's fields. Each getString throws if its key is missing, so tvAssessment
     * is updated only when all eight keys are present.
     */
    private void getValue(JSONObject j_object) {
        try {

            String getPlotNo = j_object.getString("plot_no");
            String getAssessmentNO = j_object.getString("accessment_no");
            String getTotalArea = j_object.getString("s_w_d_o");
            String getOwnerNAme = j_object.getString("owner");
            String getCreateData = j_object.getString("created_date");
            String getImage = j_object.getString("image");
            String getLatitude = j_object.getString("lat");
            String getLongitude = j_object.getString("lot");
            // Only the assessment number is shown, overwriting whatever a SERVER_PROS callback
            // wrote there if this reply arrives later.
            tvAssessment.setText(getAssessmentNO);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. tvCurrentSurveyNo is the only view registered with
        // this listener, so it is the only case handled.
        switch (view.getId()) {
            case R.id.tvCurrentSurveyNo:


                break;
        }
    }

}
