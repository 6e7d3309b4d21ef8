/*
 * Lists a restaurant's set meals in a RecyclerView and walks the user through building one into
 * the basket. A row tap checks opening hours and the price limit, then asks for collection or
 * delivery when no order type is stored yet; for delivery it validates the postcode, fetches a
 * distance and sends the choice to the server. It then opens a chain of dialogs: meal details, the
 * items for one detail, the extra types of one item, and the sizes of one extra type. Picks are
 * written straight into the shared SetMeals model objects, and the int index fields name which
 * meal, detail, item and extra type every dialog and callback reads, so each index must be set
 * before its dialog opens. Saving copies the picks into a BasketTempSetMeals, stores it in the
 * static lists in Constants and rebuilds the combined basket list.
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
import com.sollero.chipview.ChipView;
import com.sollero.chipview.MainChipViewAdapter;
import com.sollero.chipview.OnChipClickListener;
import com.sollero.chipview.Tag;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.DistanceListioner;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.sollero.utils.Constants.GBP;
import static com.sollero.utils.Constants.removelastchar;
import static com.sollero.utils.Constants.removelastchar1;
import static com.sollero.utils.Constants.setFirstLatterCaps;

/**
 * The dialogs work on one meal at a time, the one named by indexsetmeals, and read everything
 * through the index fields below rather than through row state.
 */
public class RestaurantSetmealsMenuAdapter extends RecyclerView.Adapter<RestaurantSetmealsMenuAdapter.ViewHolder> implements WebUtill {
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so the caller and
     * this adapter share the same SetMeals objects and the picks written into them.
     */
    ArrayList<SetMeals> setmealslist = new ArrayList<>();
    /**
     * context_ builds dialogs and reads resources and preferences; activity_ goes to Util and
     * GetWebservice.
     */
    private Context context_;
    private Activity activity_;
    private LayoutInflater inflater;
    /**
     * Supplies the id in every server request path and is the input to the opening-hour and
     * availability checks.
     */
    private Restaurant mRestaurant;
    // positions of the selected set meal, meal detail, meal item and extra type
    int indexsetmeals = 0, indexsetmealsitem = 0, indexsetmealsextra = 0, indexsetmeaalsextrasize = 0, extrascount = 0;
    /**
     * Delivery postcode: set from the text field, possibly replaced by placeListioner.getpostcode,
     * given %20 for spaces before the delivery request, and turned back when saved.
     */
    String PostcodeValue = "";
    /**
     * Decides which preferences commonListioner writes after a successful cart call; the delivery
     * dialog's Done button sets it before any request goes out.
     */
    boolean isCollection = false;

    /**
     * Rebuilt each time the item dialog shows chips for existing picks.
     */
    MainChipViewAdapter adapterLayout;


    /**
     * Display labels for the items of the current detail, one per item in the same order, rebuilt
     * on each opening of the item dialog and read by SetMealItemAdapter.
     */
    ArrayList<String> SetMealsItemAliasList;
    /**
     * Row labels of the size dialog, in the same order as the extra type's detail list, so a
     * checked row's index is its size's index.
     */
    ArrayList<String> extrasSizeList;
    ArrayList<String> extrasSizePriceList;
    /**
     * Picks for the detail being edited. Reset on each row tap; a detail tap takes that detail's
     * own picks.
     */
    ArrayList<BasketTempSetMealsItem> basketitemlistfinal = new ArrayList<>();

    /**
     * Handles to open dialogs, kept so callbacks can dismiss them; each show method replaces its
     * handle with a new Dialog, while the size dialog uses a local instead.
     */
    Dialog dialog, dialogSetMealsDetails, dialogSetMealsItems, ExtrasDialog;

