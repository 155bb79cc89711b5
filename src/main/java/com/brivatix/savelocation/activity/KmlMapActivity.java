/*
 * Map of survey boundaries read from a KML file. onCreate picks the file URL, taking the KML extra
 * or, when that is empty, the one CommonMethod saved, and parses the LAT and LNG string extras.
 * onMapReady centres the hybrid map at zoom 16 and downloads the file with a GET. addPlacemarks
 * then walks the XML with a pull parser, drawing one red polygon and one named marker for each
 * coordinates element.
 */
package com.brivatix.savelocation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Xml;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brivatix.savelocation.R;
import com.brivatix.savelocation.utils.CommonMethod;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Survey-number map: a map at LAT, LNG with the boundaries of the KML file (KML, or the
 * municipality's KML saved from the spinner when KML is empty), one polygon for each Placemark,
 * labelled with the Placemark's name.
 */
public class KmlMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    GoogleMap mMap;
    String kmlUrl;
    LatLng origion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        Intent intent = getIntent();
        kmlUrl = intent.getStringExtra("KML");
        // A null or empty extra falls back to the saved municipality file.
        if (kmlUrl == null || kmlUrl.length() == 0) {
            kmlUrl = CommonMethod.getKML(this);
        }
        // Unlike MapsActivity, LAT and LNG must be string extras. A missing or non-numeric value
        // makes parseDouble throw here.
        origion = new LatLng(Double.parseDouble(intent.getStringExtra("LAT")), Double.parseDouble(intent.getStringExtra("LNG")));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(origion, 16));
        // Still empty after the fallback means there is no file to fetch, so no request is made.
        if (kmlUrl.length() == 0) {
            Toast.makeText(this, "No survey map for this place", Toast.LENGTH_SHORT).show();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, kmlUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any failure while reading, whether XML, a bad number or a short tuple, lands
                    // in the catch. Shapes drawn before the failure stay on the map.
                    addPlacemarks(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(KmlMapActivity.this, "Survey map could not be read", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(KmlMapActivity.this, "Server Error!!", Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Each coordinates element of a Placemark ("lng,lat[,alt]" tuples apart by white space)
     * becomes one polygon, with a marker at its centre titled with the Placemark's name.
     */
    void addPlacemarks(String kml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(kml));
        // The label for each shape is the most recent name element seen before its coordinates, so
        // a Placemark without a name reuses the previous one.
        String name = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("name")) {
                // nextText returns the element's text and moves the parser to its end tag.
                name = parser.nextText().trim();
            } else if (parser.getName().equals("coordinates")) {
                List<LatLng> points = new ArrayList<>();
                double latSum = 0, lngSum = 0;
                // Tuples are split on any run of white space. For example, "78.5,17.4,0
                // 78.6,17.4,0 78.6,17.5,0" gives three points.
                for (String tuple : parser.nextText().trim().split("\\s+")) {
                    String[] parts = tuple.split(",");
                    // KML lists longitude first, so the indexes are swapped. Any altitude in the
                    // third part is ignored.
                    LatLng point = new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
                    points.add(point);
                    latSum += point.latitude;
                    lngSum += point.longitude;
                }
                mMap.addPolygon(new PolygonOptions().addAll(points).strokeColor(Color.RED).fillColor(0x40FFFF00));
                // The marker sits at the mean of the vertices. For the three points above, that is
                // latitude (17.4+17.4+17.5)/3 ≈ 17.433 and longitude (78.5+78.6+78.6)/3 ≈ 78.567.
                // A ring that repeats its first point counts that point twice.
                mMap.addMarker(new MarkerOptions().position(new LatLng(latSum / points.size(), lngSum / points.size())).title(name));
            }
        }
    }
}
