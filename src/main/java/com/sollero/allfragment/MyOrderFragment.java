/*
 * Loads the account's order history from the web service, turns each order and its restaurant into
 * Order and Restaurant objects, and lists them in a RecyclerView. onCreateView inflates the layout
 * and calls initialization, which finds the views, sends the request with commonListioner as its
 * callback, and then attaches the layout manager and the tap handler. When the reply comes,
 * onLoadSuccess rebuilds orderlist and calls filldata, which either sets an adapter over that list
 * or shows the empty-state layout. A tap reads orderlist by position and opens OrderDetailActivity
 * with that order's id and restaurant.
 */
package com.sollero.allfragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sollero.FragmentDrawer;
import com.sollero.OrderDetailActivity;
import com.sollero.R;
import com.sollero.adapter.OrderAdapter;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.RecyclerTouchListener;
import com.sollero.model.Order;
import com.sollero.model.Restaurant;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderFragment extends Fragment implements WebUtill {
    RecyclerView lsorder;
    LinearLayout llnoorder, llorderheader;
    /**
     * Holds the Order being built in the current parse iteration; each iteration assigns a new
     * instance, so every list entry is a distinct object.
     */
    Order order;
    /**
     * Each response's parsed orders fill a fresh list here, and click positions index into it.
     */
    ArrayList<Order> orderlist = new ArrayList<Order>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.order, container, false);
        initialization(rootView);
        return rootView;
    }

    public void initialization(View view) {
        lsorder = (RecyclerView) view.findViewById(R.id.lsorder);
        llnoorder = (LinearLayout) view.findViewById(R.id.llnoorder);
        llorderheader = (LinearLayout) view.findViewById(R.id.llorderheader);

        // The request goes out before the layout manager and touch listener are attached; filldata
        // sets the adapter only when the reply is handled.
        try {
            myOrderRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lsorder.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The touch listener reports item positions, which index orderlist directly because the
        // adapter in filldata is built over that same list in the same order.
        lsorder.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), lsorder, new FragmentDrawer.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id_intent_pref", orderlist.get(position).getId());
                // The cast requires Restaurant to implement Parcelable, or it throws
                // ClassCastException; the detail screen gets the restaurant parsed with this
                // order, so it needs no second fetch.
                intent.putExtra("resturent_intent_pref", (Parcelable) orderlist.get(position).getRestaurant());
                Util.getInstance(getActivity()).nextActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * With one or more orders, it shows them through a new adapter and leaves the view
     * visibilities as the layout inflates them. With zero orders, it hides the list and its header
     * and shows the no-order layout.
     */
    public void filldata() {
        if (orderlist.size() > 0) {
            lsorder.setAdapter(new OrderAdapter(getActivity(), orderlist));
        } else {
            lsorder.setVisibility(View.GONE);
            llorderheader.setVisibility(View.GONE);
            llnoorder.setVisibility(View.VISIBLE);
        }
    }

    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(final JSONObject response) {
            try {
                // Expects result.orders in the reply; if either key is missing, a JSONException
                // jumps to the catch, so orderlist is not replaced and filldata is not called.
                JSONArray jOrders = response.getJSONObject("result").getJSONArray("orders");
                // A new list rather than clear(), so an adapter from an earlier fill keeps its own
                // list until filldata replaces the adapter.
                orderlist = new ArrayList<Order>();
                for (int i = 0; i < jOrders.length(); i++) {
                    JSONObject jOrderslist = jOrders.getJSONObject(i);

                    order = new Order();
                    Restaurant restaurantInfo = new Restaurant();
                    // Every restaurant and order field is read with getString, which throws when a
                    // key is missing and turns numbers and booleans into text. One absent field
                    // therefore stops the whole parse: orders added before it stay in orderlist,
                    // but filldata is never reached and nothing is shown.
                    JSONObject restInfoJsonObject = jOrderslist.getJSONObject("restaurant");
                    restaurantInfo.setId(restInfoJsonObject.getString("id"));
                    restaurantInfo.setSls_restaurant_data_id(restInfoJsonObject.getString("sls_restaurant_data_id"));
                    restaurantInfo.setRestaurantName(restInfoJsonObject.getString("name"));
                    restaurantInfo.setFirstName(restInfoJsonObject.getString("contact_first_name"));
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

                    // The restaurant is attached first, so the tap handler can pass it with the
                    // order id.
                    order.setRestaurant(restaurantInfo);
                    order.setPaymentmethod(jOrderslist.getString("payment_method"));
                    order.setPlacedate(jOrderslist.getString("place_date"));
                    order.setPlacetime(jOrderslist.getString("place_time"));
                    order.setStatus(jOrderslist.getString("status"));
                    order.setTotalamount(jOrderslist.getString("total_amount"));
                    order.setId(jOrderslist.getString("id"));
                    order.setPlace_datetime(jOrderslist.getString("place_datetime"));
                    order.setOrder_date(jOrderslist.getString("order_date"));
                    order.setOrder_time(jOrderslist.getString("order_time"));
                    order.setOrderDateTime(jOrderslist.getString("order_datetime"));
                    order.setOrder_mode(jOrderslist.getString("order_mode"));
                    // Orders keep the array's order, which is also the order of list rows and tap
                    // positions.
                    orderlist.add(order);
                }
                // Called once, after the whole array is parsed, so the list is shown in one step.
                filldata();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onLoadFail(JSONObject response_html) {
        }
    };

    /**
     * Sends no request body; the tag "OrderHistory" and commonListioner go to GetWebservice, and
     * the reply is parsed in onLoadSuccess.
     */
    public void myOrderRequest() throws JSONException {
        GetWebservice.getInstance(getActivity()).getClientRequest(0,
                "https://api.orderservice.example/v1/users/myaccount/orders", null, "OrderHistory", commonListioner);
    }
}
