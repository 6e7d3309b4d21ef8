/*
 * Checks the restaurant list that RestaurantFragment shows after a home-screen search, reached
 * through search(), which keeps one controller for the whole test so pausing and resuming around
 * the cuisine and voice screens acts on the same activity. Expected badges are computed from the
 * device clock with badge(), and openFirst() sorts expected names by badge rank, so assertions
 * hold at any hour. names() scrolls and lays out the RecyclerView row by row because only bound
 * rows can be read. The last tests skip the server: they replace restaurantslistTemp and call the
 * fragment's sort, filter and cuisine callbacks, with filter flags set through PrefUtill.
 */
package com.sollero.allfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.sollero.FiltersActivity;
import com.sollero.R;
import com.sollero.RestaurantDetailsActivity;
import com.sollero.ServerTest;
import com.sollero.SlidingActivity;
import com.sollero.model.CusionInfo;
import com.sollero.model.Restaurant;
import com.sollero.utils.Constants;
import com.sollero.utils.PrefUtill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The restaurant list: rows, opening a restaurant, sort and filters, the cuisine screen and voice search. */
public class RestaurantFragmentTest extends ServerTest {
    /**
     * The index is the rank, 0 sorting first; restaurant() turns its status 1 to 3 into an entry
     * here, so badge text and sort rank agree.
     */
    private static final List<String> BADGES = Arrays.asList("Order Now", "Pre-Order", "Closed Today");
    /**
     * Null until the first search(); setting it to null makes the next search() build a fresh
     * activity.
     */
    private ActivityController<SlidingActivity> controller;
    private SlidingActivity activity;
    /**
     * Looked up again after every search, since each search shows a new fragment with its own list
     * view.
     */
    private RecyclerView list;

    /** The badge a restaurant open from open to close (HH:mm) shows now; closed on closedDay. */
    private static String badge(String open, String close, DayOfWeek closedDay) {
        LocalTime now = LocalTime.now();
        // On the closed day, or once now is not before the closing time, the badge is "Closed
        // Today"; otherwise before opening it is "Pre-Order". Example: at 10:00 on a Tuesday
        // dragonWok() gives "Pre-Order", and at 22:30 exactly it gives "Closed Today".
        if (LocalDate.now().getDayOfWeek() == closedDay || !now.isBefore(LocalTime.parse(close))) {
            return "Closed Today";
        }
        return now.isBefore(LocalTime.parse(open)) ? "Pre-Order" : "Order Now";
    }

    private static String bombaySpice() {
        // Open all day except its last minute: from 23:59 the badge is "Closed Today".
        return badge("00:00", "23:59", null);
    }

    private static String dragonWok() {
        return badge("12:00", "22:30", DayOfWeek.MONDAY);
    }

