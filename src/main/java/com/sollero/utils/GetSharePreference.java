/*
 * Wraps the app's default SharedPreferences for string, long and boolean values behind a lazily
 * created singleton. getInstance stores the given Context in a static field that every accessor
 * reads, so it has to be called before any other method. Writes use commit, which saves
 * synchronously on the calling thread.
 */
package com.sollero.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class GetSharePreference {

    /**
     * Replaced on each getInstance call, so the accessors use whichever Context was passed most
     * recently.
     */
    public static Context context;
    public static GetSharePreference objGetSharePrefrence = null;

    public static GetSharePreference getInstance(Context mcontext) {
        context = mcontext;
        if (objGetSharePrefrence == null) {
            objGetSharePrefrence = new GetSharePreference();
        }
        return objGetSharePrefrence;
    }

    public String GetStringPreferences(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields a single space rather than an empty string, so callers that test
        // isEmpty() will see a value.
        return sharedPreferences.getString(key, " ");
    }

    public void SaveStringPreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        Log.i("Geting ", "Share Preference is " + key + " : " + value);
        // commit returns a success flag, which is not checked here.
        editor.commit();
    }

    public void SaveLongPreferences(String key, long value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        Log.i("Saving is", "Share Preference is " + key + " : " + value);
        editor.commit();
    }

    public long GetLongPreferences(String key) {
        Log.i("GEtting Values is ", "COMMON PREF   " + PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0));
        // A missing key reads as 0; the preference is looked up twice, once for the log line and
        // once for the return value.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    public void DeleteLongPreferences(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // remove deletes the key whatever type of value was stored under it.
        editor.remove(key);
        Log.i("Saving is", "Share Preference is " + key + " :   Removing");
        editor.commit();
    }

    /**
     * Method used for get the boolean key value from SharedPreference
     */
    public boolean getBooleanPrefrences(String key) {
        // Defaults to false when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * Method used to save the boolean preference in key
     */
    public void saveBooleanPreferences(String key, Boolean status) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, status);
        editor.commit();
    }
}
