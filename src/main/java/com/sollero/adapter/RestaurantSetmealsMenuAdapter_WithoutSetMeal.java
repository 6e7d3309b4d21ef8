/*
 * Shows set meals in a RecyclerView and walks the user through a chain of dialogs that turn one
 * meal into a basket row. A tap first makes sure a delivery or collection choice is stored,
 * checking it with the server (and, for delivery, a geocoded distance) before anything else. After
 * that, the details dialog lists the meal's parts; each part opens an item list, each item an
 * extra-types list, and each type a list of priced options fetched on first use. All dialogs and
 * network callbacks share one cursor of four index fields into setmealslist, and they write
 * selection flags and summary text straight into those model objects, so each dialog reads what
 * the previous one left there. saveBasketData turns the flags into a BasketTempSetMeals, merges it
 * with an equal row of Constants.basketlistsetmeal or appends it, rebuilds Constants.basketlist
 * and resets the meal with clearData.
 */
package com.sollero.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollero.R;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.PlaceListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.BasketTemp;
import com.sollero.model.BasketTempSetMeals;
import com.sollero.model.BasketTempSetMealsItem;
import com.sollero.model.Restaurant;
import com.sollero.model.SetMeals;
import com.sollero.model.SetMealsDetails;
import com.sollero.model.SetMealsItemExtrasDetails;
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

/**
 * Each row binds one entry of setmealslist. The dialogs opened from a row are tied to the
 * adapter's shared index fields rather than to a view holder, so only one meal can be in progress
 * at a time.
 */
public class RestaurantSetmealsMenuAdapter_WithoutSetMeal extends RecyclerView.Adapter<RestaurantSetmealsMenuAdapter_WithoutSetMeal.ViewHolder> implements WebUtill {

