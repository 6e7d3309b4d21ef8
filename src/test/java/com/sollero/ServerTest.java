package com.sollero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.sollero.model.Restaurant;
import com.sollero.server.ApiServer;
import com.sollero.utils.Constants;
import com.sollero.webapi.AppController;
import com.sollero.webapi.GetWebservice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the replacement server: each test gets a fresh
 * server on a free port, the app pointed at it through api.base, and the app's static state
 * cleared (statics outlive a test in Robolectric's sandbox). Below, the helpers the tests share:
 * the server's HTTP API, the login screen, and what the user sees and taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static final String MOBILE = "07700900123";

    protected ApiServer server;
    private final AtomicInteger inFlight = new AtomicInteger();

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("api.base", server.baseUrl());
        GetWebservice.getWebservice = null;
        Constants.RESTURENTLIST_POSTAL_CODE_VALUE = "";
        Constants.RESTURENTLIST_LATITUDE = "";
        Constants.RESTURENTLIST_LONGITUDE = "";
        Constants.basketlist.clear();
        Constants.basketlisttemp.clear();
        Constants.basketlisttemp1.clear();
        Constants.basketlistsetmeal.clear();
        Constants.basketlistsetmealtemp.clear();
        Constants.setmealslist.clear();
        Constants.mReviewInfo.clear();
        Constants.ItemCountLimit = 0;
        Constants.BASKETUUID = "";
        Constants.AddressID = "";
        Constants.Postcode = "";
        AppController.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(com.android.volley.Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    inFlight.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    inFlight.decrementAndGet();
                }
            }
        });
    }

    @After
    public void stopServer() {
        System.clearProperty("api.base");
        server.stop();
    }

    /** Runs the main looper until every request the app sent has been answered and handled. */
    protected void answer() {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return inFlight.get() == 0;
            }
        });
    }

    /** Runs the main looper (without moving its clock) until the condition holds, for 10 s at most. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    // ---- the server's HTTP API ----

    /** Calls the replacement server directly; returns its JSON "result" (error bodies too). */
    protected JSONObject api(String method, String path, JSONObject body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("X-KUKD-API-Token", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new JSONObject(read(in)).getJSONObject("result");
    }

    /** The price that the server's data file gives the restaurant's dish, set meal or extra of that name. */
    protected static double price(String restaurantId, String name) throws Exception {
        JSONArray restaurants = new JSONObject(read(new FileInputStream("stubs/server/data.json"))).getJSONArray("restaurants");
        for (int i = 0; i < restaurants.length(); i++) {
            if (restaurants.getJSONObject(i).getString("id").equals(restaurantId)) {
                Double price = price(restaurants.getJSONObject(i), name);
                assertNotNull(name, price);
                return price;
            }
        }
        throw new AssertionError("no restaurant " + restaurantId);
    }

    private static Double price(Object node, String name) throws Exception {
        Double price = null;
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.has("price") && (name.equals(object.optString("name")) || name.equals(object.optString("description")))) {
                return object.getDouble("price");
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext() && price == null; ) {
                price = price(object.get(keys.next()), name);
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length() && price == null; i++) {
                price = price(((JSONArray) node).get(i), name);
            }
        }
        return price;
    }

    /** An amount as the app shows pounds. */
    protected static String pounds(double amount) {
        return String.format(Locale.UK, "£%.2f", amount);
    }

    /** The whole text of a stream (UTF-8). */
    protected static String read(InputStream in) throws Exception {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        return text.toString("UTF-8");
    }

    /** A customer registered through the server's API, as the register screen would; the server's result. */
    protected JSONObject register(String firstName, String lastName, String email, String password) throws Exception {
        return api("POST", "/v1/users/register", new JSONObject().put("first_name", firstName).put("last_name", lastName)
                .put("email", email).put("password", password).put("mobile", MOBILE), null);
    }

    /** The token the app's login stored and sends. */
    protected static String appToken() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("X-KUKD-API-Token", null);
    }

    // ---- the app's screens ----

    /** Bombay Spice's screen (101, open all day), opened to order food as the restaurant list opens it. */
    protected RestaurantDetailsActivity openBombaySpice() {
        Restaurant listed = new Restaurant();
        listed.setId("101");
        listed.setRestaurantName("Bombay Spice");
        listed.setPostCode("W1D 3QU");
        listed.setHas_halal_food("true");
        listed.setCuisine_types_id("1");
        Intent intent = new Intent().putExtra("resturent_intent_pref", (Parcelable) listed).putExtra("iwant", "Order food online");
        RestaurantDetailsActivity details = Robolectric.buildActivity(RestaurantDetailsActivity.class, intent).setup().get();
        answer();
        return details;
    }

    /** Logs in on the app's login screen (the drawer's or the relogin screen), which then closes. */
    protected void logIn(Activity screen, String email, String password) {
        type(screen, R.id.etemail, email);
        type(screen, R.id.etpassword, password);
        screen.findViewById(R.id.btnlogin).performClick();
        answer();
        assertTrue(screen.isFinishing());
    }

    /** The screen the activity started last, built and shown; it must be of the type. */
    protected static <T extends Activity> T start(Activity from, Class<T> screen) {
        return startController(from, screen).get();
    }

    /** As start, for the screen's controller (to pause and resume it). */
    protected static <T extends Activity> ActivityController<T> startController(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(screen, next).setup();
        shadowOf(getMainLooper()).idle();
        return started;
    }

    /** Taps the drawer row at the position. */
    protected static void tapDrawer(SlidingActivity home, int position) {
        tapRow((RecyclerView) home.findViewById(R.id.drawerList), position);
    }

    /** Taps the tab at the position on the restaurant screen's strip, as a finger would. */
    protected static void tapTab(RestaurantDetailsActivity details, int position) {
        View tab = ((ViewGroup) ((ViewGroup) details.findViewById(R.id.tabLayOut)).getChildAt(0)).getChildAt(position);
        assertTrue(tab.isShown());
        tab.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The row view at the position of a RecyclerView, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the row at the position of a RecyclerView, as a finger would. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Taps the date field and sets the date in the picker it opens (month from 0). */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Text of the last toast, plain (Util.ShowToast) or with its own view (Util.ShowToastView). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the last alert dialog. */
    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
