/*
 * Drives the home screen's drawer against the server that ServerTest starts, tapping rows as a
 * finger would and checking which fragment fills the content container and what title the action
 * bar shows. Every test builds the activity through start(), and every tap runs pending fragment
 * transactions and then answer(), so the new screen's requests are served before any assertion.
 * Logged out, the help entries begin at row 3; after registering and logging in, the rebuilt
 * activity inserts five account rows, moving them to row 7. The filter test runs a postcode search
 * first, since the filter action is checked on the restaurant list.
 */
package com.sollero;

import android.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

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

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer shell: every entry of both menus opens its screen with its title; the filter action opens the right drawer. */
public class SlidingActivityTest extends ServerTest {
    /**
     * Shared prefix of the help page URLs; each entry appends its page, e.g. HELP + "faqs.html".
     */
    private static final String HELP = "https://takeaway-app.example/android/";
    private SlidingActivity activity;

    private void start() {
        // Full lifecycle setup, then answer() so requests sent on startup are answered before the
        // first tap.
        activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        answer();
    }

    /** Taps the drawer row at the position, as a finger would, and lets the screen it opens load. */
    private void tap(int position) {
        tapDrawer(activity, position);
        // Fragment commits from the tap run later; executing them here makes screen() return the
        // new fragment, not the one it replaces.
        activity.getFragmentManager().executePendingTransactions();
        answer();
    }

    private Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.container_body);
    }

    private String title() {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    /** Taps the entry and checks the help page it loads (null: the About panel). */
    private void assertHelpPage(int position, String title, String page) {
        tap(position);
        assertTrue(screen() instanceof HelpandTermFragment);
        assertEquals(title, title());
        WebView webView = (WebView) screen().getView().findViewById(R.id.webView);
        // A null page means the About panel, which hides the WebView and shows the version text
        // instead.
        if (page == null) {
            assertEquals(View.GONE, webView.getVisibility());
            assertEquals("Version 1.1.5 (65797)", text(screen().getView(), R.id.txtVersionCode));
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

    /** Taps each help entry, from Feed a child (at first) to Contact us, and checks what it opens. */
    private void assertHelpPages(int first) {
        // Six consecutive rows, five help pages and then Contact us at first + 5.
        assertHelpPage(first, "Feed a child", "fac.html");
        assertHelpPage(first + 1, "Help", "faqs.html");
        assertHelpPage(first + 2, "Terms and conditions", "terms.html");
        assertHelpPage(first + 3, "Privacy policy", "privacy.html");
        assertHelpPage(first + 4, "About", null);
        assertContactUs(first + 5);
    }

    @Test
    public void loggedOutMenuOpensEachScreen() {
        start();
        // Row 1 reopens the last search; with no postcode searched yet, the app stays home and
        // toasts.
        tap(1);
        assertTrue("no search yet: back home", screen() instanceof HomeFragment);
        assertEquals("Please enter postcode", toast());
        tap(2);
        assertTrue(screen() instanceof AccountFragment);
        assertEquals("Login", title());
        assertHelpPages(3);
        tap(0);
        assertTrue(screen() instanceof HomeFragment);
        assertEquals("", title());
    }

    @Test
    public void loggedInMenuOpensEachScreen() throws Exception {
        // Registered through the API so the account exists before the app starts.
        assertEquals("200", register("Ann", "Lee", "ann@example.com", "secret1").getString("code"));
        start();
        tap(2);
        logIn(activity, "ann@example.com", "secret1");
        // Login finishes this screen and starts a fresh SlidingActivity, which is built here and
        // has its startup requests answered.
        activity = start(activity, SlidingActivity.class);
        answer();
        assertEquals("ann@example.com", text(activity, R.id.txtEmailId));
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.drawerList)).getAdapter().getItemCount());

        Class<?>[] screens = {ContactFragment.class, AddressFragment.class, MyOrderFragment.class,
                ReservationFragment.class, ChangePasswordFragment.class};
        String[] titles = {"My account", "My addresses", "My orders", "My reservations", "Change password"};
        for (int i = 0; i < screens.length; i++) {
            // The account rows sit at 2 through 6, in the order of screens and titles.
            tap(2 + i);
            assertEquals(screens[i], screen().getClass());
            assertEquals(titles[i], title());
        }
        // The five account rows move the help block from 3 to 7, so Contact us lands at 12.
        assertHelpPages(7);
        tap(13);
        // Contact us is still shown only because the previous tap opened it.
        assertTrue("the blank row does nothing", screen() instanceof ContactUsFragment);
        tap(0);
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void filterActionOpensTheRightDrawerOnTheList() {
        start();
        type(activity, R.id.acplace, "W1D 3QU");
        activity.findViewById(R.id.btnshowresult).performClick();
        // The list fragment replaces home only after the search request returns, so the looper is
        // polled until it appears; answer() then serves the list's own requests.
        waitUntil(() -> screen() instanceof RestaurantFragment);
        answer();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_filter).isVisible());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        // the drawer slides in frame by frame
        for (int frame = 0; frame < 50 && !drawer.isDrawerOpen(Gravity.RIGHT); frame++) {
            // Each pass advances the looper clock 20 ms and lets computeScroll move the drawer,
            // for at most 50 frames (1 s).
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        assertTrue(activity.findViewById(R.id.btnCuisionFilter).isShown());

        tap(0);
        // Going home and back through row 1 shows the list again, titled with the searched
        // postcode.
        tap(1);
        assertTrue("the last search opens again", screen() instanceof RestaurantFragment);
        assertEquals("W1D 3QU", title());
    }
}
