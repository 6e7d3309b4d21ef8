package com.sollero;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the account-area tests: their user, set up through the server's API, the home screen,
 * the login the app itself does from the drawer, and the toast the user sees.
 */
public abstract class AccountTestBase extends ServerTest {
    static final String EMAIL = "anna@example.com";
    static final String PASSWORD = "secret1";

    /** The logged-in home screen's controller, to take it through pause and resume. */
    protected ActivityController<SlidingActivity> homeController;

    /** Lets the views finish their pending layout, so no traversal is left for the next test. */
    @After
    public void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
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

    /** The app's home screen, as the splash starts it. */
    protected SlidingActivity start() {
        return Robolectric.buildActivity(SlidingActivity.class).setup().get();
    }

    /** Registers, then logs in through the drawer's login screen; returns the logged-in home screen. */
    protected SlidingActivity startLoggedIn() throws Exception {
        registerUser();
        SlidingActivity home = start();
        tapDrawer(home, 2);
        logIn(home, EMAIL, PASSWORD);
        homeController = startController(home, SlidingActivity.class);
        return homeController.get();
    }

    protected void assertToast(String expected) {
        assertEquals(expected, toast());
    }
}
