/*
 * Drives the logged-in My addresses screen through adding, editing, marking the default and
 * deleting, and checks each change both on screen and in the addresses the server returns.
 * openAddresses stores any starting addresses through the API before the drawer entry is tapped,
 * so the screen's first load already lists them. stored() reads the server copy back with the
 * app's token. Add and edit open AddUpdateAddressActivity while the home activity is paused, and
 * saveAndReturn resumes it so the list checks that follow see the saved change.
 */
package com.sollero;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My addresses from the logged-in drawer: list, add, edit, default and delete. */
public class AddressJobsTest extends AccountTestBase {
    /**
     * Set by openAddresses; every test calls that first, so the helpers and assertions that use it
     * can rely on it.
     */
    private SlidingActivity home;

    /** Logs in, stores the addresses through the server's API, then opens My addresses. */
    private RecyclerView openAddresses(String... lines) throws Exception {
        home = startLoggedIn();
        // The tests take rows and stored entries in posting order, so index 0 is the first line
        // given here; all of them share one postcode and city.
        for (String line : lines) {
            api("POST", "/v1/users/myaccount/addresses", new JSONObject().put("address_line1", line)
                    .put("post_code", "W1D 3QU").put("city", "London"), appToken());
        }
        tapDrawer(home, 3);
        answer();
        return (RecyclerView) home.findViewById(R.id.lsAddress);
    }

    /**
     * Reads the server's copy with the app's own token, so assertions check what the app sent
     * rather than only what it shows.
     */
    private JSONArray stored() throws Exception {
        return api("GET", "/v1/users/myaccount/addresses", null, appToken()).getJSONArray("addresses");
    }

    /** The view in the row that shows the text or has it as content description. */
    private View labelled(View row, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matching content descriptions as well as text lets a control without visible text be
        // found; get(0) throws when nothing matches, which fails the test at this point.
        row.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** Saves the form of the add/edit screen and comes back to the list, which reloads. */
    private void saveAndReturn(AddUpdateAddressActivity form, String message) {
        form.findViewById(R.id.btnshowresult).performClick();
        answer();
        assertToast(message);
        // The form must close itself after a successful save.
        assertTrue(form.isFinishing());
        // home was paused before the form opened, so resuming it plays the step it gets on return;
        // the list checks that follow depend on it.
        homeController.resume();
        answer();
    }

    @Test
    public void addAnAddress() throws Exception {
        RecyclerView list = openAddresses();
        // With no addresses stored, the empty-state view shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.llnoAddress).getVisibility());
        homeController.pause();
        home.findViewById(R.id.addAddress).performClick();
        AddUpdateAddressActivity add = start(home, AddUpdateAddressActivity.class);
        assertEquals("Add address", add.getTitle());
        type(add, R.id.etaddress1, "1 Soho Square");
        type(add, R.id.etcity, "London");
        // An incomplete postcode is refused with a toast and the form stays open.
        type(add, R.id.etpostcode, "W1D 3");
        add.findViewById(R.id.btnshowresult).performClick();
        assertToast("Please enter valid postcode");
        // Entered in lower case; the row checked below shows it upper-cased.
        type(add, R.id.etpostcode, "w1d 3qu");
        saveAndReturn(add, "Your address has been added");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rladdress).getVisibility());
        View row = row(list, 0);
        // The city view carries a trailing comma, so the joined text ends with one.
        assertEquals("1 Soho Square W1D 3QU London,", text(row, R.id.txtAddress) + " " + text(row, R.id.txtPostalCode)
                + " " + text(row, R.id.txtCity));
        assertEquals("1 Soho Square", stored().getJSONObject(0).getString("address_line1"));
    }

    @Test
    public void editAnAddress() throws Exception {
        RecyclerView list = openAddresses("1 Soho Square", "9 Dean Street");
        homeController.pause();
        // Editing the second row checks that the form is filled from that row, not the first.
        row(list, 1).findViewById(R.id.ivEdit).performClick();
        AddUpdateAddressActivity edit = start(home, AddUpdateAddressActivity.class);
        assertEquals("Edit address", edit.getTitle());
        assertEquals("9 Dean Street", text(edit, R.id.etaddress1));
        type(edit, R.id.etaddress2, "Flat 2");
        saveAndReturn(edit, "Your address has been updated");
        assertEquals("9 Dean Street,Flat 2", text(row(list, 1), R.id.txtAddress));
        assertEquals("Flat 2", stored().getJSONObject(1).getString("address_line2"));
    }

    @Test
    public void editAnAddressAfterTheFormIsRecreated() throws Exception {
        RecyclerView list = openAddresses("1 Soho Square");
        homeController.pause();
        row(list, 0).findViewById(R.id.ivEdit).performClick();
        ActivityController<AddUpdateAddressActivity> edit = startController(home, AddUpdateAddressActivity.class);
        // recreate() rebuilds the form as a configuration change would; the prefilled text and the
        // edit mode, seen in the updated toast, must survive it.
        edit.recreate();
        assertEquals("1 Soho Square", text(edit.get(), R.id.etaddress1));
        type(edit.get(), R.id.etaddress2, "Flat 2");
        saveAndReturn(edit.get(), "Your address has been updated");
        assertEquals("Flat 2", stored().getJSONObject(0).getString("address_line2"));
    }

    @Test
    public void setAndUnsetTheDefaultAddress() throws Exception {
        RecyclerView list = openAddresses("1 Soho Square", "9 Dean Street");
        labelled(row(list, 1), "Default address").performClick();
        answer();
        assertToast("Your address has been updated");
        // Row 0 stays unchecked, so only the tapped address is the default, on screen and on the
        // server.
        assertFalse(((CheckBox) labelled(row(list, 0), "Default address")).isChecked());
        assertTrue(((CheckBox) labelled(row(list, 1), "Default address")).isChecked());
        assertEquals("false true", stored().getJSONObject(0).getBoolean("default_address") + " "
                + stored().getJSONObject(1).getBoolean("default_address"));
        // A second tap on the checked box unsets it, leaving no default address at all.
        labelled(row(list, 1), "Default address").performClick();
        answer();
        assertFalse(((CheckBox) labelled(row(list, 1), "Default address")).isChecked());
        assertFalse(stored().getJSONObject(1).getBoolean("default_address"));
    }

    @Test
    public void deleteAnAddress() throws Exception {
        RecyclerView list = openAddresses("1 Soho Square", "9 Dean Street");
        labelled(row(list, 0), "Delete").performClick();
        answer();
        assertToast("Your address has been deleted");
        // The row leaves the adapter at once, without reopening the screen.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("9 Dean Street", text(row(list, 0), R.id.txtAddress));
        // The remaining address is the last one, so deleting it is refused and the server still
        // holds it.
        labelled(row(list, 0), "Delete").performClick();
        answer();
        assertToast("You can not delete last address");
        assertEquals(1, stored().length());
        assertEquals("9 Dean Street", stored().getJSONObject(0).getString("address_line1"));
    }
}
