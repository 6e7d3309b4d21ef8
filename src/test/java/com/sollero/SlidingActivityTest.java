package com.sollero;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollero.allfragment.AccountFragment;
import com.sollero.allfragment.AddressFragment;
import com.sollero.allfragment.ChangePasswordFragment;
import com.sollero.allfragment.ContactFragment;
import com.sollero.allfragment.ContactUsFragment;
import com.sollero.allfragment.HelpandTermFragment;
import com.sollero.allfragment.HomeFragment;
import com.sollero.allfragment.MyOrderFragment;
import com.sollero.allfragment.ReservationFragment;
import com.sollero.allfragment.RestaurantFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer shell: every entry of both menus opens its screen with its title; the filter action opens the right drawer. */
public class SlidingActivityTest extends ServerTest {
    private static final String HELP = "https://takeaway-app.example/android/";
    private SlidingActivity activity;

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(SlidingActivity.class, intent).setup().get();
        answer();
    }

    /** Taps the drawer row at the position, as a finger would. */
    private void tap(int position) {
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.drawerList);
        menu.scrollToPosition(position);
        menu.measure(View.MeasureSpec.makeMeasureSpec(menu.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(menu.getHeight(), View.MeasureSpec.EXACTLY));
        menu.layout(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom());
        View row = menu.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        activity.getFragmentManager().executePendingTransactions();
        answer();
    }

    private Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.container_body);
    }

    private String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    /** Taps the entry and checks the help page it loads (null: the About panel). */
    private void assertHelpPage(int position, String title, String page) {
        tap(position);
        assertTrue(screen() instanceof HelpandTermFragment);
        assertEquals(title, title());
        WebView webView = (WebView) screen().getView().findViewById(R.id.webView);
        if (page == null) {
            assertEquals(View.GONE, webView.getVisibility());
            assertEquals("Version 1.1.5 (65797)",
                    ((TextView) screen().getView().findViewById(R.id.txtVersionCode)).getText().toString());
        } else {
            assertEquals(HELP + page, shadowOf(webView).getLastLoadedUrl());
        }
    }

    private void assertContactUs(int position) {
        tap(position);
        assertTrue(screen() instanceof ContactUsFragment);
        assertEquals("Contact us", title());
        assertEquals(HELP + "contact.html",
                shadowOf((WebView) screen().getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static void post(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void loggedOutMenuOpensEachScreen() {
        start(null);
        tap(1);
        assertTrue("no search yet: back home", screen() instanceof HomeFragment);
        assertEquals("Please enter postcode",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        tap(2);
        assertTrue(screen() instanceof AccountFragment);
        assertEquals("Login", title());
        assertHelpPage(3, "Feed a child", "fac.html");
        assertHelpPage(4, "Help", "faqs.html");
        assertHelpPage(5, "Terms and conditions", "terms.html");
        assertHelpPage(6, "Privacy policy", "privacy.html");
        assertHelpPage(7, "About", null);
        assertContactUs(8);
        tap(0);
        assertTrue(screen() instanceof HomeFragment);
        assertEquals("", title());
    }

    @Test
    public void loggedInMenuOpensEachScreen() throws Exception {
        post(server.baseUrl() + "/v1/users/register", new JSONObject().put("first_name", "Ann").put("last_name", "Lee")
                .put("email", "ann@example.com").put("password", "secret1").put("mobile", "07700900123"));
        start(null);
        tap(2);
        View login = screen().getView();
        ((EditText) login.findViewById(R.id.etemail)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.etpassword)).setText("secret1");
        login.findViewById(R.id.btnlogin).performClick();
        answer();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        start(next);
        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.txtEmailId)).getText().toString());
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.drawerList)).getAdapter().getItemCount());

        Class<?>[] screens = {ContactFragment.class, AddressFragment.class, MyOrderFragment.class,
                ReservationFragment.class, ChangePasswordFragment.class};
        String[] titles = {"My account", "My addresses", "My orders", "My reservations", "Change password"};
        for (int i = 0; i < screens.length; i++) {
            tap(2 + i);
            assertEquals(screens[i], screen().getClass());
            assertEquals(titles[i], title());
        }
        assertHelpPage(7, "Feed a child", "fac.html");
        assertHelpPage(8, "Help", "faqs.html");
        assertHelpPage(9, "Terms and conditions", "terms.html");
        assertHelpPage(10, "Privacy policy", "privacy.html");
        assertHelpPage(11, "About", null);
        assertContactUs(12);
        tap(13);
        assertTrue("the blank row does nothing", screen() instanceof ContactUsFragment);
        tap(0);
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void filterActionOpensTheRightDrawerOnTheList() {
        start(null);
        ((EditText) activity.findViewById(R.id.acplace)).setText("W1D 3QU");
        activity.findViewById(R.id.btnshowresult).performClick();
        waitUntil(() -> screen() instanceof RestaurantFragment);
        answer();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_filter).isVisible());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        // the drawer slides in frame by frame
        for (int frame = 0; frame < 50 && !drawer.isDrawerOpen(Gravity.RIGHT); frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        assertTrue(activity.findViewById(R.id.btnCuisionFilter).isShown());

        tap(0);
        tap(1);
        assertTrue("the last search opens again", screen() instanceof RestaurantFragment);
        assertEquals("W1D 3QU", title());
    }
}
