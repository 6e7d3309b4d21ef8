/*
 * Runs Android Geocoder lookups on a new background thread and reports the outcome to a Handler
 * supplied by the caller. getAddressFromLocation turns coordinates into a postal code and also
 * stores it in Constants.RESTURENTLIST_POSTAL_CODE_VALUE; getLocationFromAddress turns a place
 * name into coordinates and a postal code. Each asks for at most one result and sends one message
 * with what = 2 from its finally block, whether the lookup succeeded, found nothing or failed, so
 * the receiver has to inspect the bundle to tell these cases apart. The message is handled on the
 * Handler's own looper thread.
 */
package com.sollero.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {
    private static final String TAG = "LocationAddress";

    /**
     * Bundle keys: "address" holds the postal code and is present only when a match was found (its
     * value may itself be null), while "Latitude" and "Longitude" are the input coordinates as
     * strings.
     */
    public static void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler) {
        Thread thread = new Thread() {


            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                Address address = null;

                try {
                    // Geocoder does network or disk work, which is why this runs off the calling
                    // thread; an IOException is logged and control falls through to the finally
                    // block.
                    List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Message msg = Message.obtain();

                        msg.setTarget(handler);
                        address = addressList.get(0);
                        Util.showLog("Addresss....." + addressList.get(0));
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        }

                        // Shared side effect: the global postal code is overwritten only when a
                        // match exists, and a match without a postal code stores null.
                        Constants.RESTURENTLIST_POSTAL_CODE_VALUE = address.getPostalCode();
                        Util.showLog("Addresss....." + address.getPostalCode());
                        sb.append(address.getPostalCode()).append(",");
                        // result becomes non-null only here, but both finally branches build the
                        // same bundle, so it does not change what the handler receives.
                        result = sb.toString();
                        Bundle bundle = new Bundle();
                        if (address != null)
                            bundle.putString("address", address.getPostalCode());
                        Util.showLog("Addresss....." + address.getPostalCode());
                        bundle.putString("Latitude", String.valueOf(latitude));
                        bundle.putString("Longitude", String.valueOf(longitude));
                        msg.setData(bundle);


                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {

                    // finally also runs when an unchecked exception escapes the try, so the
                    // handler still gets this message before that exception ends the thread.
                    Message msg = Message.obtain();
                    msg.setTarget(handler);
                    if (result != null) {
                        msg.what = 2;
                        Bundle bundle = new Bundle();
                        if (address != null)
                            bundle.putString("address", address.getPostalCode());
                        bundle.putString("Latitude", String.valueOf(latitude));
                        bundle.putString("Longitude", String.valueOf(longitude));
                        msg.setData(bundle);
                    } else {
                        msg.what = 2;
                        Bundle bundle = new Bundle();
                        if (address != null)
                            bundle.putString("address", address.getPostalCode());
                        bundle.putString("Latitude", String.valueOf(latitude));
                        bundle.putString("Longitude", String.valueOf(longitude));
                        msg.setData(bundle);
                    }
                    msg.sendToTarget();

                }
            }
        };
        thread.start();
    }

    /**
     * Bundle keys differ from getAddressFromLocation: "Latitude" and "Longitude" are doubles from
     * the geocoded match and "PostalCode" is a string, falling back to 0, 0 and "" when nothing
     * matched or the lookup failed.
     */
    public static void getLocationFromAddress(final String PlaceName, final Context context, final Handler handler) {
        Thread thread = new Thread() {


            @Override
            public void run() {
                Address address = null;
                Geocoder gc = new Geocoder(context, Locale.getDefault());
                Bundle bundle = new Bundle();

                String result = null;

                try {
                    // Only the first candidate is kept, so an ambiguous place name resolves to
                    // whichever match the geocoder lists first.
                    List<Address> addresses = gc.getFromLocationName(PlaceName, 1);
                    if (addresses != null && addresses.size() > 0) {
                        address = addresses.get(0);
                        StringBuilder sb = new StringBuilder();
                        sb.append(address.getLongitude()).append("\n");
                        sb.append(address.getLatitude()).append("\n");
                        result = sb.toString();

                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {


                    Message msg = Message.obtain();
                    msg.setTarget(handler);
                    if (result != null) {
                        msg.what = 2;

                        // Receivers detect a miss by the 0, 0 coordinates together with an empty
                        // PostalCode.
                        if (address != null) {
                            bundle.putDouble("Latitude", address.getLatitude());
                            bundle.putDouble("Longitude", address.getLongitude());
                            bundle.putString("PostalCode", address.getPostalCode());
                        } else {
                            bundle.putDouble("Latitude", 0);
                            bundle.putDouble("Longitude", 0);
                            bundle.putString("PostalCode", "");


                        }
                        msg.setData(bundle);
                    } else {
                        msg.what = 2;
                        if (address != null) {
                            bundle.putDouble("Latitude", address.getLatitude());
                            bundle.putDouble("Longitude", address.getLongitude());
                            bundle.putString("PostalCode", address.getPostalCode());
                        } else {
                            bundle.putDouble("Latitude", 0);
                            bundle.putDouble("Longitude", 0);
                            bundle.putString("PostalCode", "");


                        }
                        msg.setData(bundle);
                    }
                    msg.sendToTarget();

                }
            }
        };
        thread.start();
    }


}
