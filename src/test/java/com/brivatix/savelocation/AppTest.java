package com.brivatix.savelocation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import host.Phone;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a surveyor's phone does: the stand-in server up with its data, and a phone with
 * a device id allowed to update, a GPS fix in Mancherial and the permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Allowed to update (stubs/data/devices.txt). */
    static final String DEVICE = "358240052222220";

    StandInServer server;

    @Before
    public void startServerAndPhone() throws Exception {
        server = StandInServer.start();
        Phone.setUp(DEVICE, Phone.LAT, Phone.LNG);
        // each test is a new app process: Picasso's singleton would keep the dispatcher thread
        // that Robolectric stopped after the test before
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The activity that from started, started in turn, after checking that it is of the class expected. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        assertTrue("no activity started", Phone.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return launch(expected, next[0]);
    }

    /**
     * Takes the screen away as the platform does when the user leaves it while its requests are out
     * (a rotation, say): destroyed, and its windows, progress dialogs included, closed with it.
     */
    static void leave(ActivityController<? extends Activity> screen) {
        screen.pause().stop().destroy();
        WindowManagerGlobal.getInstance().closeAll(ReflectionHelpers.getField(screen.get().getWindow(), "mAppToken"),
                screen.get().getClass().getName(), "Activity");
    }

    /** Lets the held answers go and gives the app two seconds to take them in. */
    void releaseAnswers() {
        server.release();
        long end = System.currentTimeMillis() + 2000;
        Phone.waitFor(() -> System.currentTimeMillis() > end);
    }

    static void waitForToast(String text) {
        assertTrue("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
                Phone.waitFor(() -> ShadowToast.showedToast(text)));
    }

    /** Waits until no progress dialog is showing any more, that is, until the screen's requests are answered. */
    static void waitForAnswers() {
        assertTrue(Phone.waitFor(Phone::answered));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The map of the map fragment that the fragment manager holds. */
    static GoogleMap map(FragmentManager fragments) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        assertTrue(Phone.waitFor(() -> map[0] != null));
        return map[0];
    }

    /** Types the text into the field and taps the button, as a user does. */
    static void enter(Activity activity, int field, String value, int button) {
        ((TextView) activity.findViewById(field)).setText(value);
        activity.findViewById(button).performClick();
    }
}