    /** Searches the place from the home screen, ordering food or booking a table, and waits for the list. */
    private void search(String place, boolean bookATable) {
        // Only the first call builds the activity; later calls expect the caller to have pressed
        // back so the home fragment is in the container again.
        if (controller == null) {
            controller = Robolectric.buildActivity(SlidingActivity.class).setup();
            activity = controller.get();
            answer();
        }
        // Runs pending main-thread work, such as a back press, before the search. Position 1 of
        // spiwant is booking a table and 0 is ordering food, as the headings checked in the tests
        // show.
        shadowOf(getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.spiwant)).setSelection(bookATable ? 1 : 0);
        type(activity, R.id.acplace, place);
        activity.findViewById(R.id.btnshowresult).performClick();
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.container_body) instanceof RestaurantFragment);
        answer();
        list = (RecyclerView) activity.findViewById(R.id.lseatingin);
    }

    private RestaurantFragment fragment() {
        return (RestaurantFragment) activity.getFragmentManager().findFragmentById(R.id.container_body);
    }

    private String text(int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so callers
        // scroll and lay out first, as names() does.
        return text(list.findViewHolderForAdapterPosition(row).itemView, id);
    }

    private int visibility(int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).getVisibility();
    }

    private String count() {
        return text(activity, R.id.txttotalrestaurant);
    }

    /** The names shown, in list order ("" when the list is hidden). */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // The loop ends at once when the list is not visible, so a hidden list yields no names.
        for (int row = 0; list.getVisibility() == View.VISIBLE && row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            layout(list);
            // Row text is "name , postcode"; the part before " , " is the name.
            names.add(text(row, R.id.txtrestaurantname).split(" , ")[0]);
        }
        return names;
    }

    private static void layout(View view) {
        // Measuring at the view's current size and laying it out in place makes a RecyclerView or
        // ListView bind the rows for the new scroll position without a real frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static void click(ListView listView, int position) {
        layout(listView);
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition; the position also serves as the item id.
        listView.performItemClick(listView.getChildAt(position - listView.getFirstVisiblePosition()), position, position);
    }

    /** The names in the order expected: in the chosen order, then open restaurants first. */
    private static List<String> openFirst(String... order) {
        List<String> expected = new ArrayList<>(Arrays.asList(order));
        // Collections.sort is stable, so names with the same badge keep the given order. Example:
        // before 12:00 on a Tuesday, Dragon wok is "Pre-Order" (rank 1) and Bombay spice "Order
        // Now" (rank 0), so ("Dragon wok", "Bombay spice") becomes ("Bombay spice", "Dragon wok").
        Collections.sort(expected, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return BADGES.indexOf(badgeOf(a)) - BADGES.indexOf(badgeOf(b));
            }
        });
        return expected;
    }

    private static String badgeOf(String name) {
        // Only these two names occur in the tests that use it; any other name gets Dragon wok's
        // badge.
        return name.equals("Bombay spice") ? bombaySpice() : dragonWok();
    }

    @Test
    public void listShowsEachRestaurantWithItsDetailsAndStatus() {
        search("W1D 3QU", false);
        assertEquals("Order food online", text(activity, R.id.txteating));
        assertEquals("2 Restaurants are available", count());
        assertEquals("Bombay spice , W1D 3QU", text(0, R.id.txtrestaurantname));
        assertEquals("Indian", text(0, R.id.txtrestaurantplace));
        assertEquals("( 2 )", text(0, R.id.txtreviews));
        assertEquals("average 4.3 in half stars", 4.5f,
                ((RatingBar) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rating)).getRating(), 0f);
        assertEquals("2 Offers", text(0, R.id.txtOffer1));
        assertEquals("£5 off orders over £40", text(0, R.id.txtOffer));
        assertEquals(View.VISIBLE, visibility(0, R.id.txthashalalstatus));
        // The badge depends on the clock, so it is compared with badge() rather than a fixed text.
        assertEquals(bombaySpice(), text(0, R.id.txtOrder));
        assertEquals(View.VISIBLE, visibility(0, R.id.ivcollection));
        assertEquals(View.VISIBLE, visibility(0, R.id.ivdelivery));
        assertEquals("Min delivery £10.00", text(0, R.id.txtmindeliveryvalue));

        assertEquals("Dragon wok , E1 6AN", text(1, R.id.txtrestaurantname));
        assertEquals("Chinese", text(1, R.id.txtrestaurantplace));
        assertEquals("( 1 )", text(1, R.id.txtreviews));
        assertEquals("1 Offer", text(1, R.id.txtOffer1));
        assertEquals(View.INVISIBLE, visibility(1, R.id.txthashalalstatus));
        assertEquals(dragonWok(), text(1, R.id.txtOrder));
        assertEquals("Min delivery £12.00", text(1, R.id.txtmindeliveryvalue));
    }

    @Test
    public void bookATableListsBookableRestaurantsWithoutBadges() {
        search("W1D 3QU", true);
        assertEquals("Book a table", text(activity, R.id.txteating));
        assertEquals("1 Restaurant is available", count());
        assertEquals("Bombay spice , W1D 3QU", text(0, R.id.txtrestaurantname));
        // Booking rows hide the order badge entirely.
        assertEquals(View.GONE, visibility(0, R.id.txtOrder));
        assertEquals("no quick filters", View.GONE, activity.findViewById(R.id.linQuickFilter).getVisibility());

        // Back returns to the home screen in the same activity, which search() needs when it
        // reuses the controller.
        activity.onBackPressed();
        search("M1 1AE", true);
        // With no match the counter still uses the singular wording, and the empty text takes the
        // list's place.
        assertEquals("0 Restaurant is available", count());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtnotfound).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void openingARestaurantShowsItsDetailsOrTheClosedDialog() {
        search("M1 1AE", false);
        assertEquals("Pizza napoli , M1 1AE", text(0, R.id.txtrestaurantname));
        assertEquals("open 11:00-23:00 every day, but on holiday", "Closed Today", text(0, R.id.txtOrder));
        // A closed row opens the status dialog instead of the details screen, so no activity is
        // started.
        tapRow(list, 0);
        AlertDialog closed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Restaurant status", shadowOf(closed).getTitle().toString());
        assertEquals("Sorry, this restaurant is currently closed", shadowOf(closed).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        closed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        activity.onBackPressed();
        search("W1D 3QU", false);
        // A basket id belonging to another restaurant, so the test can see that opening this one
        // clears it.
        Constants.BASKETUUID = "basket-of-another-restaurant";
        tapRow(list, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        // Bombay spice closes only from 23:59, so the test checks whichever outcome the clock
        // gives.
        if (bombaySpice().equals("Order Now")) {
            assertEquals(RestaurantDetailsActivity.class.getName(), details.getComponent().getClassName());
            // The Restaurant travels as a Parcelable under the key resturent_intent_pref.
            assertEquals("101", ((Restaurant) details.getParcelableExtra("resturent_intent_pref")).getId());
            assertEquals("Order food online", details.getStringExtra("iwant"));
            assertEquals("", Constants.BASKETUUID);
        } else {
            assertNull("closed at 23:59", details);
        }
    }

    @Test
    public void sortReordersTheListAtOnce() {
        search("E14 5AB", false);
        // Sort rows 0, 1 and 2 are distance, reviews and name; the first load comes nearest first.
        assertEquals("nearest first", openFirst("Dragon wok", "Bombay spice"), names());
        ListView sort = (ListView) activity.findViewById(R.id.lsSort);
        click(sort, 2);
        assertEquals("by name", openFirst("Bombay spice", "Dragon wok"), names());
        // The list view keeps the chosen sort row checked, and choosing another unchecks it.
        assertTrue(sort.isItemChecked(2));
        click(sort, 0);
        assertEquals("by distance", openFirst("Dragon wok", "Bombay spice"), names());
        assertFalse(sort.isItemChecked(2));
        click(sort, 1);
        assertEquals("by reviews", openFirst("Bombay spice", "Dragon wok"), names());
    }

    @Test
    public void quickFiltersNarrowTheListAtOnce() {
        search("LS1 4DY", false);
        assertEquals(Collections.singletonList("The leeds grill"), names());
        assertEquals(View.VISIBLE, visibility(0, R.id.ivcollection));
        assertEquals("collection only", View.GONE, visibility(0, R.id.ivdelivery));
        assertEquals(View.GONE, visibility(0, R.id.txtmindeliveryvalue));
        assertEquals("no offers", View.INVISIBLE, visibility(0, R.id.txtOffer1));
        assertEquals("no reviews", View.GONE, visibility(0, R.id.llReview));
        // Quick filter rows are offers, collection and delivery in that order, each with its
        // switch mySwitchfilters1.
        ListView filters = (ListView) activity.findViewById(R.id.lsfilters);
        layout(filters);
        View offers = filters.getChildAt(0).findViewById(R.id.mySwitchfilters1);
        View collection = filters.getChildAt(1).findViewById(R.id.mySwitchfilters1);
        View delivery = filters.getChildAt(2).findViewById(R.id.mySwitchfilters1);
        // The only restaurant here is collection only, so the delivery switch empties the list;
        // the second click turns that filter off again.
        delivery.performClick();
        assertEquals("0 Restaurant is available", count());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtnotfound).getVisibility());
        delivery.performClick();
        collection.performClick();
        assertEquals(Collections.singletonList("The leeds grill"), names());
        // It has no offers either, so the offers filter empties the list.
        offers.performClick();
        assertEquals("0 Restaurant is available", count());
    }

    @Test
    public void cuisineScreenNarrowsClearsOrLeavesTheChoice() {
        search("W1D 3QU", false);
        // The cuisine screen opens with "Anything" checked, the choice made on the home screen.
        ActivityController<FiltersActivity> screen = openCuisines();
        ListView rows = (ListView) screen.get().findViewById(R.id.lsfilters);
        assertEquals("Cuisine type", screen.get().getTitle().toString());
        assertEquals("Anything", rows.getItemAtPosition(0));
        assertTrue("the home choice", rows.isItemChecked(0));
        // Checking a real cuisine unchecks "Anything"; row 2 is Chinese, so only Dragon wok is
        // left after apply.
        click(rows, 2);
        assertFalse(rows.isItemChecked(0));
        apply(screen);
        assertEquals(Collections.singletonList("Dragon wok"), names());

        screen = openCuisines();
        rows = (ListView) screen.get().findViewById(R.id.lsfilters);
        assertTrue("Chinese", rows.isItemChecked(2));
        // Checking "Anything" after another cuisine unchecks every other row, and applying returns
        // both restaurants.
        click(rows, 5);
        click(rows, 0);
        for (int i = 1; i < rows.getCount(); i++) {
            assertFalse("Anything unticks row " + i, rows.isItemChecked(i));
        }
        apply(screen);
        assertEquals(2, names().size());

        screen = openCuisines();
        rows = (ListView) screen.get().findViewById(R.id.lsfilters);
        click(rows, 1);
        // Back finishes the screen without applying the change to row 1, so the list keeps both
        // restaurants.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        controller.resume();
        answer();
        assertEquals(2, names().size());
    }

    @Test
    public void aNewSearchShowsNoSortChoiceLeftFromBefore() {
        search("E14 5AB", false);
        click((ListView) activity.findViewById(R.id.lsSort), 2);
        // the app opens again (as after a login), its last sort choice still stored
        controller = null;
        search("E14 5AB", false);
        // The stored sort choice is not applied: the list comes in server order and no sort row is
        // checked.
        assertEquals("server order", openFirst("Dragon wok", "Bombay spice"), names());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lsSort)).getCheckedItemCount());
    }

    @Test
    public void homeAndListRecreatedBySystemKeepWorking() {
        // Each round recreates the activity and searches in the new instance; two rounds check
        // that a recreated screen survives being recreated again.
        controller = Robolectric.buildActivity(SlidingActivity.class).setup();
        answer();
        for (int i = 0; i < 2; i++) {
            controller.recreate();
            activity = controller.get();
            answer();
            search("W1D 3QU", false);
            assertEquals(2, names().size());
        }
    }

    private ActivityController<FiltersActivity> openCuisines() {
        activity.findViewById(R.id.btnCuisionFilter).performClick();
        // Pausing the list here and resuming it in apply() gives it the lifecycle of a real screen
        // change, so it reloads on return.
        controller.pause();
        return startController(activity, FiltersActivity.class);
    }

    /** Presses the screen's button and comes back to the list, which reloads. */
    private void apply(ActivityController<FiltersActivity> screen) {
        screen.get().findViewById(R.id.btnfilter).performClick();
        // The filter button must finish the cuisine screen; resume() then brings the list back and
        // answer() serves its reload.
        assertTrue(screen.get().isFinishing());
        controller.resume();
        answer();
    }

    @Test
    public void voiceSearchFindsRestaurantsByNameOrPostcode() {
        search("W1D 3QU", false);
        // A phrase matches a restaurant name or its postcode regardless of case: "dragon" finds
        // Dragon wok and "w1d 3qu" finds Bombay spice.
        speak("dragon");
        assertEquals(Collections.singletonList("Dragon wok"), names());
        assertEquals("1 Restaurant is available", count());
        speak("w1d 3qu");
        assertEquals(Collections.singletonList("Bombay spice"), names());
        // No match shows a toast and leaves the full list.
        speak("pizza");
        assertEquals("No voice match found.", toast());
        assertEquals(2, names().size());
    }

    /** Presses the voice action and the recognizer hears the phrase: the list pauses, gets the result and resumes. */
    private void speak(String phrase) {
        // The voice action must start the recognizer with request code 1234 and the "Speak and
        // find" prompt.
        shadowOf(activity).clickMenuItem(R.id.action_voice);
        ShadowActivity.IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        assertEquals(1234, voice.requestCode);
        assertEquals("Speak and find", voice.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        controller.pause();
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(phrase)));
        // The result is delivered while the list is paused, as when a real recognizer screen
        // returns.
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, result);
        controller.resume();
        answer();
    }

    private static Restaurant restaurant(String name, String distance, int reviews, int status, String cuisine,
                                         String collection, String delivery, int offers) {
        // Builds a restaurant without the server: every field the list reads is set, collection
        // and delivery as "true"/"false" strings.
        Restaurant restaurant = new Restaurant();
        restaurant.setRestaurantName(name);
        restaurant.setPostCode("W1D 3QU");
        restaurant.setDistance(distance);
        restaurant.setReviews_count(reviews);
        restaurant.setReviews_average("4.0");
        // status must be 1 to 3; 0 would make BADGES.get throw IndexOutOfBoundsException.
        restaurant.setIs_Open_OrderText(BADGES.get(status - 1));
        restaurant.setIs_Open_OrderSortby(status);
        restaurant.setIs_Open_OrderTextValue(R.drawable.rounded_order);
        restaurant.setCuisine_types_id(cuisine);
        restaurant.setCollection_status(collection);
        restaurant.setDelivery_status(delivery);
        restaurant.setPromotions_count(offers);
        restaurant.setHas_halal_food("false");
        restaurant.setMin_delivery_value("10.00");
        restaurant.setImageurl("https://images.takeaway.example/logos/test.png");
        return restaurant;
    }

    private static CusionInfo cuisine(String id) {
        CusionInfo cusionInfo = new CusionInfo();
        cusionInfo.setId(id);
        return cusionInfo;
    }

    @Test
    public void pipelineFiltersThenSortsKeepingOpenRestaurantsFirst() {
        search("W1D 3QU", false);
        RestaurantFragment fragment = fragment();
        // restaurantslistTemp is the list the sort and filter callbacks work from. Here Curry
        // house is pre-order (2), Dim sum closed (3) and the other three open (1).
        fragment.restaurantslistTemp = new ArrayList<>(Arrays.asList(
                restaurant("Curry house", "3.0", 4, 2, "1", "true", "false", 1),
                restaurant("balti hut", "1.0", 9, 1, "1", "true", "true", 0),
                restaurant("Aroma", "2.0", 3, 1, "2", "false", "true", 2),
                restaurant("Dim sum", "0.5", 1, 3, "2", "true", "true", 2),
                restaurant("Trattoria", "1.5", 2, 1, "3", "true", "true", 0)));
        // Sort by name: open restaurants first in name order ignoring case, then pre-order, then
        // closed; "balti hut" is shown as "Balti hut".
        fragment.onSortSelected(2, false);
        assertEquals("names ignore case", Arrays.asList("Aroma", "Balti hut", "Trattoria", "Curry house", "Dim sum"), names());
        fragment.onSortSelected(0, false);
        // By distance among open ones, 1.0, 1.5, 2.0; Dim sum at 0.5 still comes last because it
        // is closed.
        assertEquals(Arrays.asList("Balti hut", "Trattoria", "Aroma", "Curry house", "Dim sum"), names());
        fragment.onSortSelected(1, false);
        // By review count among open ones: 9, 3, 2.
        assertEquals("most reviews first", Arrays.asList("Balti hut", "Aroma", "Trattoria", "Curry house", "Dim sum"), names());

        // The filter flags live in PrefUtill, where onFilterSelected reads them; delivery "false"
        // drops Curry house.
        PrefUtill.getInstance(activity).setIsDeleveryAvailabelOrNot(true);
        fragment.onFilterSelected();
        assertEquals(Arrays.asList("Balti hut", "Aroma", "Trattoria", "Dim sum"), names());
        PrefUtill.getInstance(activity).setIsOfferAvailabelOrNot(true);
        fragment.onFilterSelected();
        // Both flags together keep only rows with delivery and at least one offer.
        assertEquals("offers and delivery", Arrays.asList("Aroma", "Dim sum"), names());
        // Cleared so the cuisine step below runs without these flags.
        PrefUtill.getInstance(activity).setAllFilterClear();

        // Cuisine ids 1 and 2 drop Trattoria, whose cuisine is 3.
        fragment.onCusionArraySelected(new ArrayList<>(Arrays.asList(cuisine("1"), cuisine("2"))));
        assertEquals("any chosen cuisine", Arrays.asList("Balti hut", "Aroma", "Curry house", "Dim sum"), names());
        fragment.onCusionArraySelected(new ArrayList<>(Arrays.asList(cuisine("0"), cuisine("1"))));
        assertEquals("Anything first: no cuisine filter", 5, names().size());
    }

    @Test
    public void longListSortsTiesInOrderAndRowsShowOnlyTheirOwnMarks() {
        search("W1D 3QU", false);
        ArrayList<Restaurant> many = new ArrayList<>();
        // 32 open rows that alternate distance 1.0/2.0 and 0/1 reviews, so sorting meets many
        // ties; the table-only row with neither collection nor delivery goes last.
        for (int i = 0; i < 32; i++) {
            Restaurant both = restaurant(String.format("Rest %02d", i), i % 2 == 0 ? "1.0" : "2.0", i % 2, 1, "1", "true", "true", 0);
            both.setCuisinetype("Indian");
            many.add(both);
        }
        many.add(restaurant("Table only", "1.0", 0, 1, "1", "false", "false", 0));
        fragment().restaurantslistTemp = many;
        ListView sort = (ListView) activity.findViewById(R.id.lsSort);
        // Distance sort: the 16 even rows at 1.0 come first, then Table only, also at 1.0, at
        // position 16, since ties keep list order.
        click(sort, 0);
        // scrolled down row by row: rows made for other restaurants are reused further down
        for (int position = 0; position < 16; position++) {
            row(list, position);
        }
        View tableOnly = row(list, 16);
        assertEquals("Table only , W1D 3QU", text(tableOnly, R.id.txtrestaurantname));
        // Its cuisine type was never set, so the place text is empty, and each collection and
        // delivery mark a reused row carried is hidden.
        assertEquals("", text(tableOnly, R.id.txtrestaurantplace));
        for (int id : new int[]{R.id.ivcollection, R.id.ivdelivery, R.id.viewtwo, R.id.txtmindeliveryvalue}) {
            assertEquals(View.GONE, tableOnly.findViewById(id).getVisibility());
        }
        // Review sort: the odd rows with 1 review lead in their original order, Rest 01 then Rest
        // 03.
        click(sort, 1);
        assertEquals("Rest 01 , W1D 3QU", text(row(list, 0), R.id.txtrestaurantname));
        assertEquals("Rest 03 , W1D 3QU", text(row(list, 1), R.id.txtrestaurantname));
    }
}
