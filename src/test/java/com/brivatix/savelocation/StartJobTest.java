/*
 * Tests the launcher through the AppTest helpers: the municipality spinner filled from the test
 * server's answer for the phone's position, and what choosing an entry stores, read back through
 * CommonMethod. The location test changes the shadow LocationManager's providers between two
 * launches, checking the network fix fallback and then the settings dialog. A stopped server must
 * give the error toast, and the terms text must open a dialog with the terms string.
 */
package com.brivatix.savelocation;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivatix.savelocation.model.MuncipalityModel;
import com.brivatix.savelocation.utils.CommonMethod;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launcher's municipality spinner at the phone's position, and the terms dialog. */
public class StartJobTest extends AppTest {

    @Test
    public void launcherOffersTheNearbyMunicipalitiesAndSavesTheChosenOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent must resolve to MainActivity, so the manifest has to keep it
        // as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, launcher);
        Spinner spinner = main.findViewById(R.id.spinner_muncipality);
        // The spinner gets its adapter only after the server answers, so waitFor polls for it.
        assertTrue(Phone.waitFor(() -> spinner.getAdapter() != null));

        List<String> offered = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Spinner items are MuncipalityModel objects, and only their village names are
            // compared.
            offered.add(((MuncipalityModel) spinner.getItemAtPosition(i)).getVillage_name());
        }
        // Ramagundam is near too but not offered; Adilabad is too far
        assertEquals(List.of("Mancherial", "Mandamarri", "Bellampalle"), offered);

        // Index 2 is Bellampalle; the save happens after setSelection returns, so the test waits
        // on the ULB code before reading the other values.
        spinner.setSelection(2);
        assertTrue(Phone.waitFor(() -> CommonMethod.getUlbCode(main).equals("1100")));
        assertEquals("570003", CommonMethod.getVillageCode(main));
        // The saved village name is spelled Bellampally although the spinner showed Bellampalle,
        // so it comes from another value than the spinner label.
        assertEquals("Bellampally", CommonMethod.getVillageNmae(main));
        assertEquals("http://www.survey-files.example/kml/bellampalle.kml", CommonMethod.getKML(main));
        assertEquals("19.0558", CommonMethod.getLat(main));
        assertEquals("79.4930", CommonMethod.getLng(main));
    }

    @Test
    public void withoutGpsTheNetworkFixIsUsedAndWithoutEitherTheLocationSettingsAreOffered() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off and a network fix of 18.9822, 79.4811 as the last known location, the one
        // request must carry "18.9822" as lat.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.9822);
        fix.setLongitude(79.4811);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        launch(MainActivity.class, new Intent());
        assertTrue(Phone.waitFor(() -> server.requests().size() == 1));
        assertEquals("18.9822", server.requests().get(0).get("lat"));

        // With both providers off, the second launch shows the settings dialog, and its positive
        // button opens the location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = launch(MainActivity.class, new Intent());
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("GPS is not enabled. Do you want to go to settings menu?",
                ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent it found, since the lambda cannot
        // assign a local variable.
        Intent[] opened = new Intent[1];
        assertTrue(Phone.waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened[0].getAction());
        // Still one request, so the second launch sent nothing to the server.
        assertEquals(1, server.requests().size());
    }

    @Test
    public void serverDownShowsServerError() {
        // The server is stopped before launch, so the launcher's request fails and the toast
        // appears.
        server.stop();
        launch(MainActivity.class, new Intent());
        waitForToast("Server Error!!");
    }

    @Test
    public void termsTextOpensTheTermsDialog() {
        MainActivity main = launch(MainActivity.class, new Intent());
        waitForAnswers();
        // textView2 is the terms text; clicking it shows a dialog whose message is the terms
        // string.
        main.findViewById(R.id.textView2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.terms), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
