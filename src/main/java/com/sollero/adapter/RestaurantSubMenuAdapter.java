/*
 * Shows a restaurant's menu items as list rows and, when a row is tapped, leads the user through
 * choosing collection or delivery, picking extras and adding the item to a shared basket. A tap
 * checks availability and the price limit. If no delivery choice is stored yet, it shows the
 * delivery dialog, which sends a collection request or validates a postcode, looks up the distance
 * and sends a delivery request. A successful reply stores the choice and opens the extras dialog,
 * or adds the item at once when it has no extra types. Choosing an extra type fetches its options
 * on first use and opens an options dialog, whose Done writes the selection back onto the extra
 * type and reopens the extras list. The extras dialog's Done then calls saveBasketData. The
 * dialogs and callbacks share the tapped row through the fields index, positionitem and
 * extrascount, and the basket lives in static lists on Constants.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollero.R;
import com.sollero.chipview.ChipView;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.DistanceListioner;
import com.sollero.listioner.PlaceListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.BasketTemp;
import com.sollero.model.MenuItem;
import com.sollero.model.MenuItemExtraTypes;
import com.sollero.model.MenuItemExtraTypesSub;
import com.sollero.model.Restaurant;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter for the menu rows and owner of every dialog in the flow. The fields below describe one
 * flow at a time, so a second row tap overwrites index for any dialog or request still open.
 */
public class RestaurantSubMenuAdapter extends RecyclerView.Adapter<RestaurantSubMenuAdapter.ViewHolder> implements WebUtill {

    /**
     * Replaced by the constructor's list; rows, dialogs and basket entries all read it by
     * position.
     */
    private ArrayList<MenuItem> mMenuItem = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity_;
    private Context context_;
    /**
     * dialog is the delivery or collection dialog, which placeListioner also dismisses;
     * ExtrasDialog and ExtrasSizeDialog are rebuilt each time they are shown.
     */
    Dialog dialog, ExtrasSizeDialog, ExtrasDialog;
    private Restaurant mRestaurant;
    /**
     * Display strings for the options of the extra type being edited, in the same order as its sub
     * list, so a checked row position indexes both lists.
     */
    ArrayList<String> extrasSizeList = new ArrayList();
    /**
     * index is the tapped item's position, positionitem the extra type being edited within it, and
     * extrascount that item's number of extra types, which is also the length of the extras list;
     * extrasposition only goes into a request tag.
     */
    int index = 0, positionitem = 0, extrascount = 0, extrasposition = 0;
    /**
     * Holds the postcode as typed; distanceListioner later replaces its spaces with %20 for the
     * delivery path.
     */
    String PostcodeValue = "";
    /**
     * Set by the delivery dialog's Done button and read in commonListioner to decide which
     * delivery preferences to store.
     */
    boolean isCollection = false;


    /**
     * Receives the result of the postcode check started from the delivery dialog's Done button.
     */
    PlaceListioner placeListioner = new PlaceListioner() {
        @Override
        public void getpostcode(String postcode) {
            // Replaces the typed text with the postcode the check reports.
            PostcodeValue = postcode;

        }

        @Override
        public void isPostCodeValid(boolean ispostcode) {
            // The check is only started from the delivery dialog, so dialog is set by the time
            // this runs.
            dialog.dismiss();
            if (ispostcode) {
                // A valid postcode leads to a distance lookup, whose result arrives in
                // distanceListioner.
                Util.getInstance(activity_).setDistanceMatrix(mRestaurant, PostcodeValue, distanceListioner);
            } else {
                // Clearing the flag makes the next row tap show the delivery dialog again.
                GetSharePreference.getInstance(context_).saveBooleanPreferences("isDelivery", false);
                Util.getInstance(activity_).ShowToast("Please enter valid postcode");
                Util.getInstance(activity_).hideSoftKeyboard();
            }


        }
    };
    /**
     * Turns the distance between restaurant and postcode into the delivery request.
     */
    DistanceListioner distanceListioner = new DistanceListioner() {
        @Override
        public void onLoadSuccess(String Postcode, String Distance) {
            // Saved under "Distance" before the request is sent, whatever the request's outcome.
            GetSharePreference.getInstance(activity_).SaveStringPreferences("Distance", Distance);
            // Encodes spaces so the postcode fits a URL path; "AB1 2CD" becomes "AB1%202CD".
            PostcodeValue = PostcodeValue.replace(" ", "%20");
            // The delivery path carries the restaurant id, the distance and the encoded postcode.
            String DeliveryURL = "https://api.takeaway-shop.example/v1/restaurants/" + mRestaurant.getId() + "/delivery/" + Distance + "/" + PostcodeValue;
            // The reply goes to commonListioner, the same handler the collection request uses.
            AddtoCart(DeliveryURL);
        }

        @Override
        public void onLoadError() {
            Util.getInstance(activity_).ShowToast(activity_.getString(R.string.error_locationnotfound));
        }
    };

