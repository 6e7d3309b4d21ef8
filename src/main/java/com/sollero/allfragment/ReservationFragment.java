/*
 * Requests the reservation list from the web service and shows it in a RecyclerView, or shows the
 * llreservationListing layout instead when there is nothing to list. onCreateView inflates the
 * layout, binds both views and sends the request with commonListioner as callback. On success the
 * listener parses the JSON into ReservationInfo objects, each with a nested Restaurant, replaces
 * mReservationInfos and calls fillData. On failure it calls fillData with whatever list is already
 * held. The views must be bound before fillData runs, because it dereferences both.
 */
package com.sollero.allfragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sollero.R;
import com.sollero.adapter.ReservationListAdapter;
import com.sollero.listioner.CommonListioner;
import com.sollero.model.ReservationInfo;
import com.sollero.model.Restaurant;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationFragment extends Fragment implements WebUtill {

    /**
     * Bound in onCreateView; fillData sets its layout manager and adapter, and hides it when the
     * list is empty.
     */
    private RecyclerView lsreservation;
    /**
     * Shown in place of the RecyclerView when mReservationInfos is null or empty, and hidden
     * otherwise.
     */
    private LinearLayout llreservationListing;
    private Context mContext;
    /**
     * Starts as an empty list, so a failure before any successful response still makes fillData
     * show the empty layout. Each successful response replaces it with a new list rather than
     * appending, so a repeat request leaves no stale entries.
     */
    private ArrayList<ReservationInfo> mReservationInfos = new ArrayList<>();
    private ReservationListAdapter mReservationListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reservation_list, container, false);

        mContext = getActivity();
        lsreservation = (RecyclerView) rootView.findViewById(R.id.lsreservation);
        llreservationListing = (LinearLayout) rootView.findViewById(R.id.llreservationListing);

        // The request is sent on every onCreateView, so recreating the view fetches the list
        // again. A JSONException from building the request is only logged, and the view is
        // returned without data.
        try {
            myOrderRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Sends a request tagged ReservationList through the GetWebservice singleton, with no body and
     * with commonListioner to receive the JSON result.
     */
    public void myOrderRequest() throws JSONException {
        GetWebservice.getInstance(getActivity())
                .getClientRequest(0, "https://consumerapi.takeaway.example/v1/users/myaccount/reservations", null, "ReservationList", commonListioner);
    }

    public void fillData() {
        lsreservation.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Exactly one of the two views is visible afterwards. For example, zero parsed
        // reservations shows llreservationListing and hides the list, while two reservations build
        // an adapter over both and hide the layout.
        if (mReservationInfos == null || mReservationInfos.isEmpty()) {
            llreservationListing.setVisibility(View.VISIBLE);
            lsreservation.setVisibility(View.GONE);
        } else {
            mReservationListAdapter = new ReservationListAdapter(getActivity(), mReservationInfos);
            lsreservation.setAdapter(mReservationListAdapter);
            llreservationListing.setVisibility(View.GONE);
            lsreservation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Field initializer, so the listener exists from construction and is ready by the time
     * onCreateView calls myOrderRequest.
     */
    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject jsonObject) {
            Util.showLog("..myOrderRequest.." + jsonObject);
            try {
                // Expects a shape like {result:{reservations:[{id, restaurant_id, no_of_person,
                // status, date, time, restaurant:{...}}]}}. A missing result object or
                // reservations array throws JSONException into the catch below.
                JSONObject jObject = jsonObject.getJSONObject("result");
                JSONArray reservatioList = jObject.getJSONArray("reservations");
                ReservationInfo reservationInfo;
                Restaurant restaurantInfo;
                // A fresh list is built here, so if parsing fails partway the field holds only the
                // entries added before the failure.
                mReservationInfos = new ArrayList<>();
                for (int i = 0; i < reservatioList.length(); i++) {
                    reservationInfo = new ReservationInfo();
                    JSONObject reservationJObject = reservatioList.getJSONObject(i);
                    // Only id uses optString, which returns a default instead of throwing when the
                    // key is absent. Every other field of the reservation and its restaurant uses
                    // getString, which throws on a missing key and abandons the whole parse.
                    reservationInfo.setId(reservationJObject.optString("id"));
                    reservationInfo.setRestaurant_id(reservationJObject.getString("restaurant_id"));
                    reservationInfo.setNo_of_person(reservationJObject.getString("no_of_person"));
                    reservationInfo.setStatus(reservationJObject.getString("status"));
                    reservationInfo.setDate(reservationJObject.getString("date"));
                    reservationInfo.setTime(reservationJObject.getString("time"));

                    // Each reservation must carry a nested restaurant object, which is mapped
                    // field by field onto a new Restaurant.
                    JSONObject restInfoJsonObject = reservationJObject.getJSONObject("restaurant");
                    restaurantInfo = new Restaurant();
                    restaurantInfo.setId(restInfoJsonObject.getString("id"));
                    restaurantInfo.setSls_restaurant_data_id(restInfoJsonObject.getString("sls_restaurant_data_id"));
                    restaurantInfo.setRestaurantName(restInfoJsonObject.getString("name"));
                    restaurantInfo.setFirstName(restInfoJsonObject.getString("contact_first_name"));
                    restaurantInfo.setLastName(restInfoJsonObject.getString("contact_last_name"));
                    restaurantInfo.setLastName(restInfoJsonObject.getString("contact_last_name"));

                    restaurantInfo.setAddress1(restInfoJsonObject.getString("address_line1"));
                    restaurantInfo.setAddress2(restInfoJsonObject.getString("address_line2"));
                    restaurantInfo.setAddress3(restInfoJsonObject.getString("address_line3"));

                    restaurantInfo.setCountry(restInfoJsonObject.getString("county"));
                    restaurantInfo.setPostCode(restInfoJsonObject.getString("postcode"));
                    restaurantInfo.setLatituted(restInfoJsonObject.getString("latitude"));
                    restaurantInfo.setLongituted(restInfoJsonObject.getString("longitude"));
                    restaurantInfo.setSales_region_id(restInfoJsonObject.getString("sales_region_id"));

                    restaurantInfo.setDelivery_status(restInfoJsonObject.getString("delivery_status"));
                    restaurantInfo.setDelivery_time(restInfoJsonObject.getString("delivery_time"));
                    restaurantInfo.setDefault_delivery_time(restInfoJsonObject.getString("default_delivery_time"));
                    restaurantInfo.setMin_delivery_value(restInfoJsonObject.getString("min_delivery_value"));
                    restaurantInfo.setReservation_status(restInfoJsonObject.getString("reservation_status"));
                    restaurantInfo.setCollection_status(restInfoJsonObject.getString("collection_status"));


                    restaurantInfo.setCollection_time(restInfoJsonObject.getString("collection_time"));
                    restaurantInfo.setDefault_collection_time(restInfoJsonObject.getString("default_collection_time"));
                    restaurantInfo.setMin_collection_value(restInfoJsonObject.getString("min_collection_value"));
                    restaurantInfo.setFeatured(restInfoJsonObject.getString("featured"));
                    restaurantInfo.setUrl(restInfoJsonObject.getString("url"));
                    restaurantInfo.setAccept_card(restInfoJsonObject.getString("accept_card"));
                    restaurantInfo.setCard_charge(restInfoJsonObject.getString("card_charge"));
                    restaurantInfo.setBusiness_type(restInfoJsonObject.getString("business_type"));
                    restaurantInfo.setStatus(restInfoJsonObject.getString("status"));

                    restaurantInfo.setHas_kukd_points(restInfoJsonObject.getString("has_kukd_points"));
                    restaurantInfo.setHas_meal_deals(restInfoJsonObject.getString("has_meal_deals"));
                    restaurantInfo.setHas_halal_food(restInfoJsonObject.getString("has_halal_food"));
                    restaurantInfo.setAccept_cash(restInfoJsonObject.getString("accept_cash"));
                    restaurantInfo.setLive_date(restInfoJsonObject.getString("live_date"));

                    restaurantInfo.setSecurity_check(restInfoJsonObject.getString("security_check"));
                    restaurantInfo.setMaster_switch(restInfoJsonObject.getString("master_switch"));
                    restaurantInfo.setReceive_order_via(restInfoJsonObject.getString("receive_order_via"));
                    restaurantInfo.setJson_updated_at(restInfoJsonObject.getString("json_updated_at"));
                    restaurantInfo.setUuid(restInfoJsonObject.getString("uuid"));

                    restaurantInfo.setHas_desktop_logo(restInfoJsonObject.getString("has_desktop_logo"));
                    restaurantInfo.setHas_mobile_logo(restInfoJsonObject.getString("has_mobile_logo"));
                    restaurantInfo.setHas_system_logo(restInfoJsonObject.getString("has_system_logo"));
                    restaurantInfo.setCuisine_types_id(restInfoJsonObject.getString("cuisine_types"));
                    restaurantInfo.setSold_by(restInfoJsonObject.getString("sold_by"));

                    restaurantInfo.setHygiene_rating(restInfoJsonObject.getString("hygiene_rating"));
                    restaurantInfo.setCreated_at(restInfoJsonObject.getString("created_at"));
                    restaurantInfo.setTest_restaurant(restInfoJsonObject.getString("test_restaurant"));
                    restaurantInfo.setAccount_mgr(restInfoJsonObject.getString("account_mgr"));
                    restaurantInfo.setLive_flag_bit(restInfoJsonObject.getString("live_flag_bit"));
                    reservationInfo.setRestaurant(restaurantInfo);

                    mReservationInfos.add(reservationInfo);
                }
                // Reached only when every reservation parsed, so the views switch over once with
                // the complete list.
                fillData();
            } catch (Exception e) {
                // On any parse error the exception is only logged and fillData is not called, so
                // both views keep the visibility they had before this response.
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(JSONObject jsonObject) {
            // The error payload is ignored. The views are redrawn from mReservationInfos, which is
            // the initial empty list unless an earlier response filled it.
            fillData();
        }
    };
}
