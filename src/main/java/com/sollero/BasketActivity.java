/*
 * Shows the basket held in the static Constants lists as a swipeable list with a totals footer.
 * From it the user changes quantities, deletes lines, picks collection or delivery, and sends the
 * basket to a check endpoint before payment opens. Picking collection or delivery sends a request
 * through AddtoCart. Its reply, handled by commonListioner, saves the DeliveryText, DeliveryCharge
 * and PostCode preferences that setOrderOption, addFooterView and isBasketValid read later.
 * Delivery first goes through a postcode dialog, then postcode validation and a distance lookup in
 * placeListioner and distanceListioner. fillData adds onto totalprice and the two JSON builders
 * add onto subtotal, so callers zero each one first.
 */
package com.sollero;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.DistanceListioner;
import com.sollero.listioner.PlaceListioner;
import com.sollero.listioner.ReloginListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.BasketTemp;
import com.sollero.model.BasketTempSetMeals;
import com.sollero.model.Restaurant;
import com.sollero.swipelistview.SwipeMenu;
import com.sollero.swipelistview.SwipeMenuCreator;
import com.sollero.swipelistview.SwipeMenuItem;
import com.sollero.swipelistview.SwipeMenuListView;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends AppCompatActivity implements View.OnClickListener, WebUtill, ReloginListioner {
    private TextView txtcollect, txtdeliverit;
    private Button btnproceedcheckout;
    RelativeLayout rlcollect, rldeliverit;
    /**
     * The "result" object of the last successful check-basket reply, forwarded to the payment
     * screen.
     */
    JSONObject jbasketResponse;
    ImageView ivcollect, ivdeliverit;
    View viewline, footerview;
    private Restaurant mRestaurant;
    private SwipeMenuListView lsbasket;
    /**
     * Sum of every basket row's total, without any delivery charge; fillData adds to it, so it is
     * set to 0 before each refill.
     */
    double totalprice = 0;
    TextView txttotal, txtdeliverycharge, txtsubtotal;
    /**
     * Kept in a field because placeListioner and distanceListioner dismiss the postcode dialog
     * after their asynchronous replies.
     */
    Dialog dialog;
    /**
     * Postcode typed in the dialog, possibly replaced by placeListioner, then rewritten with %20
     * for spaces before it goes into the delivery URL path.
     */
    String PostcodeValue = "";
    BasketAdapter baketadapter;
    LayoutInflater LI;
    /**
     * Filled by basketsetmealstructure and basketStructure during isBasketValid, which both add to
     * it; the checkout paths reset it to 0 before calling.
     */
    double subtotal = 0;
    /**
     * The last request sent to check the basket, kept so checkBasketListioner can pass it on
     * unchanged as "BasketOriginal".
     */
    JSONObject jheader;
    /**
     * Set by the collect and deliver clicks and read in commonListioner to decide which branch the
     * reply fills in.
     */
    boolean isCollection = false;
    RelativeLayout rldeliverycharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basket);
        if (getIntent() != null) {
            mRestaurant = getIntent().getParcelableExtra("resturent_intent_pref");
        }
        // Clears any order the payment screen built earlier, so a new checkout starts without it.
        PaymentAcitvity.jOrder = null;
        initialization();
        // Registers this activity for the relogin callback, so onLoginSuccessFull can resume
        // checkout after ReLoginForBaskeActivity.
        AddToCartModel.getInstance().setOnLoginListioner(this);
        // totalprice is still 0 here on first creation, so the footer starts from the row totals
        // alone.
        fillData();

    }

    /**
     * Binds the views, decides which order options are shown, and wires the row tap, swipe-delete
     * and footer behaviour; it must run before fillData, which uses the list and footer views.
     */
    public void initialization() {
        this.setTitle("Basket");
        txtcollect = (TextView) findViewById(R.id.txtcollect);
        txtdeliverit = (TextView) findViewById(R.id.txtdeliverit);
        rlcollect = (RelativeLayout) findViewById(R.id.rlcollect);
        rldeliverit = (RelativeLayout) findViewById(R.id.rldeliverit);
        ivcollect = (ImageView) findViewById(R.id.ivcollect);
        ivdeliverit = (ImageView) findViewById(R.id.ivdeliverit);
        viewline = findViewById(R.id.viewline);
        btnproceedcheckout = (Button) findViewById(R.id.btnproceedcheckout);
        btnproceedcheckout.setOnClickListener(this);
        rlcollect.setOnClickListener(this);
        rldeliverit.setOnClickListener(this);
        lsbasket = (SwipeMenuListView) findViewById(R.id.lsbasket);
        lsbasket.setSwipeDirection(1);
        LI = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated once and reused; addFooterView detaches and reattaches this same
        // view on every refill.
        footerview = LI.inflate(R.layout.basket_footerview, null);
        txttotal = (TextView) footerview.findViewById(R.id.txttotal);
        txtdeliverycharge = (TextView) footerview.findViewById(R.id.txtdeliverycharge);
        txtsubtotal = (TextView) footerview.findViewById(R.id.txtsubtotal);
        rldeliverycharge = (RelativeLayout) footerview.findViewById(R.id.rldeliverycharge);
        // Both options appear only when the launching intent allows both collection and delivery;
        // otherwise the divider is hidden and each allowed option is stretched to weight 1.
        if (getIntent().getBooleanExtra("isCollection", false) && getIntent().getBooleanExtra("isDelivery", false)) {
            rlcollect.setVisibility(View.VISIBLE);
            rldeliverit.setVisibility(View.VISIBLE);
        } else {
            viewline.setVisibility(View.GONE);
            if (getIntent().getBooleanExtra("isCollection", false)) {
                // With a single option, weight 1 lets it fill the row alone, since its partner
                // stays at its layout default visibility.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlcollect.getLayoutParams();
                params.weight = 1.0f;
                rlcollect.setVisibility(View.VISIBLE);
                rlcollect.setLayoutParams(params);
            }
            if (getIntent().getBooleanExtra("isDelivery", false)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rldeliverit.getLayoutParams();
                params.weight = 1.0f;
                rldeliverit.setVisibility(View.VISIBLE);
                rldeliverit.setLayoutParams(params);
            }
        }
        setOrderOption();
        // Row positions map straight onto Constants.basketlist because the footer is added as not
        // selectable, so it never arrives here as a row.
        lsbasket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // For plain items, the description text decides whether a detail screen opens;
                // rows with no extras shown are not opened.
                TextView txtdesc = (TextView) view
                        .findViewById(R.id.txtdescription);
                Intent intent = new Intent(BasketActivity.this, BasketDetailsActivity.class);
                intent.putExtra("isSetMeal", Constants.basketlist.get(position).isSetMeals());
                // Set meal rows send their set meal index so the detail screen can find the meal's
                // parts; plain rows send their extras strings instead.
                if (Constants.basketlist.get(position).isSetMeals()) {
                    intent.putExtra("id", Constants.basketlist.get(position).getId());
                    intent.putExtra("setmealindex", Constants.basketlist.get(position).getSetmealindex());
                    intent.putExtra("name", Constants.basketlist.get(position).getName());
                    intent.putExtra("quntity", Constants.basketlist.get(position).getQuntity());
                    intent.putExtra("price", Constants.basketlist.get(position).getPrice());
                    intent.putExtra("totalprice", Constants.basketlist.get(position).getTotalprice());
                    Util.getInstance(BasketActivity.this).nextActivity(intent);

                } else if (txtdesc.getText().length() > 0) {
                    intent.putExtra("name", Constants.basketlist.get(position).getName());
                    intent.putExtra("quntity", Constants.basketlist.get(position).getQuntity());
                    intent.putExtra("price", Constants.basketlist.get(position).getPrice());
                    intent.putExtra("totalprice", Constants.basketlist.get(position).getTotalprice());
                    intent.putExtra("extras_name", Constants.basketlist.get(position).getExtras_name());
                    intent.putExtra("extras_price", Constants.basketlist.get(position).getExtras_price_multiple());
                    intent.putExtra("extras_desc", Constants.basketlist.get(position).getExtras_desc_multiple());
                    Util.getInstance(BasketActivity.this).nextActivity(intent);

                }

            }
        });
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Builds the single swipe action, a delete button 90 dp wide; its index 0 is what
                // onMenuItemClick checks.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#411843")));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // set item title
                deleteItem.setTitle("DELETE");
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lsbasket.setMenuCreator(creator);

        // step 2. listener item click event
        lsbasket.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                switch (index) {
                    case 0:
                        // Swipe delete removes the whole line at once, so the shared item count
                        // limit drops by one per line and not per unit.
                        Constants.ItemCountLimit--;
                        // Set meal lines drop every per-unit record carrying this meal's index,
                        // then shift every higher index down by one in all three lists. For
                        // example, removing index 1 from meals 0, 1, 2 renumbers meal 2 as 1, so
                        // get(index) lookups stay aligned.
                        if (Constants.basketlist.get(position).isSetMeals()) {
                            int setmealindex = Constants.basketlist.get(position).getSetmealindex();
                            // Iterates over a copy while removing from the shared list, so
                            // removals do not shift the positions still to be visited.
                            ArrayList<BasketTempSetMeals> temp = new ArrayList<>();
                            temp.addAll(Constants.basketlistsetmealtemp);
                            for (int i = 0; i < temp.size(); i++) {
                                if (setmealindex == temp.get(i).getSetmeal_index()) {
                                    Constants.basketlistsetmealtemp.remove(temp.get(i));
                                }
                            }
                            ArrayList<BasketTempSetMeals> temp1 = new ArrayList<>();
                            temp1.addAll(Constants.basketlistsetmeal);
                            for (int i = 0; i < temp1.size(); i++) {
                                if (setmealindex == temp1.get(i).getSetmeal_index()) {
                                    Constants.basketlistsetmeal.remove(setmealindex);
                                }
                            }
                            for (int i = 0; i < Constants.basketlistsetmealtemp.size(); i++) {
                                if (Constants.basketlistsetmealtemp.get(i).getSetmeal_index() > setmealindex) {
                                    Constants.basketlistsetmealtemp.get(i).setSetmeal_index(Constants.basketlistsetmealtemp.get(i).getSetmeal_index() - 1);
                                }
                            }
                            for (int i = 0; i < Constants.basketlistsetmeal.size(); i++) {
                                if (Constants.basketlistsetmeal.get(i).getSetmeal_index() > setmealindex) {
                                    Constants.basketlistsetmeal.get(i).setSetmeal_index(Constants.basketlistsetmeal.get(i).getSetmeal_index() - 1);
                                }
                            }
                            for (int i = 0; i < Constants.basketlist.size(); i++) {
                                if (Constants.basketlist.get(i).getSetmealindex() > setmealindex) {
                                    Constants.basketlist.get(i).setSetmealindex(Constants.basketlist.get(i).getSetmealindex() - 1);
                                }
                            }
                        } else {
                            // For plain lines, the set meal index field holds the line's position
                            // in basketlisttemp1 and marks its per-unit records in basketlisttemp.
                            int itemindex = Constants.basketlist.get(position).getSetmealindex();
                            // Removed by place, from the end: BasketTemp.equals only compares
                            // extras ids, so remove(Object) could take another dish's record.
                            for (int i = Constants.basketlisttemp.size() - 1; i >= 0; i--) {
                                if (itemindex == Constants.basketlisttemp.get(i).getSetmealindex()) {
                                    Constants.basketlisttemp.remove(i);
                                }
                            }
                            ArrayList<BasketTemp> temp1 = new ArrayList<>();
                            temp1.addAll(Constants.basketlisttemp1);
                            for (int i = 0; i < temp1.size(); i++) {
                                if (itemindex == temp1.get(i).getSetmealindex()) {
                                    Constants.basketlisttemp1.remove(itemindex);
                                }
                            }
                            // Every plain line is among basketlisttemp's records; set meal rows count
                            // in another list, so they are left alone.
                            for (int i = 0; i < Constants.basketlisttemp.size(); i++) {
                                if (Constants.basketlisttemp.get(i).getSetmealindex() > itemindex) {
                                    Constants.basketlisttemp.get(i).setSetmealindex(Constants.basketlisttemp.get(i).getSetmealindex() - 1);
                                }
                            }
                        }
                        // The row is removed only after the index-keyed lists are updated, because
                        // the code above reads this row's index.
                        Constants.basketlist.remove(position);
                        // fillData adds onto totalprice, so it is reset here and rebuilt from the
                        // remaining rows.
                        totalprice = 0;
                        // An empty basket clears the isDeliveryCharge preference.
                        if (Constants.basketlist.size() == 0) {
                            GetSharePreference.getInstance(BasketActivity.this).saveBooleanPreferences("isDeliveryCharge", false);
                        }
                        fillData();
                }
                return false;
            }
        });

        // set SwipeListener
        lsbasket.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        lsbasket.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });
        lsbasket.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the reorder flow refreshes on resume, re-summing totals and redrawing the order
        // option, since that basket can change on another screen.
        if (PrefUtill.getInstance(this).loadBooleanPreferencesLong("isReorder")) {
            totalprice = 0;
            fillData();
            setOrderOption();
        }
    }

    /**
     * Converts dp to pixels with the screen density; for example, 90 dp at density 2.0 gives 180
     * px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        // Outside the reorder flow, the cart notification count is refreshed before going back, so
        // the previous screen shows the current number of items.
        if (PrefUtill.getInstance(this).loadBooleanPreferencesLong("isReorder")) {
            Util.getInstance(BasketActivity.this).backActivity();
        } else {
            AddToCartModel.getInstance().performCartUpdateNotificationCount();
            Util.getInstance(BasketActivity.this).backActivity();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlcollect:
                // Collection is requested outright in the reorder flow. Otherwise a switch happens
                // only when delivery is the saved choice, and any other saved value shows a toast.
                isCollection = true;
                if (PrefUtill.getInstance(this).loadBooleanPreferencesLong("isReorder")) {
                    setCollectionData();
                } else if (GetSharePreference.getInstance(this).GetStringPreferences("DeliveryText").equalsIgnoreCase("delivery")) {
                    setCollectionData();
                } else {
                    Util.getInstance(this).ShowToast("you have already selected collection");
                }

                break;
            case R.id.rldeliverit:
                // Delivery always goes through the postcode dialog, even if delivery is already
                // chosen.
                isCollection = false;
                showDeliveryDialog();
                break;
            case R.id.btnproceedcheckout:

                // Checkout needs a logged-in user; otherwise the relogin screen opens, and its
                // success comes back through onLoginSuccessFull.
                if (GetSharePreference.getInstance(BasketActivity.this).getBooleanPrefrences("isLogin")) {
                    // Reset because basketsetmealstructure and basketStructure add onto subtotal
                    // rather than assign it.
                    subtotal = 0;
                    PaymentAcitvity.jOrder = null;
                    if (PrefUtill.getInstance(this).loadBooleanPreferencesLong("isReorder")) {
                        // A reorder must have a saved collection or delivery choice before the
                        // basket is checked.
                        if (GetSharePreference.getInstance(BasketActivity.this).GetStringPreferences("DeliveryText").equalsIgnoreCase(""))
                            Util.getInstance(BasketActivity.this).ShowToast("Please Select Collection/Delivery");
                        else {
                            isBasketValid();
                        }
                    } else {
                        // A normal order needs an accepted postcode, which commonListioner records
                        // as isPostcode; without one the postcode dialog opens first.
                        if (!GetSharePreference.getInstance(BasketActivity.this).getBooleanPrefrences("isPostcode"))
                            showDeliveryDialog();
                        else
                            isBasketValid();

                    }
                } else {
                    // The restaurant goes along so the relogin screen has it when checkout
                    // resumes.
                    Intent intent = new Intent(BasketActivity.this, ReLoginForBaskeActivity.class);
                    intent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);
                    Util.getInstance(BasketActivity.this).nextActivity(intent);
                }
                break;
        }
    }

    /**
     * Marks the option on screen at once, then asks the server for collection; commonListioner
     * saves the choice once the reply says ok.
     */
    public void setCollectionData() {
        setOrderOption();
        String collectionURL = "https://api.takeaway.example/v1/restaurants/" + mRestaurant.getId() + "/collection";
        AddtoCart(collectionURL);
    }

    /**
     * The footer is removed before it is re-added, so repeated fillData calls leave only one
     * footer. totalprice holds the items alone; for delivery, the charge is added to it in the
     * total shown. For example, 18.40 of items plus 2.50 shows 20.90 total and 18.40 subtotal.
     */
    public void addFooterView() {
        double deliverycharge = 0.0;
        lsbasket.removeFooterView(footerview);
        if (GetSharePreference.getInstance(this).GetStringPreferences("DeliveryText").equalsIgnoreCase("delivery")) {
            rldeliverycharge.setVisibility(View.VISIBLE);
            deliverycharge = Double.parseDouble(GetSharePreference.getInstance(this).GetStringPreferences("DeliveryCharge"));
            txtdeliverycharge.setText(Constants.GBP.format(Double.parseDouble(GetSharePreference.getInstance(this).GetStringPreferences("DeliveryCharge"))));
        }
        txttotal.setText(Constants.GBP.format(totalprice + deliverycharge));
        txtsubtotal.setText(Constants.GBP.format(totalprice));
        lsbasket.addFooterView(footerview, null, false);

    }

    /**
     * Adds each row's total onto totalprice, so callers must zero it first. For example, rows of
     * 6.00 and 12.40 give 18.40 from 0. The footer is refreshed and a new adapter set only when
     * there are rows.
     */
    public void fillData() {
        if (Constants.basketlist.size() > 0) {
            for (int i = 0; i < Constants.basketlist.size(); i++) {
                totalprice = totalprice + (Constants.basketlist.get(i).getTotalprice());
            }
            addFooterView();
            // A fresh adapter is created on every call, so the list redraws from the shared basket
            // as it now stands.
            baketadapter = new BasketAdapter(this);
            lsbasket.setAdapter(baketadapter);
        } else {
            // An empty basket hides the list, footer included; nothing in this method shows it
            // again.
            lsbasket.setVisibility(View.GONE);
        }
        Util.showLog("Size..." + Constants.basketlist.size());
    }

    /**
     * Reads rows directly from Constants.basketlist, so every edit made through it changes the
     * shared basket that other screens use.
     */
    public class BasketAdapter extends BaseAdapter {
        private Context context_;

        public BasketAdapter(Context context) {
            this.context_ = context;

        }

        @Override
        public int getCount() {
            return Constants.basketlist.size();
        }

        @Override
        public Object getItem(int position) {
            return Constants.basketlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One view type per row, paired with getItemViewType returning the position, means a
         * recycled view is only reused at the same position. That keeps the row index stored on
         * the delete icon when it was inflated correct. The count must be at least 1, and fillData
         * only sets the adapter when rows exist.
         */
        @Override
        public int getViewTypeCount() {
            // menu type count
            return Constants.basketlist.size();
        }

        @Override
        public int getItemViewType(int position) {
            // current menu type
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            // Views are inflated and ids bound only on first use; later calls take the holder from
            // the tag.
            if (convertView == null) {
                viewholder = new ViewHolder();
                LayoutInflater LI = (LayoutInflater) context_
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = LI.inflate(
                        R.layout.basket_list_item, null);
                viewholder.txtoptiontype = (TextView) convertView
                        .findViewById(R.id.txtoptiontype);
                viewholder.txttotalqyt = (TextView) convertView
                        .findViewById(R.id.txttotalqyt);
                viewholder.txtdescription = (TextView) convertView
                        .findViewById(R.id.txtdescription);
                viewholder.ivdelete = (ImageView) convertView.findViewById(R.id.ivdelete);
                viewholder.ivnext = (ImageView) convertView.findViewById(R.id.ivnext);

                // the delete button carries its row position as its id
                viewholder.ivdelete.setId(position);
                convertView.setTag(viewholder);

            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // The row price is the line total, meaning unit price plus extras times quantity, not
            // the unit price.
            viewholder.txttotalqyt.setText(Constants.GBP.format(Constants.basketlist.get(position).getTotalprice()));
            // The minus icon shows only when the quantity is neither 0 nor 1, so a single-unit
            // line is removed through swipe instead.
            if (Constants.basketlist.get(position).getQuntity() != 0
                    && Constants.basketlist.get(position).getQuntity() != 1) {
                viewholder.ivdelete.setVisibility(View.VISIBLE);

                viewholder.txtoptiontype.setText(Constants.basketlist.get(position).getQuntity() + "  " + Constants.setFirstLatterCaps(Constants.basketlist.get(position).getName()));
            } else {
                viewholder.ivdelete.setVisibility(View.GONE);

                viewholder.txtoptiontype.setText(Constants.basketlist.get(position).getQuntity() + "  " + Constants.setFirstLatterCaps(Constants.basketlist.get(position).getName()));
            }


            // Set meal rows never show an extras description; plain rows hide it when the extras
            // text is empty or "NO".
            if (Constants.basketlist.get(position).isSetMeals()) {
                viewholder.txtdescription.setVisibility(View.GONE);
            } else {
                if (Constants.basketlist.get(position).getExtras_desc_multiple().equalsIgnoreCase("NO") || Constants.basketlist.get(position).getExtras_desc_multiple().equalsIgnoreCase("")) {
                    viewholder.txtdescription.setVisibility(View.GONE);
                    viewholder.ivnext.setVisibility(View.INVISIBLE);
                } else {
                    viewholder.txtdescription.setText(Constants.removefirstchar1(Constants.basketlist.get(position).getExtras_desc_multiple()));
                    viewholder.txtdescription.setVisibility(View.VISIBLE);
                }
            }
            viewholder.ivdelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Zeroed because fillData, called at the end, adds every row total onto it
                    // again.
                    totalprice = 0;
                    int index = v.getId();
                    // The row index comes from the icon's id, set when the row's view was first
                    // inflated.
                    int Quntity = Constants.basketlist.get(index).getQuntity();
                    // Above one unit, the line keeps its place and loses one unit; at one unit or
                    // less, the whole line goes.
                    if (Quntity > 1) {
                        --Quntity;
                        Constants.basketlist.get(index).setQuntity(Quntity);
                        if (Constants.basketlist.get(index).isSetMeals()) {
                            // A set meal row total is the meal's own total (price, charges and
                            // extras) times the new quantity, rounded through Constants.dec. For
                            // example, 7.25 at quantity 3 drops to 2, giving 14.50.
                            int setmealindex = Constants.basketlist.get(index).getSetmealindex();
                            double totalprice = Constants.basketlistsetmeal.get(setmealindex).getSetmeals_totalprice() * Constants.basketlist.get(index).getQuntity();
                            Constants.basketlist.get(index).setTotalprice(Double.parseDouble(Constants.dec.format(totalprice)));
                            ArrayList<BasketTempSetMeals> temp = new ArrayList<>();
                            temp.addAll(Constants.basketlistsetmealtemp);
                            for (int i = 0; i < temp.size(); i++) {
                                if (temp.get(i).getSetmeal_index() == setmealindex) {
                                    Constants.basketlistsetmealtemp.remove(temp.get(i));
                                    break;
                                }
                            }

                            // Keeps the meal's own quantity equal to the row's, since
                            // basketsetmealstructure multiplies by it when building the checkout
                            // JSON.
                            Constants.basketlistsetmeal.get(setmealindex).setSetmeals_quntity(Constants.basketlist.get(index).getQuntity());
                        } else {
                            // Plain line total is unit price plus extras price, times the new
                            // quantity. For example, (4.00 + 0.50) × 2 = 9.00 after dropping from
                            // 3.
                            double totalprice = (Constants.basketlist.get(index).getPrice() + Constants.basketlist.get(index).getExtras_price()) * Constants.basketlist.get(index).getQuntity();
                            Constants.basketlist.get(index).setTotalprice(Double.parseDouble(Constants.dec.format(totalprice)));
                            int itemindex = Constants.basketlist.get(index).getSetmealindex();
                            ArrayList<BasketTemp> temp = new ArrayList<>();
                            temp.addAll(Constants.basketlisttemp);
                            // The first record of this line goes, by place (BasketTemp.equals only
                            // compares extras ids).
                            for (int i = 0; i < temp.size(); i++) {
                                if (temp.get(i).getSetmealindex() == itemindex) {
                                    Constants.basketlisttemp.remove(i);
                                    break;
                                }
                            }
                            // The line's entry in basketlisttemp1, found by its index, gets the
                            // new quantity, unit price and rounded total.
                            Constants.basketlisttemp1.get(itemindex).setQuntity(Constants.basketlist.get(index).getQuntity());
                            Constants.basketlisttemp1.get(itemindex).setPrice(Constants.basketlist.get(index).getPrice());
                            Constants.basketlisttemp1.get(itemindex).setTotalprice(Double.parseDouble(Constants.dec.format(totalprice)));
                        }
                    } else {
                        // Removing a line by index: the meal or item record at that index goes
                        // from both lists, and higher indices on basket rows shift down by one.
                        if (Constants.basketlist.get(index).isSetMeals()) {
                            int setmealindex = Constants.basketlist.get(index).getSetmealindex();
                            Constants.basketlistsetmealtemp.remove(setmealindex);
                            Constants.basketlistsetmeal.remove(setmealindex);
                            for (int i = 0; i < Constants.basketlist.size(); i++) {
                                if (Constants.basketlist.get(i).getSetmealindex() > setmealindex) {
                                    Constants.basketlist.get(i).setSetmealindex(Constants.basketlist.get(i).getSetmealindex() - 1);
                                }
                            }
                        } else {
                            int itemindex = Constants.basketlist.get(index).getSetmealindex();
                            Constants.basketlisttemp.remove(itemindex);
                            Constants.basketlisttemp1.remove(itemindex);
                            for (int i = 0; i < Constants.basketlist.size(); i++) {
                                if (Constants.basketlist.get(i).getSetmealindex() > itemindex) {
                                    Constants.basketlist.get(i).setSetmealindex(Constants.basketlist.get(i).getSetmealindex() - 1);
                                }
                            }
                        }
                        // The basket row is removed after its indexed records, since the code
                        // above reads its index.
                        Constants.basketlist.remove(index);
                        if (Constants.basketlist.size() == 0) {
                            GetSharePreference.getInstance(BasketActivity.this).saveBooleanPreferences("isDeliveryCharge", false);
                        }
                    }
                    // Refills totals and the list, which also creates a new adapter for the
                    // changed row count.
                    fillData();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView txtoptiontype, txttotalqyt, txtdescription, txttotalprice;
            ImageView ivdelete, ivnext;
        }

    }

    /**
     * Called after a successful relogin; subtotal is reset because isBasketValid's builders add
     * onto it.
     */
    @Override
    public void onLoginSuccessFull() {
        subtotal = 0;
        isBasketValid();
    }

    @Override
    public void onLoginFail() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_with_only_back_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The add-more-items entry is hidden whichever way the reorder flag is set.
        if (PrefUtill.getInstance(this).loadBooleanPreferencesLong("isReorder")) {
            menu.findItem(R.id.addmoreitem).setVisible(false);
        } else {
            menu.findItem(R.id.addmoreitem).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar home button takes the same path as the system back button, including the
            // cart count refresh.
            case android.R.id.home:
                onBackPressed();
                break;
            // Marks that the user left the basket to add items, then opens the restaurant menu
            // with its postcode in upper case.
            case R.id.addmoreitem:
                PrefUtill.getInstance(this).saveBooleanPreferencesLong("isReorderBack", true);
                Intent intent = new Intent(BasketActivity.this,
                        RestaurantDetailsActivity.class);
                intent.putExtra("PostCode", mRestaurant.getPostCode().toUpperCase());
                intent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);

                intent.putExtra("iwant", "Order food online");
                Util.getInstance(BasketActivity.this).nextActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Reads the saved DeliveryText: collection or delivery gives the chosen option one background
     * and the other option a second, and delivery also redraws the charge in the footer.
     */
    public void setOrderOption() {
        if (GetSharePreference.getInstance(this).GetStringPreferences("DeliveryText").equalsIgnoreCase("collection")) {
            rlcollect.setBackgroundColor(Color.parseColor("#592E5A"));
            rldeliverit.setBackgroundColor(Color.parseColor("#A9A7AA"));
            ivcollect.setVisibility(View.VISIBLE);
            ivdeliverit.setVisibility(View.GONE);
        } else if (GetSharePreference.getInstance(this).GetStringPreferences("DeliveryText").equalsIgnoreCase("delivery")) {
            rldeliverit.setBackgroundColor(Color.parseColor("#592E5A"));
            rlcollect.setBackgroundColor(Color.parseColor("#A9A7AA"));
            ivcollect.setVisibility(View.GONE);
            ivdeliverit.setVisibility(View.VISIBLE);
            showDeliveryCharge();
        } else if (PrefUtill.getInstance(this).loadBooleanPreferencesLong("isReorder")) {
            rldeliverit.setBackgroundColor(Color.parseColor("#A9A7AA"));
            rlcollect.setBackgroundColor(Color.parseColor("#A9A7AA"));

        }
    }

    /**
     * Builds a fresh dialog on every call and keeps it in the field, so the listeners always
     * dismiss the one now showing.
     */
    public void showDeliveryDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelling only hides the keyboard and redraws the saved option; no preferences change.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_delivery);
        TextView txtheader = (TextView) dialog.findViewById(R.id.txtoptioninfo);
        final EditText etpostcode = (EditText) dialog.findViewById(R.id.etpostcode);
        RadioButton rbdelivery = (RadioButton) dialog.findViewById(R.id.rbdelivery);
        RadioButton rbcollection = (RadioButton) dialog.findViewById(R.id.rbcollection);
        rbdelivery.setVisibility(View.GONE);
        rbcollection.setVisibility(View.GONE);
        etpostcode.setVisibility(View.VISIBLE);
        txtheader.setText("Enter Delivery PostCode");
        // Prefilled with the saved postcode, so a user who keeps it goes down the same-postcode
        // path below.
        etpostcode.setText(GetSharePreference.getInstance(this).GetStringPreferences("PostCode"));
        Button dialogButton = (Button) dialog.findViewById(R.id.btndone);
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.getInstance(BasketActivity.this).hideSoftKeyboard();
                setOrderOption();
                dialog.dismiss();
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getInstance(BasketActivity.this).hideSoftKeyboard();

                // An empty field shows an error and leaves the dialog open.
                if (etpostcode.getText().length() > 0) {
                    PostcodeValue = etpostcode.getText().toString();
                    // A reorder always validates the postcode again; a normal order validates only
                    // when it differs from the saved one.
                    if (PrefUtill.getInstance(BasketActivity.this).loadBooleanPreferencesLong("isReorder")) {
                        //valid postcode and calculate Distance
                        Util.getInstance(BasketActivity.this).isPostcodeValid(etpostcode, placeListioner, true);
                    } else {

                        // The saved postcode may hold %20 from URL building, so it is turned back
                        // into spaces before the comparison.
                        String PostcodeOldValue = GetSharePreference.getInstance(BasketActivity.this).GetStringPreferences("PostCode").replace("%20", " ");
                        if (!PostcodeValue.equalsIgnoreCase(PostcodeOldValue)) {
                            //valid first postcode and calculate Distance
                            Util.getInstance(BasketActivity.this).isPostcodeValid(etpostcode, placeListioner, true);
                        } else {
                            // For an unchanged postcode, delivery is chosen with no request, using
                            // the DeliveryCharge already saved.
                            dialog.dismiss();
                            GetSharePreference.getInstance(BasketActivity.this).SaveStringPreferences("DeliveryText", "delivery");
                            showDeliveryCharge();
                            setOrderOption();
                        }
                    }
                } else {
                    Toast.makeText(BasketActivity.this, getResources().getString(R.string.error_postcode), Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Receives postcode validation results; a valid postcode starts the distance lookup, whose
     * reply arrives in distanceListioner.
     */
    PlaceListioner placeListioner = new PlaceListioner() {

        @Override
        public void getpostcode(String postcode) {
            PostcodeValue = postcode;
        }

        @Override
        public void isPostCodeValid(boolean ispostcode) {
            Util.showLog("..isPostCodeValid....." + ispostcode);
            dialog.dismiss();


            if (ispostcode) {
                Util.getInstance(BasketActivity.this).setDistanceMatrix(mRestaurant, PostcodeValue, distanceListioner);
            }
            else {
                // An invalid postcode clears isDelivery and keeps the current order option.
                GetSharePreference.getInstance(BasketActivity.this).saveBooleanPreferences("isDelivery",false);

                Util.getInstance(BasketActivity.this).hideSoftKeyboard();
                Util.getInstance(BasketActivity.this).ShowToast("Please enter valid postcode");
            }
        }
    };
    /**
     * Receives the distance from the restaurant to the postcode and sends the delivery request
     * built from both.
     */
    DistanceListioner distanceListioner = new DistanceListioner() {

        @Override
        public void onLoadSuccess(String Postcode, String Distance) {

            dialog.dismiss();
            GetSharePreference.getInstance(BasketActivity.this).SaveStringPreferences("Distance", Distance);
            // Spaces are encoded for the URL path; for example, "AB1 2CD" becomes "AB1%202CD".
            // commonListioner turns them back when saving.
            PostcodeValue = PostcodeValue.replace(" ", "%20");
            String DeliveryURL = "https://api.takeaway.example/v1/restaurants/" + mRestaurant.getId() + "/delivery/" + Distance + "/" + PostcodeValue;
            AddtoCart(DeliveryURL);
        }

        @Override
        public void onLoadError() {

        }
    };
    /**
     * Handles the collection or delivery reply. Only a result status of "ok" changes the order
     * option; any exception is swallowed, leaving the previous choice in place.
     */
    CommonListioner commonListioner = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject response) {
            try {
                Util.getInstance(BasketActivity.this).hideSoftKeyboard();
                // isPostcode is saved before the status check, so it is set for every reply that
                // reaches this point.
                GetSharePreference.getInstance(BasketActivity.this).saveBooleanPreferences("isPostcode", true);
                JSONObject jresult = response.getJSONObject("result");
                if (jresult.getString("status").equalsIgnoreCase("ok")) {
                    GetSharePreference.getInstance(BasketActivity.this).saveBooleanPreferences("isDelivery", true);

                    // Collection saves a charge of "0" and shows total and subtotal as the items
                    // alone.
                    if (isCollection) {
                        GetSharePreference.getInstance(BasketActivity.this).SaveStringPreferences("DeliveryText", "collection");
                        GetSharePreference.getInstance(BasketActivity.this).SaveStringPreferences("DeliveryCharge", "0");
                        rldeliverycharge.setVisibility(View.GONE);
                        txttotal.setText(Constants.GBP.format(totalprice));
                        txtsubtotal.setText(Constants.GBP.format(totalprice));
                    } else {
                        GetSharePreference.getInstance(BasketActivity.this).SaveStringPreferences("PostCode", PostcodeValue.replace("%20", " "));
                        GetSharePreference.getInstance(BasketActivity.this).SaveStringPreferences("DeliveryText", "delivery");
                        Util.showLog(".....cost..." + jresult.getString("cost"));
                        if (jresult.has("cost")) {
                            GetSharePreference.getInstance(BasketActivity.this).SaveStringPreferences("DeliveryCharge", jresult.getString("cost"));

                        }
                        showDeliveryCharge();
                    }
                    setOrderOption();
                }


            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadFail(JSONObject response) {
        }
    };

    /**
     * All order-option requests go through here, and every reply is handled by commonListioner.
     */
    public void AddtoCart(String URL) {
        GetWebservice.getInstance(this).getClientRequest(0, URL, null, "AddtoCartBasket", commonListioner);
    }

    /**
     * Shows the charge row and sets total as totalprice plus the saved charge. The DeliveryCharge
     * preference must parse as a number, or Double.parseDouble throws. For example, 18.40 plus
     * "2.50" shows 20.90.
     */
    public void showDeliveryCharge() {
        rldeliverycharge.setVisibility(View.VISIBLE);
        double deliverycharge = Double.parseDouble(GetSharePreference.getInstance(BasketActivity.this).GetStringPreferences("DeliveryCharge"));
        txtdeliverycharge.setText(Constants.GBP.format(Double.parseDouble(GetSharePreference.getInstance(BasketActivity.this).GetStringPreferences("DeliveryCharge"))));
        txttotal.setText(Constants.GBP.format(totalprice + deliverycharge));

        txtsubtotal.setText(Constants.GBP.format(totalprice));


    }

    /**
     * Builds one JSON object per set meal from Constants.basketlistsetmeal and adds the meals'
     * combined totals onto subtotal. If a parse fails, the exception is logged and the meals built
     * so far are returned without adding to subtotal.
     */
    public JSONArray basketsetmealstructure() {
        JSONArray jSetMeals = new JSONArray();
        try {
            double setmeal_subtotal = 0;

            double setmeals_totalprice;
            for (int i = 0; i < Constants.basketlistsetmeal.size(); i++) {

                JSONObject jheader = new JSONObject();
                jheader.put("id", Integer.parseInt(Constants.basketlistsetmeal.get(i).getSetmeals_id()));
                jheader.put("price", Double.parseDouble(Constants.dec.format(Constants.basketlistsetmeal.get(i).getSetmeals_price())));
                // Meal totalPrice is the meal's own total times its quantity, rounded through
                // Constants.dec; for example, 7.25 × 2 gives 14.50.
                jheader.put("totalPrice", Double.parseDouble(Constants.dec.format(Constants.basketlistsetmeal.get(i).getSetmeals_totalprice() * Constants.basketlistsetmeal.get(i).getSetmeals_quntity())));
                jheader.put("quantity", Constants.basketlistsetmeal.get(i).getSetmeals_quntity());
                jheader.put("name", Constants.basketlistsetmeal.get(i).getSetmeals_name());

                JSONArray jItems = new JSONArray();
                // Each part of the meal becomes an item object, and its extras list is built from
                // the part's own basket records.
                for (int k1 = 0; k1 < Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().size(); k1++) {
                    JSONObject jItemsObj = new JSONObject();
                    jItemsObj.put("id", Integer.parseInt(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getItem_id()));
                    jItemsObj.put("name", Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getItem_name());
                    jItemsObj.put("price", Double.parseDouble(Constants.dec.format(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getItem_price())));

                    JSONArray jextras = new JSONArray();
                    // A part's totalPrice is the sum of its qualifying extras' prices, not the
                    // part's price; for example, extras of 0.50 and 0.75 give 1.25.
                    double totalprice1 = 0;
                    for (int k = 0; k < Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getBasketlist().size(); k++) {
                        // Extras with an empty id or named "NO" are skipped; the "extras" key is
                        // added once at least one extra qualifies.
                        boolean isExtrasEmpty = false;
                        if (!Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getBasketlist().get(k).getExtras_extra_id().equalsIgnoreCase("") &&
                                !Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getBasketlist().get(k).getExtras_name().equalsIgnoreCase("NO")) {
                            JSONObject jItemsObj2 = new JSONObject();
                            jItemsObj2.put("extras_id", Integer.parseInt(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getBasketlist().get(k).getExtras_extra_id()));
                            jItemsObj2.put("extras_type_id", Integer.parseInt(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getBasketlist().get(k).getExtras_extra_type_id()));
                            jItemsObj2.put("name", Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getBasketlist().get(k).getExtras_name());
                            jItemsObj2.put("price", Double.parseDouble(Constants.dec.format(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getBasketlist().get(k).getExtras_price())));
                            // Each extra is counted once per meal ordered, so its quantity is the
                            // meal's quantity.
                            jItemsObj2.put("quantity", Constants.basketlistsetmeal.get(i).getSetmeals_quntity());
                            totalprice1 = totalprice1 + Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getBasketlist().get(k).getExtras_price();

                            jextras.put(jItemsObj2);
                        } else {
                            isExtrasEmpty = true;
                        }
                        if (!isExtrasEmpty) {
                            jItemsObj.put("extras", jextras);
                        }
                    }
                    jItemsObj.put("totalPrice", Double.parseDouble(Constants.dec.format(totalprice1)));
                    jItemsObj.put("quantity", Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).getItem_quantity());
                    jItems.put(jItemsObj);
                }
                jheader.put("items", jItems);

                jSetMeals.put(jheader);

                setmeals_totalprice = Constants.basketlistsetmeal.get(i).getSetmeals_totalprice();
                // Adds quantity times the meal's own total, the same amount put in the meal's
                // totalPrice before rounding.
                setmeal_subtotal = setmeal_subtotal + (Constants.basketlistsetmeal.get(i).getSetmeals_quntity() * setmeals_totalprice);
            }
            subtotal = subtotal + setmeal_subtotal;
            JSONObject finalobject = new JSONObject();
            finalobject.put("setMeals", jSetMeals);
        } catch (Exception e) {
            Util.showLog(e.toString());

        }
        return jSetMeals;
    }

    /**
     * Builds one JSON object per plain basket row and adds their totals onto subtotal. Set meal
     * rows are skipped here because basketsetmealstructure already counted them. If a parse fails,
     * the error is logged and the items built so far are returned.
     */
    public JSONArray basketStructure() {
        JSONArray jItemsFinal = new JSONArray();
        try {
            JSONObject jItemsObj = new JSONObject();
            JSONArray jextras = new JSONArray();
            double item_subtotal = 0;
            String[] description, extraid, extratypeid, price;
            for (int i = 0; i < Constants.basketlist.size(); i++) {
                if (!Constants.basketlist.get(i).isSetMeals()) {
                    jItemsObj = new JSONObject();
                    jItemsObj.put("id", Integer.parseInt(Constants.basketlist.get(i).getId()));
                    jItemsObj.put("name", Constants.basketlist.get(i).getName());
                    jItemsObj.put("price", Constants.basketlist.get(i).getPrice());
                    // Extras are stored as comma-joined strings matched by position: the nth id
                    // goes with the nth type id, description and price.
                    if (!Constants.basketlist.get(i).getExtras_desc_multiple().equalsIgnoreCase("") && !Constants.basketlist.get(i).getExtras_desc_multiple().isEmpty() && Constants.basketlist.get(i).getExtras_desc_multiple() != null) {
                        description = Constants.basketlist.get(i).getExtras_desc_multiple().split(",");
                        extraid = Constants.basketlist.get(i).getExtras_extra_id().split(",");
                        extratypeid = Constants.basketlist.get(i).getExtras_extra_type_id().split(",");
                        // The -1 limit keeps trailing empty prices, so the price array stays as
                        // long as the id list even when the last prices are blank.
                        price = Constants.basketlist.get(i).getExtras_price_multiple().split(",", -1);
                        jextras = new JSONArray();
                        if (extraid.length > 0) {
                            for (int j = 0; j < extraid.length; j++) {
                                // Empty ids, as from a trailing comma, produce no extra object.
                                if (!extraid[j].equalsIgnoreCase("")) {
                                    JSONObject jItemsObj2 = new JSONObject();
                                    jItemsObj2.put("extras_id", Integer.parseInt(extraid[j]));
                                    jItemsObj2.put("extras_type_id", Integer.parseInt(extratypeid[j]));
                                    // The extra's name is the description text before its first
                                    // "-", trimmed; for example, "Cheese - 0.50" gives "Cheese".
                                    String[] name = description[j].split("-");
                                    if (name.length > 0) {
                                        jItemsObj2.put("name", name[0].toString().trim());
                                    }
                                    jItemsObj2.put("price", price[j]);
                                    jItemsObj2.put("quantity", "1");
                                    jextras.put(jItemsObj2);
                                }
                            }
                            jItemsObj.put("extras", jextras);
                        }
                    }
                    jItemsObj.put("quantity", Constants.basketlist.get(i).getQuntity());
                    jItemsObj.put("totalPrice", Double.parseDouble(Constants.dec.format(Constants.basketlist.get(i).getTotalprice())));
                    // The unrounded row total is added, so subtotal is rounded only once, in
                    // isBasketValid.
                    item_subtotal = item_subtotal + Constants.basketlist.get(i).getTotalprice();
                    jItemsFinal.put(jItemsObj);
                }

            }
            subtotal = subtotal + item_subtotal;
            Log.e("jItemsFinal", "...." + jItemsFinal);
        } catch (Exception e) {
            Log.e("JsonData...error", "...." + e.toString());
        }

        return jItemsFinal;
    }

    /**
     * Builds the check-basket request from the saved order type, the current time, any earlier
     * basket uuid, both item builders and the delivery charge, then posts it. Any exception while
     * building is swallowed and whatever was built is still sent.
     */
    public void isBasketValid() {

        jheader = new JSONObject();
        JSONObject finalobject;
        JSONArray jcharges;
        double deliverycharge = 0;
        try {
            jheader.put("restaurant_id", Integer.parseInt(mRestaurant.getId()));
            jheader.put("ordertype", GetSharePreference.getInstance(BasketActivity.this).GetStringPreferences("DeliveryText"));
            jheader.put("ordertime", Util.getInstance(BasketActivity.this).getCurrentDateTime());
            // A uuid from an earlier check-basket reply is sent back only when it is non-blank, so
            // a repeat check uses the same server basket.
            if (Constants.BASKETUUID != null && !Constants.BASKETUUID.isEmpty() && Constants.BASKETUUID.trim().length() != 0) {
                jheader.put("uuid", Constants.BASKETUUID);

            }
            finalobject = new JSONObject();
            // Set meals are built before items; both add onto subtotal, which must already be 0,
            // and it is read only after both have run.
            JSONArray jSetMeals = basketsetmealstructure();
            finalobject.put("setMeals", jSetMeals);

            JSONArray jItems = basketStructure();
            finalobject.put("items", jItems);
            jcharges = new JSONArray();

            // Only delivery adds a charge entry, and its amount also goes into the total below.
            if (GetSharePreference.getInstance(BasketActivity.this).GetStringPreferences("DeliveryText").equalsIgnoreCase("delivery")) {
                JSONObject jdelivery = new JSONObject();
                JSONObject jdeliveryname = new JSONObject();
                jdeliveryname.put("name", "delivery charge");
                jdeliveryname.put("type", "5");
                deliverycharge = Double.parseDouble(GetSharePreference.getInstance(BasketActivity.this).GetStringPreferences("DeliveryCharge"));
                jdeliveryname.put("amount", Double.parseDouble(GetSharePreference.getInstance(BasketActivity.this).GetStringPreferences("DeliveryCharge")));
                jdelivery.put("delivery", jdeliveryname);
                jcharges.put(jdelivery);
            }
            finalobject.put("charges", jcharges);
            // For example, a set meal subtotal of 14.50 plus items of 6.00 gives 20.50, and with a
            // 2.50 charge the total is 23.00.
            finalobject.put("subtotal", Double.parseDouble(Constants.dec.format(subtotal)));
            finalobject.put("total", Double.parseDouble(Constants.dec.format(subtotal + deliverycharge)));
            // Reorders carry the id of the order being repeated, passed in as "reorderof" by the
            // launching intent.
            if (PrefUtill.getInstance(this).loadBooleanPreferencesLong("isReorder")) {
                finalobject.put("re_order_of", getIntent().getStringExtra("reorderof"));
            }

            jheader.put("basket", finalobject);
        } catch (Exception e) {
        }
        Util.showLog("jheader....." + jheader.toString());
        // The reply goes to checkBasketListioner, which opens payment on success or shows the
        // server's message on failure.
        GetWebservice.getInstance(this).getClientRequest(1, "https://api.takeaway.example/v1/orders/checkbasket", jheader,
                "CheckBasket", checkBasketListioner);

    }

    /**
     * On success, it keeps the server's basket uuid for later checks, clears the saved address
     * fields, and opens the payment screen with the request, the reply and the basket id.
     */
    CommonListioner checkBasketListioner = new CommonListioner() {

        @Override
        public void onLoadSuccess(JSONObject response) {
            try {
                JSONObject jsonResult;
                Util.showLog("jheader..response..." + response);
                jbasketResponse = response.getJSONObject("result");
                // Stored in Constants, so the next isBasketValid sends it back as "uuid".
                Constants.BASKETUUID = response.getJSONObject("result").getJSONObject("basket").getString("uuid");
                // Address fields are cleared so the payment screen starts with no address picked.
                Constants.Address1 = "";
                Constants.Address2 = "";
                Constants.Address3 = "";
                Constants.Postcode = "";
                Constants.AddressID = "";
                jsonResult = jbasketResponse;
                Intent intent = new Intent(BasketActivity.this, PaymentAcitvity.class);
                intent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);
                // totalprice is the items alone; the delivery charge is in the forwarded request
                // and reply, not in this extra.
                intent.putExtra("totalprice", totalprice);
                intent.putExtra("basketid", jsonResult.getJSONObject("basket").getString("id"));
                // The exact request sent is forwarded so payment can use the same basket the
                // server checked.
                intent.putExtra("BasketOriginal", jheader.toString());
                intent.putExtra("BasketResponse", jbasketResponse.toString());
                Util.getInstance(BasketActivity.this).nextActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // A failed check shows the message from the reply's result; if the reply lacks it, the
        // JSON exception is only printed.
        @Override
        public void onLoadFail(JSONObject response) {
            try {
                JSONObject jsonResult = response.getJSONObject("result");
                Util.getInstance(BasketActivity.this).ShowToast(jsonResult.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
