/*
 * Drives the home screen of SlidingActivity under Robolectric: each test launches the app, calls
 * answer() from ServerTest, then works the cuisine spinner, the place field and the search button
 * and checks what the screen shows. The @Config shadow replaces the device geocoder for the whole
 * class, so any position resolves to the one postcode the location test expects. messages() reads
 * every dialog Robolectric has recorded and keeps only alert dialogs that are not progress
 * dialogs, which makes the dialog counts in the first test exact. The activity field is replaced
 * on each launch, so every helper acts on the latest home screen.
 */
package com.sollero.allfragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.sollero.R;
import com.sollero.ServerTest;
import com.sollero.SlidingActivity;
import com.sollero.SplashAcitivity;
import com.sollero.model.CuisionIO;
import com.sollero.model.CusionInfo;
import com.sollero.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen: its data on arrival, the search and the current location. */
@Config(shadows = HomeFragmentTest.PostcodeGeocoder.class)
public class HomeFragmentTest extends ServerTest {
    /**
     * Set by launch() and, in the first test, by building SlidingActivity directly; every helper
     * reads its views from here.
     */
    private SlidingActivity activity;

    /** The device's geocoder: every position is in W1D 3QU. */
    @Implements(Geocoder.class)
    public static class PostcodeGeocoder {
        /**
         * Ignores the coordinates and maxResults; a one-item list means code that takes the first
         * address always gets this postal code.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.UK);
            address.setPostalCode("W1D 3QU");
            return Collections.singletonList(address);
        }
    }

    /** Launches the app as the user does: splash, then the home screen. */
    private void launch() {
        // setup() runs the splash activity through create, start and resume.
        ActivityController<SplashAcitivity> splash = Robolectric.buildActivity(SplashAcitivity.class).setup();
        // Advancing the main looper two seconds runs any delayed work the splash screen has
        // posted; the home activity is then obtained through start() with the splash activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity = start(splash.get(), SlidingActivity.class);
    }

    private Spinner fancy() {
        return (Spinner) activity.findViewById(R.id.spifancy);
    }

    /** The alert dialogs shown so far, progress dialogs left out. */
    private static List<AlertDialog> messages() {
        List<AlertDialog> messages = new ArrayList<>();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so without the second check a loading indicator
            // would count as a message.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                messages.add((AlertDialog) dialog);
            }
        }
        return messages;
    }

    /**
     * Types into the autocomplete place field and clicks the search button, the same path a user
     * takes.
     */
    private void search(String place) {
        type(activity, R.id.acplace, place);
        activity.findViewById(R.id.btnshowresult).performClick();
    }

    @Test
    public void cuisinesFillIFancyAndTheStartupMessageShowsOnceOnLaterLaunches() throws Exception {
        launch();
        answer();
        // Expected in adapter order, and the same six entries must also be stored through
        // CuisionIO.
        String[] cuisines = {"Anything", "Indian", "Chinese", "Italian", "British", "Thai"};
        assertEquals(cuisines.length, fancy().getCount());
        for (int i = 0; i < cuisines.length; i++) {
            assertEquals(cuisines[i], fancy().getItemAtPosition(i));
        }
        // Reads back the cuisine list the activity stored, with "Anything" as its first entry.
        ArrayList<CusionInfo> cached = new CuisionIO(activity).getCuisionInfoArrayListData();
        assertEquals(cuisines.length, cached.size());
        assertEquals("Anything", cached.get(0).getName());
        assertTrue("no message on the first launch", messages().isEmpty());

        // On the second launch the spinner count is checked before answer(), so it must already
        // hold the six cuisines; the welcome message appears only after answer().
        launch();
        assertEquals(cuisines.length, fancy().getCount());
        answer();
        assertEquals(1, messages().size());
        AlertDialog message = messages().get(0);
        assertEquals("Welcome! Order from takeaways near you, or book a table.",
                shadowOf(message).getMessage().toString());
        // Dismissing the message leaves the shown-dialogs list unchanged, so the next count still
        // includes it.
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A new home screen without the splash; the list still holds the earlier message, so a
        // count of one means it was not shown again.
        activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        answer();
        assertEquals("once a launch", 1, messages().size());
    }

    @Test
    public void aPlaceOpensTheListForItsPostcode() {
        launch();
        answer();
        // Position 2 is "Chinese" in the order checked by the first test, which leaves one
        // restaurant in the list.
        fancy().setSelection(2);
        search("Soho");
        // The fragment swap in container_body can come after the click returns, so the test polls
        // before answering the list request.
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.container_body) instanceof RestaurantFragment);
        answer();
        // The title shows the postcode rather than the typed text "Soho".
        assertEquals("W1D 3QU", activity.getSupportActionBar().getTitle());
        assertEquals("Order food online", text(activity, R.id.txteating));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lseatingin);
        assertEquals("only the Chinese restaurant near Soho", 1, list.getAdapter().getItemCount());
        assertEquals("Dragon wok , E1 6AN", text(list.getChildAt(0), R.id.txtrestaurantname));
    }

    @Test
    public void searchErrorsStayOnHome() {
        launch();
        answer();
        // Empty text is rejected with a toast at once; the unknown place needs a wait because its
        // toast comes later.
        search("");
        assertEquals("Please enter postcode", toast());
        search("Atlantis");
        waitUntil(() -> "Location not found".equals(toast()));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a well-formed postcode ends in the "Error !" dialog instead
        // of a fragment change.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search("W1D 3QU");
        assertEquals("Error !", shadowOf(messages().get(0)).getTitle().toString());
        // After all three failures the home fragment must still be in the container.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
    }

    @Test
    public void locationButtonFillsThePlaceFromTheGpsPosition() {
        // Permissions, an enabled GPS provider and a last known fix are all set before launch so
        // the location button finds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5136);
        here.setLongitude(-0.132);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        launch();
        answer();
        // ivarrow2 is the location button; the place field receives the postcode the shadow
        // geocoder returns for this fix.
        activity.findViewById(R.id.ivarrow2).performClick();
        final EditText place = (EditText) activity.findViewById(R.id.acplace);
        waitUntil(() -> place.getText().toString().equals("W1D 3QU"));
        // The latitude is kept as text in a static field of Constants.
        assertEquals("51.5136", Constants.RESTURENTLIST_LATITUDE);
    }
}
