/*
 * Fetches a list of restaurants from a web service for the location held in static fields, then
 * shows it in a RecyclerView after narrowing it by offer, delivery and collection flags kept in
 * preferences, by selected cuisines and by a sort choice. onResume calls getRestaurantList, and
 * commonListioner parses the reply into restaurantslist, copies it into restaurantslistTemp and
 * calls fillListData. restaurantslistTemp is the unfiltered master copy and restaurantslist is
 * what is on screen; every filter, sort and cuisine callback rebuilds the screen from the master
 * copy. Voice search starts a recognizer through the host activity, and onKeyWordFind later
 * narrows the master copy by name or postcode. The "iwant" value in the bundle picks table-booking
 * mode or ordering mode, which changes the request flag, the open-status parsing, the sorting and
 * what a tap does.
 */
package com.sollero.allfragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollero.FragmentDrawer;
import com.sollero.R;
import com.sollero.RestaurantDetailsActivity;
import com.sollero.SlidingActivity;
import com.sollero.adapter.CuisionTypeAdapter;
import com.sollero.adapter.FiltersAdapter;
import com.sollero.adapter.RestaurantAdapter;
import com.sollero.dbhelper.ResturentListIO;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.RecyclerTouchListener;
import com.sollero.model.CuisionIO;
import com.sollero.model.CusionInfo;
import com.sollero.model.Holidays;
import com.sollero.model.Restaurant;
import com.sollero.model.ResturentTimeInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.InternetReachability;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.rey.material.app.ThemeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives cuisine, filter, sort and voice events through the listener interfaces it implements;
 * each event re-renders the list from restaurantslistTemp.
 */
public class RestaurantFragment extends Fragment implements WebUtill, CuisionTypeAdapter.CusionTypeListioner, FiltersAdapter.ComanFilterListioner {

    /**
     * Its adapter is replaced by a new RestaurantAdapter on each render, not updated in place.
     */
    RecyclerView lseatingin;

    TextView txteating, txttotalrestaurant, txtnotfound;
    /**
     * Holds "iwant", which is read whenever the request is built, the JSON is parsed, the list is
     * rendered or a row is tapped.
     */
    Bundle bundle;
    private ResturentListIO resturentListIO;

    private CuisionIO mCuisionIO;

    /**
     * Cuisines currently selected. An empty list, or one whose first id is "0", means no cuisine
     * filtering in performCusionFilter.
     */
    private ArrayList<CusionInfo> mCusionInfos;
    /**
     * Request code the speech recognizer result is returned under to the activity that launched
     * it.
     */
    private static final int REQUEST_CODE = 1234;
    /**
     * restaurantslist is what the RecyclerView shows and row taps index into; restaurantslistTemp
     * is the master copy from the last parse that succeeded.
     */
    ArrayList<Restaurant> restaurantslist = new ArrayList<Restaurant>();
    ArrayList<Restaurant> restaurantslistTemp = new ArrayList<Restaurant>();

    /**
     * Never changed in this class, so getSelectedFilter reports -1.
     */
    private int mFilterPos = -1;
    /**
     * Sort choice: 0 by distance, 1 by review count, 2 by name; the default 3, like any other
     * value, keeps server order.
     */
    private int mSortPos = 3;
    /**
     * Set while the recognizer runs, so the onResume that follows its return does not fetch again
     * and overwrite the voice results.
     */
    boolean isForVoiceSearch = false;
    /**
     * Registered with ModelhandlerFragment in onCreateView; it launches the recognizer and
     * receives the phrases it hears.
     */
    private VoiceSearchRecogniseListioner voiceSearchRecogniseListioner = new VoiceSearchRecogniseListioner() {
        @Override
        public void onSearchButtonPress(Activity activity) {
            // Without a connection the recognizer is not started and only a toast is shown.
            if(InternetReachability.hasConnection(getActivity())) {
                // Must be set before launching, because leaving for the recognizer pauses the
                // fragment and its return resumes it.
                isForVoiceSearch = true;
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Hint shown to the user while the recognizer listens
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak and find");
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "uk");
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Started on the given activity, so the result goes to that activity's
                // onActivityResult rather than to this fragment.
                activity.startActivityForResult(intent, REQUEST_CODE);
            }else{
                InternetReachability.showToestMessageNoInterNetConnection(getActivity());
            }
        }

