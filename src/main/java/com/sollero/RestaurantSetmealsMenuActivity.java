/*
 * Fetches a restaurant's set meals from the web service and shows them in a list, while keeping
 * the basket total in the title bar current. onCreate registers a cart listener, clears the shared
 * Constants.setmealslist and requests the set meals. The success callback parses each meal and
 * each of its detail rows. It then builds a row's choosable items by matching the row's category
 * and item ids against the already loaded Frag_Menu.mMenuArrayList. The parse loop and
 * SetExtrasData share the fields objsetmealsdetails, ItemListexclusions and SetMealsItemsList, so
 * all three must be set for a row before its items are built; fillData then hands the shared list
 * to the adapter.
 */
package com.sollero;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.sollero.adapter.RestaurantSetmealsMenuAdapter;
import com.sollero.allfragment.Frag_Menu;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.NotificationListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.Restaurant;
import com.sollero.model.SetMeals;
import com.sollero.model.SetMealsDetails;
import com.sollero.model.SetMealsItems;
import com.sollero.model.SetMealsItemsExtras;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantSetmealsMenuActivity extends BasketItemBaseActivity implements WebUtill {
    private Restaurant mRestaurant;
    /**
     * Key under which this screen's cart listener is stored in AddToCartModel's listener map;
     * onDestroy removes the entry by the same key.
     */
    private final int CLASS_ID_RESTURENT_SUB_MENU_CLASS_ACCTIVITY = 45812664;
    RecyclerView lssubmenu;
    /**
     * Collection and delivery flags passed to the basket screen; they stay false until
     * onMenuItemClicked reads them from Util.
     */
    boolean isCollection, isDelivery;
    Button btnGoToBasket;
    /**
     * Detail rows of the meal being parsed; replaced with a new list for every meal, so each
     * SetMeals keeps its own rows.
     */
    ArrayList<SetMealsDetails> setmealsdetailslist = new ArrayList<>();
    /**
     * Working state for the detail row being parsed, read and written by SetExtrasData: the item
     * ids that carry a charge, the items built so far, and the row itself. All three are
     * overwritten for each row.
     */
    ArrayList<String> ItemListexclusions;
    ArrayList<SetMealsItems> SetMealsItemsList;
    SetMealsDetails objsetmealsdetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restaurant_menu);
        isRestaurantDetails = false;
        if (getIntent() != null) {
            // The restaurant must be present, because getSetMealsList reads its id and first menu
            // without a check.
            mRestaurant = (Restaurant) getIntent().getParcelableExtra("resturent_intent_pref");
        }
        // Registering before the first count request lets the title-bar total be filled as soon as
        // the screen opens.
        AddToCartModel.getInstance().setOnCartUpdateListioner(CLASS_ID_RESTURENT_SUB_MENU_CLASS_ACCTIVITY, notificationListioner);
        AddToCartModel.getInstance().performCartUpdateNotificationCount();

        initialization();
        SetIwantTitle("Nothing");

        // Cleared before the request because the success callback only appends to this shared
        // list.
        Constants.setmealslist = new ArrayList<SetMeals>();
        getSetMealsList();
    }

    public void initialization() {
        btnGoToBasket = (Button) findViewById(R.id.btnGoToBasket);
        btnGoToBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClicked();
            }
        });

        // Capitalises the first letter and lowers the rest, so MENU and menu both become Menu;
        // MenuName must be a non-empty extra, or substring throws.
        String title = getIntent().getStringExtra("MenuName").substring(0, 1).toUpperCase() + getIntent().getStringExtra("MenuName").substring(1).toLowerCase();
        setTitle(title);
        lssubmenu = (RecyclerView) findViewById(R.id.lssubmenu);
        lssubmenu.setLayoutManager(new LinearLayoutManager(this));
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Requests the same cart count update that onCreate makes, this time on the way back.
        AddToCartModel.getInstance().performCartUpdateNotificationCount();
        Util.getInstance(this).backActivity();
    }

    public void getSetMealsList() {
        // Builds the set-meals request path from the restaurant id and the id of its first menu
        // only; the restaurant needs at least one menu, or get(0) throws.
        String URL = "https://consumerapi.foodorder.example/v1/restaurants/" + mRestaurant.getId() + "/menus/" + mRestaurant.getMenuArrayList().get(0).getmenuId() + "/setmeals";
        // The reply arrives in commonListioner's onLoadSuccess or onLoadFail, not as a return
        // value.
        GetWebservice.getInstance(this).getClientRequest(0, URL, null, "SetMeals Details", commonListioner);
    }

    public void fillData() {
        // An empty result leaves the list without an adapter, so nothing is drawn.
        if (Constants.setmealslist.size() > 0) {
            lssubmenu.setAdapter(new RestaurantSetmealsMenuAdapter(this, this, Constants.setmealslist, mRestaurant));
        }
    }

    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject jsonObj) {
            Util.showLog("..getSetMeals.." + jsonObj);
            try {
                // Expects a result object holding a setmeals array. Any missing key or wrong type
                // jumps to the catch, where parsing stops and fillData is never called, though
                // meals already added stay in Constants.setmealslist.
                JSONObject jsonResult = jsonObj.getJSONObject("result");
                JSONArray mealsJsonArray = jsonResult.getJSONArray("setmeals");
                for (int i = 0; i < mealsJsonArray.length(); i++) {
                    setmealsdetailslist = new ArrayList<SetMealsDetails>();
                    JSONObject jmeals = mealsJsonArray.getJSONObject(i);
                    SetMeals objsetmeals = new SetMeals();
                    objsetmeals.setId(jmeals.getString("id"));
                    objsetmeals.setMenu_id(jmeals.getString("menu_id"));
                    objsetmeals.setName(jmeals.getString("name"));
                    objsetmeals.setDescription(jmeals.getString("description"));
                    objsetmeals.setPrice(jmeals.getDouble("price"));
                    objsetmeals.setStatus(jmeals.getString("status"));
                    objsetmeals.setPriority(jmeals.getString("priority"));

                    JSONArray mealsdetailsJsonArray = jmeals.getJSONArray("details");
                    for (int j = 0; j < mealsdetailsJsonArray.length(); j++) {
                        JSONObject jmealsdetails = mealsdetailsJsonArray.getJSONObject(j);

                        // Assigned to the field, not a local, because SetExtrasData writes the
                        // row's items and auto-selection into it.
                        objsetmealsdetails = new SetMealsDetails();
                        objsetmealsdetails.setDetails_id(jmealsdetails.getString("id"));
                        objsetmealsdetails.setDetails_set_meal_id(jmealsdetails.getString("set_meal_id"));
                        objsetmealsdetails.setDetails_units(jmealsdetails.getString("units"));
                        String category_list = jmealsdetails.getString("category_list");
                        String item_list = jmealsdetails.getString("item_list");
                        String category_exclusions = jmealsdetails.getString("category_exclusions");
                        String item_exclusions = jmealsdetails.getString("item_exclusions");
                        objsetmealsdetails.setDetails_category_list(category_list);
                        objsetmealsdetails.setDetails_item_list(item_list);
                        objsetmealsdetails.setDetails_category_exclusions(category_exclusions);
                        objsetmealsdetails.setDetails_item_exclusions(item_exclusions);
                        objsetmealsdetails.setDetails_selectable(jmealsdetails.getInt("selectable"));
                        objsetmealsdetails.setDetails_apply_charge(jmealsdetails.getInt("apply_charge"));
                        objsetmealsdetails.setDetails_charge(jmealsdetails.getInt("charge"));
                        objsetmealsdetails.setDetails_description(jmealsdetails.getString("description"));
                        objsetmealsdetails.setDetails_status(jmealsdetails.getString("status"));
                        objsetmealsdetails.setDetails_priority(jmealsdetails.getString("priority"));
                        // Selection fields start empty or false; SetExtrasData may set them when
                        // an item needs no choices.
                        objsetmealsdetails.setDetails_extras_desc_multiple("");
                        objsetmealsdetails.setDetails_isapplycharge(false);
                        objsetmealsdetails.setExtratypes_selectedtext("");
                        objsetmealsdetails.setDetails_isselectable(false);


                        // Ids are split on commas as written, e.g. 3,7 gives [3, 7] and an empty
                        // string gives an empty list. There is no trimming, so a space after a
                        // comma stays part of the id.
                        ArrayList<String> CategoryList = new ArrayList<String>();
                        //Split the category list by using ","
                        if (!category_list.equalsIgnoreCase("") && category_list != null) {
                            String categorylist[] = category_list.split(",");
                            if (categorylist.length > 0) {
                                for (int h = 0; h < categorylist.length; h++) {
                                    CategoryList.add(categorylist[h]);
                                }
                            } else
                                CategoryList.add(categorylist[0]);
                        }

                        ArrayList<String> ItemList = new ArrayList<String>();
                        //Split the item list by using ","
                        if (!item_list.equalsIgnoreCase("") && item_list != null) {
                            String itemlist[] = item_list.split(",");
                            if (itemlist.length > 0) {
                                for (int h = 0; h < itemlist.length; h++) {
                                    ItemList.add(itemlist[h]);
                                }
                            } else
                                ItemList.add(itemlist[0]);
                        }

                        // Charged item ids are collected only when apply_charge is 1; otherwise
                        // the list stays empty and no item in this row gets a charge.
                        ItemListexclusions = new ArrayList<String>();
                        //Split the item exclusion list by using ","
                        if (!item_exclusions.equalsIgnoreCase("") && item_exclusions != null) {
                            String itemexclusions[] = item_exclusions.split(",");
                            if (jmealsdetails.getInt("apply_charge") == 1) {
                                objsetmealsdetails.setDetails_isapplycharge(true);
                                if (itemexclusions.length > 0) {
                                    for (int k = 0; k < itemexclusions.length; k++) {
                                        ItemListexclusions.add(itemexclusions[k]);
                                    }
                                } else
                                    ItemListexclusions.add(itemexclusions[0]);
                            }
                        }
                        // A fresh item list for each row. Categories are expanded first and item
                        // ids second, with no merging, so an item named both ways is added twice.
                        SetMealsItemsList = new ArrayList<SetMealsItems>();
                        setMealsCategoryData(CategoryList);
                        setMealsItemData(ItemList);
                        setmealsdetailslist.add(objsetmealsdetails);
                    }

                    // The rows are attached once all of them are parsed, and the meal then joins
                    // the shared list in server order.
                    objsetmeals.setmSetMealsDetails(setmealsdetailslist);
                    Constants.setmealslist.add(objsetmeals);
                }
                fillData();
            } catch (Exception e) {
                Util.showLog(".....Error...." + e.toString());
            }
        }

        // A failed request leaves the screen empty, with no message shown.
        @Override
        public void onLoadFail(JSONObject jsonObj) {

        }
    };

    /**
     * For each wanted item id, scans every item of every menu in Frag_Menu.mMenuArrayList and
     * builds a set-meal item for each case-insensitive id match, so one id found in two menus
     * yields two entries.
     */
    public void setMealsItemData(ArrayList<String> setmealsdatalist) {
        for (int l = 0; l < setmealsdatalist.size(); l++) {
            for (int p1 = 0; p1 < Frag_Menu.mMenuArrayList.size(); p1++) {
                for (int p = 0; p < Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().size(); p++) {
                    if(setmealsdatalist.get(l).equalsIgnoreCase(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getId())){
                     SetExtrasData(p1,p);
                    }
                }
            }
        }
    }

    /**
     * Treats each listed id as a menu id of Frag_Menu.mMenuArrayList, compared as text and
     * ignoring case, and builds a set-meal item from every item of each matching menu.
     */
    public void setMealsCategoryData(ArrayList<String> categorydatalist) {
        for (int l = 0; l < categorydatalist.size(); l++) {
            for (int p1 = 0; p1 < Frag_Menu.mMenuArrayList.size(); p1++) {
                if(categorydatalist.get(l).equalsIgnoreCase(String.valueOf(Frag_Menu.mMenuArrayList.get(p1).getmenuId()))){
                    for (int p = 0; p < Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().size(); p++) {
                        SetExtrasData(p1,p);
                    }
                }
            }
        }
    }

    /**
     * Copies the item at position p of menu p1 into a new SetMealsItems, attaches its extra types
     * and appends it to the current row's list. It relies on onLoadSuccess having already set
     * objsetmealsdetails, ItemListexclusions and SetMealsItemsList for the row.
     */
    public void SetExtrasData(int p1,int p){
        SetMealsItems objSetMealItem = new SetMealsItems();
        objSetMealItem.setId(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getId());
        objSetMealItem.setMenu_id(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getMenu_id());
        objSetMealItem.setCategory_id(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getCategory_id());
        objSetMealItem.setRestaurant_id(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getRestaurant_id());
        objSetMealItem.setAlias(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getAlias());
        objSetMealItem.setAlias_ext(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getAlias_ext());
        objSetMealItem.setAlias_suffix(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getAlias_suffix());
        objSetMealItem.setDescription(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getDescription());
        // The menu item's price is held as text; a value that is not a number throws, and that
        // ends the whole parse in onLoadSuccess's catch.
        objSetMealItem.setPrice(Double.parseDouble(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getPrice()));
        objSetMealItem.setApplycharge(0);
        objSetMealItem.setMealsitem_isselected(false);

        // An item listed among the row's charged ids takes the row's charge. For example, ids [12,
        // 15] with charge 2 give item 15 an applycharge of 2; every other item keeps 0.
        for (int i = 0; i < ItemListexclusions.size(); i++) {
            if (Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getId().equalsIgnoreCase(ItemListexclusions.get(i))) {
                Util.showLog("ApplyCharge" + objsetmealsdetails.getDetails_charge());
                objSetMealItem.setApplycharge(objsetmealsdetails.getDetails_charge());
            }
        }
        ArrayList<SetMealsItemsExtras> SetMealsItemExtrasList = new ArrayList<>();
        for (int m = 0; m < Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().size(); m++) {
            SetMealsItemsExtras objSetMealItemExtras = new SetMealsItemsExtras();
            objSetMealItemExtras.setId(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getId());
            objSetMealItemExtras.setMenu_item_id(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getMenu_item_id());
            objSetMealItemExtras.setExtras_type_id(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getExtras_type_id());
            // Selection amount is also text, parsed as an int with the same failure path as the
            // price.
            objSetMealItemExtras.setSelection_amount(Integer.parseInt(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getSelection_amount()));
            objSetMealItemExtras.setStatus(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getStatus());
            objSetMealItemExtras.setDescription(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getDescription());
            objSetMealItemExtras.setExtrastypes_id(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getExtratypes_id());
            objSetMealItemExtras.setExtrastypes_restaurant_id(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getExtratypes_restaurant_id());
            objSetMealItemExtras.setExtrastypes_description(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getExtratypes_description());
            objSetMealItemExtras.setExtrastypes_status(Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().get(m).getExtratypes_status());
            objSetMealItemExtras.setExtratypes_isselected(false);
            objSetMealItemExtras.setExtratypes_selectedtext("");
            SetMealsItemExtrasList.add(objSetMealItemExtras);
        }
        // An item with no extra types, in a row whose selectable is 0, is pre-selected and its
        // alias becomes the row's chosen text. When several items qualify, each one overwrites the
        // text, so the last item built wins, though all stay marked selected.
        if (Frag_Menu.mMenuArrayList.get(p1).getmMenuItem().get(p).getmMenuItemExtraType().size() == 0 && objsetmealsdetails.getDetails_selectable() == 0) {
            objsetmealsdetails.setExtratypes_selectedtext(objSetMealItem.getAlias());
            objsetmealsdetails.setDetails_isselectable(true);
            objSetMealItem.setMealsitem_isselected(true);
        }
        objSetMealItem.setSetMealsItemsExtrasList(SetMealsItemExtrasList);
        SetMealsItemsList.add(objSetMealItem);
        // Sets the same list object on every call, so the row always points at its full item list.
        objsetmealsdetails.setSetMealsItemsList(SetMealsItemsList);
    }

    NotificationListioner notificationListioner = new NotificationListioner() {

        @Override
        public void NotificationCount() {
            // The title-bar total is the sum of the basket line totals, plus the stored delivery
            // charge when the DeliveryText preference says delivery, rounded to two places. For
            // example, lines of 4.50 and 3.25 with a 1.99 charge show 9.74; an empty basket shows
            // 0 without the delivery charge.
            if (Constants.basketlist.size() > 0) {
                double deliverycharge = 0;
                if (GetSharePreference.getInstance(RestaurantSetmealsMenuActivity.this).GetStringPreferences("DeliveryText").equalsIgnoreCase("delivery")) {
                    // DeliveryCharge must then hold a number, or parseDouble throws.
                    deliverycharge = Double.parseDouble(GetSharePreference.getInstance(RestaurantSetmealsMenuActivity.this).GetStringPreferences("DeliveryCharge"));
                }
                double totalprice = 0.0;
                for (int i = 0; i < Constants.basketlist.size(); i++) {
                    totalprice = totalprice + Constants.basketlist.get(i).getTotalprice();
                }
                totalprice = totalprice + deliverycharge;
                updateHotCount(Util.roundDoubleValue(totalprice, 2));
            } else
                updateHotCount(Util.roundDoubleValue(0.0, 2));
        }
    };

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button goes through onBackPressed, so it gets the same count
            // refresh and Util transition.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onMenuItemClicked() {
        // Only a non-empty basket opens the basket screen; otherwise an alert says the basket is
        // empty.
        if (Constants.basketlist.size() > 0) {
            Intent intent = new Intent(this, BasketActivity.class);
            intent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);
            // The opening-hour calculation runs before the availability check on the same
            // restaurant.
            Util.getInstance(this).calForOpeningHourCalculation(mRestaurant);
            boolean isOrderStatus[] = Util.getInstance(this).isCollectionDeliveryAvailable(mRestaurant);
            // The result is read as collection first, then delivery; an empty result leaves the
            // flags as an earlier tap set them.
            if(isOrderStatus.length > 0) {
                isCollection = isOrderStatus[0];
                isDelivery = isOrderStatus[1];
            }
            intent.putExtra("isCollection", isCollection);
            intent.putExtra("isDelivery", isDelivery);
            Util.getInstance(this).nextActivity(intent);

        } else
            Util.getInstance(RestaurantSetmealsMenuActivity.this).showErrorAlertDialog("Basket", "Basket is empty", false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dishes screen registers under the same key, so only this screen's own listener
        // is let go.
        if (AddToCartModel.getInstance().mCartListionerHashMap.get(CLASS_ID_RESTURENT_SUB_MENU_CLASS_ACCTIVITY) == notificationListioner) {
            // A stale entry would keep this finished activity reachable through the anonymous
            // listener held by the singleton AddToCartModel.
            AddToCartModel.getInstance().mCartListionerHashMap.remove(CLASS_ID_RESTURENT_SUB_MENU_CLASS_ACCTIVITY);
        }
    }
}
