/*
 * Map screen showing where the user stands and where a house is. onCreate reads HOUSENO and the
 * LAT/LNG doubles, then asks for the map asynchronously. When onMapReady fires, it marks the
 * user's position, zooms there, and only then posts a view_home request for the house. A reply
 * with status "1" and numeric "lat" and "lot" adds a second marker for the house and pans to it;
 * any other reply shows a toast.
 */
package com.brivatix.savelocation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Route map: the user's position (LAT, LNG) and the house (HOUSENO) at the position of its app
 * record.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    String houseNo;
    LatLng origion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        Intent intent = getIntent();
        houseNo = intent.getStringExtra("HOUSENO");
        // Missing extras default to 0.0, which puts the user's marker at latitude 0, longitude 0.
        origion = new LatLng(intent.getDoubleExtra("LAT", 0.0), intent.getDoubleExtra("LNG", 0.0));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called once the map is ready, and only then is mMap set.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mMap.addMarker(new MarkerOptions().position(origion).title("Current Position")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        // Zoom 15 is kept later, since animateCamera below only pans.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(origion, 15));
        // The request is sent only after mMap is assigned, so the response handler can safely add
        // a marker to it.
        ShowRecordAsync(houseNo);
    }

    private void ShowRecordAsync(final String houseNO) {
        StringRequest request = new StringRequest(Request.Method.POST, "http://www.records.example/home/api/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("Response===" + jsonObject);
                            // optDouble gives NaN when a key is missing or is not numeric, so
                            // parseDouble below only sees numbers. "lot" holds the longitude. For
                            // example, {"status":"1","lat":"17.4","lot":"78.5"} puts the house at
                            // 17.4, 78.5. A reply without "status" throws and is only logged, with
                            // no toast.
                            if (jsonObject.getString("status").equals("1") && !Double.isNaN(jsonObject.optDouble("lat")) && !Double.isNaN(jsonObject.optDouble("lot"))) {
                                LatLng dest = new LatLng(Double.parseDouble(jsonObject.getString("lat")),
                                        Double.parseDouble(jsonObject.getString("lot")));
                                mMap.addMarker(new MarkerOptions().position(dest).title(houseNO)
                                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)))
                                        .showInfoWindow();
                                mMap.animateCamera(CameraUpdateFactory.newLatLng(dest));
                            } else {
                                Toast.makeText(MapsActivity.this, "This house no. is not available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MapsActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // view_home sends only the house number; the user's position stays on the device.
                params.put("req", "view_home");
                params.put("house_no", houseNO);
                System.out.println("***Request" + params);
                return params;
            }
        };
        Volley.newRequestQueue(MapsActivity.this).add(request);
    }
}