        @Override
        public void onKeyWordFind(ArrayList<String> matches_text) {
            // A null or empty phrase list is ignored and the current list stays on screen.
            if (matches_text != null && matches_text.size() != 0) {
                // searchStringTemp returns a non-null list here because the phrase list has just
                // been checked as non-empty.
                restaurantslist = searchStringTemp(matches_text);
                // With no match, the whole unfiltered master copy is shown again; the offer,
                // cuisine and sort filters from performAllFilterSync are not reapplied.
                if (restaurantslist == null || restaurantslist.isEmpty()) {
                    Util.getInstance(getActivity()).ShowToast("No voice match found.");
                    restaurantslist.addAll(restaurantslistTemp);
                    displayTotalResturent(restaurantslist.size());
                    if (bundle.getString("iwant").equalsIgnoreCase("Book a table")) {
                        lseatingin.setAdapter(new RestaurantAdapter(getActivity(), restaurantslist, true));
                    } else {
                        lseatingin.setAdapter(new RestaurantAdapter(getActivity(), restaurantslist, false));
                    }
                    lseatingin.setVisibility(View.VISIBLE);
                    txtnotfound.setVisibility(View.GONE);
                } else {
                    displayTotalResturent(restaurantslist.size());
                    if (bundle.getString("iwant").equalsIgnoreCase("Book a table")) {
                        lseatingin.setAdapter(new RestaurantAdapter(getActivity(), restaurantslist, true));
                    } else {
                        lseatingin.setAdapter(new RestaurantAdapter(getActivity(), restaurantslist, false));
                    }
                    lseatingin.setVisibility(View.VISIBLE);
                    txtnotfound.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * For each phrase, every master restaurant whose name or postcode contains the phrase,
     * ignoring case, is added. A second pass then tries the phrase with all whitespace removed, so
     * a heard "ab 12" also finds postcode "AB12 3CD" through "ab12". isAllreadyAdded keeps each
     * restaurant to one entry, in order of first match. The method returns null only when no
     * phrases are given.
     */
    private ArrayList<Restaurant> searchStringTemp(ArrayList<String> matches_text) {
        ArrayList<Restaurant> temp = null;
        if (matches_text != null && matches_text.size() != 0) {
            temp = new ArrayList<Restaurant>();
            for (int j = 0; j < matches_text.size(); j++) {
                try {
                    for (int i = 0; i < restaurantslistTemp.size(); i++) {
                        if (restaurantslistTemp.get(i).getRestaurantName().toString().toLowerCase().contains(matches_text.get(j).toLowerCase()) ||
                                restaurantslistTemp.get(i).getPostCode().toString().toLowerCase().contains(matches_text.get(j).toLowerCase())) {
                            int poss = isAllreadyAdded(temp, restaurantslistTemp.get(i));
                            if (poss == -1) {
                                temp.add(restaurantslistTemp.get(i));
                            }
                        }
                    }
                    // The spaceless form catches postcodes written without the gap the recognizer
                    // puts between the parts it hears.
                    String tempOne = matches_text.get(j).replaceAll("\\s+", "").trim();

                    for (int i = 0; i < restaurantslistTemp.size(); i++) {
                        if (restaurantslistTemp.get(i).getRestaurantName().toString().toLowerCase().contains(tempOne.toLowerCase()) ||
                                restaurantslistTemp.get(i).getPostCode().toString().toLowerCase().contains(tempOne.toLowerCase())) {
                            int poss = isAllreadyAdded(temp, restaurantslistTemp.get(i));
                            if (poss == -1) {
                                temp.add(restaurantslistTemp.get(i));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return temp;
    }

    /**
     * Returns the index of the first element that Restaurant.equals reports as equal, or -1 for no
     * match, a null list or an empty list.
     */
    private int isAllreadyAdded(ArrayList<Restaurant> tempArray, Restaurant restObj) {
        int pos = -1;
        try {
            if (tempArray != null && tempArray.size() != 0) {
                for (int i = 0; i < tempArray.size(); i++) {
                    if (tempArray.get(i).equals(restObj)) {
                        pos = i;
                        return pos;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    /**
     * Fragments the system recreates are built with this constructor; onCreate then restores the
     * bundle from the arguments.
     */
    public RestaurantFragment() {
    }

    /**
     * The bundle must contain "iwant". Every mode check compares it case-insensitively with "Book
     * a table". It is kept in the arguments too, so a fragment the system recreates gets it back.
     */
    public RestaurantFragment(Bundle bundle) {

        this.bundle = bundle;
        Bundle arguments = new Bundle();
        arguments.putBundle("search", bundle);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for both new and recreated instances, so bundle always comes from the arguments
        // when they exist.
        if (getArguments() != null)
            bundle = getArguments().getBundle("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ThemeManager.init(getActivity(), 1,0, null);
        View rootView = inflater.inflate(R.layout.restaurant, container, false);
        mCuisionIO = new CuisionIO(getActivity());
        // initialization reads "iwant" from bundle, so it depends on onCreate having restored it
        // first.
        initialization(rootView);
        // Clears the offer, delivery and collection flags and the stored SortBy value each time
        // the view is created. mSortPos is not reset here.
        PrefUtill.getInstance(getActivity()).setAllFilterClear();
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("SortBy", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedpreferences.edit();
        prefEditor.putString("SortBy", "");
        prefEditor.commit();

        // Rebuilt from the stored cuisine data, keeping only entries marked selected. If reading
        // fails, the list stays empty, which turns cuisine filtering off.
        mCusionInfos = new ArrayList<>();
        try {
            for (int i = 0; i < mCuisionIO.getCuisionInfoArrayListData().size(); i++) {
                if (mCuisionIO.getCuisionInfoArrayListData().get(i).isSelected()) {
                    mCusionInfos.add(mCuisionIO.getCuisionInfoArrayListData().get(i));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Sends later cuisine, filter and voice events from ModelhandlerFragment to this instance.
        ModelhandlerFragment.getInstance().setCuisionListioner(this);
        ModelhandlerFragment.getInstance().setCommanFilerListioner(this);
        ModelhandlerFragment.getInstance().setOnVoiceRecognizeListioner(voiceSearchRecogniseListioner);
        resturentListIO = new ResturentListIO(getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume fetches the list again, except the single resume that follows a voice
        // search.
        if (isForVoiceSearch) {
            isForVoiceSearch = false;
        } else {
            getRestaurantList();
        }
    }

    public void initialization(View view) {

        lseatingin = (RecyclerView) view.findViewById(R.id.lseatingin);
        lseatingin.setLayoutManager(new LinearLayoutManager(getActivity()));
        txteating = (TextView) view.findViewById(R.id.txteating);
        txttotalrestaurant = (TextView) view.findViewById(R.id.txttotalrestaurant);
        txtnotfound = (TextView) view.findViewById(R.id.txtnotfound);
        txteating.setText(bundle.getString("iwant") + ":");

        // Tapping a row clears the global basket state, then opens the restaurant details for the
        // tapped entry of restaurantslist.
        lseatingin.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), lseatingin, new FragmentDrawer.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                clearPref();
                Intent intent = new Intent(getActivity(), RestaurantDetailsActivity.class);
                if (restaurantslist != null && !restaurantslist.isEmpty())
                    intent.putExtra("resturent_intent_pref", (Parcelable) restaurantslist.get(position));
                intent.putExtra("PostCode", restaurantslist.get(position).getPostCode().toUpperCase());
                intent.putExtra("iwant", bundle.getString("iwant"));
                PrefUtill.getInstance(getActivity()).saveBooleanPreferencesLong("isReorder", false);
                // Booking mode opens any restaurant. Ordering mode opens it only when its status
                // text is "Order Now" or "Pre-Order", which onLoadSuccess sets only in ordering
                // mode; otherwise an error dialog is shown.
                if (bundle.getString("iwant").equalsIgnoreCase("Book a table")) {
                    Util.getInstance(getActivity()).nextActivity(intent);
                } else {
                    if (restaurantslist.get(position).getIs_Open_OrderText().equalsIgnoreCase("Order Now") ||
                            restaurantslist.get(position).getIs_Open_OrderText().equalsIgnoreCase("Pre-Order")) {
                        Util.getInstance(getActivity()).nextActivity(intent);
                    } else {
                        Util.getInstance(getActivity()).showErrorAlertDialog("Restaurant status", "Sorry, this restaurant is currently closed", false, false);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        txteating.setText(bundle.getString("iwant"));
    }

    /**
     * Empties the basket lists, set meals, item limit, basket id and reviews held in Constants,
     * and resets several saved flags, so the next restaurant opened starts with no basket. The
     * search time is set to the current time in milliseconds.
     */
    private void clearPref() {
        Constants.mReviewInfo = new ArrayList<>();
        PrefUtill.getInstance(getActivity()).setUserPrefIsSaved(false);
        GetSharePreference.getInstance(getActivity()).saveBooleanPreferences("isPostcode", false);
        GetSharePreference.getInstance(getActivity()).SaveStringPreferences("DeliveryText", "");
        GetSharePreference.getInstance(getActivity()).saveBooleanPreferences("isDelivery", false);

        SlidingActivity.RESTURENT_SEARCH_TIME_DURATION = "" + Calendar.getInstance().getTimeInMillis();
        Constants.ItemCountLimit = 0;
        Constants.BASKETUUID = "";
        Constants.basketlist = new ArrayList<>();
        Constants.basketlisttemp1 = new ArrayList<>();
        Constants.basketlisttemp = new ArrayList<>();
        Constants.setmealslist = new ArrayList<>();
        Constants.basketlistsetmeal = new ArrayList<>();
        Constants.basketlistsetmealtemp = new ArrayList<>();
    }

    /**
     * Receives the result of the request made in getRestaurantList.
     */
    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadFail(JSONObject result) {

            // On failure the list is rebuilt from the previous master copy, so the earlier
            // results, or the not-found message if there were none, stay on screen.
            fillListData();
        }

        @Override
        public void onLoadSuccess(JSONObject result) {
            // Replaced right away. If the "restaurants" key is missing, nothing is rendered and
            // restaurantslistTemp keeps the previous load.
            restaurantslist = new ArrayList<>();
            try {
                JSONObject localJSONObject = result.getJSONObject("result");

                if (localJSONObject.has("restaurants")) {

                    JSONArray resturentJsonArray = localJSONObject.getJSONArray("restaurants");

                    for (int i = 0; i < resturentJsonArray.length(); i++) {
                        Restaurant restaurant = new Restaurant();

                        JSONObject resturentInfoJObj = resturentJsonArray.getJSONObject(i);

                        // With org.json, getString and the other get methods throw JSONException
                        // for a missing key. That ends the whole parse in the catch below before
                        // restaurantslistTemp is replaced.
                        restaurant.setId(resturentInfoJObj.getString("id"));
                        restaurant.setRestaurantName(resturentInfoJObj.getString("name"));
                        // Kept as the text of a double; sortBaseDistance parses it back with
                        // Float.parseFloat.
                        restaurant.setDistance("" + resturentInfoJObj.getDouble("distance"));
                        restaurant.setCuisine_types_id("" + resturentInfoJObj.getString("cuisine_types"));
                        restaurant.setAddress1(resturentInfoJObj.getString("address_line1"));
                        restaurant.setAddress2(resturentInfoJObj.getString("address_line2"));
                        restaurant.setAddress3(resturentInfoJObj.getString("address_line3"));
                        restaurant.setMin_delivery_value(resturentInfoJObj.getString("min_delivery_value"));
                        // logo
                        restaurant.setImageurl(resturentInfoJObj.getString("logo_url"));
                        // promotions
                        if (resturentInfoJObj.has("promotions_count")) {
                            // A missing count becomes 0, and performAllFilterSync drops
                            // restaurants with a count of 0 or less when the offer filter is on.
                            restaurant.setPromotions_count(resturentInfoJObj.getInt("promotions_count"));
                        } else {
                            restaurant.setPromotions_count(0);
                        }

                        if (resturentInfoJObj.has("promotions")) {
                            // Promotions are read from the string form of the value. Each pass
                            // overwrites the single description and value, so with two promotions
                            // the second one's are kept.
                            JSONArray jPromotionList = new JSONArray(resturentInfoJObj.getString("promotions"));
                            JSONObject jPromotions;
                            for (int j = 0; j < jPromotionList.length(); j++) {
                                jPromotions = jPromotionList.getJSONObject(j);
                                restaurant.setPromotions_description(jPromotions.getString("description"));
                                restaurant.setPromotions_discount_value(jPromotions.getString("discount_value"));
                            }
                        } else {
                            // Without a "promotions" key, both fields get the text "0".
                            restaurant.setPromotions_description("0");
                            restaurant.setPromotions_discount_value("0");
                        }

                        restaurant.setDelivery_status(resturentInfoJObj.getString("delivery_status"));
                        restaurant.setCollection_status(resturentInfoJObj.getString("collection_status"));
                        restaurant.setReservation_status(resturentInfoJObj.getString("reservation_status"));
                        restaurant.setPostCode(resturentInfoJObj.getString("postcode"));
                        try {
                            // A missing or non-integer count falls back to 0; the rating text
                            // below repeats this count.
                            restaurant.setReviews_count(resturentInfoJObj.getInt("reviews_count"));
                        } catch (Exception e) {
                            restaurant.setReviews_count(0);
                        }
                        restaurant.setReviews_average(resturentInfoJObj.getString("reviews_average"));
                        restaurant.setRating("" + restaurant.getReviews_count());

                        // The cuisine name is looked up by id through ModelhandlerFragment.
                        restaurant.setCuisinetype(ModelhandlerFragment.getInstance().getCusionTypeName(restaurant.getCuisine_types_id()));
                        restaurant.setReviews("");

                        // additional fields
                        restaurant.setHas_halal_food(resturentInfoJObj.getString("has_halal_food"));
                        restaurant.setIs_Open(resturentInfoJObj.getString("is_open"));
                        restaurant.setIs_Open_Today(resturentInfoJObj.getString("is_open_today"));

                        // Ordering mode only; the comparison ignores case, so "Book a Table"
                        // matches the same value as elsewhere. In booking mode the open-status
                        // fields are not set here.
                        if (!bundle.getString("iwant").equalsIgnoreCase("Book a Table")) {

                            // The holiday status is 0 as soon as any entry is current according to
                            // isHolidaysDate, and 1 when none is. Trace: entry A is not current
                            // and sets 1, entry B is current, sets 0 and breaks, so the restaurant
                            // counts as closed. An empty array gives 1.
                            if (resturentInfoJObj.has("holidays")) {
                                Holidays holidays;
                                JSONArray resHolidaysJsonArray = resturentInfoJObj.getJSONArray("holidays");
                                if (resHolidaysJsonArray.length() > 0) {
                                    for (int j = 0; j < resHolidaysJsonArray.length(); j++) {
                                        holidays = new Holidays();
                                        JSONObject resHolidaysJsonObject = resHolidaysJsonArray.getJSONObject(j);
                                        holidays.parceHolidays(resHolidaysJsonObject);
                                        restaurant.addHolidays(holidays);
                                    }
                                    int mHolidays = 0;
                                    for (int m = 0; m < restaurant.getHolidaysList().size(); m++) {
                                        String mStartDate = restaurant.getHolidaysList().get(m).getStart_date();
                                        String mEndDate = restaurant.getHolidaysList().get(m).getEnd_date();
                                        String mStartTime = restaurant.getHolidaysList().get(m).getStart_time();
                                        String mEndTime = restaurant.getHolidaysList().get(m).getEnd_time();
                                        int mdayOff = restaurant.getHolidaysList().get(m).getFull_day_off();
                                        if (Util.getInstance(getActivity()).isHolidaysDate(mStartDate, mEndDate, mStartTime, mEndTime, mdayOff)) {
                                            mHolidays = 0;
                                            break;
                                        } else {
                                            mHolidays = 1;
                                        }
                                    }
                                    restaurant.setmHolidaysStatus(mHolidays);
                                } else {
                                    restaurant.setmHolidaysStatus(1);
                                }
                            }


                            // Only restaurants with no current holiday have their timings checked.
                            // Status 1, 2 and 3 from the opening-hour calculation become Order
                            // Now, Pre-Order and Closed Today, with sort keys 1 to 3 and matching
                            // badges. Any other result leaves the status unset.
                            if (restaurant.getmHolidaysStatus() == 1) {
                                if (resturentInfoJObj.has("timings")) {
                                    ResturentTimeInfo resTimeInfo;
                                    JSONArray resTimesJsonArray = resturentInfoJObj.getJSONArray("timings");
                                    if (resTimesJsonArray != null && resTimesJsonArray.length() > 0) {
                                        for (int l = 0; l < resTimesJsonArray.length(); l++) {
                                            resTimeInfo = new ResturentTimeInfo();
                                            JSONObject resTimeJsonObject = resTimesJsonArray.getJSONObject(l);
                                            resTimeInfo.parceTimingInfo(resTimeJsonObject);
                                            restaurant.addResturentTimeInfo(resTimeInfo);
                                        }
                                        int mRestaurantStatus = Util.getInstance(getActivity()).calForOpeningHourCalculationDaysWise(restaurant);
                                        if (mRestaurantStatus == 1) {
                                            restaurant.setIs_Open_OrderText("Order Now");
                                            restaurant.setIs_Open_OrderTextValue(R.drawable.rounded_order);
                                            restaurant.setIs_Open_OrderSortby(1);
                                        } else if (mRestaurantStatus == 2) {
                                            restaurant.setIs_Open_OrderText("Pre-Order");
                                            restaurant.setIs_Open_OrderSortby(2);
                                            restaurant.setIs_Open_OrderTextValue(R.drawable.rounded_preorder);
                                        } else if (mRestaurantStatus == 3) {
                                            restaurant.setIs_Open_OrderText("Closed Today");
                                            restaurant.setIs_Open_OrderSortby(3);
                                            restaurant.setIs_Open_OrderTextValue(R.drawable.rounded_closed);
                                        }
                                    }
                                }

                            } else {
                                // A current holiday marks the restaurant Closed Today without
                                // looking at its timings.
                                restaurant.setIs_Open_OrderText("Closed Today");
                                restaurant.setIs_Open_OrderSortby(3);
                                restaurant.setIs_Open_OrderTextValue(R.drawable.rounded_closed);
                            }

                        }

                        restaurantslist.add(restaurant);
                    }
                    // The master copy is replaced only after every entry has parsed, so a
                    // JSONException part way through keeps the previous master copy.
                    restaurantslistTemp = new ArrayList<>();
                    restaurantslistTemp.addAll(restaurantslist);
                    fillListData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds the path from the latitude, longitude and radius in Constants, then adds an optional
     * postcode with spaces encoded as %20, then the mode flag. For postcode "AB1 2CD" in booking
     * mode the query is "?postcode=AB1%202CD&res=true"; without a postcode it is "?res=true".
     */
    public void getRestaurantList() {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://api.foodorders.example/v1/restaurants/");
        stringBuffer.append(Constants.RESTURENTLIST_LATITUDE);
        stringBuffer.append("/");
        stringBuffer.append(Constants.RESTURENTLIST_LONGITUDE);
        stringBuffer.append("/");
        stringBuffer.append(Constants.RESTURENTLIST_RADIOUS);
        if (Constants.RESTURENTLIST_POSTAL_CODE_VALUE != null && !Constants.RESTURENTLIST_POSTAL_CODE_VALUE.isEmpty()) {
            stringBuffer.append("?postcode=");
            stringBuffer.append(Constants.RESTURENTLIST_POSTAL_CODE_VALUE.replace(" ", "%20"));
        }
        // start the query string if no postcode parameter opened it
        stringBuffer.append(stringBuffer.indexOf("?") == -1 ? "?" : "&");
        if (bundle.getString("iwant").equalsIgnoreCase("Book a table")) {
            stringBuffer.append("res=true");
        } else {
            stringBuffer.append("online=true ");
        }
        // The call returns before the reply arrives; the result comes to commonListioner.
        GetWebservice.getInstance(getActivity()).getClientRequest(0, stringBuffer.toString(), null, "Restaurant List", commonListioner);
    }


    public void displayTotalResturent(int totalRestutent) {
        // Zero uses the singular form too, for example "0 Restaurant is available".
        if (totalRestutent == 0 || totalRestutent == 1) {
            txttotalrestaurant.setText(totalRestutent + " Restaurant is available");
        } else {
            txttotalrestaurant.setText(totalRestutent + " Restaurants are available");
        }
    }

    /**
     * Always filters from the master copy, so earlier filtering cannot shrink later results.
     */
    public void fillListData() {

        performAllFilterSync(restaurantslistTemp);

    }

    /**
     * Applies the preference flags, then the cuisine filter, then the chosen sort, and in ordering
     * mode a final sort by open status, and renders the result. Every caller passes
     * restaurantslistTemp, and the flag loop reads that field directly.
     */
    public void performAllFilterSync(ArrayList<Restaurant> restaurantslistForFilteration) {
        // A null or empty input leaves restaurantslist as it is before the cuisine filter runs.
        if (restaurantslistForFilteration != null && !restaurantslistForFilteration.isEmpty()) {
            // The flags combine with AND: with both offer and delivery on, only restaurants with a
            // promotions count above 0 and a delivery status of exactly "true" are kept.
            if (PrefUtill.getInstance(getActivity()).getIsOfferAvailable() ||
                    PrefUtill.getInstance(getActivity()).getIsDeleveryAvailable() ||
                    PrefUtill.getInstance(getActivity()).getIsCollactionAvailable()) {

                restaurantslist = new ArrayList<>();
                for (int i = 0; i < restaurantslistTemp.size(); i++) {

                    if (PrefUtill.getInstance(getActivity()).getIsOfferAvailable()) {
                        if (restaurantslistTemp.get(i).getPromotions_count() <= 0) {
                            continue;
                        }
                    }

                    if (PrefUtill.getInstance(getActivity()).getIsCollactionAvailable()) {
                        if (!restaurantslistTemp.get(i).getCollection_status().equals("true")) {
                            continue;
                        }
                    }
                    if (PrefUtill.getInstance(getActivity()).getIsDeleveryAvailable()) {
                        if (!restaurantslistTemp.get(i).getDelivery_status().equals("true")) {
                            continue;
                        }
                    }
                    restaurantslist.add(restaurantslistTemp.get(i));
                }
            } else {
                restaurantslist = new ArrayList<>();
                restaurantslist.addAll(restaurantslistForFilteration);
            }
        }
        // performCusionFilter returns a new list, so restaurantslist no longer shares its list
        // object with the master copy.
        restaurantslist = performCusionFilter(mCusionInfos, restaurantslist);
        performSortFilter(mSortPos, restaurantslist);
        if (!bundle.getString("iwant").equalsIgnoreCase("Book a table")) {
            // Collections.sort is stable, so restaurants with the same open status keep the order
            // of the sort chosen above.
            Collections.sort(restaurantslist, Restaurant.RestaurantOpenSort);
        }
        if (restaurantslist != null && !restaurantslist.isEmpty()) {
            displayTotalResturent(restaurantslist.size());
            if (bundle.getString("iwant").equalsIgnoreCase("Book a table")) {
                RestaurantAdapter restaurantadapter = new RestaurantAdapter(getActivity(), restaurantslist, true);
                lseatingin.setAdapter(restaurantadapter);
            } else {
                RestaurantAdapter restaurantadapter = new RestaurantAdapter(getActivity(), restaurantslist, false);
                restaurantadapter.notifyDataSetChanged();
                lseatingin.setAdapter(restaurantadapter);
            }
            lseatingin.setVisibility(View.VISIBLE);
            txtnotfound.setVisibility(View.GONE);
        } else {
            // An empty result hides the list and shows the not-found text.
            displayTotalResturent(0);
            lseatingin.setVisibility(View.GONE);
            txtnotfound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps each restaurant whose cuisine id string equals any selected id. For selected ids "3"
     * and "7", a restaurant with cuisine "7" is kept and one with "4" is dropped. If the first
     * selected id is "0", or nothing is selected, the input is copied unchanged. The result is
     * always a new list, empty when the input is null or empty.
     */
    public ArrayList<Restaurant> performCusionFilter(ArrayList<CusionInfo> mCusionInfos, ArrayList<Restaurant> restaurantslist) {
        ArrayList<Restaurant> restTemp = new ArrayList<>();
        if (mCusionInfos != null && !mCusionInfos.isEmpty() && !mCusionInfos.get(0).getId().equals("0")) {
            if (restaurantslist != null && !restaurantslist.isEmpty()) {
                for (int i = 0; i < restaurantslist.size(); i++) {
                    for (int j = 0; j < mCusionInfos.size(); j++) {
                        if (mCusionInfos.get(j).getId().equals(restaurantslist.get(i).getCuisine_types_id())) {
                            restTemp.add(restaurantslist.get(i));
                            break;
                        }
                    }
                }
            }
        } else {
            if (restaurantslist != null && !restaurantslist.isEmpty()) {
                restTemp = new ArrayList<>();
                restTemp.addAll(restaurantslist);
            }
        }
        return restTemp;
    }

    /**
     * Sorts the given list in place; any position outside 0 to 2 leaves it unchanged.
     */
    public void performSortFilter(int posSortFilter, ArrayList<Restaurant> restaurantslist) {
        if (posSortFilter == 0) {
            sortBaseDistance(restaurantslist);
        } else if (posSortFilter == 1) {
            sortBaseRating(restaurantslist);
        } else if (posSortFilter == 2) {
            sortBaseName(restaurantslist);
        }
    }

    @Override
    public void onCusionArraySelected(ArrayList<CusionInfo> cusionInfos) {
        // The list reference is stored as passed, then the screen is rebuilt with the new
        // selection.
        this.mCusionInfos = cusionInfos;
        performAllFilterSync(restaurantslistTemp);
    }

    @Override
    public ArrayList<CusionInfo> getSelectedCusionArray() {
        return mCusionInfos;
    }

    private void sortBaseDistance(ArrayList<Restaurant> restaurants) {
        Collections.sort(restaurants, new Comparator<Restaurant>() {
            @Override
            public int compare(Restaurant lhs, Restaurant rhs) {
                // Ascending by distance. Float.parseFloat throws on text that is not a number.
                return Float.compare(Float.parseFloat(lhs.getDistance()), Float.parseFloat(rhs.getDistance()));
            }
        });
    }

    private void sortBaseRating(ArrayList<Restaurant> restaurants) {
        try {
            Collections.sort(restaurants, new Comparator<Restaurant>() {
                @Override
                public int compare(Restaurant lhs, Restaurant rhs) {
                    // Descending by review count, so a restaurant with 12 reviews comes before one
                    // with 5.
                    return Integer.compare(rhs.getReviews_count(), lhs.getReviews_count());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sortBaseName(ArrayList<Restaurant> restaurants) {
        Collections.sort(restaurants, new Comparator<Restaurant>() {
            @Override
            public int compare(Restaurant lhs, Restaurant rhs) {
                // A to Z, ignoring case.
                return lhs.getRestaurantName().compareToIgnoreCase(rhs.getRestaurantName());
            }
        });
    }

    @Override
    public int getSimpleFilterPosition() {
        // Reports the same value as getSelectedSortPosition.
        return mSortPos;
    }

    @Override
    public void onFilterSelected() {
        // The preference flags are read again during the re-render, so flags changed elsewhere
        // take effect here.
        performAllFilterSync(restaurantslistTemp);
    }

    @Override
    public void onSortSelected(int pos, boolean isSelected) {
        // Only the position is stored before the list is rebuilt from the master copy.
        mSortPos = pos;
        performAllFilterSync(restaurantslistTemp);
    }

    @Override
    public int getSelectedFilter() {
        return mFilterPos;
    }

    @Override
    public int getSelectedSortPosition() {
        return mSortPos;
    }
}
