/*
 * Thin wrappers over the app's default SharedPreferences, looked up from the context on each call.
 * Writes use commit(), which saves synchronously, so a value is stored as soon as a put method
 * returns. Reads fall back to false or 0 for missing keys, except getInt, which takes the caller's
 * default. The area flag methods turn an AreaType into a string resource key in the same way, so
 * getAreaFlag and putAreaFlag read and write the same entry for each type.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.database.ScreenValues.AreaType;

public class Prefs {
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        // commit blocks the calling thread until the write finishes; its boolean success result is
        // discarded here and in putInt.
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defaultInt) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defaultInt);
    }

    public static int getIntOrZero(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, 0);
    }

    public static boolean getAreaFlag(Context context, AreaType type) {
        String k;
        // Analyze and Dragged each map to their own status key, matching the mapping in
        // putAreaFlag.
        switch (type) {
            case Analyze:
                k = context.getString(R.string.pref_overlay_service_analyze_status);
                break;
            case Dragged:
                k = context.getString(R.string.pref_overlay_service_dragged_status);
                break;
            default:
                k = "";
                break;
        }
        return getBoolean(context, k);
    }

    public static void putAreaFlag(Context context, AreaType type, boolean status) {
        String k;
        switch (type) {
            case Analyze:
                k = context.getString(R.string.pref_overlay_service_analyze_status);
                break;
            case Dragged:
                k = context.getString(R.string.pref_overlay_service_dragged_status);
                break;
            default:
                k = "";
                break;
        }
        putBoolean(context, k, status);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains(key);
    }
}
