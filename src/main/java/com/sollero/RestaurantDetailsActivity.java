/*
 * Shows one restaurant's header (logo, name, cuisine, rating, halal badge) above a tabbed pager of
 * fragments, and lets the user search its menu by voice or open the basket. The restaurant arrives
 * as an intent extra; when the isReorder preference is set it is shown as is, otherwise its full
 * record is fetched, parsed by commonListioner into restaurantInfo, stored through
 * ResturentDetailIO and then shown. loadResturentInformationData swaps the loaded record into
 * mRestaurant and builds the tabs, so the pager only appears once that data is in hand. The
 * "iwant" extra, kept in the static mIwant, picks the tab set and decides whether the basket
 * button and the cart total listener are active. Speech results are matched against menu items
 * held in the VoiceModel singleton, and any matches open a sub-menu screen.
 */
package com.sollero;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollero.allfragment.Frag_Info;
import com.sollero.allfragment.Frag_Menu;
import com.sollero.allfragment.Frag_Offer;
import com.sollero.allfragment.Frag_ReservationForm;
import com.sollero.allfragment.Frag_Review;
import com.sollero.allfragment.ModelhandlerFragment;
import com.sollero.dbhelper.ResturentDetailIO;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.NotificationListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.Menu;
import com.sollero.model.OfferInfo;
import com.sollero.model.Restaurant;
import com.sollero.model.ResturentTimeInfo;
import com.sollero.model.VoiceModel;
import com.sollero.utils.Constants;
import com.sollero.utils.CustomTypefaceSpan;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.sollero.widgetmaterial.CustomViewPager;
import com.rey.material.widget.TabPageIndicator;
import com.rey.material.app.ThemeManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantDetailsActivity extends BasketItemBaseActivity implements WebUtill {
    /**
     * Parse target for the network response; commonListioner fills this object field by field and
     * then hands it to loadResturentInformationData.
     */
    Restaurant restaurantInfo = new Restaurant();
    private ImageView ivrestaurantlogo;
    private TextView txtRestName, txtRestType, txtAddress, txthashalalstatus;
    private RatingBar ratResturentReview;
    private View lineSeperater;
    private CustomViewPager viewPagerEatingOut;
    private TabPageIndicator tabLayOut;
    /**
     * Tab titles read from a string array resource; static, so every instance shares it, and
     * getPageTitle indexes it by pager position.
     */
    static String[] menulist;
    private ResturentDetailIO mResturentDetailIO;
    /**
     * Static, so the last "iwant" value from any instance is what generateMenuView and setFragment
     * compare against "Book a table".
     */
    static String mIwant = "";
    Button btnGoToBasket;
    /**
     * Built by setFragment before the adapter is created; the adapter reads its length for
     * getCount and serves its entries by index.
     */
    public static Fragment[] mFragments;
    private PagerAdapter mPagerAdapter;
    public Restaurant mRestaurant;
    /**
     * Ties the speech recognizer launch in onOptionsItemSelected to the result check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1234;
    /**
     * Key under which this screen registers its cart listener with AddToCartModel.
     */
    private final int CLASS_ID_RESTURENT_DETAILS_CLASS_ACCTIVITY = 45812662;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this must stay
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ThemeManager.init(this, 1, 0, null);
        setContentView(R.layout.restaurant_details);
        mResturentDetailIO = new ResturentDetailIO(this);
        // Views must be bound here before any data load, because loadResturentInformationData and
        // setContent write into them.
        initialization();

        if (getIntent() != null) {
            // mRestaurant has to be set first; getRestaurantDetails builds its request from
            // mRestaurant.getId().
            mRestaurant = getIntent().getParcelableExtra("resturent_intent_pref");
            if (PrefUtill.getInstance(this).loadBooleanPreferencesLong("isReorder")) {
                // Reorder path: the restaurant from the intent goes straight to display and tab
                // building, with no network call.
                loadResturentInformationData(mRestaurant);
            } else {
                // Asynchronous path: the tabs are built later, when commonListioner.onLoadSuccess
                // receives the response.
                getRestaurantDetails();
            }
            mIwant = getIntent().getStringExtra("iwant");
            SetIwantTitle(mIwant);
            // "Book a table" hides the basket button and skips the cart listener; any other value
            // shows the button and registers for total updates.
            if (mIwant.equalsIgnoreCase("Book a table")) {
                btnGoToBasket.setVisibility(View.GONE);
            } else {
                btnGoToBasket.setVisibility(View.VISIBLE);

                AddToCartModel.getInstance().setOnCartUpdateListioner(CLASS_ID_RESTURENT_DETAILS_CLASS_ACCTIVITY, notificationListioner);
                // Called right after registration, so the freshly added listener is in place when
                // the count update runs.
                AddToCartModel.getInstance().performCartUpdateNotificationCount();
            }
        }

        if (mRestaurant != null) {
            // Fills the header from the intent data at once, so name and logo appear while the
            // full record is still loading.
            setContent(mRestaurant);
        }

    }

    /**
     * Receives the restaurant details response, expected as result.restaurant plus result.globals,
     * and copies it into restaurantInfo.
     */
    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject jsonObject) {
            try {
                JSONObject resutlJsonObject = jsonObject
                        .getJSONObject("result");
                // Read here but not used further in this method.
                String StrStatus = resutlJsonObject.getString("status");
                JSONObject strrestaurant = resutlJsonObject
                        .getJSONObject("restaurant");

                // Each getString or getInt throws JSONException on a missing key; the catch below
                // then skips every later field, and whatever was set so far is still saved and
                // shown.
                restaurantInfo.setId(strrestaurant.getString("id"));
                restaurantInfo.setSls_restaurant_data_id(strrestaurant.getString("sls_restaurant_data_id"));
                restaurantInfo.setRestaurantName(strrestaurant.getString("name"));
                restaurantInfo.setFirstName(strrestaurant
                        .getString("contact_first_name"));
                restaurantInfo.setLastName(strrestaurant
                        .getString("contact_last_name"));
                restaurantInfo.setLastName(strrestaurant
                        .getString("contact_last_name"));
                restaurantInfo.setAddress1(strrestaurant
                        .getString("address_line1"));
                restaurantInfo.setAddress2(strrestaurant
                        .getString("address_line2"));
                restaurantInfo.setAddress3(strrestaurant
                        .getString("address_line3"));
                restaurantInfo.setCountry(strrestaurant.getString("county"));
                restaurantInfo.setPostCode(strrestaurant.getString("postcode"));
                restaurantInfo.setLatituted(strrestaurant.getString("latitude"));
                restaurantInfo.setLongituted(strrestaurant.getString("longitude"));
                restaurantInfo.setSales_region_id(strrestaurant.getString("sales_region_id"));

                restaurantInfo.setDelivery_status(strrestaurant.getString("delivery_status"));
                restaurantInfo.setDelivery_time(strrestaurant.getString("delivery_time"));
                restaurantInfo.setDefault_delivery_time(strrestaurant.getString("default_delivery_time"));
                restaurantInfo.setMin_delivery_value(strrestaurant.getString("min_delivery_value"));
                restaurantInfo.setReservation_status(strrestaurant.getString("reservation_status"));
                restaurantInfo.setCollection_status(strrestaurant.getString("collection_status"));
                restaurantInfo.setCollection_time(strrestaurant.getString("collection_time"));
                restaurantInfo.setDefault_collection_time(strrestaurant.getString("default_collection_time"));
                restaurantInfo.setMin_collection_value(strrestaurant.getString("min_collection_value"));
                restaurantInfo.setFeatured(strrestaurant.getString("featured"));
                restaurantInfo.setUrl(strrestaurant.getString("url"));
                restaurantInfo.setAccept_card(strrestaurant.getString("accept_card"));
                restaurantInfo.setCard_charge(strrestaurant.getString("card_charge"));
                restaurantInfo.setBusiness_type(strrestaurant.getString("business_type"));
                restaurantInfo.setStatus(strrestaurant.getString("status"));
                restaurantInfo.setHas_kukd_points(strrestaurant.getString("has_kukd_points"));
                restaurantInfo.setHas_meal_deals(strrestaurant.getString("has_meal_deals"));
                restaurantInfo.setHas_halal_food(strrestaurant.getString("has_halal_food"));
                restaurantInfo.setAccept_cash(strrestaurant.getString("accept_cash"));
                restaurantInfo.setLive_date(strrestaurant.getString("live_date"));
                restaurantInfo.setSecurity_check(strrestaurant.getString("security_check"));
                restaurantInfo.setMaster_switch(strrestaurant.getString("master_switch"));
                restaurantInfo.setReceive_order_via(strrestaurant.getString("receive_order_via"));
                restaurantInfo.setJson_updated_at(strrestaurant.getString("json_updated_at"));
                restaurantInfo.setUuid(strrestaurant.getString("uuid"));
                restaurantInfo.setHas_desktop_logo(strrestaurant.getString("has_desktop_logo"));
                restaurantInfo.setHas_mobile_logo(strrestaurant.getString("has_mobile_logo"));
                restaurantInfo.setHas_system_logo(strrestaurant.getString("has_system_logo"));
                restaurantInfo.setCuisine_types_id(strrestaurant.getString("cuisine_types"));
                restaurantInfo.setSold_by(strrestaurant.getString("sold_by"));
                restaurantInfo.setHygiene_rating(strrestaurant.getString("hygiene_rating"));
                restaurantInfo.setCreated_at(strrestaurant.getString("created_at"));
                restaurantInfo.setTest_restaurant(strrestaurant.getString("test_restaurant"));
                restaurantInfo.setAccount_mgr(strrestaurant.getString("account_mgr"));
                restaurantInfo.setLive_flag_bit(strrestaurant.getString("live_flag_bit"));
                // The only numeric field read here; loadResturentInformationData compares it with
                // zero to decide whether the rating row is shown.
                restaurantInfo.setReviews_count(strrestaurant.getInt("reviews_count"));
                restaurantInfo.setReviews_average(strrestaurant.getString("reviews_average"));


                // Timings, menus and promotions are optional; a missing key or empty array simply
                // adds nothing.
                if (strrestaurant.has("timings")) {
                    JSONArray resTimesJsonArray = strrestaurant.getJSONArray("timings");
                    if (resTimesJsonArray != null && resTimesJsonArray.length() > 0) {
                        for (int i = 0; i < resTimesJsonArray.length(); i++) {
                            ResturentTimeInfo resTimeInfo = new ResturentTimeInfo();
                            JSONObject resTimeJsonObject = resTimesJsonArray.getJSONObject(i);
                            // Each timing entry parses itself from its own JSON object before
                            // being added to the restaurant.
                            resTimeInfo.parceTimingInfo(resTimeJsonObject);
                            restaurantInfo.addResturentTimeInfo(resTimeInfo);
                        }
                    }
                }


                if (strrestaurant.has("menus")) {
                    JSONArray resMenusJsonArray = strrestaurant.getJSONArray("menus");
                    if (resMenusJsonArray != null && resMenusJsonArray.length() > 0) {
                        for (int i = 0; i < resMenusJsonArray.length(); i++) {
                            Menu menuInfo = new Menu();
                            JSONObject menuJsonObject = resMenusJsonArray.getJSONObject(i);
                            // Menu entries parse themselves in the same way; these are what
                            // Frag_Menu receives through the restaurant.
                            menuInfo.parceMenuInfo(menuJsonObject);
                            restaurantInfo.addMenuInfo(menuInfo);
                        }
                    }
                }

                if (strrestaurant.has("promotions")) {
                    JSONArray pramotionSJsonArray = strrestaurant.getJSONArray("promotions");
                    if (pramotionSJsonArray != null && pramotionSJsonArray.length() > 0) {
                        for (int i = 0; i < pramotionSJsonArray.length(); i++) {
                            OfferInfo offerInfo = new OfferInfo();
                            JSONObject pramotionOfferJsonObject = pramotionSJsonArray.getJSONObject(i);
                            // Promotions go into the offer list that Frag_Offer is built with.
                            offerInfo.parseJsonObject(pramotionOfferJsonObject);
                            restaurantInfo.addPramotionOfferInfo(offerInfo);
                        }
                    }
                }

                // Only a closed restaurant changes the status, setting it to 0; an open one keeps
                // whatever value the Restaurant object already held.
                boolean resTime = strrestaurant.getBoolean("is_open");
                if (!resTime) {
                    restaurantInfo.setIsReataurantStatus(0);
                }

                // getJSONObject throws when "globals" is absent rather than returning null, so a
                // missing block ends up in the catch.
                JSONObject jsoGloble = resutlJsonObject
                        .getJSONObject("globals");
                if (jsoGloble != null) {
                    restaurantInfo.getGloble().setOrders_enabled(
                            jsoGloble.getString("orders_enabled"));
                    restaurantInfo.getGloble().setCash_enabled(
                            jsoGloble.getString("cash_enabled"));
                    restaurantInfo.getGloble().setSagepay_enabled(
                            jsoGloble.getString("sagepay_enabled"));
                    restaurantInfo.getGloble().setPaypal_enabled(
                            jsoGloble.getString("paypal_enabled"));
                    restaurantInfo.getGloble().setBarclays_enabled(
                            jsoGloble.getString("barclays_enabled"));
                    restaurantInfo.getGloble().setCard_charge(
                            jsoGloble.getString("card_charge"));
                    restaurantInfo.getGloble().setPaypal_charge(
                            jsoGloble.getString("paypal_charge"));

                    // The cash charge message is always blanked here rather than read from the
                    // response.
                    restaurantInfo.getGloble().setCash_charge_message("");
                    restaurantInfo.getGloble().setCard_charge_message(
                            jsoGloble.getString("card_charge_message"));

                    restaurantInfo.getGloble().setPaypal_charge_message(
                            jsoGloble.getString("paypal_charge_message"));
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (restaurantInfo != null) {
                // Stores the parsed record through ResturentDetailIO, passing
                // SlidingActivity.RESTURENT_SEARCH_TIME_DURATION along with it.
                mResturentDetailIO.writeResturentInfo(restaurantInfo, SlidingActivity.RESTURENT_SEARCH_TIME_DURATION);
            }

            // Runs even after a parse failure, so the screen still builds from a partly filled
            // record.
            loadResturentInformationData(restaurantInfo);
        }

        @Override
        public void onLoadFail(JSONObject jsonObject) {

        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        // Home goes back; voice search launches the system speech recognizer; any other item falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;

            case R.id.action_voice_search:
                // Free-form model with a "uk" language preference and a prompt; the result returns
                // to onActivityResult under REQUEST_CODE.
                Intent micIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                micIntent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                micIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                        "Speak and find");


                micIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "uk");
                micIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                startActivityForResult(micIntent, REQUEST_CODE);
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results from the speech request are handled; super is still called for
        // every result.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches_text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches_text == null || matches_text.size() == 0) {
                Util.getInstance(this).ShowToast("No result found");
            } else {
                // Fills VoiceModel's result list as a side effect; the return value is not used,
                // and the list is read back from the singleton just below.
                searchStringTemp(matches_text);

                if (VoiceModel.getInstance().getMenuItemArrayList() == null || VoiceModel.getInstance().getMenuItemArrayList().size() == 0) {
                    Util.getInstance(this).ShowToast("No result found");
                } else {
                    // Matches open the sub-menu screen with the list, the current restaurant and a
                    // fixed "Searched Result" title.
                    Intent intent = new Intent(this, RestaurantSubMenuActivity.class);
                    intent.putExtra("menu_item_intent_objetc", VoiceModel.getInstance().getMenuItemArrayList());
                    intent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);
                    intent.putExtra("MenuName", "Searched Result");
                    Util.getInstance(this).nextActivity(intent);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // Matches each recognised phrase against menu item aliases: as a whole, word by word, then with spaces removed
    private ArrayList<com.sollero.model.MenuItem> searchStringTemp(ArrayList<String> matches_text) {
        // Empty input returns null and leaves the previous results in VoiceModel untouched.
        if (matches_text == null || matches_text.size() == 0) {
            return null;
        }

        // Clears the shared result list on each search, so items from an earlier search do not
        // carry over.
        VoiceModel.getInstance().setMenuItemArrayList(new ArrayList<com.sollero.model.MenuItem>());
        for (int j = 0; j < matches_text.size(); j++) {

            // Each phrase runs inside its own try, so an exception (for example a null menu list
            // in VoiceModel) drops the rest of that phrase's passes but the next phrase still
            // runs.
            try {
                for (int i = 0; i < VoiceModel.getInstance().getMenuArrayList().size(); i++) {
                    for (int k = 0; k < VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().size(); k++) {

                        // An item matches when its alias contains the phrase, or its alias_ext
                        // contains it or starts with it, all tested against the lowercased phrase.
                        if ((VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias() != null && VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias().toString().toLowerCase().contains(matches_text.get(j).toLowerCase()))
                                || (VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext() != null && VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext().toString().toLowerCase().contains(matches_text.get(j).toLowerCase()))
                                || (VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext() != null && VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext().toString().startsWith(matches_text.get(j).toLowerCase()))) {


                            // isAllreadyAdded keeps each item in the results once, even when
                            // several phrases or passes match it.
                            int pos = isAllreadyAdded(VoiceModel.getInstance().getMenuItemArrayList(), VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k));
                            if (pos == -1) {
                                VoiceModel.getInstance().getMenuItemArrayList().add(VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k));
                            }
                        }
                    }
                }

                String matchFoundArray = matches_text.get(j);

                // Word pass, only for phrases with a space: "chicken tikka" also tests "chicken"
                // and "tikka" one at a time, so an item matching either word is added.
                if (matchFoundArray.contains(" ")) {
                    String[] stringMatchSplitWhiteSpace = matchFoundArray.split(" ");
                    if (!(stringMatchSplitWhiteSpace == null || stringMatchSplitWhiteSpace.length == 0)) {
                        for (int m = 0; m < stringMatchSplitWhiteSpace.length; m++) {

                            for (int i = 0; i < VoiceModel.getInstance().getMenuArrayList().size(); i++) {
                                for (int k = 0; k < VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().size(); k++) {
                                    if ((VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias() != null && VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias().toString().toLowerCase().contains(stringMatchSplitWhiteSpace[m].toLowerCase()))
                                            || (VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext() != null && VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext().toString().toLowerCase().contains(stringMatchSplitWhiteSpace[m].toLowerCase()))
                                            || (VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext() != null && VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext().toString().toLowerCase().startsWith(stringMatchSplitWhiteSpace[m].toLowerCase()))) {


                                        int pos = isAllreadyAdded(VoiceModel.getInstance().getMenuItemArrayList(), VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k));
                                        if (pos == -1) {
                                            VoiceModel.getInstance().getMenuItemArrayList().add(VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k));
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

                // Joined pass: "tikka masala" becomes "tikkamasala", which finds aliases written
                // without the space.
                String matchFound = matches_text.get(j).replaceAll("\\s+", "");
                matchFound = matchFound.trim();


                for (int i = 0; i < VoiceModel.getInstance().getMenuArrayList().size(); i++) {
                    for (int k = 0; k < VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().size(); k++) {

                        if ((VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias() != null && VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias().toString().toLowerCase().contains(matchFound.toLowerCase()))
                                || (VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext() != null && VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext().toString().toLowerCase().contains(matchFound.toLowerCase()))
                                || (VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext() != null && VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k).getAlias_ext().toString().toLowerCase().startsWith(matchFound.toLowerCase()))) {


                            int pos = isAllreadyAdded(VoiceModel.getInstance().getMenuItemArrayList(), VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k));
                            if (pos == -1) {
                                VoiceModel.getInstance().getMenuItemArrayList().add(VoiceModel.getInstance().getMenuArrayList().get(i).getmMenuItem().get(k));
                            }


                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The same list object that VoiceModel holds, not a copy.
        return VoiceModel.getInstance().getMenuItemArrayList();
    }

    /**
     * Returns the index of the first entry equal to menu by MenuItem.equals, or -1 when there is
     * none or the list is null or empty.
     */
    private int isAllreadyAdded(ArrayList<com.sollero.model.MenuItem> tempArray, com.sollero.model.MenuItem menu) {

        int isAdded = -1;

        try {
            if (tempArray == null || tempArray.size() == 0) {
                return isAdded;
            }

            for (int i = 0; i < tempArray.size(); i++) {
                if (tempArray.get(i).equals(menu)) {
                    // Stops at the first match, so with duplicates the lowest index is returned.
                    isAdded = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAdded;
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Binds the header views and wires the basket button; the pager and tab views are bound later
     * in generateMenuView.
     */
    public void initialization() {

        ivrestaurantlogo = (ImageView) findViewById(R.id.ivrestaurantlogo);
        txthashalalstatus = (TextView) findViewById(R.id.txthashalalstatus);
        txtRestName = (TextView) findViewById(R.id.txtRestName);
        txtRestType = (TextView) findViewById(R.id.txtRestType);
        ratResturentReview = (RatingBar) findViewById(R.id.ratResturentReview);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        lineSeperater = findViewById(R.id.lineSeperater);
        btnGoToBasket = (Button) findViewById(R.id.btnGoToBasket);


        btnGoToBasket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Goes through the same handler as the inherited basket menu action, so button and
                // menu behave alike.
                onMenuItemClicked();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the inherited flag again each time the screen comes back to the foreground.
        isRestaurantDetails = true;
    }

    public void getRestaurantDetails() {
        // GET request for this restaurant's id; commonListioner receives the result.
        GetWebservice.getInstance(RestaurantDetailsActivity.this).getClientRequest(0, "https://consumerapi.takeaway.example/v1/restaurants/" + mRestaurant.getId(), null, "Restaurant Details", commonListioner);

    }

    private void loadResturentInformationData(Restaurant mRestaurant2) {
        // The review count and average come from the argument, so on the network path they are
        // the freshly parsed figures.
        if (mRestaurant2.getReviews_count() > 0) {
            ratResturentReview.setVisibility(View.VISIBLE);
            txtAddress.setVisibility(View.VISIBLE);
            // Float.parseFloat throws on a non-numeric average; "4.3" gives 4.3 stars.
            ratResturentReview.setRating(Float.parseFloat(mRestaurant2.getReviews_average()));
            // txtAddress holds the review count here, for example 12 reviews shows "( 12 )".
            txtAddress.setText("( " + mRestaurant2.getReviews_count() + " )");
        } else {
            ratResturentReview.setVisibility(View.GONE);
            txtAddress.setVisibility(View.GONE);
        }

        // From here on the loaded record replaces the intent copy, so the basket and voice search
        // pass the full data on.
        mRestaurant = mRestaurant2;
        setContent(mRestaurant);
        // Tabs are built only here, so they are rebuilt each time data is loaded.
        generateMenuView();
    }

    public void setContent(Restaurant mRestaurant) {
        // The badge is only ever made visible here and never hidden again, so it keeps whatever
        // state the layout gave it unless the flag is "true".
        if (mRestaurant.getHas_halal_food().equalsIgnoreCase("true") == true) {
            txthashalalstatus.setVisibility(View.VISIBLE);
        }
        // Shown as "Name, Postcode", with the first letter capitalised through
        // Constants.setFirstLatterCaps.
        txtRestName.setText(Constants.setFirstLatterCaps(mRestaurant.getRestaurantName()) + ", " + mRestaurant.getPostCode());
        // The cuisine id is turned into a name through ModelhandlerFragment; an empty name leaves
        // txtRestType as it was.
        String CusineType = ModelhandlerFragment.getInstance().getCusionTypeName(mRestaurant.getCuisine_types_id());
        if (!CusineType.equalsIgnoreCase(""))
            txtRestType.setText("" + Constants.setFirstLatterCaps(CusineType));

        // Loads the logo from the device-specific image URL and falls back to the bundled logo
        // when the load fails; with no URL at all, the bundled logo is used directly.
        if (mRestaurant.getResturentImageBaseOnDeviceId() != null && !mRestaurant.getResturentImageBaseOnDeviceId().isEmpty()) {
            Picasso.with(this).load(mRestaurant.getResturentImageBaseOnDeviceId()).error(R.drawable.restaurantlogo).into(ivrestaurantlogo);
        } else {
            Picasso.with(this).load(R.drawable.restaurantlogo).into(ivrestaurantlogo);
        }
    }

    public void generateMenuView() {
        // "Book a table" uses the reservation tab set; everything else uses the ordering set,
        // whose first tab is the menu.
        if (mIwant.equalsIgnoreCase("Book a table")) {
            menulist = getResources().getStringArray(R.array.menutablist);
        } else {
            menulist = getResources().getStringArray(R.array.menutablist1);
        }
        // Must run before the adapter is created, since getCount and getItem read mFragments.
        setFragment();


        viewPagerEatingOut = (CustomViewPager) this.findViewById(R.id.viewPagerEatingOut);
        tabLayOut = (TabPageIndicator) findViewById(R.id.tabLayOut);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPagerEatingOut.setAdapter(mPagerAdapter);
        tabLayOut.setViewPager(viewPagerEatingOut);
        // The page change callbacks are all empty, so switching tabs triggers nothing here.
        tabLayOut.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Always opens on the first tab: the reservation form or the menu.
        viewPagerEatingOut.setCurrentItem(0);
    }

    private void setFragment() {
        // Only positions 0 to 3 get a fragment; the slot order has to match the order of titles in
        // the chosen string array.
        mFragments = new Fragment[menulist.length];
        for (int i = 0; i < menulist.length; i++) {

            if (mIwant.equalsIgnoreCase("Book a table")) {
                if (i == 0) {
                    // Every fragment receives mRestaurant as it stands at build time, so it should
                    // hold the loaded record by this point.
                    Frag_ReservationForm booktable = new Frag_ReservationForm(mRestaurant);
                    mFragments[i] = booktable;
                } else if (i == 1) {
                    Frag_Offer offer = new Frag_Offer(mRestaurant);
                    mFragments[i] = offer;
                } else if (i == 2) {
                    Frag_Info info = new Frag_Info(mRestaurant);
                    mFragments[i] = info;
                } else if (i == 3) {
                    Frag_Review review = new Frag_Review(mRestaurant);
                    mFragments[i] = review;
                }
            } else {
                // Ordering mode differs only in slot 0, which holds the menu instead of the
                // reservation form.
                if (i == 0) {
                    Frag_Menu menu = new Frag_Menu(mRestaurant);
                    mFragments[i] = menu;
                } else if (i == 1) {
                    Frag_Offer offer = new Frag_Offer(mRestaurant);
                    mFragments[i] = offer;
                } else if (i == 2) {
                    Frag_Info info = new Frag_Info(mRestaurant);
                    mFragments[i] = info;
                } else if (i == 3) {
                    Frag_Review review = new Frag_Review(mRestaurant);
                    mFragments[i] = review;
                }
            }
        }
    }


    // Adapter for view pager
    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments[i];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Builds a span with the asset font, but the returned String carries no spans, so the
            // title ends up as plain uppercase text.
            Typeface font = Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.fontpath));
            SpannableStringBuilder SS = new SpannableStringBuilder(menulist[position].toString());
            SS.setSpan(new CustomTypefaceSpan("", font), 0, menulist[position].toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // For example a tab titled "Menu" comes back as "MENU".
            return SS.toString().toUpperCase();
        }

        @Override
        public int getCount() {
            // Follows the fragment array, not menulist, so both must have the same length.
            return mFragments.length;
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling is never called; outside a reorder the flag is set true and
        // Util.isBasketEmpty(false) runs, while in a reorder it is set false and Util.backActivity
        // runs.
        if (!PrefUtill.getInstance(this).loadBooleanPreferencesLong("isReorder")) {
            PrefUtill.getInstance(this).saveBooleanPreferencesLong("isReorderBack", true);
            Util.getInstance(this).isBasketEmpty(false);
        } else {
            PrefUtill.getInstance(this).saveBooleanPreferencesLong("isReorderBack", false);
            Util.getInstance(this).backActivity();
        }
    }


    @Override
    protected void onMenuItemClicked() {

        // Only a non-empty Constants.basketlist opens the basket; otherwise an alert reports that
        // it is empty.
        if (Constants.basketlist.size() > 0) {
            System.out.println("Clicked");
            Util.showLog("Show Log ====> ");
            Intent intent = new Intent(this, BasketActivity.class);
            intent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);
            // The basket shows the ways on offer now, as from the dish screens.
            Util.getInstance(this).calForOpeningHourCalculation(mRestaurant);
            // Element 0 is passed as collection availability and element 1 as delivery
            // availability, after the opening-hours step just above.
            boolean[] isOrderStatus = Util.getInstance(this).isCollectionDeliveryAvailable(mRestaurant);
            intent.putExtra("isCollection", isOrderStatus[0]);
            intent.putExtra("isDelivery", isOrderStatus[1]);
            Util.getInstance(this).nextActivity(intent);
        } else {
            Util.getInstance(this).showErrorAlertDialog("Basket", "Basket is empty", false, false);

        }
    }

    /**
     * Recomputes the basket total from Constants.basketlist and pushes it into the inherited
     * counter through updateHotCount.
     */
    NotificationListioner notificationListioner = new NotificationListioner() {
        @Override
        public void NotificationCount() {
            if (Constants.basketlist.size() > 0) {
                double deliverycharge=0.0;
                // The delivery charge is added only when DeliveryText is "delivery" and
                // DeliveryCharge is set and not the text "null"; a non-numeric charge makes
                // parseDouble throw.
                if (GetSharePreference.getInstance(RestaurantDetailsActivity.this).GetStringPreferences("DeliveryText").equalsIgnoreCase("delivery") && GetSharePreference.getInstance(RestaurantDetailsActivity.this).GetStringPreferences("DeliveryCharge")!= null && !GetSharePreference.getInstance(RestaurantDetailsActivity.this).GetStringPreferences("DeliveryCharge").equalsIgnoreCase("null")) {
                    deliverycharge = Double.parseDouble(GetSharePreference.getInstance(RestaurantDetailsActivity.this).GetStringPreferences("DeliveryCharge"));
                }
                double totalprice = 0;
                for (int i = 0; i < Constants.basketlist.size(); i++) {
                    totalprice = totalprice + Constants.basketlist.get(i).getTotalprice();
                }
                // For example items of 5.00 and 7.50 with a charge of "2.00" give 14.5, which is
                // then rounded to 2 places.
                totalprice = (totalprice+deliverycharge);

                updateHotCount(Util.roundDoubleValue((totalprice),2));
            } else {
                // An empty basket shows 0, without any delivery charge.
                updateHotCount(Util.roundDoubleValue(0,2));
            }
        }
    };
}
