/*
 * Drives the open-land screens end to end through the shared AppTest helpers: MainActivity's Open
 * Land button, the plot number screen, then the detail or update screen that the plot number
 * screen starts. Each test checks what the owner and registration tabs, the map markers and the
 * toasts show, and reads the test server's recorded requests to see what was looked up. The three
 * private helpers chain into one another: search and update both begin with plotScreen, so every
 * search or update starts from a newly launched MainActivity. waitForAnswers follows each launch
 * and each follow, so assertions run only after the server's answers have been handled.
 */
package com.brivatix.savelocation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.brivatix.savelocation.activity.OpenLandDetailActivity;
import com.brivatix.savelocation.activity.PlotNumberActivity;
import com.brivatix.savelocation.activity.UpdatePlotNumberActivity;
import com.brivatix.savelocation.activity.ViewCurrentSurveyNoActivity;
import com.brivatix.savelocation.fragment.OpenLandOwnerDetailFragment;
import com.brivatix.savelocation.fragment.OpenLandRegistrationDetailFragment;
import com.brivatix.savelocation.utils.CommonMethod;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: open land details and update, from the launcher's Open Land button. */
public class OpenLandJobsTest extends AppTest {

    /**
     * Launches a new MainActivity on each call, so a test that searches twice goes through the
     * launcher twice and the server sees both rounds of requests.
     */
    private static PlotNumberActivity plotScreen() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // Waits for the launcher's own server answers before the click, so they do not arrive
        // while the plot number screen is being checked.
        waitForAnswers();
        main.findViewById(R.id.btn_openland).performClick();
        PlotNumberActivity plots = follow(main, PlotNumberActivity.class);
        waitForAnswers();
        return plots;
    }

    /**
     * field picks the box to type into, either the plot number box (et_houseno) or the assessment
     * number box (et_assestmrntno), and btn_submit sends the search.
     */
    private static OpenLandDetailActivity search(int field, String value) {
        PlotNumberActivity plots = plotScreen();
        enter(plots, field, value, R.id.btn_submit);
        OpenLandDetailActivity details = follow(plots, OpenLandDetailActivity.class);
        waitForAnswers();
        return details;
    }

    /**
     * Always types into the plot number box and presses btn_update instead of btn_submit, which
     * leads to the update screen.
     */
    private static UpdatePlotNumberActivity update(String plotNo) {
        PlotNumberActivity plots = plotScreen();
        enter(plots, R.id.et_houseno, plotNo, R.id.btn_update);
        UpdatePlotNumberActivity update = follow(plots, UpdatePlotNumberActivity.class);
        waitForAnswers();
        return update;
    }

    @Test
    public void plotNumberShowsOwnerAndRegistrationTabs() {
        OpenLandDetailActivity details = search(R.id.et_houseno, "P-17");

        OpenLandOwnerDetailFragment owner = fragment(details, OpenLandOwnerDetailFragment.class);
        assertEquals("Suresh Reddy", text(owner, R.id.tvOwnerName));
        assertEquals("Venkat Reddy", text(owner, R.id.tvSwdo));
        GoogleMap map = map(owner.getChildFragmentManager());
        // Markers are added after the screen is built, so waitFor polls until exactly one is
        // present before it is read.
        assertTrue(Phone.waitFor(() -> map.getMarkers().size() == 1));
        assertEquals("P-17", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(18.8690, 79.4602), map.getMarkers().get(0).getPosition());
        assertNotNull("photo marker", map.getMarkers().get(0).getIcon().bitmap);
        ImageView photo = owner.getView().findViewById(R.id.ivImage);
        assertTrue(Phone.waitFor(() -> photo.getDrawable() != null));
        owner.getView().findViewById(R.id.ivRoute).performClick();
        // The route link's destination prints the marker's 18.8690 as 18.869, because a double's
        // text form drops trailing zeros.
        assertEquals("http://maps.google.com/maps?saddr=18.8715,79.4636&daddr=18.869,79.4602&dirflg=d",
                shadowOf(details).getNextStartedActivity().getDataString());
        owner.getView().findViewById(R.id.ivSurveyNo).performClick();
        ViewCurrentSurveyNoActivity survey = follow(details, ViewCurrentSurveyNoActivity.class);
        assertEquals("http://www.survey-files.example/kml/mancherial.kml", survey.getIntent().getStringExtra("KML"));

        OpenLandRegistrationDetailFragment registration = fragment(details, OpenLandRegistrationDetailFragment.class);
        assertEquals("1099100017", text(registration, R.id.tvAssessment));
        assertEquals("P-17", text(registration, R.id.tvPlotNo));
        assertEquals("245/A", text(registration, R.id.tvSurveyNo));
        assertEquals("3310/2011", text(registration, R.id.tvRegistered));
        // Money values are shown as doubles, so 950000 appears as "950000.0" and 1140 as "1140.0".
        assertEquals("950000.0", text(registration, R.id.tvCapital));
        assertEquals("1140.0", text(registration, R.id.tvTaxAmount));
        assertEquals("Road", text(registration, R.id.tvEast));
        assertEquals("Open drain", text(registration, R.id.tvSouth));
    }

    @Test
    public void assessmentNumberLooksUpByAssessmentOnly() {
        OpenLandDetailActivity details = search(R.id.et_assestmrntno, "1099100017");

        OpenLandOwnerDetailFragment owner = fragment(details, OpenLandOwnerDetailFragment.class);
        assertEquals("Suresh Reddy", text(owner, R.id.tvOwnerName));
        GoogleMap map = map(owner.getChildFragmentManager());
        assertTrue(Phone.waitFor(() -> map.getMarkers().size() == 1));
        // An assessment number search still leaves plot no. P-17 and its photo URL in
        // CommonMethod, so the record was found through its assessment number and not through a
        // plot number.
        assertEquals("P-17", CommonMethod.getDooeNO(details));
        assertEquals("http://www.survey-files.example/uploads/plot_P-17.jpg", CommonMethod.getHouseImage(details));
        assertEquals("P-17", text(fragment(details, OpenLandRegistrationDetailFragment.class), R.id.tvPlotNo));
        // Every recorded request is checked, so the assessment number must never have been sent
        // under either plotno or plot_no.
        for (Map<String, String> request : server.requests()) {
            assertFalse("looked up as a plot no.: " + request, "1099100017".equals(request.get("plotno"))
                    || "1099100017".equals(request.get("plot_no")));
        }
    }

    @Test
    public void plotWithoutAnAppRecordHasNoMarker() {
        // P-23 has an owner record but nothing saved through the app, so there is no marker and
        // the stored house image is the empty string.
        OpenLandDetailActivity details = search(R.id.et_houseno, "P-23");
        OpenLandOwnerDetailFragment owner = fragment(details, OpenLandOwnerDetailFragment.class);
        assertEquals("Padma Rani", text(owner, R.id.tvOwnerName));
        assertTrue(map(owner.getChildFragmentManager()).getMarkers().isEmpty());
        assertEquals("", CommonMethod.getHouseImage(details));
    }

    @Test
    public void unknownPlotOrAssessmentNumberIsNotAvailable() {
        search(R.id.et_houseno, "P-99");
        waitForToast("This plot no. is not available");
        // Clears the recorded toasts, so the second waitForToast cannot be satisfied by the toast
        // from the first search.
        ShadowToast.reset();
        search(R.id.et_assestmrntno, "1099199999");
        waitForToast("This plot no. is not available");
        // An unknown number must give the "not available" toast and not the server-error toast.
        assertFalse(ShadowToast.showedToast("Server Error!!"));
        for (Map<String, String> request : server.requests()) {
            // Any request that carries plot_no must carry P-99, so the assessment number search
            // did not send some other plot number.
            assertFalse("looked up without a plot no.: " + request, request.containsKey("plot_no") && !"P-99".equals(request.get("plot_no")));
        }
    }

    @Test
    public void leavingTheScreenBeforeTheServerAnswersIsNoCrash() {
        PlotNumberActivity plots = plotScreen();
        enter(plots, R.id.et_houseno, "P-17", R.id.btn_submit);
        // Takes the intent without following it, so the detail screen can be built by hand while
        // the server holds its answers.
        Intent next = shadowOf(plots).getNextStartedActivity();
        // Holds the server's answers, destroys the detail screen before they arrive, then releases
        // them; the test passes only if nothing throws.
        server.hold();
        leave(Robolectric.buildActivity(OpenLandDetailActivity.class, next).setup());
        releaseAnswers();
    }

    @Test
    public void updateScreenAsksForTakenBackPermissionsAndKeepsAnotherDevicesPlotReadOnly() {
        PlotNumberActivity plots = plotScreen();
        enter(plots, R.id.et_houseno, "P-17", R.id.btn_update);
        // Permissions are taken back after the button press but before the update screen starts,
        // and the telephony shadow also refuses phone state.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf(plots.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        UpdatePlotNumberActivity update = follow(plots, UpdatePlotNumberActivity.class);
        waitForAnswers();
        // P-17 belongs to another device, so the done button stays hidden even while permissions
        // are missing.
        assertEquals(View.GONE, update.findViewById(R.id.tv_done).getVisibility());
        assertEquals(UpdatePlotNumberActivity.MY_PERMISSIONS_REQUEST_LOCATION, shadowOf(update).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not call back on its own, so the test grants the permission and then
        // passes the result to the activity itself.
        update.onRequestPermissionsResult(UpdatePlotNumberActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The expected toast has two spaces before the longitude value and must match exactly.
        waitForToast("Lat " + Phone.LAT + " Lng  " + Phone.LNG);
    }

    @Test
    public void emptyFieldsAreRefused() {
        PlotNumberActivity plots = plotScreen();
        plots.findViewById(R.id.btn_submit).performClick();
        // Pressing submit with both boxes empty gives this toast and starts nothing.
        waitForToast("Please enter plot no. or assesment no.");
        assertNull(shadowOf(plots).getNextStartedActivity());
    }

    @Test
    public void updateSendsPhotoAndPositionAndALaterSearchShowsThem() {
        UpdatePlotNumberActivity update = update("P-23");
        // The update screen arrives already filled with the owner name and plot number from the
        // lookup.
        assertEquals("Padma Rani", text(update, R.id.etOwnerName));
        assertEquals("P-23", text(update, R.id.etHouseNo));
        waitForToast("Lat " + Phone.LAT + " Lng  " + Phone.LNG);

        update.findViewById(R.id.ivImage).performClick();
        // The first item of the photo chooser starts an activity for result, which the test
        // answers as the camera would.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(update).getNextStartedActivityForResult().intent;
        // The result carries a 64 by 48 bitmap under "data", the extra in which a camera returns
        // its thumbnail.
        shadowOf(update).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        update.findViewById(R.id.tv_done).performClick();
        waitForToast("Success");
        // After "Success" the update screen returns to the plot number screen.
        follow(update, PlotNumberActivity.class);

        OpenLandDetailActivity details = search(R.id.et_houseno, "P-23");
        GoogleMap map = map(fragment(details, OpenLandOwnerDetailFragment.class).getChildFragmentManager());
        assertTrue(Phone.waitFor(() -> map.getMarkers().size() == 1));
        // The later search puts the marker at Phone.LAT, Phone.LNG, the position sent with the
        // update, and uses the saved photo as its icon.
        assertEquals(new LatLng(Phone.LAT, Phone.LNG), map.getMarkers().get(0).getPosition());
        assertNotNull("the saved photo is the marker", map.getMarkers().get(0).getIcon().bitmap);
    }

    @Test
    public void plotSavedByAnotherDeviceIsReadOnly() {
        UpdatePlotNumberActivity update = update("P-17");
        assertEquals(View.GONE, update.findViewById(R.id.tv_done).getVisibility());
        // For another device's plot the photo cannot be changed either, because the image view is
        // disabled.
        assertFalse(update.findViewById(R.id.ivImage).isEnabled());
    }

    @Test
    public void deviceWithoutAuthorityCannotUpdate() {
        // Sets up the phone with a different first value but the same position; for this device
        // btn_update gives the no-authority toast and starts no screen.
        Phone.setUp("358240059999990", Phone.LAT, Phone.LNG);
        PlotNumberActivity plots = plotScreen();
        enter(plots, R.id.et_houseno, "P-23", R.id.btn_update);
        waitForToast("You have no authority to update!");
        assertNull(shadowOf(plots).getNextStartedActivity());
    }
}
