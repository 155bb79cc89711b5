/*
 * Drives the app's house screens end to end under Robolectric against the test server that AppTest
 * starts. The screens covered are search by door or assessment number, the owner, construction and
 * registration tabs, the update form with photo and GPS fix, and the view, route, photo and
 * survey-number maps. The private helpers chain the screens: launcher opens the start screen and
 * waits for its request, search and update type into it and follow the activity it starts, and
 * view moves on from the details screen. Each step waits for the screen's progress dialogs to
 * close before asserting, because answers arrive off the main thread. The sent helper reads back
 * what the app posted.
 */
package com.brivatix.savelocation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivatix.savelocation.activity.HouseDetailActivity;
import com.brivatix.savelocation.activity.HouseImageActivity;
import com.brivatix.savelocation.activity.KmlMapActivity;
import com.brivatix.savelocation.activity.ViewActivity;
import com.brivatix.savelocation.activity.ViewCurrentSurveyNoActivity;
import com.brivatix.savelocation.fragment.ConstructionDetailFragment;
import com.brivatix.savelocation.fragment.OwnerDetailFragment;
import com.brivatix.savelocation.fragment.RegistrationDetailFragment;
import com.brivatix.savelocation.utils.CommonMethod;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 8: a house's details, update, view, route, photo and survey-number map. */
public class HouseJobsTest extends AppTest {

    /**
     * The start screen sends one request on launch, which emptyFieldsAreRefused counts. Waiting
     * for its answer keeps it from overlapping the search that follows.
     */
    private static MainActivity launcher() {
        MainActivity main = launch(MainActivity.class, new Intent());
        waitForAnswers();
        return main;
    }

    /**
     * The field decides whether the value is searched as a door number or an assessment number.
     * The details screen is returned only after its own requests are answered.
     */
    private static HouseDetailActivity search(MainActivity main, int field, String value) {
        enter(main, field, value, R.id.btn_submit);
        HouseDetailActivity details = follow(main, HouseDetailActivity.class);
        waitForAnswers();
        return details;
    }

    /**
     * Uses the same start screen but the update button, and follows the update form directly
     * without passing through the details screen.
     */
    private static UpdateActivity update(String doorNo) {
        MainActivity main = launcher();
        enter(main, R.id.et_houseno, doorNo, R.id.btn_update);
        UpdateActivity update = follow(main, UpdateActivity.class);
        waitForAnswers();
        return update;
    }

    private static ViewActivity view(HouseDetailActivity details) {
        details.findViewById(R.id.tv_done).performClick();
        ViewActivity view = follow(details, ViewActivity.class);
        waitForAnswers();
        return view;
    }

    /**
     * Returns the last request the app sent with this req value, as a map of its parameters.
     * reduce keeps the later of each pair, so a repeated request yields the newest one, and
     * orElseThrow fails the test when none was sent.
     */
    private Map<String, String> sent(String req) {
        return server.requests().stream().filter(r -> req.equals(r.get("req"))).reduce((first, last) -> last).orElseThrow();
    }

