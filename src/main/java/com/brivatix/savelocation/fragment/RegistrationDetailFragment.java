/*
 * Registration tab of a house. When the view is created, it reads the door number that
 * CommonMethod saved and, if the device is online, posts a view_registration request to the survey
 * API under a modal dialog. The XML reply is turned into XmlValuesModel rows by parseEntries and
 * setField, then shown in the list through RegistrationDetailAdapter. Nothing is requested
 * offline; a toast is shown instead.
 */
package com.brivatix.savelocation.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brivatix.savelocation.R;
import com.brivatix.savelocation.adapter.RegistrationDetailAdapter;
import com.brivatix.savelocation.utils.CommonMethod;
import com.brivatix.savelocation.utils.XmlValuesModel;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registration tab of a house: its registration (encumbrance) entries, asked for by the door
 * number that ConstructionDetailFragment saved.
 */
public class RegistrationDetailFragment extends Fragment {

    ListView lvRegistration;
    /**
     * Starts empty and is replaced by each successful parse. If parsing throws, the previous list
     * is kept and still handed to the adapter.
     */
    ArrayList<XmlValuesModel> mArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_detail, container, false);
        lvRegistration = view.findViewById(R.id.lvRegistration);

        String doorNo = CommonMethod.getDooeNO(getActivity());
        if (CommonMethod.isOnline(getActivity())) {
            // The request runs each time the view is created, for example when the pager recreates
            // this tab.
            ShowRegistrationAsync(doorNo);
        } else {
            Toast.makeText(getActivity(), "Network Connection Appears to be Low!", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void ShowRegistrationAsync(final String doorNo) {
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Wait...", true);
        progress.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST, "http://www.survey-api.example/home/api/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the detached check, so it closes even if
                        // the fragment has left its activity.
                        if (progress.getWindow().getDecorView().isShown()) progress.dismiss();
                        // By reply time the fragment may be detached. getActivity is then null,
                        // and both the adapter and the toast need a context.
                        if (getActivity() == null) return;
                        System.out.println("Response===" + response);
                        try {
                            mArray = parseEntries(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The adapter is set even after a failed parse, so the list shows whatever
                        // mArray holds, at first nothing.
                        lvRegistration.setAdapter(new RegistrationDetailAdapter(getActivity(), mArray));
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
                params.put("req", "view_registration");
                params.put("house_no", doorNo);
                System.out.println("***Request" + params);
                return params;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }

    /**
     * One XmlValuesModel for each element that holds child elements; each child's text goes to
     * the model field of the child's name.
     */
    static ArrayList<XmlValuesModel> parseEntries(String xml) throws Exception {
        ArrayList<XmlValuesModel> entries = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        XmlValuesModel entry = null;
        String text = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Each depth-2 start tag begins a new model; it is added to the list at its matching
            // end tag.
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                entry = new XmlValuesModel();
            } else if (event == XmlPullParser.START_TAG) {
                // Resetting the text at each field start means an empty element like <city/> sets
                // "" rather than the previous field's text.
                text = "";
            } else if (event == XmlPullParser.TEXT) {
                // White space between tags also arrives here and trims to "", but each start tag
                // resets it anyway.
                text = parser.getText().trim();
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == 2) {
                entries.add(entry);
            } else if (event == XmlPullParser.END_TAG && entry != null) {
                setField(entry, parser.getName(), text);
            }
        }
        return entries;
    }

    private static void setField(XmlValuesModel entry, String name, String text) {
        // Names must match exactly, case included. Unknown names fall through, and so does the
        // root's end tag.
        switch (name) {
            case "id": entry.setid(text); break;
            case "companyid": entry.setcompanyid(text); break;
            case "company": entry.setcompany(text); break;
            case "address": entry.setaddress(text); break;
            case "city": entry.setcity(text); break;
            // Only state is numeric: "" becomes 0 and "12" becomes 12. A non-number throws
            // NumberFormatException out of parseEntries.
            case "state": entry.setState(text.isEmpty() ? 0 : Integer.parseInt(text)); break;
            case "zipcode": entry.setzipcode(text); break;
            case "country": entry.setcountry(text); break;
            case "telephone": entry.settelephone(text); break;
            case "date": entry.setdate(text); break;
        }
    }
}