    /**
     * The model tree runs meal, details, items, extra types, options. Selection flags and chosen
     * text live on these objects themselves, so they persist across dialogs until clearData resets
     * them after a save or cancel.
     */
    ArrayList<SetMeals> setmealslist = new ArrayList<>();
    /**
     * Display strings for the item list dialog, rebuilt on every showSetMealsItemListDialog call;
     * row i matches item i of the current detail.
     */
    ArrayList<String> SetMealsItemAliasList;
    /**
     * Row labels of the size dialog, kept as a field because its Done listener reads the labels
     * back by row index to build the chosen text.
     */
    ArrayList<String> extrasSizeList;
    ArrayList<String> extrasSizePriceList;
    /**
     * dialog is the delivery dialog and is dismissed from the geocode callback.
     * dialogSetMealsDetails and dialogSetMealsItems are dismissed and rebuilt whenever a child
     * dialog finishes, so each always refers to the newest instance.
     */
    Dialog dialog, dialogSetMealsDetails, ExtrasDialog, dialogSetMealsItems;
    /**
     * Cursor into setmealslist: indexsetmeals picks the meal, indexsetmealsitem the detail,
     * indexsetmealsextra the item and indexsetmeaalsextrasize the extra type. Every dialog and
     * network callback reads these instead of taking arguments, so they must not change between a
     * request and its response. extrascount is the row count of ExtrasAdapter.
     */
    int indexsetmeals = 0, indexsetmealsitem = 0, indexsetmealsextra = 0, indexsetmeaalsextrasize = 0, extrascount = 0;
    private Context context_;
    private Activity activity_;
    /**
     * Postcode typed or returned by the postcode check. Spaces become %20 before it goes into a
     * URL and are turned back when it is stored as a preference.
     */
    String PostcodeValue = "";
    /**
     * Records which radio button was chosen, so that commonListioner, which serves both the
     * collection and the delivery request, knows what to store when the answer comes.
     */
    boolean isCollection = false;
    private Restaurant mRestaurant;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list reference itself, so the selection state written by the dialogs
     * lives in the caller's objects too. The inflater is built once from context for
     * onCreateViewHolder.
     */
    public RestaurantSetmealsMenuAdapter_WithoutSetMeal(Activity acitvity, Context context, ArrayList<SetMeals> setmealslist, Restaurant mRestaurant) {
        this.context_ = context;
        this.activity_ = acitvity;
        this.setmealslist = setmealslist;
        this.mRestaurant = mRestaurant;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // it.
        View view = inflater.inflate(R.layout.restaurant_menu_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row's position is stored as the view id so the click listener can tell which meal
        // was tapped; llmenu is the view that gets the listener.
        holder.ivmore.setId(position);
        holder.llmenu.setId(position);
        holder.txtsubmenutitle.setText(Constants.setFirstLatterCaps(setmealslist.get(position).getName()));
        holder.txtsubmenudesc.setText(setmealslist.get(position).getDescription());
        holder.txtsubmenuprice.setText(Constants.GBP.format(setmealslist.get(position).getPrice()));
        holder.llmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                indexsetmeals = view.getId();
                // Only the base price is passed here; extras and item charges are checked again in
                // saveBasketData once they are known.
                if (Util.getInstance(activity_).isTotalPriceLimit(setmealslist.get(indexsetmeals).getPrice())) {
                    Util.getInstance(activity_).showErrorAlertDialog("Basket", context_.getResources().getString(R.string.error_maximumamount), false, false);
                } else {
                    // isDelivery is set only after the server accepts a delivery or collection
                    // choice. Until then every tap goes through the delivery dialog first, and on
                    // success commonListioner opens the details dialog itself.
                    boolean isSelectDelivery = GetSharePreference.getInstance(context_).getBooleanPrefrences("isDelivery");
                    if (!isSelectDelivery) {
                        // Any earlier delivery dialog is dismissed so only one is on screen.
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        showDeliveryDialog();
                    } else {
                        showSetMealsDetailsDialog();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return setmealslist.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the views of restaurant_menu_list_item that onBindViewHolder fills; only the ones
     * found in this constructor are set.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivveg, ivmore, ivdelete, ivchilli1;
        TextView txtsubmenutitle, txttotalprice, txtoptiontype, txtsubmenudesc, txtsubmenuprice, txtsubmenuquntity;
        LinearLayout llmenu;
        private RelativeLayout item, expandable;

        public ViewHolder(View convertView) {
            super(convertView);
            txtsubmenutitle = (TextView) convertView.findViewById(R.id.txtsubmenutitle);
            txtsubmenudesc = (TextView) convertView.findViewById(R.id.txtsubmenudesc);
            txtsubmenuprice = (TextView) convertView.findViewById(R.id.txtsubmenuprice);
            txtsubmenuquntity = (TextView) convertView.findViewById(R.id.txtsubmenuquntity);
            ivmore = (ImageView) convertView.findViewById(R.id.ivmore);
            ivchilli1 = (ImageView) convertView.findViewById(R.id.ivchilli1);
            ivveg = (ImageView) convertView.findViewById(R.id.ivveg);
            llmenu = (LinearLayout) convertView.findViewById(R.id.llmenu);

        }
    }

    /**
     * Lets the user pick collection or delivery, showing only the options the restaurant offers.
     * Collection goes straight to the server check. Delivery first validates the postcode,
     * geocodes it and sends the distance along. The dialog cannot be cancelled by a back press,
     * only by its buttons.
     */
    public void showDeliveryDialog() {
        dialog = new Dialog(context_);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_delivery);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        final EditText etpostcode = (EditText) dialog.findViewById(R.id.etpostcode);
        final RadioButton rbdelivery = (RadioButton) dialog.findViewById(R.id.rbdelivery);
        final RadioButton rbcollection = (RadioButton) dialog.findViewById(R.id.rbcollection);
        rbcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etpostcode.setVisibility(View.GONE);
            }
        });
        rbdelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etpostcode.setVisibility(View.VISIBLE);
                // Prefilled with the last stored postcode, which commonListioner saves in upper
                // case.
                etpostcode.setText(GetSharePreference.getInstance(context_).GetStringPreferences("PostCode"));
            }
        });
        Button dialogButton = (Button) dialog.findViewById(R.id.btndone);
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        // Both status strings must be non-null; each is compared case-insensitively with "true".
        if (mRestaurant.getCollection_status().equalsIgnoreCase("true") && mRestaurant.getDelivery_status().equalsIgnoreCase("true")) {
            rbcollection.setVisibility(View.VISIBLE);
            rbdelivery.setVisibility(View.VISIBLE);
        } else {
            if (mRestaurant.getCollection_status().equalsIgnoreCase("true")) {
                rbcollection.setVisibility(View.VISIBLE);
            }
            if (mRestaurant.getDelivery_status().equalsIgnoreCase("true")) {
                rbdelivery.setVisibility(View.VISIBLE);
                rbdelivery.setChecked(true);
                etpostcode.setVisibility(View.VISIBLE);
                etpostcode.setText(GetSharePreference.getInstance(context_).GetStringPreferences("PostCode"));
            }
        }
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collection needs no postcode, so the request goes out at once. The answer lands
                // in commonListioner, which stores the choice and opens the details dialog.
                if (rbcollection.isChecked()) {
                    isCollection = true;
                    dialog.dismiss();
                    String collectionURL = "https://consumerapi.food-order.example/v1/restaurants/" + mRestaurant.getId() + "/collection";
                    AddtoCart(collectionURL);
                } else {
                    isCollection = false;
                    // An empty postcode only shows a toast and leaves the dialog open.
                    if (etpostcode.getText().length() > 0) {
                        PostcodeValue = etpostcode.getText().toString();
                        // The outcome comes back through placeListioner. The dialog stays open
                        // until the geocode callback dismisses it.
                        Util.getInstance(activity_).isPostcodeValid(etpostcode, placeListioner, true);
                    } else {
                        Toast.makeText(context_, context_.getResources().getString(R.string.error_postcode), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Receives the outcome of Util.isPostcodeValid. getpostcode replaces the typed postcode with
     * the one returned, and isPostCodeValid starts the geocode lookup that leads to the delivery
     * request.
     */
    PlaceListioner placeListioner = new PlaceListioner() {
        @Override
        public void getpostcode(String postcode) {
            PostcodeValue = postcode;
        }

        @Override
        public void isPostCodeValid(boolean ispostcode) {
            getLatitudeLongitude();
        }
    };

    /**
     * Handles the geocoding reply. The first result's location is compared with the restaurant's
     * coordinates, and the scaled, formatted distance and the postcode go into the delivery URL.
     * Any parse failure, such as an empty results array, is swallowed, so the delivery dialog
     * simply stays open.
     */
    CommonListioner commonListionerlatlan = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject response) {
            try {
                double longitute = ((JSONArray) response.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                double latitude = ((JSONArray) response.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                // The restaurant coordinates are stored as strings and must parse as doubles.
                double distance = Util.CalculationDistance(latitude, longitute, Double.parseDouble(mRestaurant.getLatituted()), Double.parseDouble(mRestaurant.getLongituted()));
                // The result of CalculationDistance is scaled by Constants.distanceinmeter and
                // then formatted with Constants.dec; that formatted text is what the server
                // receives in the path.
                distance = distance * Constants.distanceinmeter;
                String distancevalue = Constants.dec.format(distance);
                // Dismissed only here, after a usable location, so a failed lookup leaves the user
                // on the dialog.
                dialog.dismiss();
                Util.showLog("...Distance...." + distancevalue);
                // The postcode is a URL path segment, so spaces go as %20; for example "X1 2Y"
                // becomes "X1%202Y".
                PostcodeValue = PostcodeValue.replace(" ", "%20");
                String DeliveryURL = "https://consumerapi.food-order.example/v1/restaurants/" + mRestaurant.getId() + "/delivery/" + distancevalue + "/" + PostcodeValue;
                AddtoCart(DeliveryURL);
            } catch (Exception e) {
            }
        }

        // A failed geocode request shows nothing and leaves the delivery dialog open.
        @Override
        public void onLoadFail(JSONObject response) {

        }
    };

    /**
     * Encodes the spaces in the stored postcode itself, then asks the Google Maps geocoding
     * service for it. The reply goes to commonListionerlatlan under the tag "Latitude".
     */
    public void getLatitudeLongitude() {
        PostcodeValue = PostcodeValue.replaceAll(" ", "%20");
        GetWebservice.getInstance(activity_).getClientRequest(0, "http://maps.google.com/maps/api/geocode/json?address=" + PostcodeValue + "&sensor=false", null, "Latitude", commonListionerlatlan);
    }

    /**
     * Shared answer handler for both the collection and the delivery request sent by AddtoCart. It
     * stores the postcode before looking at the status, then, on an ok status, records the mode
     * and charge and moves on to the meal details. A status other than ok does nothing more, and
     * parse errors are swallowed.
     */
    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject response) {
            try {
                GetSharePreference.getInstance(context_).saveBooleanPreferences("isPostcode", true);
                // Undoes the %20 encoding and upper-cases the result, so "x1%202y" is stored as
                // "X1 2Y". On the collection path PostcodeValue still holds whatever was there
                // before, possibly an empty string.
                GetSharePreference.getInstance(activity_).SaveStringPreferences("PostCode", PostcodeValue.replace("%20", " ").toUpperCase());
                JSONObject jResult = response.getJSONObject("result");
                if (jResult.getString("status").equalsIgnoreCase("ok")) {
                    // Set only here, once the choice is stored, so a later tap on a meal skips the
                    // delivery dialog only when one was made.
                    GetSharePreference.getInstance(context_).saveBooleanPreferences("isDelivery", true);
                    if (isCollection) {
                        GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryText", "collection");
                        // Collection is stored with a charge of "0".
                        GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryCharge", "0");
                    } else {
                        GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryText", "delivery");
                        Util.showLog(".....cost..." + jResult.optString("cost"));
                        // Without a cost field, the previous DeliveryCharge preference stays as it
                        // was.
                        if (jResult.has("cost")) {
                            GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryCharge", jResult.getString("cost"));
                        }
                    }
                    // The meal tapped before the delivery dialog is still at indexsetmeals, so its
                    // details open now.
                    showSetMealsDetailsDialog();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadFail(JSONObject response) {
            // The server's reason, for example a postcode outside the delivery area.
            try {
                Util.getInstance(activity_).ShowToast(response.getJSONObject("result").getString("message"));
            } catch (Exception e) {
            }
        }
    };

    /**
     * Sends the collection or delivery check URL built by the caller, tagged "AddtoCartItem", with
     * the answer going to commonListioner. Nothing is put into the basket here; saveBasketData
     * does that.
     */
    public void AddtoCart(String URL) {
        GetWebservice.getInstance(activity_).getClientRequest(0, URL, null, "AddtoCartItem", commonListioner);
    }

    /**
     * Builds a fresh dialog listing the current meal's details with what has been chosen for each.
     * It is rebuilt rather than refreshed: child dialogs dismiss it and call this again so the
     * rows show their new text. Done requires chosen text on every row before saveBasketData runs,
     * and Cancel drops the meal's selection via clearData.
     */
    public void showSetMealsDetailsDialog() {
        dialogSetMealsDetails = new Dialog(context_);
        dialogSetMealsDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSetMealsDetails.setCancelable(false);
        dialogSetMealsDetails.setContentView(R.layout.dialog_extrastypesselections);
        dialogSetMealsDetails.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        final ListView listItem = (ListView) dialogSetMealsDetails.findViewById(R.id.listItem);
        Button btndone = (Button) dialogSetMealsDetails.findViewById(R.id.btndone0);
        Button btncancel = (Button) dialogSetMealsDetails.findViewById(R.id.btncancel0);
        TextView txtHeader = (TextView) dialogSetMealsDetails.findViewById(R.id.txtheader);
        txtHeader.setText(Constants.setFirstLatterCaps("Select Meal Items"));
        btndone.setText(Constants.setFirstLatterCaps("Add Meal"));
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preselected rows pass because clearData never empties their text; every other
                // row needs a confirmed item choice.
                boolean isEmpty = false;
                // listItem.getCount() equals the number of details, so every detail is checked,
                // and the loop does not stop at the first empty one.
                for (int i = 0; i < listItem.getCount(); i++) {
                    if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(i).getExtratypes_selectedtext().equalsIgnoreCase("")) {
                        Util.showLog("........true");
                        isEmpty = true;
                    }
                }
                if (isEmpty) {
                    Util.getInstance(activity_).ShowToast(Constants.setFirstLatterCaps("Please select items for meals"));
                } else {
                    // saveBasketData dismisses this dialog itself on success; when it refuses, the
                    // dialog stays open for another try.
                    saveBasketData();
                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetMealsDetails.dismiss();
                // The selection is discarded so that the next opening of this meal starts from its
                // defaults.
                clearData();
            }
        });
        listItem.setAdapter(new SetMealsDetailsAdapter());
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                boolean isselect = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(position).isDetails_isselectable();
                // only entries that are not preselected open the item choice
                if (!isselect) {
                    // The tapped row becomes the detail cursor that every deeper dialog works on.
                    indexsetmealsitem = position;
                    showSetMealsItemListDialog();
                }
            }
        });
        dialogSetMealsDetails.show();
    }

    /**
     * Reads the current meal's details on each call through indexsetmeals, so it follows the
     * cursor rather than holding its own data.
     */
    public class SetMealsDetailsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return setmealslist.get(indexsetmeals).getmSetMealsDetails().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position has its own view type, so ListView recycles a row's view only for that
         * same position.
         */
        @Override
        public int getItemViewType(int index) {
            return index;
        }

        /**
         * Must stay equal to getCount so that every type returned by getItemViewType is within
         * range.
         */
        @Override
        public int getViewTypeCount() {
            return setmealslist.get(indexsetmeals).getmSetMealsDetails().size();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolderHeader viewHolderHeader = new ViewHolderHeader();
            if (view == null) {
                view = LayoutInflater.from(context_).inflate(R.layout.dialog_extras_items, null);
                viewHolderHeader.txtExtrasTitle = (TextView) view.findViewById(R.id.txtExtrasTitle);
                viewHolderHeader.txtExtrasSize = (TextView) view.findViewById(R.id.txtExtrasSize);
                viewHolderHeader.txtExtrasSize1 = (TextView) view.findViewById(R.id.txtExtrasSize1);
                viewHolderHeader.ivnext = (ImageView) view.findViewById(R.id.ivnext);
                view.setTag(viewHolderHeader);
            } else {
                viewHolderHeader = (RestaurantSetmealsMenuAdapter_WithoutSetMeal.SetMealsDetailsAdapter.ViewHolderHeader) view.getTag();
            }
            // Capitalises the description, with the first character upper case and the rest lower
            // case, so "mAIN dish" gives "Main dish". The description must have at least one
            // character.
            String title = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(i).getDetails_description().substring(0, 1).toUpperCase() + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(i).getDetails_description().substring(1).toLowerCase();
            viewHolderHeader.txtExtrasTitle.setText(title);
            String selectedtext = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(i).getExtratypes_selectedtext();
            viewHolderHeader.txtExtrasSize1.setText(selectedtext);
            // Only the second text view shows the choice in this dialog; ExtrasAdapter uses the
            // first one instead.
            viewHolderHeader.txtExtrasSize.setVisibility(View.GONE);
            viewHolderHeader.txtExtrasSize1.setVisibility(View.VISIBLE);
            boolean isselect = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(i).isDetails_isselectable();
            if (isselect) {
                // INVISIBLE keeps the arrow's space, so preselected rows and open rows stay
                // aligned.
                viewHolderHeader.ivnext.setVisibility(View.INVISIBLE);
            } else {
                viewHolderHeader.ivnext.setVisibility(View.VISIBLE);
            }
            return view;
        }

        class ViewHolderHeader {
            public TextView txtExtrasTitle;
            public TextView txtExtrasSize;
            public TextView txtExtrasSize1;
            public ImageView ivnext;
        }
    }

    /**
     * Lists the items of the current detail for picking. details_units is the pick limit and also
     * chooses single or multiple choice, while details_selectable decides what Done demands.
     * Checks are restored from each item's own flag, and every tap writes to the model at once,
     * opening the extras dialog for items that have extra types.
     */
    public void showSetMealsItemListDialog() {
        // details_units must be a numeric string, or parseInt throws.
        final int selectamount = Integer.parseInt(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getDetails_units());
        final int selectable = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getDetails_selectable();
        dialogSetMealsItems = new Dialog(context_);
        dialogSetMealsItems.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSetMealsItems.setCancelable(false);
        dialogSetMealsItems.setContentView(R.layout.dialog_extrastypesselections_size);
        dialogSetMealsItems.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        final ListView listItemsize = (ListView) dialogSetMealsItems.findViewById(R.id.listItemsize);
        Button btndone = (Button) dialogSetMealsItems.findViewById(R.id.btndone1);
        Button btncancel = (Button) dialogSetMealsItems.findViewById(R.id.btncancel1);
        SetMealsItemAliasList = new ArrayList<>();
        int mealsitemcount = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().size();
        for (int i = 0; i < mealsitemcount; i++) {
            int applycharge = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getApplycharge();
            String alias = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getAlias();
            // Only a charge of exactly 1 is labelled, so the label always reads the currency
            // symbol string followed by 1. For example, alias "drink" becomes "drink(Additional
            // Charge " + symbol + "1)" before capitalising.
            if (applycharge == 1) {
                final String applychargetext = "Additional Charge " + context_.getResources().getString(R.string.eurosymboltext) + applycharge;
                alias = alias + "(" + applychargetext + ")";
            }
            SetMealsItemAliasList.add(Constants.setFirstLatterCaps(alias));
        }
        final ArrayAdapter<String> extrasAdapter = new ArrayAdapter<>(context_, android.R.layout.simple_list_item_multiple_choice, SetMealsItemAliasList);
        // A limit of one uses single choice, so ListView itself unchecks the previous row. Any
        // other value, 0 included, uses multiple choice.
        if (selectamount == 1) {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        listItemsize.setAdapter(extrasAdapter);
        // Restores the checks from the model, because this dialog is rebuilt after the extras
        // dialog is cancelled.
        for (int i = 0; i < mealsitemcount; i++) {
            listItemsize.setItemChecked(i, setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).isMealsitem_isselected());
        }
        listItemsize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Runs after ListView has toggled the row, so the count already includes this tap.
                // With a limit of 2, checking a third row gives 3 > 2 and that row is unchecked
                // again, with the model left as it was. With a limit of 0, no row can stay
                // checked.
                if (listItemsize.getCheckedItemCount() > selectamount) {
                    Util.getInstance(activity_).ShowToast("you reached at maximum selection limit. you can not select more item");
                    listItemsize.setItemChecked(position, false);
                } else {
                    // The extra type opened last belonged to an earlier item.
                    indexsetmeaalsextrasize = 0;
                    // In single choice the tapped item replaces any earlier choice. Every item of
                    // the detail is unselected and its extra types lose their text and selected
                    // flag before the tapped one is marked. Option flags inside those types are
                    // left as they were.
                    if (listItemsize.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                        indexsetmealsextra = position;
                        int size = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().size();
                        for (int i = 0; i < size; i++) {
                            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).setMealsitem_isselected(false);
                            for (int j = 0; j < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().size(); j++) {
                                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).setExtratypes_selectedtext("");
                                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).setExtratypes_isselected(false);
                            }
                        }
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).setMealsitem_isselected(true);
                        // extrascount sizes ExtrasAdapter, so it must be set before
                        // showExtrasDialog builds that adapter.
                        extrascount = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().size();
                        if (extrascount > 0) {
                            showExtrasDialog();
                        }
                    } else {
                        // Multiple choice toggles by the model flag, not by the ListView state. An
                        // unselected item is selected and its extras opened; a selected one is
                        // unselected and its extra types cleared.
                        indexsetmealsextra = position;
                        boolean isselect = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).isMealsitem_isselected();
                        if (!isselect) {
                            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).setMealsitem_isselected(true);
                            extrascount = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().size();
                            if (extrascount > 0) {
                                showExtrasDialog();
                            }
                        } else {
                            // Forces the row unchecked so the list matches the model.
                            listItemsize.setItemChecked(indexsetmealsextra, false);
                            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).setMealsitem_isselected(false);
                            int count = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().size();
                            for (int i = 0; i < count; i++) {
                                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).setExtratypes_selectedtext("");
                                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).setExtratypes_isselected(false);
                            }
                        }
                    }
                }
            }
        });
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With selectable 0, every listed item must be checked; otherwise at least
                // selectamount items must be.
                if (selectable == 0) {
                    if (listItemsize.getCheckedItemCount() < listItemsize.getCount()) {
                        Util.getInstance(activity_).ShowToast("Select items");
                    } else {
                        // Builds the row text for the details dialog from the model flags, not
                        // from the checks. Each selected item with a non-empty alias adds the
                        // alias plus "(" when it has extra types, or the alias plus "," when it
                        // has none. Its chosen options follow as desc- price entries, passed
                        // through removelastchar and closed with "),". For item "rice" with option
                        // "large", the pieces are "rice(", then "large- " and the formatted price,
                        // then "),".
                        String selectedextraappend = "";
                        String Selectextras = "";
                        for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().size(); i++) {
                            Selectextras = "";
                            if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).isMealsitem_isselected()) {
                                if (!setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getAlias().equalsIgnoreCase("")) {
                                    if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().size() > 0) {
                                        selectedextraappend = selectedextraappend + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getAlias() + "(";
                                    } else {
                                        selectedextraappend = selectedextraappend + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getAlias() + ",";
                                    }
                                }
                                for (int j = 0; j < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().size(); j++) {
                                    if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).isExtratypes_isselected()) {
                                        for (int k = 0; k < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).getSetMealsItemExtrasDetailsList().size(); k++) {
                                            boolean isCheckExtras = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).getSetMealsItemExtrasDetailsList().get(k).isExtras_isselected();
                                            if (isCheckExtras) {
                                                double Price = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).getSetMealsItemExtrasDetailsList().get(k).getPrice();
                                                String desc = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).getSetMealsItemExtrasDetailsList().get(k).getExtras_description();
                                                Selectextras = Selectextras + desc + "- " + Constants.GBP.format(Price) + ",";
                                            }
                                        }
                                    }
                                }
                                // An item with no chosen options adds nothing after its alias.
                                Selectextras = Constants.removelastchar(Selectextras);
                                if (!Selectextras.equalsIgnoreCase("")) {
                                    selectedextraappend = selectedextraappend + Selectextras + "),";
                                }
                            }
                        }
                        Util.showLog("....Selectextras...." + Selectextras);
                        Util.showLog("....selectedextraappend...." + selectedextraappend);
                        // The whole text is trimmed once more through removelastchar and then
                        // removelastchar1 before it is stored.
                        selectedextraappend = Constants.removelastchar1(Constants.removelastchar(selectedextraappend));
                        // This branch also stores the text as details_extras_desc_multiple; the
                        // other branch sets only the selected text.
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setDetails_extras_desc_multiple(selectedextraappend);
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setExtratypes_selectedtext(selectedextraappend);
                        // Both dialogs close, and the details dialog is rebuilt so its row shows
                        // the new text.
                        dialogSetMealsDetails.dismiss();
                        dialogSetMealsItems.dismiss();
                        showSetMealsDetailsDialog();
                    }
                } else {
                    // Fewer checks than selectamount shows a toast with the number, such as
                    // "Select 2 items", and keeps the dialog open.
                    if (listItemsize.getCheckedItemCount() < selectamount) {
                        Util.getInstance(activity_).ShowToast("Select " + selectamount + " items");
                    } else {
                        // Builds the same text as the branch above, with the same order of alias,
                        // options and closing bracket.
                        String selectedextraappend = "";
                        for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().size(); i++) {
                            String Selectextras = "";
                            if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).isMealsitem_isselected()) {
                                if (!setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getAlias().equalsIgnoreCase("")) {
                                    if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().size() > 0) {
                                        selectedextraappend = selectedextraappend + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getAlias() + "(";
                                    } else {
                                        selectedextraappend = selectedextraappend + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getAlias() + ",";
                                    }
                                }
                                for (int j = 0; j < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().size(); j++) {
                                    if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).isExtratypes_isselected()) {
                                        for (int k = 0; k < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).getSetMealsItemExtrasDetailsList().size(); k++) {
                                            boolean isCheckExtras = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).getSetMealsItemExtrasDetailsList().get(k).isExtras_isselected();
                                            if (isCheckExtras) {
                                                double Price = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).getSetMealsItemExtrasDetailsList().get(k).getPrice();
                                                String desc = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).getSetMealsItemExtrasDetailsList().get(k).getExtras_description();
                                                Selectextras = Selectextras + desc + "- " + Constants.GBP.format(Price) + ",";
                                            }
                                        }
                                    }
                                }
                                Selectextras = Constants.removelastchar(Selectextras);
                                if (!Selectextras.equalsIgnoreCase("")) {
                                    selectedextraappend = selectedextraappend + Selectextras + "),";
                                }
                            }
                        }
                        selectedextraappend = Constants.removelastchar1(Constants.removelastchar(selectedextraappend));
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setExtratypes_selectedtext(selectedextraappend);
                        dialogSetMealsDetails.dismiss();
                        dialogSetMealsItems.dismiss();
                        showSetMealsDetailsDialog();
                    }
                }
            }
        });
        // Drops every choice for this detail: all items are unselected, the row text is emptied,
        // and each extra type's flag and text are cleared. Option flags inside the extra types
        // stay as they were. The details dialog is rebuilt so its row shows empty again.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedextra = "";
                // getCount is the number of aliases, which matches the item list built above.
                for (int i = 0; i < listItemsize.getCount(); i++) {
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).setMealsitem_isselected(false);
                }
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setExtratypes_selectedtext(selectedextra);
                for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().size(); i++) {
                    for (int j = 0; j < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().size(); j++) {
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).setExtratypes_isselected(false);
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).setExtratypes_selectedtext("");
                    }
                }
                dialogSetMealsDetails.dismiss();
                dialogSetMealsItems.dismiss();
                showSetMealsDetailsDialog();
            }
        });
        dialogSetMealsItems.show();
    }

    /**
     * Lists the extra types of the current item, each with the options chosen so far. Done only
     * closes it, because the size dialog has already written the choices into the model. Cancel
     * unselects the item and returns to a rebuilt item list. Tapping a type either reopens its
     * options from the model or fetches them first.
     */
    public void showExtrasDialog() {
        ExtrasDialog = new Dialog(context_);
        ExtrasDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExtrasDialog.setCancelable(false);
        // Reuses the details dialog layout; its extra button is hidden below because it has no
        // role here.
        ExtrasDialog.setContentView(R.layout.dialog_extrastypesselections);
        ExtrasDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        final ListView listItem = (ListView) ExtrasDialog.findViewById(R.id.listItem);
        Button btndone = (Button) ExtrasDialog.findViewById(R.id.btndone0);
        Button btncancel = (Button) ExtrasDialog.findViewById(R.id.btncancel0);
        Button btnwithoutextras = (Button) ExtrasDialog.findViewById(R.id.btnwithoutextras);
        btnwithoutextras.setVisibility(View.GONE);
        btndone.setText(context_.getResources().getString(R.string.done));
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtrasDialog.dismiss();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete previous selection data
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).setMealsitem_isselected(false);
                // Only the extra type at indexsetmeaalsextrasize is cleared. The item tap reset
                // that index to 0, so if no type was opened, it is the first one.
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_selectedtext("");
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_isselected(false);
                ExtrasDialog.dismiss();
                dialogSetMealsItems.dismiss();
                // The rebuilt list reads the item's flag, so the item now shows unchecked.
                showSetMealsItemListDialog();
            }
        });
        final ExtrasAdapter extrasAdapter = new ExtrasAdapter();
        listItem.setAdapter(extrasAdapter);
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Closed before branching; the size dialog reopens it when it finishes.
                ExtrasDialog.dismiss();
                indexsetmeaalsextrasize = position;
                boolean isselectsize = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).isExtratypes_isselected();
                // A type already marked selected has its options loaded from an earlier fetch, so
                // they are shown without another request.
                if (isselectsize) {
                    showExtrasSizeDialog(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSelection_amount());
                } else {
                    // On the first visit the options come from the server, and commonListioner1
                    // opens the size dialog when they arrive.
                    getExtraType(position);
                }
            }
        });
        ExtrasDialog.show();
    }

    /**
     * Builds the options URL from the restaurant id, the meal's menu id and the extra type's menu
     * item and type ids. The reply is applied to whatever the cursor points at when it arrives, so
     * the indexes must not move in the meantime.
     */
    public void getExtraType(final int position) {
        String menuitemid = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(position).getMenu_item_id();
        String extrastypeid = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(position).getExtrastypes_id();
        String ExtraTypeURL = "https://consumerapi.food-order.example/v1/restaurants/" + mRestaurant.getId() + "/menus/" + setmealslist.get(indexsetmeals).getMenu_id() + "/extras/" + menuitemid + "/" + extrastypeid;
        GetWebservice.getInstance(activity_).getClientRequest(0, ExtraTypeURL, null, "ExtraType", commonListioner1);
    }

    /**
     * Lets the user pick options of the current extra type, each shown as "Desc - price".
     * selectamount limits the picks and chooses single or multiple choice, and here 0 means no
     * limit. Done writes each option's flag from the checks and stores the joined labels as the
     * type's text, then returns to the extras dialog.
     */
    public void showExtrasSizeDialog(final int selectamount) {
        final Dialog ExtrasSizeDialog = new Dialog(context_);
        ExtrasSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExtrasSizeDialog.setCancelable(false);
        ExtrasSizeDialog.setContentView(R.layout.dialog_extrastypesselections_size);
        ExtrasSizeDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        final ListView listItemsize = (ListView) ExtrasSizeDialog.findViewById(R.id.listItemsize);
        Button btndone = (Button) ExtrasSizeDialog.findViewById(R.id.btndone1);
        Button btncancel = (Button) ExtrasSizeDialog.findViewById(R.id.btncancel1);
        // Rebuilt on each call; Done reads the labels back by row index.
        extrasSizeList = new ArrayList<>();
        extrasSizePriceList = new ArrayList<>();
        int sizelistcount = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().size();
        for (int i = 0; i < sizelistcount; i++) {
            String price = Constants.GBP.format(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).getPrice());
            String desc = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).getExtras_description();
            extrasSizeList.add(Constants.setFirstLatterCaps(desc) + " - " + price);
        }
        final ArrayAdapter<String> extrasAdapter = new ArrayAdapter<>(context_, android.R.layout.simple_list_item_multiple_choice, extrasSizeList);
        if (selectamount == 1) {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        listItemsize.setAdapter(extrasAdapter);
        for (int i = 0; i < sizelistcount; i++) {
            listItemsize.setItemChecked(i, setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).isExtras_isselected());
        }
        listItemsize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Unlike the item dialog, a limit of 0 here allows any number of checks.
                if (selectamount != 0) {
                    if (listItemsize.getCheckedItemCount() > selectamount) {
                        Util.getInstance(activity_).ShowToast("you reached at maximum selection limit. you can not select more item");
                        listItemsize.setItemChecked(position, false);
                    }
                }

            }
        });
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedextra = "";
                for (int i = 0; i < listItemsize.getCount(); i++) {
                    if (listItemsize.isItemChecked(i)) {
                        // The label text itself is reused, so two checked rows give the first
                        // label, ",", the second label and "," before removelastchar.
                        selectedextra = selectedextra + extrasSizeList.get(i) + ",";
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).setExtras_isselected(true);
                    } else {
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).setExtras_isselected(false);
                    }
                }
                selectedextra = Constants.removelastchar(selectedextra);
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_selectedtext(selectedextra);
                ExtrasSizeDialog.dismiss();
                // The extras dialog is rebuilt so its row shows the new text; extrascount still
                // holds the current item's count.
                showExtrasDialog();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtrasSizeDialog.dismiss();
                // Only the type's text is emptied. The option flags and the type's selected flag
                // remain, so reopening the type skips the fetch and restores the old checks.
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_selectedtext("");
                showExtrasDialog();
            }
        });
        ExtrasSizeDialog.show();
    }

    /**
     * Shows the extra types of the item at the cursor. The row count comes from extrascount, which
     * was set when the item was tapped, not from the list itself.
     */
    public class ExtrasAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return extrascount;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position has its own view type, the same scheme as SetMealsDetailsAdapter, so views
         * are recycled only for their own row.
         */
        @Override
        public int getItemViewType(int index) {
            return index;
        }

        @Override
        public int getViewTypeCount() {
            return extrascount;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolderHeader viewHolderHeader = new ViewHolderHeader();
            if (view == null) {
                view = LayoutInflater.from(context_).inflate(R.layout.dialog_extras_items, null);
                viewHolderHeader.txtExtrasTitle = (TextView) view.findViewById(R.id.txtExtrasTitle);
                viewHolderHeader.txtExtrasSize = (TextView) view.findViewById(R.id.txtExtrasSize);
                view.setTag(viewHolderHeader);
            } else {
                viewHolderHeader = (ViewHolderHeader) view.getTag();
            }
            viewHolderHeader.txtExtrasTitle.setText(Constants.setFirstLatterCaps(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getExtrastypes_description()));
            // The second line shows the options chosen for the type, which the size dialog writes.
            viewHolderHeader.txtExtrasSize.setText(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getExtratypes_selectedtext());
            viewHolderHeader.txtExtrasSize.setVisibility(View.VISIBLE);
            return view;
        }

        class ViewHolderHeader {
            public TextView txtExtrasTitle;
            public TextView txtExtrasSize;
        }
    }

    /**
     * Turns the options reply into SetMealsItemExtrasDetails for the extra type at the cursor, all
     * of them unselected. Each entry's "extras" field is itself JSON text and is parsed again for
     * its description. The list is attached while it is being filled, so an empty array leaves the
     * type's earlier list in place.
     */
    CommonListioner commonListioner1 = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject response) {
            try {
                JSONObject jResult = response.getJSONObject("result");
                if (jResult.getString("status").equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = jResult.getJSONArray("extras");
                    ArrayList<SetMealsItemExtrasDetails> SetMealsItemExtrasDetailsList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SetMealsItemExtrasDetails objsetmealsitemextras = new SetMealsItemExtrasDetails();
                        JSONObject jobject = jsonArray.getJSONObject(i);
                        objsetmealsitemextras.setExtras_id(jobject.getString("extras_id"));
                        objsetmealsitemextras.setExtras_type_id(jobject.getString("extras_type_id"));
                        objsetmealsitemextras.setMenu_item_id(jobject.getString("menu_item_id"));
                        objsetmealsitemextras.setPrice(jobject.getDouble("price"));
                        objsetmealsitemextras.setExtras_isselected(false);
                        JSONObject jextras = new JSONObject(jobject.getString("extras"));
                        String extradescription = jextras.getString("description");
                        objsetmealsitemextras.setExtras_description(extradescription);
                        SetMealsItemExtrasDetailsList.add(objsetmealsitemextras);
                        // The same list object is set on every pass, so the type ends up holding
                        // all the entries.
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setSetMealsItemExtrasDetailsList(SetMealsItemExtrasDetailsList);
                    }
                    // Marks the type as loaded in the sense showExtrasDialog checks, so later taps
                    // skip the request.
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_isselected(true);
                    // Clearing this row text makes the details dialog's Done reject the meal until
                    // the item list is confirmed again.
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setExtratypes_selectedtext("");
                    showExtrasSizeDialog(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSelection_amount());
                }
            } catch (Exception e) {
                // A parse failure is only logged; no dialog reopens, so the item list stays
                // visible.
                Util.showLog("Exception.." + e.toString());
            }
        }

        // A failed request does nothing, leaving the user on the item list.
        @Override
        public void onLoadFail(JSONObject response) {
        }
    };

    /**
     * Converts the selected flags of the current meal into a BasketTempSetMeals, with one
     * BasketTempSetMealsItem per selected item and its chosen options as BasketTemp entries. It
     * then checks the price limit with extras and charges included, counts earlier equal adds for
     * the quantity, and either replaces an equal row of Constants.basketlistsetmeal or appends a
     * new one. The basket is rebuilt and the dialog closed only on success.
     */
    public void saveBasketData() {
        BasketTempSetMeals objBaskettempmeals = new BasketTempSetMeals();
        objBaskettempmeals.setSetmeals_id(setmealslist.get(indexsetmeals).getId());
        objBaskettempmeals.setSetmeals_name(setmealslist.get(indexsetmeals).getName());
        objBaskettempmeals.setSetmeals_description(setmealslist.get(indexsetmeals).getDescription());
        objBaskettempmeals.setSetmeals_price(setmealslist.get(indexsetmeals).getPrice());
        // j is the row of an equal existing meal, and count starts at 1 for this add.
        int j = 0, count = 1;
        String description_multiple = "";
        boolean isexits = false;
        double totalapplycharge = 0.0, totalpriceextra = 0.0;
        ArrayList<BasketTempSetMealsItem> basketitemlist = new ArrayList<>();
        for (int k = 0; k < setmealslist.get(indexsetmeals).getmSetMealsDetails().size(); k++) {
            for (int k1 = 0; k1 < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().size(); k1++) {
                if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).isMealsitem_isselected()) {
                    // Item charges add up across all details, so two selected items charging 1
                    // each give totalapplycharge 2.0.
                    totalapplycharge = totalapplycharge + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getApplycharge();
                    double applycharge = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getApplycharge();
                    String item_id = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getId();
                    String item_name = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getAlias();
                    String item_price = String.valueOf(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getPrice());
                    ArrayList<BasketTemp> basketlist = new ArrayList<>();
                    BasketTempSetMealsItem objBaskettempItem = new BasketTempSetMealsItem();
                    BasketTemp objBaskettemp = new BasketTemp();
                    // One BasketTemp is started per extra type, but it is added only when one of
                    // the type's options is selected.
                    for (int k2 = 0; k2 < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().size(); k2++) {
                        objBaskettemp = new BasketTemp();
                        objBaskettemp.setId(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getId());
                        objBaskettemp.setName(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getExtrastypes_description());
                        objBaskettemp.setPrice(0.0);
                        for (int k3 = 0; k3 < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getSetMealsItemExtrasDetailsList().size(); k3++) {
                            if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getSetMealsItemExtrasDetailsList().get(k3).isExtras_isselected()) {
                                // When a type has several options, each selected one gets its own
                                // BasketTemp; with a single option, the entry started for the type
                                // is used.
                                if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getSetMealsItemExtrasDetailsList().size() > 1) {
                                    objBaskettemp = new BasketTemp();
                                    objBaskettemp.setId(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getId());
                                    objBaskettemp.setName(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getExtrastypes_description());
                                    objBaskettemp.setPrice(0.0);
                                }
                                String selecteddesctext = "";
                                String price = "", desc = "", id = "", type_id = "", totoalprice = "";
                                // Records the alias and alias_ext joined by "-".
                                selecteddesctext = selecteddesctext + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getAlias() + "-" + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getAlias_ext();
                                desc = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getSetMealsItemExtrasDetailsList().get(k3).getExtras_description();
                                id = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getSetMealsItemExtrasDetailsList().get(k3).getExtras_id();
                                type_id = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getSetMealsItemExtrasDetailsList().get(k3).getExtras_type_id();
                                price = price + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getSetMealsItemExtrasDetailsList().get(k3).getPrice();
                                totoalprice = totoalprice + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getSetMealsItemExtrasDetailsList().get(k3).getPrice();
                                // A running extras total for the whole meal, so extras_totalprice
                                // and totalprice on each entry hold the sum up to that entry:
                                // options costing 1.0 and then 0.5 store 1.0 and then 1.5.
                                totalpriceextra = totalpriceextra + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).getSetMealsItemExtrasDetailsList().get(k3).getPrice();
                                Util.showLog("description==>" + k3 + "==>" + desc);
                                objBaskettemp.setExtras_extra_id(Constants.removelastchar(id));
                                objBaskettemp.setExtras_extra_type_id(Constants.removelastchar(type_id));
                                objBaskettemp.setExtras_name(Constants.removelastchar(desc));
                                objBaskettemp.setExtras_desc_multiple(Constants.removelastchar(desc));
                                objBaskettemp.setExtras_selected_multiple(Constants.removelastchar(selecteddesctext));
                                objBaskettemp.setExtras_price_multiple(Constants.removelastchar(price));
                                // totoalprice is the price turned into text and parsed back, so
                                // this is the option's own price.
                                objBaskettemp.setExtras_price(Double.parseDouble(totoalprice));
                                objBaskettemp.setExtras_totalprice(totalpriceextra);
                                objBaskettemp.setTotalprice(totalpriceextra);
                                basketlist.add(objBaskettemp);
                            }
                        }
                        // Set after each type with the same list, so the item ends up carrying
                        // every entry.
                        objBaskettempItem.setBasketlist(basketlist);
                    }
                    objBaskettempItem.setItem_id(item_id);
                    objBaskettempItem.setItem_name(item_name);
                    // The item's basket price is its extra charge rather than its own price, and
                    // its quantity is always "1".
                    objBaskettempItem.setItem_price(applycharge);
                    objBaskettempItem.setItem_totalPrice(applycharge);
                    objBaskettempItem.setItem_quantity("1");
                    basketitemlist.add(objBaskettempItem);
                    // Detail descriptions are appended without a separator, once per selected
                    // item, so two selected items under "side" give "sideside".
                    description_multiple = description_multiple + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getDetails_description();
                    objBaskettempmeals.setBasketTempSetMealsItemList(basketitemlist);
                }
            }
        }
        // The quantity counts this add plus every earlier add in basketlistsetmealtemp that equals
        // this one by BasketTempSetMeals.equals, so two earlier equal adds give 3.
        for (int l = 0; l < Constants.basketlistsetmealtemp.size(); l++) {
            boolean isCompareSetMealsList = Constants.basketlistsetmealtemp.get(l).equals(objBaskettempmeals);
            if (isCompareSetMealsList) {
                count++;
            }
        }
        // Finds the first equal row already in the basket, and j keeps its position for the
        // replacement below.
        for (int l = 0; l < Constants.basketlistsetmeal.size(); l++) {
            isexits = Constants.basketlistsetmeal.get(l).equals(objBaskettempmeals);
            if (isexits) {
                j = l;
                break;
            }
        }
        // For a base price of 5.0, options of 1.0 and 0.5 and one charge of 1, this gives 2.5. The
        // limit is then checked on 7.5, and 7.5 is stored as the per-meal total.
        double totalpricefinal = totalpriceextra + totalapplycharge;
        if (Util.getInstance(activity_).isTotalPriceLimit(setmealslist.get(indexsetmeals).getPrice() + totalpricefinal)) {
            Util.getInstance(activity_).showErrorAlertDialog("Basket", context_.getResources().getString(R.string.error_maximumamount), false, false);
        } else {
            objBaskettempmeals.setSetmeals_quntity(count);
            totalpricefinal = totalpricefinal + setmealslist.get(indexsetmeals).getPrice();
            objBaskettempmeals.setSetmeals_totalprice(totalpricefinal);
            objBaskettempmeals.setSetmeals_description_multiple(description_multiple);
            // An equal meal replaces its row and keeps that position as setmeal_index, now with
            // the higher quantity.
            if (isexits) {
                objBaskettempmeals.setSetmeal_index(j);
                Constants.basketlistsetmeal.set(j, objBaskettempmeals);
            } else {
                // A new row is refused once ItemCountLimit is above 24. Merging into an existing
                // row is not subject to this limit. A refused meal is not recorded, and the
                // details dialog stays open as over the price limit.
                if (Constants.ItemCountLimit > 24) {
                    Util.getInstance(activity_).showErrorAlertDialog("Basket", context_.getResources().getString(R.string.error_basketitem), false, false);
                    return;
                } else {
                    objBaskettempmeals.setSetmeal_index(Constants.basketlistsetmeal.size());
                    Constants.basketlistsetmeal.add(objBaskettempmeals);
                    Constants.ItemCountLimit++;
                }
            }
            // Every successful add is recorded here, so the next equal add counts one more.
            Constants.basketlistsetmealtemp.add(objBaskettempmeals);
            mergesetmealdata();
            dialogSetMealsDetails.dismiss();
        }
    }

    /**
     * Rebuilds Constants.basketlist from scratch: first the entries of basketlisttemp1 in order,
     * then one BasketTemp per set meal row. Each row's price is the meal's base price and its
     * total is quantity times the per-meal total, for example 3 × 7.5 = 22.5. After that the
     * selection is reset and the cart count refreshed.
     */
    public void mergesetmealdata() {
        Util.showLog("basketlistsetmeal..size.." + Constants.basketlistsetmeal.size());
        BasketTemp objBaskettemp;
        // Assigns a new list instead of clearing the old one, so anything still holding the old
        // list keeps its old contents.
        Constants.basketlist = new ArrayList<>();
        for (int j1 = 0; j1 < Constants.basketlisttemp1.size(); j1++) {
            Constants.basketlist.add(Constants.basketlisttemp1.get(j1));
        }
        for (int i = 0; i < Constants.basketlistsetmeal.size(); i++) {
            objBaskettemp = new BasketTemp();
            objBaskettemp.setId(Constants.basketlistsetmeal.get(i).getSetmeals_id());
            objBaskettemp.setSetmealindex(Constants.basketlistsetmeal.get(i).getSetmeal_index());
            objBaskettemp.setName(Constants.basketlistsetmeal.get(i).getSetmeals_name());
            objBaskettemp.setQuntity(Constants.basketlistsetmeal.get(i).getSetmeals_quntity());
            objBaskettemp.setPrice(Constants.basketlistsetmeal.get(i).getSetmeals_price());
            double item_totalprice = Constants.basketlistsetmeal.get(i).getSetmeals_totalprice();
            objBaskettemp.setTotalprice(Constants.basketlistsetmeal.get(i).getSetmeals_quntity() * item_totalprice);
            objBaskettemp.setIsSetMeals(true);
            Constants.basketlist.add(objBaskettemp);
        }
        addBasketDialog();
    }

    /**
     * Resets the meal's selection and asks AddToCartModel to update the cart count; no dialog is
     * shown here.
     */
    public void addBasketDialog() {
        clearData();
        AddToCartModel.getInstance().performCartUpdateNotificationCount();
    }

    /**
     * Resets the current meal's choices in place so the next opening starts over. Row text is
     * cleared only for details that are not preselected. An item is unselected if it has extra
     * types or if its detail has more than one item, so a lone item without extras keeps its flag.
     * Each extra type loses its flag and text, so the next tap fetches its options again and they
     * arrive unselected.
     */
    public void clearData() {
        for (int k = 0; k < setmealslist.get(indexsetmeals).getmSetMealsDetails().size(); k++) {
            boolean isadd = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).isDetails_isselectable();
            if (!isadd) {
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).setExtratypes_selectedtext("");
            }
            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).setDetails_extras_desc_multiple("");
            for (int k1 = 0; k1 < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().size(); k1++) {
                if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().size() > 0) {
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).setMealsitem_isselected(false);
                }
                if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().size() > 1) {
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).setMealsitem_isselected(false);
                }
                for (int k2 = 0; k2 < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().size(); k2++) {
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).setExtratypes_isselected(false);
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(k1).getSetMealsItemsExtrasList().get(k2).setExtratypes_selectedtext("");
                }
            }
        }

    }

}
