package com.brivatix.savelocation;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivatix.savelocation.model.MuncipalityModel;
import com.brivatix.savelocation.utils.CommonMethod;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2: the launcher's municipality spinner, and the terms dialog. */
public class StartJobTest extends AppTest {

    @Test
    public void launcherOffersTheNearbyMunicipalitiesAndSavesTheChosenOne() {
        MainActivity main = launch(MainActivity.class, new Intent());
        Spinner spinner = main.findViewById(R.id.spinner_muncipality);
        assertTrue(Phone.waitFor(() -> spinner.getAdapter() != null));

        List<String> offered = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            offered.add(((MuncipalityModel) spinner.getItemAtPosition(i)).getVillage_name());
        }
        // Ramagundam is near too but not offered; Adilabad is too far
        assertEquals(List.of("Mancherial", "Mandamarri", "Bellampalle"), offered);

        spinner.setSelection(2);
        assertTrue(Phone.waitFor(() -> CommonMethod.getUlbCode(main).equals("1100")));
        assertEquals("570003", CommonMethod.getVillageCode(main));
        assertEquals("Bellampally", CommonMethod.getVillageNmae(main));
        assertEquals("http://www.survey-files.example/kml/bellampalle.kml", CommonMethod.getKML(main));
        assertEquals("19.0558", CommonMethod.getLat(main));
        assertEquals("79.4930", CommonMethod.getLng(main));
    }

    @Test
    public void serverDownShowsServerError() {
        server.stop();
        launch(MainActivity.class, new Intent());
        waitForToast("Server Error!!");
    }

    @Test
    public void termsTextOpensTheTermsDialog() {
        MainActivity main = launch(MainActivity.class, new Intent());
        waitForAnswers();
        main.findViewById(R.id.textView2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.terms), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
