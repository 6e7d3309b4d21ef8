package com.sollero.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.sollero.R;

/**
 * Checks whether the device has a network connection.
 */
public class InternetReachability {

    /**
     * True when the active network is connected.
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows the "no internet connection" toast.
     */
    public static void showToestMessageNoInterNetConnection(Context context) {
        Toast.makeText(context, context.getString(R.string.error_internet_rechability), Toast.LENGTH_SHORT).show();
    }
}
