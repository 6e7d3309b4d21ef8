/*
 * Checks the first launch from splash to home: building the splash must remove a file left in the
 * files directory and set isFirstInstall, and after two seconds of main-looper time it must finish
 * and open SlidingActivity. The home screen is then checked for its empty postcode field and
 * spinner choices, a closed drawer of nine entries and a hidden filter action.
 */
package com.sollero;

import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Spinner;

import com.sollero.allfragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: the splash cleans up a first install, then opens the home screen in the drawer shell. */
public class AppStartTest extends ServerTest {

    @Test
    public void splashOpensTheHomeScreen() throws Exception {
        // An empty marker file; only its removal during the splash's setup is checked.
        File stale = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stale.bin");
        new FileOutputStream(stale).close();

        ActivityController<SplashAcitivity> splash = Robolectric.buildActivity(SplashAcitivity.class).setup();
        assertFalse("first install clears the app's data", stale.exists());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash.get()).getBoolean("isFirstInstall", false));

        // Advances the main looper's clock two seconds and runs the tasks that fall due; the
        // finishing check below depends on it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.get().isFinishing());
        SlidingActivity home = start(splash.get(), SlidingActivity.class);
        answer();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        assertEquals("", home.getSupportActionBar().getTitle());
        EditText place = (EditText) home.findViewById(R.id.acplace);
        assertEquals("", place.getText().toString());
        assertEquals("Enter postcode", place.getHint().toString());
        Spinner iWant = (Spinner) home.findViewById(R.id.spiwant);
        assertEquals(2, iWant.getCount());
        // The first of the two choices is selected by default.
        assertEquals("Order food online", iWant.getSelectedItem());
        assertEquals("Book a table", iWant.getItemAtPosition(1));
        assertEquals("I fancy", text(home, R.id.txtifancy));
        assertEquals("Anything", ((Spinner) home.findViewById(R.id.spifancy)).getSelectedItem());
        assertEquals("Show results", text(home, R.id.btnshowresult));

        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.drawerList);
        // Only entries 0 and 2 are checked by title; position 2 reads Login since no one has
        // logged in during this test.
        assertEquals(9, menu.getAdapter().getItemCount());
        assertEquals("Home", text(menu.getChildAt(0), R.id.txtDrawerTitle));
        assertEquals("Login", text(menu.getChildAt(2), R.id.txtDrawerTitle));
        // The filter action stays hidden on the home screen.
        assertFalse(home.<android.support.v7.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .findItem(R.id.action_filter).isVisible());
    }
}
