package com.sollero;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the account-area tests: the server's HTTP API for setup and checks, the drawer, taps
 * on list rows, the login the app itself does, and the toast the user sees.
 */
public abstract class AccountTestBase extends ServerTest {
    static final String EMAIL = "anna@example.com";
    static final String PASSWORD = "secret1";
    static final String MOBILE = "07700900123";

    /** The logged-in home screen's controller, to take it through pause and resume. */
    protected ActivityController<? extends Activity> homeController;

    /** Lets the views finish their pending layout, so no traversal is left for the next test. */
    @After
    public void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Calls the replacement server directly; returns its JSON "result" (error bodies too). */
    protected JSONObject api(String method, String path, JSONObject body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-KUKD-API-Token", token == null ? "" : token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new JSONObject(bytes.toString("UTF-8")).getJSONObject("result");
    }

    /** A user registered through the server's API, as RegisterActivity would. */
    protected void registerUser() throws Exception {
        api("POST", "/v1/users/register", new JSONObject().put("title", "Ms").put("first_name", "Anna")
                .put("last_name", "Smith").put("email", EMAIL).put("password", PASSWORD).put("mobile", MOBILE)
                .put("date_of_birth", "5-3-1990").put("gender", 2).put("nl_subscriber", true).put("sms_subscriber", false), null);
    }

    /** The server token of a fresh login, for setup calls. */
    protected String token(String password) throws Exception {
        return api("POST", "/v1/users/login", new JSONObject().put("email", EMAIL).put("password", password), null)
                .optString("token", null);
    }

    /** The token the app's login stored and sends. */
    protected String appToken(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("X-KUKD-API-Token", "");
    }

    /** The app's home screen, as the splash starts it. */
    protected SlidingActivity start() {
        return Robolectric.buildActivity(SlidingActivity.class).setup().get();
    }

    /** Registers, then logs in through the drawer's login screen; returns the logged-in home screen. */
    protected SlidingActivity startLoggedIn() throws Exception {
        registerUser();
        SlidingActivity home = start();
        tapDrawer(home, 2);
        type(home, R.id.etemail, EMAIL);
        type(home, R.id.etpassword, PASSWORD);
        home.findViewById(R.id.btnlogin).performClick();
        answer();
        homeController = nextController(home);
        return (SlidingActivity) homeController.get();
    }

    /** Taps the drawer row at the position. */
    protected void tapDrawer(SlidingActivity home, int position) {
        tapRow((RecyclerView) home.findViewById(R.id.drawerList), position);
    }

    /** The row view at the position of a RecyclerView, laid out. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row at the position of a RecyclerView, as a finger would. */
    protected void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity the screen started last, built and shown. */
    protected Activity next(Activity from) {
        return nextController(from).get();
    }

    protected ActivityController<? extends Activity> nextController(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text of the last toast, plain (Util.ShowToast) or with its own view (Util.ShowToastView). */
    protected String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected void assertToast(String expected) {
        assertEquals(expected, toast());
    }
}
