/*
 * Static helpers for input checks, keyboard and dialog handling, fonts, date-to-epoch conversion,
 * connectivity, and a set of string values kept in the app's default SharedPreferences. Each
 * save/get pair writes and reads one fixed preference key, and every getter returns "" when
 * nothing has been saved. Saves use commit, so the write has finished before the method returns.
 * The class holds no state of its own, so the only order that matters is saving a value before
 * another screen reads it.
 */
package com.brivatix.savelocation.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonMethod {

    /**
     * Milliseconds per second, used by getTimeStamp to turn a millisecond epoch value into
     * seconds.
     */
    public static final long ONE_SECOND = 1000;


    public static boolean isEmailValid(String email) {

        Pattern pattern = Pattern
                .compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(email);


        return matcher.matches();

    }

    /**
     * Uses the platform EMAIL_ADDRESS pattern instead, and returns false for null rather than
     * throwing.
     */
    public static final boolean isValidEmail(CharSequence target) {

        if (target == null) {

            return false;

        } else {

            return Patterns.EMAIL_ADDRESS.matcher(target).matches();

        }

    }

    /**
     * Only the length is checked: "abcd" passes, "abc" fails, and null or "" fail.
     */
    public static final boolean isValidPass(CharSequence target) {

        if (TextUtils.isEmpty(target)) {

            return false;

        } else {

            return target.length() >= 4;

        }

    }


    /**
     * Checks length alone, not the characters, so "0123456789" and "abcdefghij" both pass, while
     * nine characters fail.
     */
    public static final boolean isValidTelephone(CharSequence target) {

        if (TextUtils.isEmpty(target)) {

            return false;

        } else {

            return target.length() >= 10;

        }

    }

    /**
     * Needs an uppercase ASCII first letter followed only by ASCII letters: "Abc" passes, while
     * "abc", "Ab-c" and "Ab c" fail.
     */
    public static boolean validateName(String firstName) {
        if (TextUtils.isEmpty(firstName)) {
            return false;
        }
        final String REGEX = "[A-Z][a-zA-Z]*";
        if (!firstName.matches(REGEX)) {
            return false;
        }
        return true;
    }

    /**
     * Every exception is swallowed; when nothing has focus, getCurrentFocus returns null and the
     * call quietly does nothing.
     */
    public static void hideSoftKeyboard(Activity context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Parses date with the given SimpleDateFormat pattern in the device's default time zone and
     * returns the epoch as text. Values with more than ten digits are taken as milliseconds and
     * cut to seconds, and a parse failure returns "".
     */
    public static String getTimeStamp(String date, String format) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        dateFormat.setTimeZone(TimeZone.getDefault());

        Date d1 = null;

        try {

            d1 = dateFormat.parse(date);

            Log.e("", "Today is  : " + d1.getTime());

            String timeStamp = "" + d1.getTime();

            // A result of ten digits or fewer is returned as milliseconds, unchanged: a parsed
            // time of 9999 ms comes back as "9999".
            if (!(timeStamp.length() > 10)) {

                return timeStamp;

            }
            // Integer division truncates: 1500000000999 ms becomes "1500000000".
            return "" + Long.parseLong(timeStamp) / ONE_SECOND;
        } catch (ParseException e) {

            e.printStackTrace();

        }
        return "";
    }

    /**
     * Unlike hideSoftKeyboard nothing is caught here, so view must be non-null.
     */
    public static void closeKeyboard(Context c, View view) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the user must press OK; the
     * empty listener relies on the button's default dismissal. An exception from show is printed,
     * not rethrown.
     */
    public static void showAlert(String error, Activity context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(error)

                .setCancelable(false)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                    }

                });

        try {

            builder.show();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Both buttons only close the dialog, YES through its default dismissal and NO by cancel, so
     * neither triggers further work; unlike showAlert, an exception from show propagates.
     */
    public static void showDialog(String title, String message, Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                context);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // On pressing YES button
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // on pressing NO button
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Reloads the typeface from assets on every call; a missing asset file makes createFromAsset
     * throw.
     */
    public static void setRobotoBold(TextView textView, Activity context) {

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_bold.ttf");

        textView.setTypeface(myTypeface);

    }

    /**
     * Loads the roboto_thin asset; this method and setRobotoBold differ only in the file path.
     */
    public static void setRobotoRegular(TextView textView, Activity context) {

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_thin.ttf");

        textView.setTypeface(myTypeface);
    }

    /**
     * The parameter named key is the value stored; the preference key is the fixed string inside.
     * Every save/get pair below has this shape.
     */
    public static void saveDate(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("Date", key);
        prefsEditor.commit();
    }

    public static String getDate(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("Date", "");

        return name;

    }


    public static void saveFbUserGender(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("Gender", key);
        prefsEditor.commit();
    }

    public static String getFbUserGender(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("Gender", "");

        return name;

    }

    /**
     * Writes under "EMAIL", a key no other pair uses, so getDayStus returns exactly what was saved
     * here.
     */
    public static void saveDayStus(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("EMAIL", key);
        prefsEditor.commit();
    }

    public static String getDayStus(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("EMAIL", "");

        return name;

    }

    /**
     * A network that is still connecting counts as online. No active network, or an exception from
     * the manager such as a missing network-state permission, gives false.
     */
    public static boolean isOnline(final Context cx) {
        ConnectivityManager connectivity = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveHouseNO(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("HOUSENO", key);
        prefsEditor.commit();
    }

    public static String getHouseNO(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("HOUSENO", "");

        return name;

    }

    public static void saveStatus(Context c, String key) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("STATUS", key);
        prefsEditor.commit();
    }

    public static String getStatus(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("STATUS", "");

        return name;

    }

    /**
     * Uses "HLANG", distinct from the "LANG" key of saveLng, so the two values never overwrite
     * each other.
     */
    public static void saveHouseLng(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("HLANG", key);
        prefsEditor.commit();
    }

    public static String getHouseLng(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("HLANG", "");

        return name;

    }

    /**
     * Likewise "HLAT" is kept apart from the "LAT" key of saveLat.
     */
    public static void saveHouseLat(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("HLAT", key);
        prefsEditor.commit();
    }

    public static String getHouseLat(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("HLAT", "");

        return name;

    }

    public static void saveHouseImage(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("IMAGE", key);
        prefsEditor.commit();
    }

    public static String getHouseImage(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("IMAGE", "");

        return name;

    }

    public static void saveDoorNO(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("DOOR", key);
        prefsEditor.commit();
    }

    /**
     * Reads the "DOOR" key written by saveDoorNO.
     */
    public static String getDooeNO(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("DOOR", "");

        return name;

    }

    public static void saveVillageCode(Context c, String key) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("VILLCODE", key);
        prefsEditor.commit();
    }

    public static String getVillageCode(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("VILLCODE", "");

        return name;

    }

    public static void saveUlbCode(Context c, String key) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("ULBCODE", key);
        prefsEditor.commit();
    }

    public static String getUlbCode(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("ULBCODE", "");

        return name;

    }

    /**
     * The whole value is stored as one preference string, however long it is.
     */
    public static void saveKML(Context c, String key) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("KML", key);
        prefsEditor.commit();
    }

    public static String getKML(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("KML", "");

        return name;

    }

    public static void saveLat(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("LAT", key);
        prefsEditor.commit();
    }

    public static String getLat(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("LAT", "");

        return name;

    }

    public static void saveLng(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("LANG", key);
        prefsEditor.commit();
    }

    public static String getLng(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("LANG", "");

        return name;

    }


    public static void saveVillageName(Context c, String key) {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        prefsEditor.putString("VILLNAME", key);
        prefsEditor.commit();
    }

    /**
     * Reads the "VILLNAME" key written by saveVillageName.
     */
    public static String getVillageNmae(Context c) {

        String name = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        name = prefs.getString("VILLNAME", "");

        return name;

    }


}
