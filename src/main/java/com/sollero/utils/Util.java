package com.sollero.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sollero.R;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.DistanceListioner;
import com.sollero.listioner.PlaceListioner;
import com.sollero.model.PlaceInfo;
import com.sollero.model.Restaurant;
import com.sollero.model.ResturentTimeInfo;
import com.sollero.webapi.AppController;
import com.sollero.webapi.GetWebservice;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by every screen: logging, navigation, toasts and alerts, basket checks, date and
 * opening-hour rules, and the place and distance look-ups. One instance is shared; every
 * getInstance call replaces the activity it works on with the caller's.
 */
public class Util {

    /**
     * Highest basket total (in pounds) an order may reach.
     */
    private static final double MAX_BASKET_AMOUNT = 500.00;

    private static final int MINUTES_PER_DAY = 24 * 60;

    private static Util util;
    private Activity mActivity;

    /**
     * Today's opening windows of the restaurant last given to calForOpeningHourCalculation.
     */
    private ArrayList<OpeningWindow> mTodayWindows = new ArrayList<>();

    /**
     * Places found by the last autocomplete call.
     */
    private ArrayList<PlaceInfo> mPlaceInfos;

    public static Util getInstance(Activity activity) {
        if (util == null) {
            util = new Util();
        }
        util.mActivity = activity;
        return util;
    }

    /**
     * Debug log under Constants.LOG_TAG.
     */
    public static void showLog(String msg) {
        Log.d(Constants.LOG_TAG, msg);
    }

    /**
     * Pads a number to two digits, e.g. "5" becomes "05".
     */
    public static String covertTwoDegit(String value) {
        return value.length() < 2 ? "0" + value : value;
    }

