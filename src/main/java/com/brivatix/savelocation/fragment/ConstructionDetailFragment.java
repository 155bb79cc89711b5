/*
 * Shows a property's construction details by fetching them from two remote services with Volley
 * POST requests. onCreateView binds the text views, then reads a saved status and house number
 * through CommonMethod. Status "1" sends the number as an assessment number through
 * ShowAssesmenyAsync, which on a hit saves the dotless door number and chains into
 * ShowRecordAsync. Any other status starts ShowRecordAsync and ShowDoorNoAsync together with the
 * same number. Both property-tax lookups overwrite the shared record fields and fill the
 * construction views, while ShowRecordAsync hands a status "1" reply to getValue for the survey
 * number and land type.
 */
package com.brivatix.savelocation.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.brivatix.savelocation.R;
import com.brivatix.savelocation.utils.CommonMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the fragment itself can be registered on tvCurrentSurveyNo in
 * onCreateView.
 */
public class ConstructionDetailFragment extends Fragment implements View.OnClickListener {

    TextView tvAssessment, tvLandType, tvRegularisation, tvBuilding, tvBuildingPermission, tvOwnership, tvConslength, tvSurveyNo;
    TextView tvCurrentSurveyNo, tvConsWidth, tvPlinthArea, tvFloorType, tvPenalty, tvTotalProperty;
    /**
     * These fields hold the last row parsed by ShowAssesmenyAsync or ShowDoorNoAsync; both methods
     * write the same fields, so whichever reply is handled last decides their values.
     */
    String name, Surname, relation_surname, relation_name, door_no, locality_name, ulb_code, ulb_name, district_name, gender, street, dist_name, mobile_number, building_planapproval, building_permissiondate, ownership_type, construction_length, construction_width, plinth_area, floor_type, assessment_number;
    int revenue_wardno;
    /**
     * uac and total_tax are parsed as doubles and shown through String.valueOf, so a value of 1250
     * appears as "1250.0" in tvPenalty and tvTotalProperty.
     */
    double uac, total_tax;
    /**
     * Filled by getValue from the "lat" and "lot" keys of the house record reply, kept as the raw
     * strings.
     */
    String latti, lng;
    double dLat, dLng, slat, slng;
    LatLng dest, origion;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.construction_detail_fragment, container, false);

        tvAssessment = view.findViewById(R.id.tvAssessment);
        tvLandType = view.findViewById(R.id.tvLandType);
        tvRegularisation = view.findViewById(R.id.tvRegularisation);
        tvBuilding = view.findViewById(R.id.tvBuilding);
        tvBuildingPermission = view.findViewById(R.id.tvBuildingPermission);
        tvOwnership = view.findViewById(R.id.tvOwnership);
        tvConslength = view.findViewById(R.id.tvConslength);
        tvConsWidth = view.findViewById(R.id.tvConsWidth);
        tvPlinthArea = view.findViewById(R.id.tvPlinthArea);
        tvFloorType = view.findViewById(R.id.tvFloorType);
        tvPenalty = view.findViewById(R.id.tvPenalty);
        tvTotalProperty = view.findViewById(R.id.tvTotalProperty);

        tvSurveyNo = view.findViewById(R.id.tvSurveyNo);
        tvCurrentSurveyNo = view.findViewById(R.id.tvCurrentSurveyNo);
        // The listener is this fragment, whose onClick below handles the tap.
        tvCurrentSurveyNo.setOnClickListener(this);

        // The saved status decides which request key the saved house number is sent under: "1"
        // sends it as assessmentno, anything else as doorno and house_no.
        String status = CommonMethod.getStatus(getActivity());
        String houseNO = CommonMethod.getHouseNO(getActivity());
        if (status.equals("1")) {
            if (CommonMethod.isOnline(getActivity())) {
                // Only this branch reaches ShowRecordAsync indirectly, using the door number read
                // from the assessment reply instead of the saved house number.
                ShowAssesmenyAsync(houseNO);
            } else {
                // When offline no request is sent at all, so every text view keeps the value from
                // the layout.
                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (CommonMethod.isOnline(getActivity())) {
                // Both requests are queued at once and answer independently; each shows its own
                // progress dialog, and their replies fill different views, so arrival order does
                // not matter for the display.
                ShowRecordAsync(houseNO);
                ShowDoorNoAsync(houseNO);
            } else {
                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
            }

        }


        return view;
    }

    /**
     * Looks up the property-tax record by assessment number with an empty doorno, fills the
     * construction views from it, and then requests the house record for the door number it found.
     */
    private void ShowAssesmenyAsync(final String assesmentno) {
        // The dialog is indeterminate and not cancelable, so it stays up until one of the two
        // callbacks below dismisses it.
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        String lURL = "http://203.0.113.10:8081/NicWS/cdma/PT/getptdetails";

        StringRequest request = new StringRequest(Request.Method.POST, lURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the attachment check so it is closed even
                        // when the fragment has been detached; the isShown test skips dismissing a
                        // window that is no longer showing.
                        if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                        // After detach getActivity returns null, and the ContextCompat, Toast and
                        // CommonMethod calls below all need a context, so the reply is dropped.
                        if (getActivity() == null) return;
                        System.out.println("Response===" + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Each element overwrites the same fields, so with several rows only
                            // the last one is displayed; a missing key makes getString throw,
                            // which skips the rest of the handler through the catch.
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
                                // getInt and getDouble accept a JSON number or a numeric string
                                // and throw JSONException otherwise, e.g. "12" gives 12 but ""
                                // fails.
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

                                System.out.println("Name "+name+ " AssesmentNO "+assessment_number);

                            }
                            // The empty check runs after the loop, which does nothing for zero
                            // rows; an empty reply saves an empty door number, sends no house
                            // record request and leaves the views unchanged.
                            if (jsonArray.length() == 0) {
                                CommonMethod.saveDoorNO(getActivity(),"");
                                return;
                            }
                            // The survey record is looked up by the door number without dots
                            String doorno =door_no.replace(".","");

                            // The dotless form is what gets saved and sent, e.g. a door_no of
                            // "4.12.7" becomes "4127".
                            CommonMethod.saveDoorNO(getActivity(),doorno);
                            // Volley hands responses to the main thread only after this handler
                            // returns, so the views below are always set before the house record
                            // reply is processed.
                            if (CommonMethod.isOnline(getActivity())) {
                                ShowRecordAsync(doorno);
                            } else {
                                Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
                            }

                            String stotal_tax = String.valueOf(total_tax);
                            String suac = String.valueOf(uac);

                            tvAssessment.setText(assessment_number);
                                // Only the exact value "Y" shows Yes in textchicolor; anything
                                // else, including "y" or an empty string, shows No in red.
                                if (building_planapproval.equals("Y")) {
                                    tvBuilding.setText("Yes");
                                    tvBuilding.setTextColor(ContextCompat.getColor(getActivity(), R.color.textchicolor));
                                } else {
                                    tvBuilding.setText("No");
                                    tvBuilding.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                                }
                            tvBuildingPermission.setText(building_permissiondate);
                            tvOwnership.setText(ownership_type);
                            tvConslength.setText(construction_length);
                            tvConsWidth.setText(construction_width);
                            tvPlinthArea.setText(plinth_area);
                            tvFloorType.setText(floor_type);
                            // tvPenalty shows uac, the same String.valueOf form used for the total
                            // tax.
                            tvPenalty.setText(suac);
                            tvTotalProperty.setText(stotal_tax);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is closed and a toast shown; no field,
                // view or saved door number changes.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when building the POST body, so the values are
                // form-encoded at send time and getUlbCode reads the current saved code then.
                Map<String, String> params = new HashMap<>();
                params.put("Accesscode", "ACCESS_CODE_PLACEHOLDER");
                params.put("assessmentno", assesmentno);
                params.put("doorno", "");
                params.put("ulbobjid", CommonMethod.getUlbCode(getActivity()));
                // The copy drops Accesscode only for the console line; the returned map still
                // carries it to the server.
                Map<String, String> logged = new HashMap<>(params);
                logged.remove("Accesscode");
                System.out.println("***Request" + logged);
                return params;
            }
        };

        // Each call creates and starts a fresh request queue with Volley.newRequestQueue instead
        // of sharing one across the three requests.
        Volley.newRequestQueue(getActivity()).add(request);

        // This prints the Request object's toString, not the form parameters logged inside
        // getParams.
        System.out.println("***Request" + request);


    }

    /**
     * Same lookup as ShowAssesmenyAsync but keyed by door number with an empty assessmentno; it
     * does not chain to ShowRecordAsync because onCreateView already started that request for the
     * same number.
     */
    private void ShowDoorNoAsync(final String doorno) {
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        String lURL = "http://203.0.113.10:8081/NicWS/cdma/PT/getptdetails";

        StringRequest request = new StringRequest(Request.Method.POST, lURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Same dismiss-then-detach order as in ShowAssesmenyAsync, for the same
                        // reasons.
                        if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                        if (getActivity() == null) return;
                        System.out.println("Response===" + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // As above, the last row wins and any missing key ends the handler in
                            // the catch block.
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

                                System.out.println("Name "+name+ " AssesmentNO "+assessment_number);

                            }
                            // Unlike the assessment lookup, an empty reply saves the queried door
                            // number unchanged rather than an empty string, so the saved value
                            // reflects what was searched.
                            if (jsonArray.length() == 0) {
                                CommonMethod.saveDoorNO(getActivity(),doorno);
                                return;
                            }

                            String stotal_tax = String.valueOf(total_tax);
                            String suac = String.valueOf(uac);

                            tvAssessment.setText(assessment_number);
                            // Same rule as the assessment lookup: only "Y" counts as an approved
                            // building plan.
                            if (building_planapproval.equals("Y")) {
                                tvBuilding.setText("Yes");
                                tvBuilding.setTextColor(ContextCompat.getColor(getActivity(), R.color.textchicolor));
                            } else {
                                tvBuilding.setText("No");
                                tvBuilding.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                            }
                            tvBuildingPermission.setText(building_permissiondate);
                            tvOwnership.setText(ownership_type);
                            tvConslength.setText(construction_length);
                            tvConsWidth.setText(construction_width);
                            tvPlinthArea.setText(plinth_area);
                            tvFloorType.setText(floor_type);
                            tvPenalty.setText(suac);
                            tvTotalProperty.setText(stotal_tax);

                            // Saved only after every key of every row parsed and the views were
                            // filled; a JSONException skips this save.
                            CommonMethod.saveDoorNO(getActivity(),doorno);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors leave the views and the saved door number untouched and only show a
                // toast.
                if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            // Form parameters are built when Volley sends the request, with the stored ULB code
            // read at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Accesscode", "ACCESS_CODE_PLACEHOLDER");
                params.put("assessmentno", "");
                params.put("doorno", doorno);
                params.put("ulbobjid", CommonMethod.getUlbCode(getActivity()));
                // Same logging copy without Accesscode; the server still receives it.
                Map<String, String> logged = new HashMap<>(params);
                logged.remove("Accesscode");
                System.out.println("***Request" + logged);
                return params;
            }
        };

        Volley.newRequestQueue(getActivity()).add(request);

        System.out.println("***Request" + request);


    }

    /**
     * Fetches the house record from a second service with req=view_home; unlike the property-tax
     * service its reply is a single JSON object carrying its own status.
     */
    private void ShowRecordAsync(final String houseNO) {
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);
        String lURL = "http://api.example/home/api/api.php";

        StringRequest request = new StringRequest(Request.Method.POST, lURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                        if (getActivity() == null) return;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("Response===" + jsonObject);
                            // Only status "1" is shown; any other status, or a reply without a
                            // status key, ends silently without a toast and leaves the survey and
                            // land type views unchanged.
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                getValue(jsonObject);


                            }


                        } catch (JSONException e) {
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
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("req", "view_home");
                params.put("house_no", houseNO);

                // Unlike the property-tax requests, these parameters have no access code, so the
                // full map is logged.
                System.out.println("***Request" + params);
                return params;
            }
        };

        Volley.newRequestQueue(getActivity()).add(request);

        System.out.println("***Request" + request);


    }

    /**
     * Reads the house record keys in order and then sets the survey number and land type;
     * getString throws on the first missing key, so a reply lacking any listed key leaves both
     * views and the coordinate fields as they were.
     */
    private void getValue(JSONObject jsonObject) {
        try {
            String house_no = jsonObject.getString("house_no");
            String mobile = jsonObject.getString("mobile");
            String commercial_non_commercial = jsonObject.getString("commercial_non_commercial");
            String mandal = jsonObject.getString("mandal");
            String market_value = jsonObject.getString("market_value");
            String name_of_the_parties = jsonObject.getString("name_of_the_parties");
            String ec_description = jsonObject.getString("ec_description");
            String regularisation = jsonObject.getString("regularisation");
            String land_type = jsonObject.getString("land_type");
            String survey_no = jsonObject.getString("survey_no");
            String nature_of_building = jsonObject.getString("nature_of_building");
            String authorised_construction = jsonObject.getString("authorised_construction");
            String width_in_meters = jsonObject.getString("width_in_meters");
            String length_in_meters = jsonObject.getString("length_in_meters");
            String no_of_floors = jsonObject.getString("no_of_floors");
            String floor_no = jsonObject.getString("floor_no");
            String ownership_type = jsonObject.getString("ownership_type");
            String bp_dated = jsonObject.getString("bp_dated");
            String building_permission_no = jsonObject.getString("building_permission_no");
            String reg_doc_dated = jsonObject.getString("reg_doc_dated");
            String reg_doc = jsonObject.getString("reg_doc");
            String pincode = jsonObject.getString("pincode");
            String state = jsonObject.getString("state");
            String distict = jsonObject.getString("distict");
            String city = jsonObject.getString("city");
            String street = jsonObject.getString("street");
            String area = jsonObject.getString("area");
            String fath_hus = jsonObject.getString("fath_hus");
            String owner = jsonObject.getString("owner");
            String status = jsonObject.getString("status");
            String property_tax = jsonObject.getString("property_tax");
            String build_plan_approved = jsonObject.getString("build_plan_approved");
            // Stored in fields rather than locals, so they outlive this call; they are set only if
            // every key read before them exists.
            latti = jsonObject.getString("lat");
            lng = jsonObject.getString("lot");
            String image = jsonObject.getString("image");
            String classification_of_building = jsonObject.getString("classification_of_building");
            String unauthorised_construction_penality = jsonObject.getString("unauthorised_construction_penality");

            // The view updates come after every key has been read, so either all of them are
            // applied or none are.
            tvSurveyNo.setText(survey_no);
            tvLandType.setText(land_type);
            // The match ignores case, so "private land" and "PRIVATE LAND" are drawn in
            // textchicolor, while any other land type, including an empty string, is drawn in red.
            if (land_type.equalsIgnoreCase("Private Land")) {
                tvLandType.setTextColor(ContextCompat.getColor(getActivity(), R.color.textchicolor));
            } else {
                tvLandType.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
            }
        } catch (JSONException e) {
            // A parse failure is only printed; no toast is shown and earlier text stays in the
            // views.
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View v) {
        v.getId();
    }


}