    /**
     * The inflater is taken from context once and reused for every row.
     */
    public RestaurantSetmealsMenuAdapter(Activity acitvity, Context context, ArrayList<SetMeals> setmealslist, Restaurant mRestaurant) {
        this.context_ = context;
        this.activity_ = acitvity;
        this.setmealslist = setmealslist;
        this.mRestaurant = mRestaurant;

        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Binds the views of one restaurant_menu_list_item row; onBindViewHolder sets the title,
     * description and price and uses ivmore and llmenu for the position id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtsubmenutitle, txttotalprice, txtsubmenudesc, txtsubmenuprice, txtoptiontype, txtsubmenuquntity;
        ImageView ivmore, ivdelete, ivchilli1, ivveg;
        private RelativeLayout expandable;
        private RelativeLayout item;
        LinearLayout llmenu;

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

    @Override
    public RestaurantSetmealsMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.restaurant_menu_list_item, parent, false);
        RestaurantSetmealsMenuAdapter.ViewHolder holder = new RestaurantSetmealsMenuAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RestaurantSetmealsMenuAdapter.ViewHolder holder, final int position) {
        // The position is stored as the view id, and the click handler reads view.getId() to learn
        // which meal was tapped, so these ids must stay equal to list positions.
        holder.ivmore.setId(position);
        holder.llmenu.setId(position);

        holder.txtsubmenutitle.setText(setFirstLatterCaps(setmealslist.get(position).getName()));
        holder.txtsubmenudesc.setText(setmealslist.get(position).getDescription());
        // GBP is a formatter from Constants, applied to the meal's base price.
        holder.txtsubmenuprice.setText(GBP.format(setmealslist.get(position).getPrice()));


        holder.llmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Called first, ahead of isCollectionDeliveryAvailable on the same restaurant; its
                // return value is not read here.
                Util.getInstance(activity_).calForOpeningHourCalculation(mRestaurant);


                boolean isCollEligibal = false;
                boolean isDelEligibal = false;

                // Entry 0 feeds the collection flag and entry 1 the delivery flag, so a non-empty
                // array must hold both.
                boolean[] isOrderStatus = Util.getInstance(activity_).isCollectionDeliveryAvailable(mRestaurant);


                // An empty array leaves both flags false, which leads to the not-available toast
                // below.
                if (isOrderStatus.length > 0) {
                    isCollEligibal = isOrderStatus[0];
                    isDelEligibal = isOrderStatus[1];
                }


                // Neither order type is available right now: only a toast appears and no dialog
                // opens.
                if (isCollEligibal == false && isDelEligibal == false) {
                    Util.getInstance(activity_).ShowToast(activity_.getString(R.string.error_del_coll_not_avlabl));
                } else {

                    basketitemlistfinal = new ArrayList<>();

                    // Every dialog and callback from here on reads indexsetmeals.
                    indexsetmeals = view.getId();

                    // Only the base price is checked here; saveBasketData checks again with
                    // charges and extras added.
                    if (Util.getInstance(activity_).isTotalPriceLimit(setmealslist.get(indexsetmeals).getPrice())) {
                        Util.getInstance(activity_).showErrorAlertDialog("Basket", context_.getResources().getString(R.string.error_maximumamount), false, false);
                    } else {
                        // While isDelivery is not stored as true, the order type is asked first;
                        // commonListioner sets it true once the server accepts a choice and then
                        // opens the details dialog itself.
                        if (!GetSharePreference.getInstance(context_).getBooleanPrefrences("isDelivery")) {

                            // A dialog still showing from an earlier tap is dismissed before the
                            // field pointing at it is replaced.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showDeliveryDialog(isCollEligibal, isDelEligibal);
                        } else {
                            // An order type is already stored, so the flow goes straight to the
                            // meal's details.
                            showSetMealsDetailsDialog();
                        }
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
     * Shows only the available order types; when only delivery is available it is pre-checked and
     * the postcode field is filled from the saved PostCode preference.
     */
    public void showDeliveryDialog(final boolean isCollectionAvailable, final boolean isDeliveryAvailable) {

        dialog = new Dialog(context_);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: it closes only through Cancel, Done with collection, or the postcode
        // validation callback.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_delivery);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        final EditText etpostcode = (EditText) dialog.findViewById(R.id.etpostcode);
        final RadioButton rbdelivery = (RadioButton) dialog.findViewById(R.id.rbdelivery);
        final RadioButton rbcollection = (RadioButton) dialog.findViewById(R.id.rbcollection);
        rbcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collection needs no postcode, so the field is hidden.
                etpostcode.setVisibility(View.GONE);
            }
        });

        rbdelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delivery needs a postcode, so the field appears with the one saved earlier.
                etpostcode.setVisibility(View.VISIBLE);
                etpostcode.setText(GetSharePreference.getInstance(context_).GetStringPreferences("PostCode"));

            }
        });

        Button dialogButton = (Button) dialog.findViewById(R.id.btndone);
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);

        // With both available, both buttons are visible and neither is checked here.
        if (isCollectionAvailable && isDeliveryAvailable) {
            rbcollection.setVisibility(View.VISIBLE);
            rbdelivery.setVisibility(View.VISIBLE);
        } else {
            if (isCollectionAvailable) {
                rbcollection.setVisibility(View.VISIBLE);
            } else if (isDeliveryAvailable) {
                rbdelivery.setVisibility(View.VISIBLE);
                // Pre-checked so Done takes the delivery path without a tap.
                rbdelivery.setChecked(true);
                etpostcode.setVisibility(View.VISIBLE);
                etpostcode.setText(GetSharePreference.getInstance(context_).GetStringPreferences("PostCode"));

            }
        }

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves isDelivery as it was, so the next row tap asks again.
                dialog.dismiss();
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collection goes straight to the cart request, using a path built from the
                // restaurant id.
                if (rbcollection.isChecked()) {
                    isCollection = true;
                    dialog.dismiss();
                    String collectionURL = "https://api.takeaway.example/v1/restaurants/" + mRestaurant.getId() + "/collection";
                    AddtoCart(collectionURL);
                } else {

                    isCollection = false;

                    // An empty field gets a toast and leaves the dialog open; otherwise validation
                    // runs and placeListioner closes the dialog.
                    if (etpostcode.getText().length() > 0) {

                        // Stored before validation because the distance request and the saved
                        // preference both read this field later.
                        PostcodeValue = etpostcode.getText().toString();

                        // The result comes back through placeListioner, which may also replace
                        // PostcodeValue via getpostcode.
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
     * Continues the delivery path after postcode validation.
     */
    PlaceListioner placeListioner = new PlaceListioner() {
        @Override
        public void getpostcode(String postcode) {
            PostcodeValue = postcode;
        }

        @Override
        public void isPostCodeValid(boolean ispostcode) {
            // Dismisses the delivery dialog either way; an invalid postcode stores isDelivery
            // false, so the next tap asks again.
            dialog.dismiss();
            if (ispostcode) {
                // A valid postcode goes on to the distance lookup, whose result arrives in
                // distanceListioner.
                Util.getInstance(activity_).setDistanceMatrix(mRestaurant, PostcodeValue, distanceListioner);
            } else {
                GetSharePreference.getInstance(context_).saveBooleanPreferences("isDelivery", false);
                Util.getInstance(activity_).ShowToast("Please enter valid postcode");
                Util.getInstance(activity_).hideSoftKeyboard();
            }
        }

    };

    DistanceListioner distanceListioner = new DistanceListioner() {
        @Override
        public void onLoadSuccess(String Postcode, String Distance) {
            // The distance is saved first and also becomes a path segment of the delivery request.
            GetSharePreference.getInstance(activity_).SaveStringPreferences("Distance", Distance);
            // Spaces are encoded for the URL path, for example "AB1 2CD" becomes "AB1%202CD";
            // commonListioner turns them back when saving.
            PostcodeValue = PostcodeValue.replace(" ", "%20");
            // The delivery path carries the restaurant id, the distance and the encoded postcode.
            String DeliveryURL = "https://api.takeaway.example/v1/restaurants/" + mRestaurant.getId() + "/delivery/" + Distance + "/" + PostcodeValue;
            AddtoCart(DeliveryURL);

        }

        @Override
        public void onLoadError() {
            Util.getInstance(activity_).ShowToast(activity_.getString(R.string.error_locationnotfound));
        }
    };

    /**
     * Both the collection and the delivery paths end here with tag "AddtoCartItem", and the reply
     * goes to commonListioner.
     */
    public void AddtoCart(String URL) {
        GetWebservice.getInstance(activity_).getClientRequest(0, URL, null, "AddtoCartItem", commonListioner);
    }

    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject response) {
            try {
                // Saved before the status check, so it is stored even when the server answers with
                // a status other than ok.
                GetSharePreference.getInstance(context_).saveBooleanPreferences("isPostcode", true);
                JSONObject jResult = response.getJSONObject("result");
                // Any status other than ok stops here: nothing beyond isPostcode is saved and no
                // dialog opens.
                if (jResult.getString("status").equalsIgnoreCase("ok")) {
                    // Set only here, once the choice is stored; a failure leaves it false so the
                    // next tap asks again.
                    GetSharePreference.getInstance(context_).saveBooleanPreferences("isDelivery", true);

                    if (isCollection) {
                        // Collection carries no charge, stored as the string "0".
                        GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryText", "collection");
                        GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryCharge", "0");
                    } else {
                        // The postcode is stored in readable form, with %20 turned back into
                        // spaces and upper-cased, so "ab1%202cd" is saved as "AB1 2CD".
                        GetSharePreference.getInstance(activity_).SaveStringPreferences("PostCode", PostcodeValue.replace("%20", " ").toUpperCase());

                        GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryText", "delivery");

                        Util.showLog(".....cost..." + jResult.optString("cost"));
                        // Without a cost field, the earlier DeliveryCharge preference is left as
                        // it was.
                        if (jResult.has("cost")) {
                            GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryCharge", jResult.getString("cost"));
                        }
                    }

                    // On a first tap the flow continues from here rather than from the row click,
                    // once the order type is stored.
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
     * Creates a new dialog on each call; the item dialog dismisses the old one and calls this
     * again after a change, so the rows show fresh summaries.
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
        txtHeader.setText(setFirstLatterCaps("Select Meal Items"));
        btndone.setText(setFirstLatterCaps("Add Meal"));

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every detail row must have non-empty summary text, including rows with
                // isDetails_isselectable true. The loop uses the list's count, which is zero when
                // no adapter was set, so a meal with no details goes straight to saving.
                boolean isEmpty = false;
                for (int i = 0; i < listItem.getCount(); i++) {
                    if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(i).getExtratypes_selectedtext().equalsIgnoreCase("")) {
                        Util.showLog("........true");
                        isEmpty = true;

                    }
                }
                if (isEmpty) {
                    Util.getInstance(activity_).ShowToast(setFirstLatterCaps("Please select items for meals"));
                } else {
                    // saveBasketData dismisses this dialog only when the meal is stored.
                    saveBasketData();
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetMealsDetails.dismiss();
                // Cancel wipes this meal's in-progress picks, so a later tap starts empty.
                clearData();
            }
        });

        // ListView refuses an adapter that reports fewer than one view type, and this adapter
        // reports one per detail, so an empty details list gets no adapter and the dialog shows no
        // rows.
        if (setmealslist.get(indexsetmeals).getmSetMealsDetails().size() > 0) {
            listItem.setAdapter(new SetMealsDetailsAdapter());
        }

        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list collects the picks for the detail about to be opened, after those it
                // already holds.
                basketitemlistfinal = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(position).getBasketextraslistfinal();

                // Rows with isDetails_isselectable true open nothing; basketitemlistfinal is still
                // switched for them above.
                if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(position).isDetails_isselectable() != true) {

                    // The item dialog, its callbacks and the extras flow all read this index, so
                    // it is set before opening.
                    indexsetmealsitem = position;
                    showSetMealsItemListDialog();

                }
            }
        });

        dialogSetMealsDetails.show();
    }

    /**
     * Shows the current detail's items, with a chip for each pick already made, and enforces how
     * many picks the detail takes. It is reopened after every pick or chip removal, so chips and
     * checks are rebuilt from the model.
     */
    public void showSetMealsItemListDialog() {

        // Details_units must be a numeric string, since parseInt throws on anything else. It caps
        // the picks the list accepts and, when getDetails_selectable is non-zero, is also the
        // number Done requires.
        final int selectamount = Integer.parseInt(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getDetails_units());
        // Zero makes Done require one pick per listed item; any other value makes it require
        // selectamount picks.
        final int selectable = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getDetails_selectable();
        dialogSetMealsItems = new Dialog(context_);
        dialogSetMealsItems.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSetMealsItems.setCancelable(false);
        dialogSetMealsItems.setContentView(R.layout.dialog_extrastypesselections_size);
        dialogSetMealsItems.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        final ListView listItemsize = (ListView) dialogSetMealsItems.findViewById(R.id.listItemsize);
        Button btndone = (Button) dialogSetMealsItems.findViewById(R.id.btndone1);
        Button btncancel = (Button) dialogSetMealsItems.findViewById(R.id.btncancel1);
        final TextView txtchiptitle = (TextView) dialogSetMealsItems.findViewById(R.id.txtchiptitle);
        final TextView txtitemstitle = (TextView) dialogSetMealsItems.findViewById(R.id.txtitemstitle);
        final ChipView text_chip_default = (ChipView) dialogSetMealsItems.findViewById(R.id.text_chip_default);


        // Chips appear only when picks exist, one per pick in pick order.
        if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().size() > 0) {
            txtchiptitle.setVisibility(View.VISIBLE);
            txtitemstitle.setVisibility(View.VISIBLE);

            adapterLayout = new MainChipViewAdapter(context_);

            final List<Tag> seleecteditemlist = new ArrayList<Tag>();

            String itemname = "";
            String id = "";
            for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().size(); i++) {
                itemname = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getItem_name();
                id = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getItem_id();

                // Each Tag takes the pick's name and id; the third argument is 0 for every chip.
                seleecteditemlist.add(new Tag(itemname, id, 0));
            }

            text_chip_default.setVisibility(View.VISIBLE);

            text_chip_default.setChipLayoutRes(R.layout.chip_close);
            text_chip_default.setChipBackgroundColorSelected(context_.getResources().getColor(R.color.white));
            text_chip_default.setChipBackgroundColor(context_.getResources().getColor(R.color.colorPrimary));
            text_chip_default.setChipList(seleecteditemlist);

            text_chip_default.setOnChipClickListener(new OnChipClickListener() {
                @Override
                public void onChipClick(Tag chip) {

                    // Chips and picks are in the same order, so the chip's place is its pick's.
                    int position = seleecteditemlist.indexOf(chip);
                    seleecteditemlist.remove(chip);
                    text_chip_default.setChipList(seleecteditemlist);
                    // The pick is removed from the model at the chip's place. The chip section
                    // is hidden once no picks remain.
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().remove(position);
                    if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().size() == 0) {
                        text_chip_default.setVisibility(View.GONE);
                        txtchiptitle.setVisibility(View.GONE);
                        txtitemstitle.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            text_chip_default.setVisibility(View.GONE);
            txtchiptitle.setVisibility(View.GONE);
            txtitemstitle.setVisibility(View.GONE);
        }


        SetMealsItemAliasList = new ArrayList<>();
        int mealsitemcount = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().size();
        for (int i = 0; i < mealsitemcount; i++) {
            int applycharge = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getApplycharge();
            String alias = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getAlias()
                    + " "
                    + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getAlias_ext();

            // A charged item gets the label, for example "(Additional Charge " followed by the
            // currency text from resources and then "2)".
            if (applycharge > 0) {
                String applychargetext = "Additional Charge " + context_.getResources().getString(R.string.eurosymboltext) + applycharge;

                alias = alias + "(" + applychargetext + ")";
            }

            SetMealsItemAliasList.add(setFirstLatterCaps(alias));
        }

        // A detail of one unit allows one checked row; any other unit count allows several.
        if (selectamount == 1) {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        }
        // The adapter is set before setItemChecked, which restores each row's check from its
        // item's selected flag.
        listItemsize.setAdapter(new SetMealItemAdapter());

        for (int i = 0; i < mealsitemcount; i++) {
            listItemsize.setItemChecked(i, setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).isMealsitem_isselected());

        }

        listItemsize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cap counts picks already stored for this detail, not checked rows: with
                // units 2 and two chips, every tap is refused until a chip is removed.
                if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().size() >= selectamount) {
                    Util.getInstance(activity_).ShowToast("you reached at maximum selection limit. you can not select more item");
                } else {
                    // The extra type opened last belonged to an earlier item.
                    indexsetmeaalsextrasize = 0;
                    if (listItemsize.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {

                        // Single choice clears every item's selected flag and every extra type's
                        // text and flag for this detail, so only the tapped item stays marked.
                        indexsetmealsextra = position;
                        int size = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().size();
                        for (int i = 0; i < size; i++) {
                            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).setMealsitem_isselected(false);
                            for (int j = 0; j < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().size(); j++) {
                                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).setExtratypes_selectedtext("");
                                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).setExtratypes_isselected(false);
                            }
                        }

                        // Set after the clearing loop so the loop does not undo it.
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).setMealsitem_isselected(true);

                        // ExtrasAdapter reads extrascount, so it must be set before
                        // showExtrasDialog; an item with no extra types is recorded as a pick at
                        // once.
                        extrascount = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().size();
                        if (extrascount > 0) {
                            showExtrasDialog();
                        } else {
                            setMultipleSetMealData();
                        }

                    } else {

                        // Multiple choice resets only the tapped item's extra types and leaves
                        // other items' state as it was.
                        indexsetmealsextra = position;
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).setMealsitem_isselected(false);


                        int count = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().size();
                        for (int i = 0; i < count; i++) {
                            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).setExtratypes_selectedtext("");
                            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).setExtratypes_isselected(false);
                        }
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).setMealsitem_isselected(true);


                        // Same branching as in single choice: extras dialog when the item has
                        // extra types, otherwise an immediate pick.
                        extrascount = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().size();
                        if (extrascount > 0) {
                            showExtrasDialog();
                        } else {
                            setMultipleSetMealData();
                        }
                    }
                }
            }
        });

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At zero, the pick count must reach the number of rows; for example three listed
                // items need three picks.
                if (selectable == 0) {
                    if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().size() < listItemsize.getCount()) {
                        Util.getInstance(activity_).ShowToast("Select items");
                    } else {
                        String selectedextraappend = "";
                        String Selectextras = "";

                        // Each pick adds its name followed by "(" when it has sizes, or by ","
                        // when it has none; its sizes add "desc- price," entries, which go through
                        // removelastchar and are closed with "),". For "Chips" without sizes and
                        // "Burger" with one size, the text reads "Chips,Burger(" then the
                        // processed size text then "),".
                        for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().size(); i++) {
                            Selectextras = "";
                            if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getBasketlist().size() > 0) {
                                selectedextraappend = selectedextraappend + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getItem_name() + "(";
                            } else {
                                selectedextraappend = selectedextraappend + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getItem_name() + ",";

                            }

                            for (int j = 0; j < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getBasketlist().size(); j++) {
                                double Price = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getBasketlist().get(j).getExtras_price();
                                String desc = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getBasketlist().get(j).getExtras_desc_multiple();



                                Selectextras += desc + "- " + GBP.format(Price) + ",";
                            }

                            Selectextras = removelastchar(Selectextras);
                            if (!Selectextras.equalsIgnoreCase("")) {
                                selectedextraappend += Selectextras + "),";
                            }
                        }

                        Util.showLog("....Selectextras...." + Selectextras);
                        Util.showLog("....selectedextraappend...." + selectedextraappend);


                        // removelastchar and then removelastchar1 run on the whole summary before
                        // it is stored.
                        selectedextraappend = removelastchar1(removelastchar(selectedextraappend));
                        // This branch also stores the summary in Details_extras_desc_multiple; the
                        // other branch sets only the summary text.
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setDetails_extras_desc_multiple(selectedextraappend);
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setExtratypes_selectedtext(selectedextraappend);
                        // The details dialog is dismissed and rebuilt so its row shows the new
                        // summary.
                        dialogSetMealsDetails.dismiss();
                        dialogSetMealsItems.dismiss();
                        showSetMealsDetailsDialog();
                    }
                } else {
                    // Fewer picks than selectamount, for example one of two, gives a toast that
                    // names the required count.
                    if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().size() < selectamount) {
                        Util.getInstance(activity_).ShowToast("Select " + selectamount + " items");
                    } else {
                        String selectedextraappend = "";
                        String Selectextras = "";


                        for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().size(); i++) {
                            Selectextras = "";

                            if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getBasketlist().size() > 0) {
                                selectedextraappend = selectedextraappend + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getItem_name() + "(";
                            } else {
                                selectedextraappend = selectedextraappend + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getItem_name() + ",";

                            }

                            // Same summary format as in the zero branch above.
                            for (int j = 0; j < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getBasketlist().size(); j++) {
                                double Price = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getBasketlist().get(j).getExtras_price();
                                String desc = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().get(i).getBasketlist().get(j).getExtras_desc_multiple();

                                Selectextras += desc + "- " + GBP.format(Price) + ",";

                            }

                            Selectextras = removelastchar(Selectextras);
                            if (!Selectextras.equalsIgnoreCase("")) {
                                selectedextraappend += Selectextras + "),";
                            }
                        }

                        selectedextraappend = removelastchar1(removelastchar(selectedextraappend));
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setExtratypes_selectedtext(selectedextraappend);
                        dialogSetMealsDetails.dismiss();
                        dialogSetMealsItems.dismiss();
                        showSetMealsDetailsDialog();
                    }

                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel drops all picks for this detail and every item and extra type flag, then
                // returns to the details list with an empty summary for this row.
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().clear();
                String selectedextra = "";
                // The row count equals the item count, because the list was built from one label
                // per item.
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
     * Lists the extra types of the current item, each with its chosen sizes. Done records the item
     * as a pick with whatever sizes are checked; Cancel undoes the item's selection and returns to
     * the item list.
     */
    public void showExtrasDialog() {
        ExtrasDialog = new Dialog(context_);
        ExtrasDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExtrasDialog.setCancelable(false);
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
                setMultipleSetMealData();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel resets only the extra type at indexsetmeaalsextrasize, the one opened
                // last or 0, plus the item's own flag.
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).setMealsitem_isselected(false);
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_selectedtext("");
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_isselected(false);
                ExtrasDialog.dismiss();
                dialogSetMealsItems.dismiss();
                // The item dialog is dismissed and rebuilt so its checks follow the reset flag.
                showSetMealsItemListDialog();
            }
        });

        // ExtrasAdapter takes its row count from extrascount, set by the item tap before this
        // dialog opens.
        listItem.setAdapter(new ExtrasAdapter());

        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This dialog is dismissed in both branches; the size dialog creates a new one
                // when it closes.
                ExtrasDialog.dismiss();
                // Set before getExtraType because the response handler stores the fetched sizes
                // under this index, not under the position argument.
                indexsetmeaalsextrasize = position;

                // A type already marked selected has its sizes loaded, so it skips the request and
                // opens the size dialog with its selection amount.
                if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).isExtratypes_isselected()) {
                    showExtrasSizeDialog(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSelection_amount());

                } else {
                    getExtraType(position);
                }
            }
        });

        ExtrasDialog.show();

    }

    /**
     * Turns the current item and the checked sizes of its selected extra types into one pick,
     * appends it to the detail's picks and reopens the item dialog, whose chips then include it.
     */
    public void setMultipleSetMealData() {
        BasketTempSetMealsItem objBaskettempItem = new BasketTempSetMealsItem();
        ArrayList<BasketTemp> basketlist = new ArrayList<>();


        objBaskettempItem.setItem_id(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getId());
        objBaskettempItem.setItem_name(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getAlias() + " " + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getAlias_ext());
        // Both price fields take the item's additional charge; saveBasketData adds the set meal's
        // own price later.
        objBaskettempItem.setItem_price(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getApplycharge());

        objBaskettempItem.setItem_totalPrice(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getApplycharge());
        // Each pick counts as one unit; picking the same item again adds another pick.
        objBaskettempItem.setItem_quantity("1");

        for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().size(); i++) {
            BasketTemp objBaskettemp = new BasketTemp();
            // Only extra types marked selected, whose sizes were fetched, contribute, and within
            // them only the sizes checked in the size dialog become entries.
            if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).isExtratypes_isselected()) {
                int SetMealsItemExtrasDetailsListsize = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getSetMealsItemExtrasDetailsList().size();
                if (SetMealsItemExtrasDetailsListsize > 0) {
                    for (int j = 0; j < SetMealsItemExtrasDetailsListsize; j++) {
                        if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getSetMealsItemExtrasDetailsList().get(j).isExtras_isselected()) {
                            objBaskettemp = new BasketTemp();
                            // Names the item as alias, "-", then alias_ext, for example
                            // "Pizza-Large".
                            String selecteddesctext = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getAlias() + "-" + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getAlias_ext();

                            objBaskettemp.setExtras_extra_id(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getSetMealsItemExtrasDetailsList().get(j).getExtras_id());

                            objBaskettemp.setExtras_extra_type_id(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getSetMealsItemExtrasDetailsList().get(j).getExtras_type_id());

                            objBaskettemp.setExtras_desc_multiple(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getSetMealsItemExtrasDetailsList().get(j).getExtras_description());

                            Util.showLog("setMultipleSetMealData...description..." + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getSetMealsItemExtrasDetailsList().get(j).getExtras_description());
                            objBaskettemp.setExtras_price(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getSetMealsItemExtrasDetailsList().get(j).getPrice());
                            objBaskettemp.setId(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getSetMealsItemExtrasDetailsList().get(j).getId());


                            objBaskettemp.setExtras_selected_multiple(selecteddesctext);
                            basketlist.add(objBaskettemp);
                        }
                    }
                } else {
                    objBaskettemp.setId(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getId());
                    objBaskettemp.setName(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(i).getExtrastypes_description());

                    objBaskettemp.setPrice(0.0);

                }
                // The same basketlist is attached once for each selected type, so the sizes from
                // every selected type end up in one list.
                objBaskettempItem.setBasketlist(basketlist);
            }
        }

        // The pick goes into basketitemlistfinal, which is then stored as the detail's pick list,
        // so later reads of getBasketextraslistfinal include it.
        basketitemlistfinal.add(objBaskettempItem);
        // The detail's extras list is overwritten with this pick's sizes only.
        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setBasketextraslist(basketlist);
        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setBasketextraslistfinal(basketitemlistfinal);

        Util.showLog("basketitemlistfinal....size..." + indexsetmeals + "..." + indexsetmealsitem + "..." + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getBasketextraslistfinal().size());
        // Dismissing and reopening rebuilds chips, labels and checks from the updated model.
        dialogSetMealsItems.dismiss();
        showSetMealsItemListDialog();
    }

    /**
     * Fetches the size options of one extra type, where position indexes the current item's extra
     * type list; commonListioner1 handles the reply under tag "ExtraType".
     */
    public void getExtraType(int position) {

        String menuitemid = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(position).getMenu_item_id();
        String extrastypeid = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(position).getExtrastypes_id();

        // The path is built from the restaurant id, the meal's menu id, and the extra type's menu
        // item id and extras type id.
        String ExtraTypeURL = "https://api.takeaway.example/v1/restaurants/" + mRestaurant.getId() + "/menus/" + setmealslist.get(indexsetmeals).getMenu_id() + "/extras/" + menuitemid + "/" + extrastypeid;
        GetWebservice.getInstance(activity_).getClientRequest(0, ExtraTypeURL, null, "ExtraType", commonListioner1);
    }

    CommonListioner commonListioner1 = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject response) {


            try {
                JSONObject jobject;

                JSONObject jResult = response.getJSONObject("result");
                if (jResult.getString("status").equalsIgnoreCase("ok")) {
                    JSONArray jsonArray = jResult.getJSONArray("extras");

                    // One list is built for the whole response and handed to the extra type on
                    // each pass, so after the loop it holds every size.
                    ArrayList<SetMealsItemExtrasDetails> SetMealsItemExtrasDetailsList = new ArrayList<>();
                    SetMealsItemExtrasDetails objsetmealsitemextras;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objsetmealsitemextras = new SetMealsItemExtrasDetails();

                        jobject = jsonArray.getJSONObject(i);
                        objsetmealsitemextras.setExtras_id(jobject.getString("extras_id"));
                        objsetmealsitemextras.setExtras_type_id(jobject.getString("extras_type_id"));
                        objsetmealsitemextras.setMenu_item_id(jobject.getString("menu_item_id"));
                        objsetmealsitemextras.setPrice(jobject.getDouble("price"));
                        objsetmealsitemextras.setExtras_isselected(false);

                        // The "extras" field is itself a JSON string, parsed again to read its
                        // description.
                        JSONObject jExtras = new JSONObject(jobject.getString("extras"));
                        objsetmealsitemextras.setExtras_description(jExtras.getString("description"));


                        SetMealsItemExtrasDetailsList.add(objsetmealsitemextras);

                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setSetMealsItemExtrasDetailsList(SetMealsItemExtrasDetailsList);

                    }
                    // Marking the type selected lets later taps on it skip the request.
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_isselected(true);
                    // The detail's summary is cleared, so the details dialog's Done check fails
                    // until the item dialog's Done writes a new summary.
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).setExtratypes_selectedtext("");
                    // An empty extras array still marks the type selected and opens a size dialog
                    // with no rows.
                    showExtrasSizeDialog(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSelection_amount());
                }
            } catch (Exception e) {
                // A parsing error is only logged.
                Util.showLog("Exception.." + e.toString());
            }
        }

        @Override
        public void onLoadFail(JSONObject response) {

        }
    };


    /**
     * Lets the user check sizes of the current extra type, capped by selectamount, then stores the
     * checks and a summary on that extra type and returns to the extras dialog. The dialog is a
     * local, so only its own buttons close it.
     */
    public void showExtrasSizeDialog(final int selectamount) {
        Dialog ExtrasSizeDialog = new Dialog(context_);
        ExtrasSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExtrasSizeDialog.setCancelable(false);
        ExtrasSizeDialog.setContentView(R.layout.dialog_extrastypesselections_size);
        ExtrasSizeDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        final ListView listItemsize = (ListView) ExtrasSizeDialog.findViewById(R.id.listItemsize);
        Button btndone = (Button) ExtrasSizeDialog.findViewById(R.id.btndone1);
        Button btncancel = (Button) ExtrasSizeDialog.findViewById(R.id.btncancel1);
        final ChipView text_chip_default = (ChipView) ExtrasSizeDialog.findViewById(R.id.text_chip_default);
        final TextView txtchiptitle = (TextView) ExtrasSizeDialog.findViewById(R.id.txtchiptitle);
        final TextView txtitemstitle = (TextView) ExtrasSizeDialog.findViewById(R.id.txtitemstitle);

        // The shared layout's chip area stays hidden for sizes.
        text_chip_default.setVisibility(View.GONE);
        txtchiptitle.setVisibility(View.GONE);
        txtitemstitle.setVisibility(View.GONE);

        extrasSizeList = new ArrayList<String>();
        extrasSizePriceList = new ArrayList<String>();
        String price, desc;

        int sizelistcount = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().size();

        for (int i = 0; i < sizelistcount; i++) {

            price = GBP.format(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).getPrice());
            desc = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).getExtras_description();

            // Row text is the description, " - ", then the formatted price, for example "Large - "
            // followed by the price; the same text goes into the summary on Done.
            extrasSizeList.add(setFirstLatterCaps(desc) + " - " + price);
        }

        // The multiple-choice row layout is used in both modes; the list's choice mode decides how
        // many rows stay checked.
        ArrayAdapter<String> extrasAdapter = new ArrayAdapter<String>(context_, android.R.layout.simple_list_item_multiple_choice, extrasSizeList);
        if (selectamount == 1) {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        }

        listItemsize.setAdapter(extrasAdapter);


        for (int i = 0; i < sizelistcount; i++) {

            // Checks are restored from each size's flag, so reopening shows earlier choices.
            listItemsize.setItemChecked(i, setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).isExtras_isselected());

        }

        listItemsize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Zero means no cap. Otherwise a check that takes the count past the cap is
                // undone: with a cap of 2, a third check makes the count 3 and that row is
                // unchecked again.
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

                // The summary joins every checked row as "desc - price,", for example "Large -
                // <GBP price>,Extra - <GBP price>," before the last character is trimmed. Each
                // row's flag follows its check, so a size unchecked here is dropped.
                String selectedextra = "";
                for (int i = 0; i < listItemsize.getCount(); i++) {
                    if (listItemsize.isItemChecked(i)) {
                        selectedextra = selectedextra + extrasSizeList.get(i) + ",";
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).setExtras_isselected(true);
                    } else {
                        setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).getSetMealsItemExtrasDetailsList().get(i).setExtras_isselected(false);
                    }
                }


                // The processed summary is stored on the extra type and shown by ExtrasAdapter.
                selectedextra = removelastchar(selectedextra);

                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_selectedtext(selectedextra);

                ExtrasSizeDialog.dismiss();
                // The extras dialog is created anew, so its rows show this summary.
                showExtrasDialog();

            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel clears the summary but leaves each size's flag and the type's selected
                // mark, so setMultipleSetMealData still includes sizes checked earlier.
                ExtrasSizeDialog.dismiss();

                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(indexsetmeaalsextrasize).setExtratypes_selectedtext("");
                showExtrasDialog();

            }

        });

        ExtrasSizeDialog.show();
    }

    /**
     * Builds one BasketTempSetMeals from the current meal. Details with isDetails_isselectable
     * true contribute every item, and other details contribute their picks with the picked sizes.
     * It then prices the meal, checks the price and row limits, and stores the meal in Constants.
     */
    public void saveBasketData() {
        BasketTempSetMeals objBaskettempmeals = new BasketTempSetMeals();
        objBaskettempmeals.setSetmeals_id(setmealslist.get(indexsetmeals).getId());
        objBaskettempmeals.setSetmeals_name(setmealslist.get(indexsetmeals).getName());
        objBaskettempmeals.setSetmeals_description(setmealslist.get(indexsetmeals).getDescription());
        objBaskettempmeals.setSetmeals_price(setmealslist.get(indexsetmeals).getPrice());

        double totalpriceextra = 0;

        String item_id, item_name, item_priceapply;
        double item_price;
        // j holds the index of an equal basket row; count starts at 1 for this meal.
        int j = 0;
        int count = 1;
        String description_multiple = "";
        boolean isexits = false;

        // Sum of the additional charges over all included items.
        double totalapplycharge = 0.0;

        ArrayList<BasketTempSetMealsItem> basketitemlist = new ArrayList<>();

        for (int k = 0; k < setmealslist.get(indexsetmeals).getmSetMealsDetails().size(); k++) {

            if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).isDetails_isselectable() == true) {


                // Every item of such a detail is included, each at quantity one and priced by its
                // additional charge.
                for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().size(); i++) {
                    BasketTempSetMealsItem objBaskettempItem = new BasketTempSetMealsItem();
                    ArrayList<BasketTemp> basketlist = new ArrayList<>();
                    objBaskettempItem.setBasketlist(basketlist);

                    totalapplycharge += setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).getApplycharge();

                    item_price = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).getApplycharge();
                    item_id = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).getId();
                    item_name = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).getAlias() + " " +
                            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).getAlias_ext();


                    objBaskettempItem.setItem_id(item_id);
                    objBaskettempItem.setItem_name(item_name);
                    objBaskettempItem.setItem_price(item_price);
                    objBaskettempItem.setItem_totalPrice(item_price);
                    objBaskettempItem.setItem_quantity("1");

                    basketitemlist.add(objBaskettempItem);
                    // Called for each item with the same list, so the meal ends up holding the
                    // full list; a meal with no items never has it set.
                    objBaskettempmeals.setBasketTempSetMealsItemList(basketitemlist);

                }
            } else {

                for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().size(); i++) {

                    totalapplycharge += setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getItem_price();

                    item_price = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getItem_price();
                    item_id = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getItem_id();
                    item_name = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getItem_name();
                    item_priceapply = String.valueOf(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getItem_price());

                    ArrayList<BasketTemp> basketlist = new ArrayList<>();
                    BasketTempSetMealsItem objBaskettempItem = new BasketTempSetMealsItem();

                    // Each stored size is copied into a new BasketTemp in a new list, so clearing
                    // the picks afterwards leaves this meal's entries intact.
                    for (int j1 = 0; j1 < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().size(); j1++) {
                        BasketTemp objBaskettemp = new BasketTemp();
                        objBaskettemp.setId(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().get(j1).getId());
                        objBaskettemp.setName(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().get(j1).getName());
                        // Each entry's own price field is 0; the size price sits in the extras
                        // price fields.
                        objBaskettemp.setPrice(0.0);

                        String selecteddesctext = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().get(j1).getExtras_selected_multiple();
                        String description = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().get(j1).getExtras_desc_multiple();


                        String extras_id = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().get(j1).getExtras_extra_id();
                        String extras_type_id = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().get(j1).getExtras_extra_type_id();
                        String price = String.valueOf(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().get(j1).getExtras_price());
                        String totoalprice = String.valueOf(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().get(j1).getExtras_price());

                        // totalpriceextra runs over every size of every pick, and each entry
                        // stores the running sum at that point: sizes priced 1.00 then 0.50 give
                        // totals of 1.00 and 1.50.
                        totalpriceextra += setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getBasketextraslistfinal().get(i).getBasketlist().get(j1).getExtras_price();

                        // removelastchar is applied to the ids, the description, the selected text
                        // and the price string before they are stored.
                        objBaskettemp.setExtras_extra_id(removelastchar(extras_id));
                        objBaskettemp.setExtras_extra_type_id(removelastchar(extras_type_id));
                        objBaskettemp.setExtras_name(removelastchar(description));
                        objBaskettemp.setExtras_desc_multiple(removelastchar(description));
                        objBaskettemp.setExtras_selected_multiple(removelastchar(selecteddesctext));
                        objBaskettemp.setExtras_price_multiple(removelastchar(price));
                        // The double price is parsed from the string that did not go through
                        // removelastchar.
                        objBaskettemp.setExtras_price(Double.parseDouble(totoalprice));
                        objBaskettemp.setExtras_totalprice(totalpriceextra);
                        objBaskettemp.setTotalprice(totalpriceextra);
                        basketlist.add(objBaskettemp);
                    }

                    objBaskettempItem.setBasketlist(basketlist);
                    objBaskettempItem.setItem_id(item_id);
                    objBaskettempItem.setItem_name(item_name);
                    objBaskettempItem.setItem_price(item_price);
                    objBaskettempItem.setItem_totalPrice(item_price);
                    objBaskettempItem.setItem_quantity("1");

                    basketitemlist.add(objBaskettempItem);

                    // Concatenated once per pick with no separator: a detail "Main" with two picks
                    // adds "MainMain".
                    description_multiple += setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getDetails_description();

                    objBaskettempmeals.setBasketTempSetMealsItemList(basketitemlist);
                }
            }
        }

        // The quantity is 1 plus the number of earlier taken meals in basketlistsetmealtemp that
        // equal this one under BasketTempSetMeals.equals.
        for (int i = 0; i < Constants.basketlistsetmealtemp.size(); i++) {
            if (Constants.basketlistsetmealtemp.get(i).equals(objBaskettempmeals)) {
                count++;
            }
        }


        // Finds the first equal row in the basket; a match is later replaced in place instead of a
        // new row being added.
        for (int i = 0; i < Constants.basketlistsetmeal.size(); i++) {
            if (Constants.basketlistsetmeal.get(i).equals(objBaskettempmeals)) {
                isexits = true;
                j = i;
                break;
            } else {
                isexits = false;
            }
        }


        // For example, charges of 2.00 and sizes totalling 1.50 give 3.50; with a base price of
        // 10.00, the limit check and the stored total both use 13.50.
        double totalpricefinal = totalpriceextra + totalapplycharge;


        if (Util.getInstance(activity_).isTotalPriceLimit(setmealslist.get(indexsetmeals).getPrice() + totalpricefinal)) {
            Util.getInstance(activity_).showErrorAlertDialog("Basket", context_.getResources().getString(R.string.error_maximumamount), false, false);
        } else {
            // The stored total covers one meal; mergesetmealdata multiplies it by this quantity.
            objBaskettempmeals.setSetmeals_quntity(count);

            totalpricefinal += setmealslist.get(indexsetmeals).getPrice();
            objBaskettempmeals.setSetmeals_totalprice(totalpricefinal);

            objBaskettempmeals.setSetmeals_description_multiple(description_multiple);

            if (isexits) {
                // The replacing row keeps the old row's index as its setmeal index.
                objBaskettempmeals.setSetmeal_index(j);
                Constants.basketlistsetmeal.set(j, objBaskettempmeals);
            } else {
                // Only a new row can be refused, once the shared counter is above 24. Replacing an
                // existing row never checks the counter. A refused meal is not recorded, and the
                // details dialog stays open as over the price limit.
                if (Constants.ItemCountLimit > 24) {
                    Util.getInstance(activity_).showErrorAlertDialog("Basket", context_.getResources().getString(R.string.error_basketitem), false, false);
                    return;
                } else {
                    // A new row's setmeal index is its position in basketlistsetmeal, which
                    // mergesetmealdata copies into each basket entry.
                    objBaskettempmeals.setSetmeal_index(Constants.basketlistsetmeal.size());
                    Constants.basketlistsetmeal.add(objBaskettempmeals);
                    // ItemCountLimit is shared through Constants and grows by one for each added
                    // row.
                    Constants.ItemCountLimit += 1;
                }
            }
            // This append happens whenever the meal is taken, and it feeds the quantity count of
            // the next identical meal.
            Constants.basketlistsetmealtemp.add(objBaskettempmeals);


            // The combined list is rebuilt before the dialog closes, and that call also resets
            // this meal's picks.
            mergesetmealdata();
            dialogSetMealsDetails.dismiss();

        }

    }


    /**
     * Rebuilds Constants.basketlist from scratch: first every entry of basketlisttemp1 in order,
     * then one BasketTemp per set meal row, flagged as a set meal.
     */
    public void mergesetmealdata() {
        Constants.basketlist = new ArrayList<>();
        for (int j1 = 0; j1 < Constants.basketlisttemp1.size(); j1++) {
            Constants.basketlist.add(Constants.basketlisttemp1.get(j1));
        }

        for (int i = 0; i < Constants.basketlistsetmeal.size(); i++) {

            BasketTemp objBaskettemp = new BasketTemp();

            objBaskettemp.setId(Constants.basketlistsetmeal.get(i).getSetmeals_id());
            objBaskettemp.setSetmealindex(Constants.basketlistsetmeal.get(i).getSetmeal_index());
            objBaskettemp.setName(Constants.basketlistsetmeal.get(i).getSetmeals_name());
            objBaskettemp.setQuntity(Constants.basketlistsetmeal.get(i).getSetmeals_quntity());
            objBaskettemp.setPrice(Constants.basketlistsetmeal.get(i).getSetmeals_price());
            double totalprice = Constants.basketlistsetmeal.get(i).getSetmeals_totalprice();

            // The line total is quantity times the one-meal total, for example 2 × 13.50 = 27.00.
            objBaskettemp.setTotalprice(Constants.basketlistsetmeal.get(i).getSetmeals_quntity() * totalprice);
            objBaskettemp.setIsSetMeals(true);
            Constants.basketlist.add(objBaskettemp);
        }
        // Ends by resetting the meal's picks and updating the cart count.
        addBasketDialog();
    }

    /**
     * Shows no dialog: it clears this meal's in-progress state and asks AddToCartModel to refresh
     * the cart count.
     */
    public void addBasketDialog() {
        clearData();
        AddToCartModel.getInstance().performCartUpdateNotificationCount();
    }

    /**
     * Resets the in-progress choices of the meal at indexsetmeals only, so other meals keep
     * theirs.
     */
    public void clearData() {

        for (int k = 0; k < setmealslist.get(indexsetmeals).getmSetMealsDetails().size(); k++) {
            // Details with isDetails_isselectable true keep whatever summary text they have.
            if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).isDetails_isselectable() != true) {
                setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).setExtratypes_selectedtext("");
            }
            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).setDetails_extras_desc_multiple("");
            for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().size(); i++) {

                // An item keeps its selected flag only when its detail has exactly one item and
                // that item has no extra types; every other item is unselected.
                if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().size() > 0)
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).setMealsitem_isselected(false);


                if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().size() > 1) {
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).setMealsitem_isselected(false);
                }

                for (int j = 0; j < setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().size(); j++) {
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).setExtratypes_isselected(false);
                    setmealslist.get(indexsetmeals).getmSetMealsDetails().get(k).getSetMealsItemsList().get(i).getSetMealsItemsExtrasList().get(j).setExtratypes_selectedtext("");
                }
            }
        }

        // Pick lists are cleared in place; the saved meal holds its own copies, made in
        // saveBasketData.
        for (int i = 0; i < setmealslist.get(indexsetmeals).getmSetMealsDetails().size(); i++) {
            setmealslist.get(indexsetmeals).getmSetMealsDetails().get(i).getBasketextraslistfinal().clear();

        }
    }

    /**
     * Rows for the extra types of the current item. Count and view type count both come from
     * extrascount, which must be at least 1 when the adapter is set, because ListView refuses
     * fewer than one view type.
     */
    public class ExtrasAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return extrascount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each row is its own view type, so a recycled view only comes back to the same
            // position.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return extrascount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolderHeader viewHolderHeader = new ViewHolderHeader();

            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(context_);
                // With no parent passed, the inflated row's root layout attributes are not applied
                // from the list.
                convertView = mInflater.inflate(R.layout.dialog_extras_items, null);

                viewHolderHeader.txtExtrasTitle = (TextView) convertView.findViewById(R.id.txtExtrasTitle);
                viewHolderHeader.txtExtrasSize = (TextView) convertView.findViewById(R.id.txtExtrasSize);
                convertView.setTag(viewHolderHeader);

            } else {
                viewHolderHeader = (ViewHolderHeader) convertView.getTag();
            }

            viewHolderHeader.txtExtrasTitle.setText(setFirstLatterCaps(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(position).getExtrastypes_description()));
            // Shows the sizes chosen in the size dialog; it is empty until then.
            viewHolderHeader.txtExtrasSize.setText(setmealslist.get(indexsetmeals).getmSetMealsDetails().get(indexsetmealsitem).getSetMealsItemsList().get(indexsetmealsextra).getSetMealsItemsExtrasList().get(position).getExtratypes_selectedtext());
            viewHolderHeader.txtExtrasSize.setVisibility(View.VISIBLE);
            return convertView;
        }

        class ViewHolderHeader {
            public TextView txtExtrasTitle;
            public TextView txtExtrasSize;
        }
    }

    /**
     * Rows for each detail of the current meal, showing its description and its pick summary; rows
     * with isDetails_isselectable true show no arrow.
     */
    public class SetMealsDetailsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return setmealslist.get(indexsetmeals).getmSetMealsDetails().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return setmealslist.get(indexsetmeals).getmSetMealsDetails().size();
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolderHeader viewHolderHeader = new ViewHolderHeader();
            String title;

            if (convertView == null) {

                LayoutInflater mInflater = LayoutInflater.from(context_);
                convertView = mInflater.inflate(R.layout.dialog_extras_items, null);

                viewHolderHeader.txtExtrasTitle = (TextView) convertView.findViewById(R.id.txtExtrasTitle);
                viewHolderHeader.txtExtrasSize = (TextView) convertView.findViewById(R.id.txtExtrasSize);
                viewHolderHeader.txtExtrasSize1 = (TextView) convertView.findViewById(R.id.txtExtrasSize1);
                viewHolderHeader.ivnext = (ImageView) convertView.findViewById(R.id.ivnext);
                convertView.setTag(viewHolderHeader);
            } else {
                viewHolderHeader = (ViewHolderHeader) convertView.getTag();
            }

            // Sentence-cases the description, so "CHOOSE A MAIN" becomes "Choose a main"; an empty
            // description makes substring throw.
            title = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(position).getDetails_description().substring(0, 1).toUpperCase()
                    + setmealslist.get(indexsetmeals).getmSetMealsDetails().get(position).getDetails_description().substring(1).toLowerCase();

            viewHolderHeader.txtExtrasTitle.setText(title);

            String selectedtext = setmealslist.get(indexsetmeals).getmSetMealsDetails().get(position).getExtratypes_selectedtext();

            // The summary goes in txtExtrasSize1, and txtExtrasSize is hidden in this list.
            viewHolderHeader.txtExtrasSize1.setText(selectedtext);
            viewHolderHeader.txtExtrasSize.setVisibility(View.GONE);
            viewHolderHeader.txtExtrasSize1.setVisibility(View.VISIBLE);

            if (setmealslist.get(indexsetmeals).getmSetMealsDetails().get(position).isDetails_isselectable()) {
                // INVISIBLE keeps the arrow's space, so rows keep the same layout with or without
                // it.
                viewHolderHeader.ivnext.setVisibility(View.INVISIBLE);
            } else {
                viewHolderHeader.ivnext.setVisibility(View.VISIBLE);
            }


            return convertView;
        }


        class ViewHolderHeader {
            public TextView txtExtrasTitle, txtExtrasSize, txtExtrasSize1;
            ImageView ivnext;
        }
    }

    /**
     * Rows for the items of the current detail, with labels read from SetMealsItemAliasList, which
     * is rebuilt before this adapter is set. Check marks come from the ListView's choice mode, not
     * from this adapter.
     */
    public class SetMealItemAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return SetMealsItemAliasList.size();
        }

        @Override
        public Object getItem(int position) {
            return SetMealsItemAliasList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(context_);
                convertView = mInflater.inflate(R.layout.dialog_extrastypesselections_size_item_list, null);

                viewHolder.txtsetmealitem = (TextView) convertView.findViewById(R.id.txtsetmealitem);
                viewHolder.ivmore = (ImageView) convertView.findViewById(R.id.ivmore);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.txtsetmealitem.setText(SetMealsItemAliasList.get(position));


            return convertView;

        }

        private class ViewHolder {
            private TextView txtsetmealitem;
            private ImageView ivmore;
        }
    }
}
