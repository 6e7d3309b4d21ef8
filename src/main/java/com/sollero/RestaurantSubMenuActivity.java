/*
 * Shows the menu items handed over in the launching intent as a vertical list, with a button into
 * the basket. onCreate reads the items and the restaurant from intent extras, registers a cart
 * listener with the shared AddToCartModel under a fixed integer key, asks for a count refresh, and
 * then builds the views. The listener totals the shared Constants.basketlist plus an optional
 * delivery charge from preferences, and passes the rounded sum to updateHotCount.
 * onMenuItemClicked opens BasketActivity only for a non-empty basket, and onDestroy unregisters
 * the listener only while the key still maps to it.
 */
package com.sollero;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.sollero.adapter.RestaurantSubMenuAdapter;
import com.sollero.listioner.NotificationListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.MenuItem;
import com.sollero.model.Restaurant;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;

import java.util.ArrayList;

public class RestaurantSubMenuActivity extends BasketItemBaseActivity {
    RecyclerView lssubmenu;

    Button btnGoToBasket;
    boolean isCollection, isDelivery;

    /**
     * Field declarations
     */
    private Restaurant mRestaurant;
    /**
     * onCreate replaces this list with the intent extra, which is null when the extra is absent;
     * initialization checks for that before it creates the adapter.
     */
    public ArrayList<MenuItem> mMenuItems = new ArrayList<MenuItem>();
    /**
     * Key for this screen's entry in AddToCartModel.mCartListionerHashMap; onCreate registers
     * under it and onDestroy removes by it.
     */
    private final int CLASS_ID_RESTURENT_SUB_MENU_CLASS_ACCTIVITY = 45812664;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restaurant_menu);
        isRestaurantDetails = false;
        if (getIntent() != null) {
            mMenuItems = getIntent().getParcelableArrayListExtra("menu_item_intent_objetc");
            mRestaurant = getIntent().getParcelableExtra("resturent_intent_pref");
        }
        // The listener is registered before the count refresh on the next line, so that refresh
        // can reach this screen's listener.
        AddToCartModel.getInstance().setOnCartUpdateListioner(CLASS_ID_RESTURENT_SUB_MENU_CLASS_ACCTIVITY, notificationListioner);
        AddToCartModel.getInstance().performCartUpdateNotificationCount();
        initialization();
        SetIwantTitle("Nothing");
    }

    /**
     * Initialization
     */
    public void initialization() {
        btnGoToBasket = (Button) findViewById(R.id.btnGoToBasket);
        btnGoToBasket.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onMenuItemClicked();
            }
        });
        String title = getIntent().getStringExtra("MenuName");
        // Upper-cases the first character and lower-cases the rest, so "STARTERS" or "starters"
        // becomes "Starters". The "MenuName" extra must be non-null and at least one character
        // long for substring(0, 1) to work.
        String afterfirstChar = title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();
        setTitle(afterfirstChar);
        lssubmenu = (RecyclerView) findViewById(R.id.lssubmenu);
        lssubmenu.setLayoutManager(new LinearLayoutManager(this));
        // With no items the RecyclerView gets no adapter and stays blank.
        if (mMenuItems != null && !mMenuItems.isEmpty()) {
            RestaurantSubMenuAdapter mrestaurantSubMenuAdapter = new RestaurantSubMenuAdapter(this, this, mMenuItems, mRestaurant);
            lssubmenu.setAdapter(mrestaurantSubMenuAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Asks for a fresh cart count as this screen closes. This screen's own listener stays in
        // the model's map until onDestroy.
        AddToCartModel.getInstance().performCartUpdateNotificationCount();
        Util.getInstance(this).backActivity();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar home arrow takes the same path as the back key, including the count
            // refresh.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onMenuItemClicked() {
        if (Constants.basketlist.size() > 0) {
            Intent intent = new Intent(RestaurantSubMenuActivity.this, BasketActivity.class);
            // The cast selects the Parcelable overload of putExtra.
            intent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);
            Util.getInstance(RestaurantSubMenuActivity.this).calForOpeningHourCalculation(mRestaurant);
            boolean[] isOrderStatus = Util.getInstance(this).isCollectionDeliveryAvailable(mRestaurant);
            // When the returned array is empty, isCollection and isDelivery keep their earlier
            // values, which start as false because they are fields.
            if (isOrderStatus.length > 0) {
                isCollection = isOrderStatus[0];
                isDelivery = isOrderStatus[1];
            }
            intent.putExtra("isCollection", isCollection);
            intent.putExtra("isDelivery", isDelivery);
            Util.getInstance(this).nextActivity(intent);
        } else {
            Util.getInstance(RestaurantSubMenuActivity.this).showErrorAlertDialog("Basket", "Basket is empty", false, false);
        }
    }

    /**
     * Recomputes the basket total for the toolbar counter. Example: items priced 4.50 and 3.25,
     * with "DeliveryText" "Delivery" and "DeliveryCharge" "1.99", give 4.50 + 3.25 + 1.99 = 9.74.
     * The match ignores case; any other DeliveryText leaves the charge at 0 and the total at 7.75.
     */
    NotificationListioner notificationListioner = new NotificationListioner() {
        @Override
        public void NotificationCount() {

            if (Constants.basketlist.size() > 0) {
                double deliverycharge = 0;
                if (GetSharePreference.getInstance(RestaurantSubMenuActivity.this)
                        .GetStringPreferences("DeliveryText").equalsIgnoreCase("delivery")) {
                    // Double.parseDouble throws NumberFormatException if the stored charge is not
                    // a number.
                    deliverycharge = Double.parseDouble(GetSharePreference.getInstance(RestaurantSubMenuActivity.this)
                            .GetStringPreferences("DeliveryCharge"));
                }
                double totalprice = 0;
                for (int i = 0; i < Constants.basketlist.size(); i++) {
                    double perprice = Constants.basketlist.get(i).getTotalprice();
                    totalprice += perprice;
                }
                totalprice += deliverycharge;
                totalprice = Util.roundDoubleValue(totalprice, 2);
                updateHotCount(totalprice);
            } else
                updateHotCount(Util.roundDoubleValue(0, 2));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The set meals screen registers under the same key, so only this screen's own listener
        // is let go.
        if (AddToCartModel.getInstance().mCartListionerHashMap.get(CLASS_ID_RESTURENT_SUB_MENU_CLASS_ACCTIVITY) == notificationListioner) {
            AddToCartModel.getInstance().mCartListionerHashMap.remove(CLASS_ID_RESTURENT_SUB_MENU_CLASS_ACCTIVITY);
        }
    }
}