    /**
     * Rounds half up to the given number of decimal places, e.g. (2.345, 2) gives 2.35.
     */
    public static double roundDoubleValue(double value, int places) {
        return new BigDecimal(String.valueOf(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Distance in metres between two points.
     */
    public static double CalculationDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /**
     * Starts the activity, sliding it in from the right.
     */
    public void nextActivity(Intent intent) {
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_right, 0);
    }

    /**
     * Finishes the activity, sliding it out to the right while the previous one slides in.
     */
    public void backActivity() {
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Puts the fragment into the container of the relogin_for_basket layout.
     */
    public void setFragement(Fragment fragment) {
        mActivity.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayoutrelogin_for_busket, fragment)
                .commit();
    }

    /**
     * Hides the soft keyboard of the focused view, if any.
     */
    public void hideSoftKeyboard() {
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Plain short toast.
     */
    public void ShowToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Long toast in the app's colours: white text on a dark purple box.
     */
    public void ShowToastView(String msg) {
        int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(mActivity);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
        textView.setPadding(padding, padding, padding, padding);

        Toast toast = new Toast(mActivity);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Alert with an OK button.
     *
     * @param isFinish      OK also leaves the screen (backActivity)
     * @param isBasketClear the "leaving empties your basket" confirm: it gets a Cancel button that
     *                      stays, and OK empties the basket and leaves the screen
     */
    public void showErrorAlertDialog(String title, String msg, final boolean isFinish, final boolean isBasketClear) {
        // The shared instance may point at another activity by the time OK is pressed.
        final Activity activity = mActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isBasketClear) {
                    Constants.basketlist = new ArrayList<>();
                    Constants.basketlisttemp = new ArrayList<>();
                    Constants.basketlisttemp1 = new ArrayList<>();
                    Constants.basketlistsetmeal = new ArrayList<>();
                    Constants.basketlistsetmealtemp = new ArrayList<>();
                    Constants.ItemCountLimit = 0;
                    Constants.BASKETUUID = "";
                }
                if (isFinish || isBasketClear) {
                    Util.getInstance(activity).backActivity();
                }
            }
        });
        if (isBasketClear) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * Handles a failed web service call. An error answer whose body is JSON (the API's envelope
     * with result.code, result.message) goes to the listener's onLoadFail. Otherwise (no
     * connection, timeout, no body) a toast names the problem and no callback runs.
     */
    public void SetVolleyError(VolleyError error, String tag, CommonListioner listioner) {
        JSONObject json = null;
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                json = new JSONObject(new String(error.networkResponse.data, "UTF-8"));
            } catch (Exception e) {
                showLog(tag + " error body is not JSON: " + e.getMessage());
            }
        }
        if (json != null) {
            listioner.onLoadFail(json);
        } else if (error instanceof TimeoutError) {
            ShowToast("The server did not answer in time. Please try again");
        } else if (error instanceof NetworkError) {
            ShowToast("Network error. Please check your internet connection");
        } else if (error.networkResponse != null) {
            ShowToast("Server error " + error.networkResponse.statusCode + ". Please try again later");
        } else {
            ShowToast("Unexpected answer from the server. Please try again later");
        }
    }

    /**
     * Back from the restaurant screen: a non-empty basket asks first (see showErrorAlertDialog),
     * an empty one, or a reorder, leaves at once.
     */
    public void isBasketEmpty(boolean isReorder) {
        if (!isReorder && Constants.basketlist.size() > 0) {
            showErrorAlertDialog("Basket", mActivity.getResources().getString(R.string.baketerror), false, true);
        } else {
            backActivity();
        }
    }

    /**
     * True when the basket total plus this amount would exceed MAX_BASKET_AMOUNT.
     */
    public boolean isTotalPriceLimit(double price) {
        double totalprice = 0;
        for (int i = 0; i < Constants.basketlist.size(); i++) {
            totalprice += Constants.basketlist.get(i).getTotalprice();
        }
        return totalprice + price > MAX_BASKET_AMOUNT;
    }

    /**
     * True for a well-formed email address.
     */
    public boolean checkForVaildEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks the field's trimmed text against the UK postcode format, then reports it: first
     * getpostcode(text) (when isSendPostcode), then isPostCodeValid(result).
     */
    public void isPostcodeValid(EditText editText, PlaceListioner listioner, boolean isSendPostcode) {
        String postcode = editText.getText().toString().trim();
        boolean isValid = postcode.matches(Constants.postalcodeformate);
        if (isSendPostcode) {
            listioner.getpostcode(postcode);
        }
        listioner.isPostCodeValid(isValid);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the server's format.
     */
    public String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).format(new Date());
    }

    /**
     * Server date "yyyy-MM-dd" to display "dd-MM-yyyy". Anything else comes back unchanged.
     */
    public String setDateFormat(String date) {
        return reformat(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /**
     * Server time "HH:mm:ss" to display "HH:mm". Anything else comes back unchanged.
     */
    public String setTimeFormat(String time) {
        return reformat(time, "HH:mm:ss", "HH:mm");
    }

    private static String reformat(String value, String fromPattern, String toPattern) {
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.UK);
            from.setLenient(false);
            return new SimpleDateFormat(toPattern, Locale.UK).format(from.parse(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * True while now is inside the holiday. A full day off covers the whole of startDate to
     * endDate ("yyyy-MM-dd"); otherwise it runs from startDate startTime to endDate endTime
     * ("HH:mm[:ss]"). A holiday that does not parse never applies.
     */
    public boolean isHolidaysDate(String startDate, String endDate, String startTime, String endTime, int fullDayOff) {
        try {
            Date start;
            Date end;
            if (fullDayOff == 1) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                start = dateFormat.parse(startDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(dateFormat.parse(endDate));
                endCalendar.add(Calendar.DAY_OF_MONTH, 1);
                end = endCalendar.getTime();
            } else {
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);
                start = dateTimeFormat.parse(startDate + " " + startTime);
                end = dateTimeFormat.parse(endDate + " " + endTime);
            }
            Date now = new Date();
            return !now.before(start) && now.before(end);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps the restaurant's opening windows for today, for the two checks below.
     */
    public void calForOpeningHourCalculation(Restaurant restaurant) {
        mTodayWindows = getTodayWindows(restaurant);
    }

    /**
     * True when a collection window of today is still before its last collection order time.
     */
    public boolean checkColTimeLessThenCurrentTime() {
        int now = currentMinutes();
        for (OpeningWindow window : mTodayWindows) {
            if (window.isCollection && now < window.colLastOrder) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a delivery window of today is still before its last delivery order time.
     */
    public boolean checkDelCurrentTime() {
        int now = currentMinutes();
        for (OpeningWindow window : mTodayWindows) {
            if (window.isDelivery && now < window.delLastOrder) {
                return true;
            }
        }
        return false;
    }

    /**
     * {collection, delivery} that can be ordered now (also for later today): the restaurant
     * offers it (collection_status / delivery_status "true") and a window kept by
     * calForOpeningHourCalculation still takes orders for it.
     */
    public boolean[] isCollectionDeliveryAvailable(Restaurant restaurant) {
        return new boolean[]{
                "true".equalsIgnoreCase(restaurant.getCollection_status()) && checkColTimeLessThenCurrentTime(),
                "true".equalsIgnoreCase(restaurant.getDelivery_status()) && checkDelCurrentTime()};
    }

    /**
     * 1 when the restaurant is open now, 2 when it opens later today, 3 when it is closed for the
     * rest of today.
     */
    public int calForOpeningHourCalculationDaysWise(Restaurant restaurant) {
        int now = currentMinutes();
        boolean isOpenLater = false;
        for (OpeningWindow window : getTodayWindows(restaurant)) {
            if (window.open <= now && now < window.close) {
                return 1;
            }
            if (window.open > now) {
                isOpenLater = true;
            }
        }
        return isOpenLater ? 2 : 3;
    }

    /**
     * One opening period in minutes from today's midnight. Times after midnight count on past
     * 24:00; a period of yesterday that runs past midnight starts below 0.
     */
    private static class OpeningWindow {
        int open;
        int close;
        int colLastOrder;
        int delLastOrder;
        boolean isCollection;
        boolean isDelivery;
    }

    /**
     * Today's periods of the restaurant, plus yesterday's, which can still run past midnight.
     * Timings number days 0 = Monday to 6 = Sunday. A close or last order time at or before the
     * opening time (e.g. 00:30) is after midnight. A missing last order time means the close
     * time; a period without open or close time is skipped.
     */
    private static ArrayList<OpeningWindow> getTodayWindows(Restaurant restaurant) {
        ArrayList<OpeningWindow> windows = new ArrayList<>();
        // Calendar numbers Sunday 1 to Saturday 7.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int yesterday = (today + 6) % 7;
        for (ResturentTimeInfo timeInfo : restaurant.getResturentTimeInfos()) {
            int offset;
            if (timeInfo.getDay() == today) {
                offset = 0;
            } else if (timeInfo.getDay() == yesterday) {
                offset = -MINUTES_PER_DAY;
            } else {
                continue;
            }
            int open = toMinutes(timeInfo.getOpen_time());
            int close = toMinutes(timeInfo.getClose_time());
            if (open < 0 || close < 0) {
                continue;
            }
            int colLastOrder = toMinutes(timeInfo.getCol_last_order_time());
            int delLastOrder = toMinutes(timeInfo.getDel_last_order_time());

            OpeningWindow window = new OpeningWindow();
            window.open = open + offset;
            window.close = afterOpening(open, close) + offset;
            window.colLastOrder = afterOpening(open, colLastOrder < 0 ? close : colLastOrder) + offset;
            window.delLastOrder = afterOpening(open, delLastOrder < 0 ? close : delLastOrder) + offset;
            window.isCollection = timeInfo.getCol_status() == 1;
            window.isDelivery = timeInfo.getDel_status() == 1;
            windows.add(window);
        }
        return windows;
    }

    /**
     * A time at or before the opening time belongs to the next day.
     */
    private static int afterOpening(int open, int time) {
        return time <= open ? time + MINUTES_PER_DAY : time;
    }

    /**
     * "HH:mm[:ss]" to minutes from midnight, -1 when it does not parse.
     */
    private static int toMinutes(String time) {
        try {
            String[] parts = time.split(":");
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static int currentMinutes() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Geocodes the typed text (blocking; call it off the main thread). Returns one place per
     * result, empty when nothing matches, null on error, and keeps the list for
     * callSeperatePostalCode.
     */
    public ArrayList<PlaceInfo> autocomplete(String input) {
        ArrayList<PlaceInfo> resultList = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(AppController.rewriteUrl("http://maps.google.com/maps/api/geocode/json?address="
                    + encode(input) + "&sensor=false"));
            connection = (HttpURLConnection) url.openConnection();
            // The same 30-second limit as the app's other requests.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder jsonResults = new StringBuilder();
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                jsonResults.append(buffer, 0, read);
            }
            reader.close();

            JSONArray results = new JSONObject(jsonResults.toString()).getJSONArray("results");
            resultList = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                PlaceInfo placeInfo = new PlaceInfo();
                placeInfo.setPlacename(result.getString("formatted_address"));
                placeInfo.setLatitude(location.getDouble("lat"));
                placeInfo.setLongitude(location.getDouble("lng"));
                placeInfo.setPostcode(getPostalCode(result));
                resultList.add(placeInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        mPlaceInfos = resultList;
        return resultList;
    }

    /**
     * Takes the first place of the last autocomplete: stores its coordinates and postcode in
     * Constants, dismisses the dialog and reports the postcode through getpostcode. A place
     * without a postcode has it looked up from its coordinates first; if none is found a toast
     * says so.
     */
    public void callSeperatePostalCode(final PlaceListioner listioner, ProgressDialog dialog) {
        PlaceInfo placeInfo = mPlaceInfos.get(0);
        Constants.RESTURENTLIST_LATITUDE = String.valueOf(placeInfo.getLatitude());
        Constants.RESTURENTLIST_LONGITUDE = String.valueOf(placeInfo.getLongitude());
        // Dismissed first: the look-up below shows its own progress dialog.
        dialog.dismiss();
        if (placeInfo.getPostcode() != null && !placeInfo.getPostcode().isEmpty()) {
            Constants.RESTURENTLIST_POSTAL_CODE_VALUE = placeInfo.getPostcode();
            listioner.getpostcode(placeInfo.getPostcode());
        } else {
            final Activity activity = mActivity;
            GetWebservice.getInstance(activity).getClientRequest(0,
                    "http://maps.google.com/maps/api/geocode/json?latlng=" + Constants.RESTURENTLIST_LATITUDE
                            + "," + Constants.RESTURENTLIST_LONGITUDE + "&sensor=false",
                    null, "Latitude", new CommonListioner() {
                        @Override
                        public void onLoadSuccess(JSONObject response) {
                            String postcode = null;
                            try {
                                postcode = getPostalCode(response.getJSONArray("results").getJSONObject(0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (postcode != null) {
                                Constants.RESTURENTLIST_POSTAL_CODE_VALUE = postcode;
                                listioner.getpostcode(postcode);
                            } else {
                                onLoadFail(response);
                            }
                        }

                        @Override
                        public void onLoadFail(JSONObject response) {
                            Util.getInstance(activity).ShowToast(activity.getString(R.string.error_locationnotfound));
                        }
                    });
        }
    }

    /**
     * Asks the distance matrix service for the distance from the restaurant to the postcode and
     * reports onLoadSuccess(postcode, miles as Constants.dec text), or onLoadError.
     */
    public void setDistanceMatrix(Restaurant restaurant, final String postcode, final DistanceListioner listioner) {
        String url = "http://maps.googleapis.com/maps/api/distancematrix/json?origins=" + restaurant.getLatituted()
                + "," + restaurant.getLongituted() + "&destinations=" + encode(postcode) + "&units=imperial&sensor=false";
        GetWebservice.getInstance(mActivity).getClientRequest(0, url, null, "DistanceMatrix", new CommonListioner() {
            @Override
            public void onLoadSuccess(JSONObject response) {
                try {
                    JSONObject element = response.getJSONArray("rows").getJSONObject(0)
                            .getJSONArray("elements").getJSONObject(0);
                    if (response.getString("status").equals("OK") && element.getString("status").equals("OK")) {
                        double metres = element.getJSONObject("distance").getDouble("value");
                        listioner.onLoadSuccess(postcode, Constants.dec.format(metres * Constants.distanceinmeter));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listioner.onLoadError();
            }

            @Override
            public void onLoadFail(JSONObject response) {
                listioner.onLoadError();
            }
        });
    }

    /**
     * The long_name of a geocode result's postal_code component, null when it has none.
     */
    private static String getPostalCode(JSONObject result) throws JSONException {
        JSONArray components = result.optJSONArray("address_components");
        if (components != null) {
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                for (int j = 0; j < types.length(); j++) {
                    if (types.getString(j).equals("postal_code")) {
                        return component.getString("long_name");
                    }
                }
            }
        }
        return null;
    }

    /**
     * URL-encodes a query value, spaces as %20.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