    /**
     * Handles the AddtoCart reply for both collection and delivery, then continues the flow for
     * the item at index.
     */
    CommonListioner commonListioner = new CommonListioner() {


        @Override
        public void onLoadSuccess(JSONObject response) {
            Util.showLog("..AddtoCart...response..." + response);

            try {

                // Stored before the status is checked, so it is set even when the status is not
                // ok.
                GetSharePreference.getInstance(context_).saveBooleanPreferences("isPostcode", true);

                JSONObject jResult = response.getJSONObject("result");
                // The status is compared ignoring case; any other status stores no delivery choice
                // and adds nothing to the basket.
                if (jResult.getString("status").equalsIgnoreCase("ok")) {
                    // Set only here, once the choice is stored; a failure leaves it false so the
                    // next tap asks again.
                    GetSharePreference.getInstance(context_).saveBooleanPreferences("isDelivery", true);

                    if (isCollection) {
                        // Collection stores a delivery charge of "0".
                        GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryText", "collection");
                        GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryCharge", "0");

                    } else {
                        // Undoes the %20 encoding and upper-cases, so "ab1%202cd" is saved as "AB1
                        // 2CD"; the delivery dialog prefills its postcode field from this
                        // preference.
                        GetSharePreference.getInstance(activity_).SaveStringPreferences("PostCode", PostcodeValue.replace("%20", " ").toUpperCase());
                        GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryText", "delivery");

                        Util.showLog(".....cost..." + jResult.optString("cost"));
                        // Without a cost field in the reply, the previous DeliveryCharge
                        // preference is kept.
                        if (jResult.has("cost")) {
                            GetSharePreference.getInstance(context_).SaveStringPreferences("DeliveryCharge", jResult.getString("cost"));

                        }

                    }

                    // index was set by the row tap before the dialog opened; an item with no extra
                    // types goes straight to the basket.
                    extrascount = mMenuItem.get(index).getmMenuItemExtraType().size();
                    if (extrascount > 0) {
                        showExtrasDialog();
                    } else {
                        saveBasketData(false);
                    }
                }
            } catch (Exception ex) {
                // A missing field or a parse error is only logged, so the flow stops without any
                // message.
                Util.showLog("..AddtoCart...Exception..." + ex.toString());

            }


        }

        @Override
        public void onLoadFail(JSONObject error) {
            // The server's reason, for example a postcode outside the delivery area.
            try {
                Util.getInstance(activity_).ShowToast(error.getJSONObject("result").getString("message"));
            } catch (Exception ex) {
                Util.showLog("..AddtoCart...Exception..." + ex.toString());
            }
        }
    };
    /**
     * Handles the options request from getExtraType for the extra type at positionitem of the item
     * at index.
     */
    CommonListioner commonListioner1 = new CommonListioner() {
        @Override
        public void onLoadSuccess(JSONObject response) {
            try {

                JSONObject jResult = response.getJSONObject("result");
                if (jResult.getString("status").equalsIgnoreCase("ok")) {
                    // Each array entry becomes one selectable option of this extra type.
                    JSONArray jsonArray = jResult.getJSONArray("extras");

                    ArrayList<MenuItemExtraTypesSub> MenuItemExtraTypesSubList = new ArrayList<>();
                    MenuItemExtraTypesSub menuitemsub;


                    for (int i = 0; i < jsonArray.length(); i++) {
                        menuitemsub = new MenuItemExtraTypesSub();

                        JSONObject jobject = jsonArray.getJSONObject(i);
                        menuitemsub.setExtratypessub_id(jobject.getString("extras_id"));
                        menuitemsub.setExtratypessub_price(jobject.getString("price"));
                        menuitemsub.setExtratypessub_menu_item_id(jobject.getString("menu_item_id"));
                        menuitemsub.setExtratypessub_type_id(jobject.getString("extras_type_id"));


                        // The nested "extras" value is read as a string and parsed again as a JSON
                        // object.
                        JSONObject jobject2 = new JSONObject(jobject.getString("extras"));
                        // The nested id replaces the extras_id set a few lines above.
                        menuitemsub.setExtratypessub_id(jobject2.getString("id"));
                        menuitemsub.setExtratypessub_description(jobject2.getString("description"));
                        Util.showLog("jsonArray..." + index + "......" + positionitem + "........." + jobject2.getString("description"));
                        MenuItemExtraTypesSubList.add(menuitemsub);
                        // The same list object is set on every pass, so after the loop the extra
                        // type holds all options in array order.
                        mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).setMenuItemExtraTypesSubslist(MenuItemExtraTypesSubList);

                    }

                    // Marks the options as loaded, so later taps on this extra type skip the
                    // request; the cleared text means nothing is shown as chosen yet.
                    mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).setExtras_isSelected(true);
                    mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).setExtratypes_selectedtext("");
                    // The selection amount is a numeric string that decides single or multiple
                    // choice in the options dialog.
                    showExtrasSizeDialog(mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getSelection_amount());
                } else {
                    // A non-ok status only shows a toast and opens no dialog.
                    Util.getInstance(activity_).ShowToast("Volley error");
                }
            } catch (Exception ex) {
                Util.showLog("Exception.." + ex.toString());
            }
        }

        @Override
        public void onLoadFail(JSONObject error) {
            Util.showLog("..Fail...." + error.toString());
        }
    };

    /**
     * Stores the caller's list itself rather than a copy, since the assignment keeps the
     * reference.
     */
    public RestaurantSubMenuAdapter(Activity acitvity, Context context, ArrayList<MenuItem> menuItems, Restaurant mRestaurant) {
        this.context_ = context;
        activity_ = acitvity;
        mMenuItem = menuItems;
        this.mRestaurant = mRestaurant;


        // One inflater from the given context serves every row.
        inflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated against the parent without being attached; RecyclerView attaches them.
        View view = inflater.inflate(R.layout.restaurant_menu_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The view ids carry the adapter position; the click listener reads it back from the view
        // as index.
        holder.ivmore.setId(position);
        holder.llmenu.setId(position);
        // The title joins alias and alias_ext with "-" and then passes through the Constants
        // helpers.
        String title = mMenuItem.get(position).getAlias() + "-" + mMenuItem.get(position).getAlias_ext();
        holder.txtsubmenutitle.setText("" + Constants.removelastcharitem(Constants.setFirstLatterCaps(title)));

        // An empty description hides the text view instead of leaving a blank gap.
        if (!mMenuItem.get(position).getDescription().equalsIgnoreCase("")) {
            holder.txtsubmenudesc.setVisibility(View.VISIBLE);
            holder.txtsubmenudesc.setText("" + mMenuItem.get(position).getDescription());
        } else {
            holder.txtsubmenudesc.setVisibility(View.GONE);
        }


        // The price string is parsed as a double and formatted with Constants.GBP; a non-numeric
        // price throws here.
        holder.txtsubmenuprice.setText(Constants.GBP.format(Double.parseDouble(mMenuItem.get(position).getPrice())));

        // Only the value "1" shows the vegetarian icon.
        if (mMenuItem.get(position).getVegetarian().equalsIgnoreCase("1"))
            holder.ivveg.setVisibility(View.VISIBLE);
        else
            holder.ivveg.setVisibility(View.GONE);

        // Hotness ratings "0" to "3" show that many chilli icons; for example, "2" shows the first
        // two and hides the third.
        if (mMenuItem.get(position).getHotness_rating().equalsIgnoreCase("0")) {
            holder.ivchilli1.setVisibility(View.GONE);
            holder.ivchilli2.setVisibility(View.GONE);
            holder.ivchilli3.setVisibility(View.GONE);

        } else if (mMenuItem.get(position).getHotness_rating().equalsIgnoreCase("1")) {
            holder.ivchilli1.setVisibility(View.VISIBLE);
            holder.ivchilli2.setVisibility(View.GONE);
            holder.ivchilli3.setVisibility(View.GONE);


        } else if (mMenuItem.get(position).getHotness_rating().equalsIgnoreCase("2")) {
            holder.ivchilli1.setVisibility(View.VISIBLE);
            holder.ivchilli2.setVisibility(View.VISIBLE);
            holder.ivchilli3.setVisibility(View.GONE);


        } else if (mMenuItem.get(position).getHotness_rating().equalsIgnoreCase("3")) {
            holder.ivchilli1.setVisibility(View.VISIBLE);
            holder.ivchilli2.setVisibility(View.VISIBLE);
            holder.ivchilli3.setVisibility(View.VISIBLE);

        }


        // Tapping a row starts the add-to-basket flow for that row.
        holder.llmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row's view id holds its adapter position
                index = view.getId();
                // Opening hours are calculated before collection and delivery availability is
                // read.
                Util.getInstance(activity_).calForOpeningHourCalculation(mRestaurant);
                boolean isCollEligibal = false, isDelEligibal = false;
                // The first element is read as collection availability and the second as delivery
                // availability.
                boolean[] isOrderStatus = Util.getInstance(activity_).isCollectionDeliveryAvailable(mRestaurant);

                if (isOrderStatus.length > 0) {
                    isCollEligibal = isOrderStatus[0];
                    isDelEligibal = isOrderStatus[1];
                }
                // Either option being available is enough to continue.
                if (isCollEligibal || isDelEligibal) {

                    // Checks the item's base price against the basket total limit before any
                    // dialog opens.
                    if (Util.getInstance(activity_).isTotalPriceLimit(Double.parseDouble(mMenuItem.get(index).getPrice()))) {
                        Util.getInstance(activity_).showErrorAlertDialog("Basket", context_.getResources().getString(R.string.error_maximumamount), false, false);
                    } else {
                        // Reset for each new tap, so the request tag counts from 0.
                        extrasposition = 0;
                        // Until a successful AddtoCart reply stores isDelivery, every tap shows
                        // the delivery dialog; after that, taps go straight to the extras or the
                        // basket.
                        if (!GetSharePreference.getInstance(context_).getBooleanPrefrences("isDelivery")) {
                            // Closes a dialog left open by an earlier tap, so two delivery dialogs
                            // are not stacked.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showDeliveryDialog(isCollEligibal, isDelEligibal);
                        } else {
                            extrascount = mMenuItem.get(index).getmMenuItemExtraType().size();
                            if (extrascount > 0) {
                                showExtrasDialog();
                            } else {
                                saveBasketData(false);
                            }
                        }

                    }

                } else {

                    Util.getInstance(activity_).ShowToast(activity_.getString(R.string.error_del_coll_not_avlabl));
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per menu item in the list.
        return mMenuItem.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the single default view type.
        return super.getItemViewType(position);
    }

    /**
     * Looks up a row's views once when it is inflated, so rebinding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        private RelativeLayout item;
        private RelativeLayout expandable;
        TextView txtsubmenutitle, txtsubmenudesc, txtsubmenuprice, txtsubmenuquntity,txttotalprice,txtoptiontype;
        ImageView ivchilli1, ivchilli2, ivchilli3, ivdelete;
        ImageView ivveg, ivmore;
        LinearLayout llmenu;

        public ViewHolder(View convertView) {
            super(convertView);

            txtsubmenutitle = (TextView) convertView.findViewById(R.id.txtsubmenutitle);
            txtsubmenudesc = (TextView) convertView.findViewById(R.id.txtsubmenudesc);
            txtsubmenuprice = (TextView) convertView.findViewById(R.id.txtsubmenuprice);
            txtsubmenuquntity = (TextView) convertView.findViewById(R.id.txtsubmenuquntity);

            ivmore = (ImageView) convertView.findViewById(R.id.ivmore);
            ivchilli1 = (ImageView) convertView.findViewById(R.id.ivchilli1);
            ivchilli2 = (ImageView) convertView.findViewById(R.id.ivchilli2);
            ivchilli3 = (ImageView) convertView.findViewById(R.id.ivchilli3);
            ivveg = (ImageView) convertView.findViewById(R.id.ivveg);
            llmenu = (LinearLayout) convertView.findViewById(R.id.llmenu);


        }
    }

    /**
     * Builds the delivery or collection dialog and shows the radio button for each available
     * option. When only delivery is available, delivery is pre-checked and the postcode field is
     * shown with the last saved postcode.
     */
    public void showDeliveryDialog(boolean isCollectionAvailable, boolean isDeliveryAvailable) {
        dialog = new Dialog(context_);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_delivery);

        final EditText etpostcode = (EditText) dialog.findViewById(R.id.etpostcode);
        final RadioButton rbdelivery = (RadioButton) dialog.findViewById(R.id.rbdelivery);
        final RadioButton rbcollection = (RadioButton) dialog.findViewById(R.id.rbcollection);

        // Collection needs no postcode, so the field is hidden.
        rbcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etpostcode.setVisibility(View.GONE);
            }
        });
        // Delivery shows the field prefilled with the saved "PostCode" preference.
        rbdelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etpostcode.setVisibility(View.VISIBLE);
                etpostcode.setText(GetSharePreference.getInstance(context_).GetStringPreferences("PostCode"));
            }
        });

        if (isCollectionAvailable && isDeliveryAvailable) {
            // Both Option are available
            rbcollection.setVisibility(View.VISIBLE);
            rbdelivery.setVisibility(View.VISIBLE);

        } else if (isCollectionAvailable) {
            // Only COllection is available
            rbcollection.setVisibility(View.VISIBLE);
        } else if (isDeliveryAvailable) {
            // only Delivery is available
            rbdelivery.setVisibility(View.VISIBLE);
            rbdelivery.setChecked(true);
            etpostcode.setVisibility(View.VISIBLE);
            etpostcode.setText(GetSharePreference.getInstance(context_).GetStringPreferences("PostCode"));
        }


        Button dialogButton = (Button) dialog.findViewById(R.id.btndone);
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        // Cancel clears the stored choice, so the next row tap asks again.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSharePreference.getInstance(context_).saveBooleanPreferences("isDelivery", false);
                dialog.dismiss();
            }
        });


        // Done sends the collection request directly; delivery first needs a non-empty postcode
        // and a passing check.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When neither button is checked, the delivery branch runs and asks for a
                // postcode.
                if (rbcollection.isChecked()) {
                    isCollection = true;
                    // Dismissed before the request, since the collection path never reaches
                    // placeListioner.
                    dialog.dismiss();
                    // The collection path needs only the restaurant id.
                    String collectionURL = "https://api.takeaway-shop.example/v1/restaurants/" + mRestaurant.getId() + "/collection";
                    AddtoCart(collectionURL);

                } else {
                    isCollection = false;
                    if (etpostcode.getText().length() > 0) {
                        PostcodeValue = etpostcode.getText().toString();
                        // The dialog stays open until placeListioner reports the result and
                        // dismisses it.
                        Util.getInstance(activity_).isPostcodeValid(etpostcode, placeListioner, true);
                    } else {
                        Toast.makeText(context_, context_.getResources().getString(R.string.error_postcode), Toast.LENGTH_LONG).show();
                    }


                }

            }
        });


        dialog.show();
    }

    public void AddtoCart(String URL) {
        // Sends the request under the tag "AddtoCartItem"; both success and failure replies go to
        // commonListioner.
        GetWebservice.getInstance(activity_).getClientRequest(0, URL, null, "AddtoCartItem", commonListioner);
    }

    public void getExtraType(int position) {
        // Resetting the stored positions to "NO" means no earlier checks are restored once the
        // fresh options arrive.
        mMenuItem.get(index).getmMenuItemExtraType().get(position).setExtratypes_selectedposition("NO");
        // The path is built from the restaurant id, the item's menu id, and the extra type's menu
        // item id and extras type id.
        String ExtraTypeURL = "https://api.takeaway-shop.example/v1/restaurants/" + mRestaurant.getId() + "/menus/" + mMenuItem.get(index).getMenu_id() + "/extras/" + mMenuItem.get(index).getmMenuItemExtraType().get(position).getMenu_item_id() + "/" + mMenuItem.get(index).getmMenuItemExtraType().get(position).getExtras_type_id();
        // The tag joins index and extrasposition; the reply goes to commonListioner1.
        GetWebservice.getInstance(activity_).getClientRequest(0, ExtraTypeURL, null, "ExtraType" + index + "-" + extrasposition, commonListioner1);

    }

    /**
     * Lists the extra types of the item at index together with the options chosen so far. The
     * dialog cannot be cancelled by tapping outside it, so it only closes through its buttons, a
     * row tap or saveBasketData.
     */
    public void showExtrasDialog() {

        ExtrasDialog = new Dialog(context_);
        ExtrasDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExtrasDialog.setCancelable(false);
        ExtrasDialog.setContentView(R.layout.dialog_extrastypesselections);
        ExtrasDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        ListView listItem = (ListView) ExtrasDialog.findViewById(R.id.listItem);
        Button btndone = (Button) ExtrasDialog.findViewById(R.id.btndone0);
        Button btncancel = (Button) ExtrasDialog.findViewById(R.id.btncancel0);
        Button btnwithoutextras = (Button) ExtrasDialog.findViewById(R.id.btnwithoutextras);

        // Hidden, so only Done and Cancel are offered.
        btnwithoutextras.setVisibility(View.GONE);

        btnwithoutextras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtrasDialog.dismiss();
                saveBasketData(false);
            }
        });


        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss here; saveBasketData closes the dialog after storing and leaves
                // it open when a limit stops the add.
                saveBasketData(true);

            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtrasDialog.dismiss();

                // Clears the text and loaded flag of every extra type, so the next opening shows
                // nothing chosen and fetches the options again.
                for (int i = 0; i < extrascount; i++) {
                    mMenuItem.get(index).getmMenuItemExtraType().get(i).setExtratypes_selectedtext("");
                    mMenuItem.get(index).getmMenuItemExtraType().get(i).setExtras_isSelected(false);

                }
            }
        });



        // A fresh adapter each time the dialog is built, so it shows the selection text as stored
        // now.
        ListAdapter extrasAdapter = new ExtrasAdapter();
        listItem.setAdapter(extrasAdapter);

        // Tapping an extra type opens its options: from the loaded list if already fetched,
        // otherwise after the request in getExtraType.
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View v, int position, long id) {
                ExtrasDialog.dismiss();
                // Remembered so the options request and the options dialog act on this extra type.
                positionitem = position;
                if (mMenuItem.get(index).getmMenuItemExtraType().get(position).isExtras_isSelected()) {
                    showExtrasSizeDialog(mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getSelection_amount());
                } else {
                    getExtraType(position);
                }
            }
        });
        ExtrasDialog.show();
    }

    /**
     * Reads extrascount and index each time it is asked, so it always shows the item the current
     * flow is handling.
     */
    public class ExtrasAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per extra type of the item at index.
            return extrascount;
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position in the click listener, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position has its own view type, so a reused view only ever comes from the same
            // position.
            return position;
        }

        @Override
        public int getViewTypeCount() {

            return extrascount;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new holder is made each call and replaced by the stored tag when a view is reused.
            ViewHolderHeader viewHolder = new ViewHolderHeader();

            if (convertView == null) {

                // Inflated without a parent; ListView sets the layout params when it adds the row.
                convertView = LayoutInflater.from(context_).inflate(R.layout.dialog_extras_items, null);
                viewHolder.txtExtrasTitle = (TextView) convertView.findViewById(R.id.txtExtrasTitle);
                viewHolder.txtExtrasSize = (TextView) convertView.findViewById(R.id.txtExtrasSize);
                viewHolder.txtExtrasSize1 = (TextView) convertView.findViewById(R.id.txtExtrasSize1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderHeader) convertView.getTag();
            }


            viewHolder.txtExtrasTitle.setText(Constants.setFirstLatterCaps(mMenuItem.get(index).getmMenuItemExtraType().get(position).getExtratypes_description()));
            // Shows the chosen option text, which stays empty until options are picked.
            viewHolder.txtExtrasSize.setText(mMenuItem.get(index).getmMenuItemExtraType().get(position).getExtratypes_selectedtext());
            viewHolder.txtExtrasSize.setVisibility(View.VISIBLE);
            viewHolder.txtExtrasSize1.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolderHeader {
            public TextView txtExtrasTitle, txtExtrasSize, txtExtrasSize1;
        }
    }

    /**
     * Lists the options of the extra type at positionitem as checkable rows, restores earlier
     * checks and enforces the selection amount. Done writes the choice back onto the extra type as
     * comma-joined strings; both buttons return to the extras list.
     */
    public void showExtrasSizeDialog(String selectamount) {
        ExtrasSizeDialog = new Dialog(context_);
        ExtrasSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExtrasSizeDialog.setContentView(R.layout.dialog_extrastypesselections_size);
        ExtrasSizeDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        ListView listItemsize = (ListView) ExtrasSizeDialog.findViewById(R.id.listItemsize);
        Button btndone = (Button) ExtrasSizeDialog.findViewById(R.id.btndone1);
        Button btncancel = (Button) ExtrasSizeDialog.findViewById(R.id.btncancel1);
        ChipView text_chip_default = (ChipView) ExtrasSizeDialog.findViewById(R.id.text_chip_default);
        TextView txtchiptitle = (TextView) ExtrasSizeDialog.findViewById(R.id.txtchiptitle);
        TextView txtitemstitle = (TextView) ExtrasSizeDialog.findViewById(R.id.txtitemstitle);

        text_chip_default.setVisibility(View.GONE);
        txtchiptitle.setVisibility(View.GONE);
        txtitemstitle.setVisibility(View.GONE);

        // Rebuilt on each opening so row positions match the sub list order.
        extrasSizeList = new ArrayList();
        for (int i = 0; i < mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getMenuItemExtraTypesSubslist().size(); i++) {
            String desc = mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getMenuItemExtraTypesSubslist().get(i).getExtratypessub_description();
            // The option's price string is parsed and formatted with Constants.GBP; a non-numeric
            // price throws here.
            String price = Constants.GBP.format(Double.parseDouble(mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getMenuItemExtraTypesSubslist().get(i).getExtratypessub_price()));
            extrasSizeList.add(Constants.setFirstLatterCaps(desc) + " - " + price);
        }

        ListAdapter extrasAdapter = new ArrayAdapter(context_, android.R.layout.simple_list_item_multiple_choice, extrasSizeList);


        // An amount of "1" allows one checked row; any other value allows several, with the limit
        // checked on each tap.
        if (Integer.parseInt(selectamount) == 1) {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            listItemsize.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }

        listItemsize.setAdapter(extrasAdapter);

        // Stored as comma-joined row positions; "0,2" re-checks rows 0 and 2, while "NO" or empty
        // pieces check nothing.
        String selectedposition = mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getExtratypes_selectedposition();
        if (!selectedposition.equalsIgnoreCase("") || !selectedposition.equalsIgnoreCase(" ") || selectedposition != null) {
            String[] selectedlist = selectedposition.split(",");
            if (selectedlist.length > 0) {
                for (int i = 0; i < selectedlist.length; i++) {
                    if (!selectedlist[i].equalsIgnoreCase("NO") && !selectedlist[i].equalsIgnoreCase("")) {
                        listItemsize.setItemChecked(Integer.parseInt(selectedlist[i]), true);


                    }

                }
            }


        }


        // Checking happens before this listener runs, so the count already includes the tapped
        // row.
        listItemsize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A selection amount of 0 means no limit
                if (Integer.parseInt(selectamount) != 0) {
                    // With an amount of "2", a third tap pushes the count to 3 and unchecks the
                    // tapped row.
                    if (listItemsize.getCheckedItemCount() > Integer.parseInt(selectamount)) {
                        Util.getInstance(activity_).ShowToast("you reached at maximum selection limit. you can not select more item");
                        listItemsize.setItemChecked(i, false);
                    }
                }
            }
        });


        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked row adds its values plus a trailing comma, which
                // Constants.removelastchar is applied to before storing. For checked rows 0 and 2
                // priced "1.00" and "0.50", the loop builds price "1.00,0.50," and
                // selectedposition "0,2," with totalPrice 1.5.
                String description = "", extras_id = "", extras_type_id = "", price = "", selectedposition = "";
                double totalPrice = 0.00;
                for (int i = 0; i < listItemsize.getCount(); i++) {
                    if (listItemsize.isItemChecked(i)) {

                        description = description + extrasSizeList.get(i) + ",";
                        extras_id = extras_id + mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getMenuItemExtraTypesSubslist().get(i).getExtratypessub_id() + ",";
                        extras_type_id = extras_type_id + mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getMenuItemExtraTypesSubslist().get(i).getExtratypessub_type_id() + ",";
                        price = price + mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getMenuItemExtraTypesSubslist().get(i).getExtratypessub_price() + ",";
                        selectedposition = selectedposition + String.valueOf(i) + ",";

                        // The running sum of checked option prices becomes this extra type's total
                        // price.
                        totalPrice = totalPrice + Double.parseDouble(mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).getMenuItemExtraTypesSubslist().get(i).getExtratypessub_price());

                    }
                }
                mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).setExtratypes_selectedtext(Constants.removelastchar(description));
                mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).setExtratypes_extras_id(Constants.removelastchar(extras_id));
                mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).setExtratypes_extras_type_id(Constants.removelastchar(extras_type_id));
                mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).setExtratypes_price_multiple(Constants.removelastchar(price));
                mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).setExtratypes_totalprice(totalPrice);
                mMenuItem.get(index).getmMenuItemExtraType().get(positionitem).setExtratypes_selectedposition(Constants.removelastchar(selectedposition));

                // Reopening rebuilds the extras list, so it shows the new selection text.
                ExtrasSizeDialog.dismiss();
                showExtrasDialog();


            }
        });


        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps the selection stored before this dialog opened and returns to the
                // extras list.
                ExtrasSizeDialog.dismiss();
                showExtrasDialog();


            }
        });
        ExtrasSizeDialog.show();
    }


    /**
     * Updates the cart count, then clears the current item's extra selections.
     */
    public void addBasketDialog() {
        AddToCartModel.getInstance().performCartUpdateNotificationCount();
        clearData();

    }

    /**
     * Builds a basket entry for the item at index, with or without the stored extras. Each add is
     * recorded in Constants.basketlisttemp, while Constants.basketlisttemp1 keeps one entry per
     * distinct item and extras combination. Constants.basketlist is then rebuilt from the distinct
     * entries followed by the set meals.
     */
    public void saveBasketData(boolean isextras) {
        BasketTemp objBaskettemp = new BasketTemp();
        objBaskettemp.setId(mMenuItem.get(index).getId());
        // The name includes alias_ext unless it is empty or the text "null", which keeps "null"
        // out of names.
        if (!mMenuItem.get(index).getAlias_ext().isEmpty() && !mMenuItem.get(index).getAlias_ext().equalsIgnoreCase("") && !mMenuItem.get(index).getAlias_ext().equalsIgnoreCase("null") && mMenuItem.get(index).getAlias_ext() != null) {
            objBaskettemp.setName(mMenuItem.get(index).getAlias() + "-" + mMenuItem.get(index).getAlias_ext());
        } else {
            objBaskettemp.setName(mMenuItem.get(index).getAlias());
        }
        objBaskettemp.setPrice(Double.parseDouble(mMenuItem.get(index).getPrice()));
        objBaskettemp.setIsSetMeals(false);


        double totalprice = Double.parseDouble(mMenuItem.get(index).getPrice());
        int count = 1, j = 0;
        boolean isexits = false;

        if (isextras) {
            String description = "", descriptionselected = "", selectedposition = "";
            String extras_id = "", extras_type_id = "", price = "";
            double totalpriceextra = 0.00;
            // Only extra types with selection text contribute to the joined strings and the extras
            // price.
            for (int i = 0; i < extrascount; i++) {
                if (mMenuItem.get(index).getmMenuItemExtraType().get(i).getExtratypes_selectedtext().length() > 0) {
                    descriptionselected = descriptionselected + mMenuItem.get(index).getmMenuItemExtraType().get(i).getExtratypes_selectedtext() + ",";
                    description = description + mMenuItem.get(index).getmMenuItemExtraType().get(i).getExtratypes_description() + ",";
                    extras_id = extras_id + mMenuItem.get(index).getmMenuItemExtraType().get(i).getExtratypes_extras_id() + ",";
                    extras_type_id = extras_type_id + mMenuItem.get(index).getmMenuItemExtraType().get(i).getExtratypes_extras_type_id() + ",";
                    price = price + mMenuItem.get(index).getmMenuItemExtraType().get(i).getExtratypes_price_multiple() + ",";
                    // A stored "NO" means no positions, so it is left out of the joined positions.
                    if (!mMenuItem.get(index).getmMenuItemExtraType().get(i).getExtratypes_selectedposition().equalsIgnoreCase("NO")) {
                        selectedposition = selectedposition + mMenuItem.get(index).getmMenuItemExtraType().get(i).getExtratypes_selectedposition() + ",";
                    }
                    // Tests the accumulated positions string, not only this type's, so a type's
                    // total is added when this or any earlier type contributed positions.
                    if (!selectedposition.equalsIgnoreCase(""))
                        totalpriceextra = totalpriceextra + mMenuItem.get(index).getmMenuItemExtraType().get(i).getExtratypes_totalprice();


                }
            }
            // Base price plus extras is checked against the basket limit; if it is exceeded,
            // nothing is stored and the extras dialog stays open.
            double Pricelimit = Double.parseDouble(mMenuItem.get(index).getPrice());
            if (Util.getInstance(activity_).isTotalPriceLimit(Pricelimit + totalpriceextra)) {
                Util.getInstance(activity_).showErrorAlertDialog("Basket", context_.getResources().getString(R.string.error_maximumamount), false, false);
                return;
            }

            objBaskettemp.setExtras_extra_id(Constants.removelastchar(extras_id));
            objBaskettemp.setExtras_extra_type_id(Constants.removelastchar(extras_type_id));
            objBaskettemp.setExtras_name(Constants.removelastchar(description));
            objBaskettemp.setExtras_desc_multiple(Constants.removelastchar(descriptionselected));
            objBaskettemp.setExtras_price(totalpriceextra);
            objBaskettemp.setExtras_price_multiple(Constants.removelastchar(price));
            objBaskettemp.setExtras_totalprice(totalpriceextra);


            // Every earlier add with the same name, selection text and id raises count; two such
            // adds before this one give a quantity of 3.
            for (BasketTemp baskettemp : Constants.basketlisttemp) {
                if (baskettemp.getName().equals(objBaskettemp.getName()) && baskettemp.getExtras_desc_multiple().equalsIgnoreCase(objBaskettemp.getExtras_desc_multiple()) && baskettemp.getId().equals(objBaskettemp.getId())) {
                    count = count + 1;

                }

            }
            // j ends at the index of the matching distinct entry, and the loop stops there.
            for (BasketTemp baskettemp : Constants.basketlisttemp1) {
                if (baskettemp.getName().equals(objBaskettemp.getName()) && baskettemp.getExtras_desc_multiple().equalsIgnoreCase(objBaskettemp.getExtras_desc_multiple()) && baskettemp.getId().equals(objBaskettemp.getId())) {
                    isexits = true;

                    break;
                }
                j++;
            }

            objBaskettemp.setQuntity(count);

            // With a price of 5.00, extras of 1.50 and a count of 3, the total is 6.50 × 3 =
            // 19.50.
            double finaltotalprice = (totalprice+totalpriceextra) * count;
            objBaskettemp.setTotalprice(finaltotalprice);
        } else {
            // Without extras, count matches on name alone, so earlier adds of the same name with
            // extras are counted too.
            for (BasketTemp baskettemp : Constants.basketlisttemp) {
                if (baskettemp.getName().equals(objBaskettemp.getName())) {
                    count = count + 1;

                }
            }
            objBaskettemp.setQuntity(count);

            double finaltotalprice = totalprice * count;
            objBaskettemp.setTotalprice(finaltotalprice);

            objBaskettemp.setExtras_extra_id("");
            objBaskettemp.setExtras_extra_type_id("");
            objBaskettemp.setExtras_name("");
            // "NO" as the extras text marks a plain item when entries are compared.
            objBaskettemp.setExtras_desc_multiple("NO");
            objBaskettemp.setExtras_price(0);
            objBaskettemp.setExtras_price_multiple("");
            objBaskettemp.setExtras_totalprice(0);
            // Name matching here ignores case, and the id must match too.
            for (BasketTemp baskettemp : Constants.basketlisttemp1) {
                if (baskettemp.getName().equalsIgnoreCase(objBaskettemp.getName()) && baskettemp.getId().equalsIgnoreCase(objBaskettemp.getId())) {
                    isexits = true;
                    break;
                }
                j++;

            }
        }

        // A matching entry is replaced in place and keeps its index; otherwise a new entry is
        // appended.
        if (isexits) {
            objBaskettemp.setSetmealindex(j);
            Constants.basketlisttemp1.set(j, objBaskettemp);
        } else {
            // New entries are refused once Constants.ItemCountLimit exceeds 24, and no basket list
            // is changed.
            if (Constants.ItemCountLimit > 24) {
                Util.getInstance(activity_).showErrorAlertDialog("Basket", context_.getResources().getString(R.string.error_basketitem), false, false);
                return;
            }

            objBaskettemp.setSetmealindex(Constants.basketlisttemp1.size());
            Constants.basketlisttemp1.add(objBaskettemp);
            Constants.ItemCountLimit++;
        }
        // Recorded only after the limit checks pass, so a refused add does not raise later
        // quantities.
        Constants.basketlisttemp.add(objBaskettemp);

        // Rebuilt from scratch: distinct items first, then one entry per set meal with
        // setmealindex as its position in the set meal list and total = set meal price × quantity.
        Constants.basketlist = new ArrayList<>();
        for (int j1 = 0; j1 < Constants.basketlisttemp1.size(); j1++) {
            Constants.basketlist.add(Constants.basketlisttemp1.get(j1));
        }
        for (int j2 = 0; j2 < Constants.basketlistsetmeal.size(); j2++) {
            BasketTemp objBaskettemp1 = new BasketTemp();
            objBaskettemp1.setId(Constants.basketlistsetmeal.get(j2).getSetmeals_id());
            objBaskettemp1.setSetmealindex(j2);
            objBaskettemp1.setName(Constants.basketlistsetmeal.get(j2).getSetmeals_name());
            objBaskettemp1.setQuntity(Constants.basketlistsetmeal.get(j2).getSetmeals_quntity());
            objBaskettemp1.setPrice(Constants.basketlistsetmeal.get(j2).getSetmeals_totalprice());
            objBaskettemp1.setTotalprice(Constants.basketlistsetmeal.get(j2).getSetmeals_totalprice() * Constants.basketlistsetmeal.get(j2).getSetmeals_quntity());
            objBaskettemp1.setIsSetMeals(true);
            Constants.basketlist.add(objBaskettemp1);
        }


        // The isextras test short-circuits, so ExtrasDialog is not touched on the plain path,
        // where it may never have been created.
        if (isextras && ExtrasDialog.isShowing()) {
            ExtrasDialog.dismiss();
        }
        // Runs only after a successful add; each early return skips the cart update and the
        // clearing.
        addBasketDialog();


    }

    /**
     * Resets the loaded flag, text and positions of each extra type of the item at index, so its
     * next add fetches options again and starts with nothing checked.
     */
    public void clearData() {
        for (int k = 0; k < extrascount; k++) {
            mMenuItem.get(index).getmMenuItemExtraType().get(k).setExtras_isSelected(false);
            mMenuItem.get(index).getmMenuItemExtraType().get(k).setExtratypes_selectedtext("");
            mMenuItem.get(index).getmMenuItemExtraType().get(k).setExtratypes_selectedposition("NO");
        }
    }


}