    /**
     * Lists marker titles in map order, so a whole set can be compared with one list assertion.
     */
    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * Gets the text colour as drawn, to be compared with a resolved colour resource when checking
     * the red or normal marking of land type and building plan.
     */
    private static int color(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private static int color(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getCurrentTextColor();
    }

    /**
     * Resolves a colour resource to the same ARGB int that getCurrentTextColor returns, so both
     * sides of a colour assertion are comparable.
     */
    private static int resource(int color) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), color);
    }

    // ------------------------------------------------------------------ job 3: house details

    @Test
    public void doorNumberShowsOwnerConstructionAndRegistrationTabs() {
        // A door number with an app record fills the owner tab, whose map gets one marker at the
        // house.
        HouseDetailActivity details = search(launcher(), R.id.et_houseno, "5-112");

        OwnerDetailFragment owner = fragment(details, OwnerDetailFragment.class);
        assertEquals("Ramesh Goud", text(owner, R.id.tvOwnerName));
        assertEquals("5-112", text(owner, R.id.tvDoorNo));
        GoogleMap ownerMap = map(owner.getChildFragmentManager());
        assertTrue(Phone.waitFor(() -> ownerMap.getMarkers().size() == 1));
        Marker house = ownerMap.getMarkers().get(0);
        assertEquals(new LatLng(18.8720, 79.4641), house.getPosition());
        assertEquals("5-112", house.getTitle());
        // A non-null icon bitmap means the house photo is the marker; the tests on houses without
        // a photo expect a null bitmap for the plain pin.
        assertNotNull("photo marker", house.getIcon().bitmap);
        // Clicking the marker opens a dialog that repeats the door number.
        ownerMap.clickMarker(house);
        assertEquals("5-112", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvhouseNo)).getText().toString());
        // The route icon starts a maps intent from the phone's fix to the house. The destination
        // reads 18.872 because the double 18.8720 prints without its trailing zero.
        owner.getView().findViewById(R.id.ivRoute).performClick();
        assertEquals("http://maps.google.com/maps?saddr=18.8715,79.4636&daddr=18.872,79.4641&dirflg=d",
                shadowOf(details).getNextStartedActivity().getDataString());

        ConstructionDetailFragment construction = fragment(details, ConstructionDetailFragment.class);
        assertEquals("1099000123", text(construction, R.id.tvAssessment));
        assertEquals("245", text(construction, R.id.tvSurveyNo));
        assertEquals("Private Land", text(construction, R.id.tvLandType));
        // Private land and an approved plan use the normal text colour here; the assessment-number
        // test expects red for a missing plan.
        assertEquals(resource(R.color.textchicolor), color(construction, R.id.tvLandType));
        assertEquals("Yes", text(construction, R.id.tvBuilding));
        assertEquals(resource(R.color.textchicolor), color(construction, R.id.tvBuilding));

        ((ViewGroup) details.findViewById(R.id.tabRow)).getChildAt(2).performClick();
        // The registration fragment appears only after its tab is tapped and fills its list only
        // when its XML answer arrives. The test therefore polls until both the fragment and the
        // list adapter exist.
        RegistrationDetailFragment[] registration = new RegistrationDetailFragment[1];
        assertTrue(Phone.waitFor(() -> {
            registration[0] = details.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof RegistrationDetailFragment).map(f -> (RegistrationDetailFragment) f).findFirst().orElse(null);
            return registration[0] != null && ((ListView) registration[0].getView().findViewById(R.id.lvRegistration)).getAdapter() != null;
        }));
        ListView list = registration[0].getView().findViewById(R.id.lvRegistration);
        // The server data holds two entries for this house. The first row's description strings
        // together transaction, book no., document no. and registered year, and its party line
        // names both sides.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sale Deed - Book No 1 - Document No 2231 - Registered Year 2012", ((TextView) row.findViewById(R.id.tvtransdes)).getText().toString());
        assertEquals("Narayana Goud & others to Ramesh Goud", ((TextView) row.findViewById(R.id.tvPartyName)).getText().toString());
    }

    @Test
    public void assessmentNumberFindsTheHouseAndItsDoorNumberWithoutAnAppRecord() {
        // The assessment number is found in the property-tax data but has no app record. The owner
        // tab shows a name but no map marker, and the building plan reads No in red.
        HouseDetailActivity details = search(launcher(), R.id.et_assestmrntno, "1099000456");

        OwnerDetailFragment owner = fragment(details, OwnerDetailFragment.class);
        assertEquals("Lakshmi Devi", text(owner, R.id.tvOwnerName));
        assertTrue(map(owner.getChildFragmentManager()).getMarkers().isEmpty());
        ConstructionDetailFragment construction = fragment(details, ConstructionDetailFragment.class);
        assertEquals("No", text(construction, R.id.tvBuilding));
        assertEquals(resource(R.color.red), color(construction, R.id.tvBuilding));
        // the view and registration tabs go by the door number the property-tax record gives
        view(details);
        waitForToast("This house no. is not available");
        // The view request carries the door number taken from the tax record, though the user
        // typed only an assessment number.
        assertTrue(server.requests().stream().anyMatch(r -> "view_home".equals(r.get("req")) && "7-45".equals(r.get("house_no"))));
    }

    @Test
    public void unknownDoorOrAssessmentNumberIsNotAvailable() {
        // For an unknown door number, the owner tab stays empty but the typed value is still
        // stored as the door number for later screens.
        HouseDetailActivity byDoor = search(launcher(), R.id.et_houseno, "9-999");
        waitForToast("This house no. is not available");
        assertEquals("", text(fragment(byDoor, OwnerDetailFragment.class), R.id.tvOwnerName));
        assertEquals("9-999", CommonMethod.getDooeNO(byDoor));

        // Clears the recorded toasts so the next waitForToast can only match a toast from the next
        // search.
        ShadowToast.reset();
        // Runs after the door search above has stored a door number, so the check below sees
        // whether an assessment search leaves it behind.
        HouseDetailActivity byAssessment = search(launcher(), R.id.et_assestmrntno, "1099999999");
        waitForToast("This house no. is not available");
        assertEquals("no door no. of an earlier search is left for View", "", CommonMethod.getDooeNO(byAssessment));

        ShadowToast.reset();
        // An update of an unknown house gets the same refusal toast as a search.
        update("9-999");
        waitForToast("This house no. is not available");
    }

    @Test
    public void leavingTheScreenBeforeTheServerAnswersIsNoCrash() {
        // hold keeps the server's answers back so the screen can be torn down while its requests
        // are out. releaseAnswers then delivers them to a destroyed activity, and the test passes
        // if nothing throws.
        server.hold();
        leave(Robolectric.buildActivity(MainActivity.class, new Intent()).setup());
        releaseAnswers();
        MainActivity main = launcher();
        // The door field is emptied on each pass so only the field under test holds a value.
        for (int field : new int[]{R.id.et_houseno, R.id.et_assestmrntno}) {
            ((TextView) main.findViewById(R.id.et_houseno)).setText("");
            enter(main, field, field == R.id.et_houseno ? "5-112" : "1099000456", R.id.btn_submit);
            // The details intent is taken rather than followed, so that screen can be built, held
            // and left without waiting for its answers.
            Intent next = shadowOf(main).getNextStartedActivity();
            server.hold();
            leave(Robolectric.buildActivity(HouseDetailActivity.class, next).setup());
            releaseAnswers();
        }
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Both buttons with empty fields give the same toast. A request count of one is the start
        // screen's own request, so neither button reached the server.
        MainActivity main = launcher();
        main.findViewById(R.id.btn_submit).performClick();
        main.findViewById(R.id.btn_update).performClick();
        assertTrue(Phone.waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("Please enter door no. or assesment no.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, server.requests().size());
    }

    // ------------------------------------------------------------------ job 4: house update

    @Test
    public void updateSendsPhotoAndPositionAndALaterViewShowsThem() {
        // The form is prefilled from the house record, and the GPS fix is shown in a toast once
        // the position is read.
        UpdateActivity update = update("7-45");
        assertEquals("Lakshmi Devi", text(update, R.id.etOwnerName));
        assertEquals("1099000456", text(update, R.id.etAssestmentNO));
        waitForToast("Lat " + Phone.LAT + " Lng  " + Phone.LNG);

        // Tapping the photo opens a choice dialog whose item 0 is the camera. Its result is handed
        // back as a bitmap in the data extra, the way a camera returns a thumbnail.
        update.findViewById(R.id.ivImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(update).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        ((TextView) update.findViewById(R.id.etMobile)).setText("9000012345");
        ((TextView) update.findViewById(R.id.etAdharNo)).setText("123412341234");
        update.findViewById(R.id.tv_done).performClick();
        waitForToast("Success");
        // A successful update goes back to the start screen.
        follow(update, MainActivity.class);

        Map<String, String> sent = sent("update_home");
        // Reads the device id back under imie and the longitude under lot, the names the app posts
        // them with.
        assertEquals(DEVICE, sent.get("imie"));
        assertEquals(String.valueOf(Phone.LAT), sent.get("lat"));
        assertEquals(String.valueOf(Phone.LNG), sent.get("lot"));
        assertNotNull(sent.get("image.filename"));
        assertEquals("123412341234", sent.get("adhaar_no"));
        assertNotEquals("the Aadhaar no. is not the floor count", "123412341234", sent.get("no_of_floors"));

        // A fresh view of the same door number reads back what was saved: the mobile number, the
        // fix as the marker position and the photo as the marker icon.
        ViewActivity view = launch(ViewActivity.class, new Intent().putExtra("HOUSENO", "7-45"));
        waitForAnswers();
        assertEquals("Owner Name : Lakshmi Devi", text(view, R.id.tvOwnerName));
        assertEquals(" : 9000012345", text(view, R.id.tvMobil));
        GoogleMap map = map(view.getSupportFragmentManager());
        assertTrue(Phone.waitFor(() -> map.getMarkers().size() == 1));
        assertEquals(new LatLng(Phone.LAT, Phone.LNG), map.getMarkers().get(0).getPosition());
        assertNotNull("the saved photo is the marker", map.getMarkers().get(0).getIcon().bitmap);
    }

    @Test
    public void galleryPhotoIsSentWithTheUpdate() throws Exception {
        UpdateActivity update = update("7-45");
        update.findViewById(R.id.ivImage).performClick();
        // Item 1 is the gallery. The picked URI is served a small JPEG through the shadow content
        // resolver, so the app can decode the photo and attach it to the update.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(update.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(update).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        update.findViewById(R.id.tv_done).performClick();
        waitForToast("Success");
        assertNotNull(sent("update_home").get("image.filename"));
    }

    @Test
    public void photoPermissionIsAskedForFirstAndTheCameraOpensOnceGranted() {
        // With storage permission denied, choosing the camera requests it with Utility's request
        // code 123 and does not start the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateActivity update = update("7-45");
        update.findViewById(R.id.ivImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(123, shadowOf(update).getLastRequestedPermission().requestCode);
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(update).getNextStartedActivityForResult().intent.getAction());

        // Granting the permission and delivering the result by hand, as the platform would, makes
        // the activity open the camera it had put off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        update.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(update).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void recordSavedByAnotherDeviceIsReadOnly() {
        // This record was saved from another device. The form is locked, the done button hidden,
        // and a toast says so.
        UpdateActivity update = update("5-112");
        waitForToast("Already Updated!");
        assertEquals(View.GONE, update.findViewById(R.id.tv_done).getVisibility());
        assertFalse(update.findViewById(R.id.etMobile).isEnabled());
        assertFalse(update.findViewById(R.id.ivImage).isEnabled());
    }

    @Test
    public void recordSavedByThisDeviceStaysEditable() throws Exception {
        // With the device id that saved the record, the form stays editable. On saving,
        // no_of_floors is expected as 2 while the Aadhaar field holds twelve digits, so the two
        // fields are not mixed up.
        Phone.setUp("358240051111110", Phone.LAT, Phone.LNG);
        UpdateActivity update = update("5-112");
        assertEquals("5-112", text(update, R.id.etHouseNo));
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_done).getVisibility());
        assertTrue(update.findViewById(R.id.etMobile).isEnabled());
        assertFalse(ShadowToast.showedToast("Already Updated!"));
        ((TextView) update.findViewById(R.id.etAdharNo)).setText("123412341234");
        update.findViewById(R.id.tv_done).performClick();
        waitForToast("Success");
        assertEquals("2", sent("update_home").get("no_of_floors"));
    }

    @Test
    public void updateScreenAsksForTakenBackPermissionsAndKeepsAnotherDevicesRecordReadOnly() {
        MainActivity main = launcher();
        enter(main, R.id.et_houseno, "5-112", R.id.btn_update);
        // Permissions are taken back after the button press but before the update screen is built.
        // That screen must therefore request location again, and the other device's record still
        // opens read-only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf(main.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        UpdateActivity update = follow(main, UpdateActivity.class);
        waitForToast("Already Updated!");
        assertEquals(UpdateActivity.MY_PERMISSIONS_REQUEST_LOCATION, shadowOf(update).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deviceWithoutAuthorityCannotUpdate() {
        // A device id not allowed to update is refused on the start screen, and no update screen
        // opens.
        Phone.setUp("358240059999990", Phone.LAT, Phone.LNG);
        MainActivity main = launcher();
        enter(main, R.id.et_houseno, "7-45", R.id.btn_update);
        waitForToast("You have no authority to update!");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ jobs 5 and 6: view and route

    @Test
    public void viewShowsTheAppRecordAndRouteMapsTheUserAndTheHouse() {
        // The view screen shows the saved app record with a prefix before each value. Approved
        // land and plan are drawn black here, not in the details tab's colour.
        ViewActivity view = view(search(launcher(), R.id.et_houseno, "5-112"));
        assertEquals("Owner Name : Ramesh Goud", text(view, R.id.tvOwnerName));
        assertEquals(" : 245", text(view, R.id.tvSurveyNO));
        assertEquals(" : Private Land", text(view, R.id.tvLandType));
        assertEquals(resource(R.color.black), color(view, R.id.tvLandType));
        assertEquals(" : Yes", text(view, R.id.tvBuildingPlan));
        assertEquals(resource(R.color.black), color(view, R.id.tvBuildingPlan));
        GoogleMap viewMap = map(view.getSupportFragmentManager());
        assertTrue(Phone.waitFor(() -> viewMap.getMarkers().size() == 1));
        assertEquals("5-112", viewMap.getMarkers().get(0).getTitle());

        view.findViewById(R.id.tv_done).performClick();
        // The route map holds two markers in order: first the phone's fix, then the house titled
        // by its door number.
        MapsActivity route = follow(view, MapsActivity.class);
        GoogleMap routeMap = map(route.getSupportFragmentManager());
        assertTrue(Phone.waitFor(() -> routeMap.getMarkers().size() == 2));
        assertEquals(new LatLng(Phone.LAT, Phone.LNG), routeMap.getMarkers().get(0).getPosition());
        assertEquals("5-112", routeMap.getMarkers().get(1).getTitle());
        assertEquals(new LatLng(18.8720, 79.4641), routeMap.getMarkers().get(1).getPosition());
    }

    @Test
    public void viewMarksOtherLandAndUnapprovedPlansInRed() {
        // Spinner position 2 chooses another municipality, whose house has other land, an
        // unapproved plan and no photo.
        MainActivity main = launcher();
        ((Spinner) main.findViewById(R.id.spinner_muncipality)).setSelection(2);
        ViewActivity view = view(search(main, R.id.et_houseno, "3-210"));
        assertEquals(resource(R.color.red), color(view, R.id.tvLandType));
        assertEquals(resource(R.color.red), color(view, R.id.tvBuildingPlan));
        GoogleMap map = map(view.getSupportFragmentManager());
        assertTrue(Phone.waitFor(() -> map.getMarkers().size() == 1));
        assertNull("no photo: a plain marker", map.getMarkers().get(0).getIcon().bitmap);
    }

    @Test
    public void viewWithAPhotoThatFailsOrWithoutAPositionStillShowsTheRecord() {
        // This house's photo fails to load, so a plain marker is used. The next house has no
        // position, so its map stays empty while the record still shows.
        ViewActivity photoFails = launch(ViewActivity.class, new Intent().putExtra("HOUSENO", "9-12"));
        waitForAnswers();
        GoogleMap map = map(photoFails.getSupportFragmentManager());
        assertTrue(Phone.waitFor(() -> map.getMarkers().size() == 1));
        assertNull("a plain marker", map.getMarkers().get(0).getIcon().bitmap);

        ViewActivity noPosition = launch(ViewActivity.class, new Intent().putExtra("HOUSENO", "9-13"));
        waitForAnswers();
        assertEquals("Owner Name : Anil Kumar", text(noPosition, R.id.tvOwnerName));
        assertTrue(map(noPosition.getSupportFragmentManager()).getMarkers().isEmpty());
    }

    // ------------------------------------------------------------------ jobs 7 and 8: photo and survey-number map

    @Test
    public void houseIconShowsTheSavedPhoto() {
        // The house icon opens the saved photo titled by the assessment number. The image loads
        // asynchronously, so the test polls for a drawable.
        HouseDetailActivity details = search(launcher(), R.id.et_houseno, "5-112");
        fragment(details, OwnerDetailFragment.class).getView().findViewById(R.id.ivHouse).performClick();
        HouseImageActivity photo = follow(details, HouseImageActivity.class);
        assertEquals("1099000123", text(photo, R.id.title));
        ImageView image = photo.findViewById(R.id.ivHouseImage);
        assertTrue(Phone.waitFor(() -> image.getDrawable() != null));
    }

    @Test
    public void houseIconWithoutASavedPhotoSaysSo() {
        // A house without a saved photo gets a toast and an empty image view.
        HouseDetailActivity details = search(launcher(), R.id.et_houseno, "7-45");
        fragment(details, OwnerDetailFragment.class).getView().findViewById(R.id.ivHouse).performClick();
        HouseImageActivity photo = follow(details, HouseImageActivity.class);
        waitForToast("No photo of this property yet");
        assertNull(((ImageView) photo.findViewById(R.id.ivHouseImage)).getDrawable());
    }

    @Test
    public void surveyIconShowsTheVillageKml() {
        // The survey icon opens the village KML: two survey-number polygons titled by number, with
        // the camera on the expected point rather than on the user's fix.
        HouseDetailActivity details = search(launcher(), R.id.et_houseno, "5-112");
        fragment(details, OwnerDetailFragment.class).getView().findViewById(R.id.ivSurveyNo).performClick();
        ViewCurrentSurveyNoActivity survey = follow(details, ViewCurrentSurveyNoActivity.class);
        GoogleMap map = map(survey.getSupportFragmentManager());
        assertTrue(Phone.waitFor(() -> map.getPolygons().size() == 2));
        assertEquals(List.of("Sy. No. 245", "Sy. No. 246"), titles(map));
        assertEquals(new LatLng(18.8713, 79.4633), map.getCameraTarget());
        assertEquals(new LatLng(18.8710, 79.4630), map.getPolygons().get(0).getPoints().get(0));
    }

    @Test
    public void withoutAVillageKmlTheMunicipalityKmlIsShownAtTheUser() {
        // This house's village has no KML, so a different activity loads the municipality's KML
        // and centres the camera on the user's fix.
        MainActivity main = launcher();
        ((Spinner) main.findViewById(R.id.spinner_muncipality)).setSelection(2);
        HouseDetailActivity details = search(main, R.id.et_houseno, "3-210");
        fragment(details, OwnerDetailFragment.class).getView().findViewById(R.id.ivSurveyNo).performClick();
        KmlMapActivity survey = follow(details, KmlMapActivity.class);
        GoogleMap map = map(survey.getSupportFragmentManager());
        assertTrue(Phone.waitFor(() -> map.getPolygons().size() == 2));
        assertEquals(List.of("Sy. No. 88", "Sy. No. 89"), titles(map));
        assertEquals(new LatLng(Phone.LAT, Phone.LNG), map.getCameraTarget());
    }
}
