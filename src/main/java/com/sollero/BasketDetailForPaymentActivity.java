/*
 * Shows a basket's order before payment. onCreate takes a JSON string from the launching intent
 * and pulls out its "order" field. It passes that to parserResponce, which writes totals, charges
 * and discounts into a footer view and returns the ordered lines as the list's data. The footer
 * views must be looked up before parsing, because parserResponce writes into them directly.
 * Tapping a line that has sub-items stores it in the static field
 * OrderDetailActivity.MORDER_ITEM_INFO and then starts BasketItemDetail with an intent that
 * carries no extras.
 */
package com.sollero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.adapter.OrderDetailMainMenuAdapter;
import com.sollero.model.OrderItemInfo;
import com.sollero.model.PramotionInfo;
import com.sollero.model.VoucharInfo;
import com.sollero.utils.Constants;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketDetailForPaymentActivity extends AppCompatActivity {

    /**
     * Intent extra key. Its value is JSON text for an object whose "order" field is itself JSON
     * text, so the order is parsed twice: once in onCreate and again in parserResponce.
     */
    public static final String BASKET_DETAIL_JORDER_JSON_OBJECT_INTENT = "basket_detail_jorder_object_intent";

    private LinearLayout linLayFOrDiscount, linLayCharges;
    private TextView txtDiscountName, txtDiscountCharges, txtSubTotal, txtFinalTotal, txtChargesTotal, txtChagesName;
    /**
     * Footer inflated from bask_item_header_for_payment. The subtotal, charges, discount and final
     * total views live inside it, not in the activity layout, so they are found through this view.
     */
    private View bask_item_header_for_payment;
    private ListView lsOrderMenuItem;

    /**
     * Raw order JSON from the intent. It is null when the extra is absent, and then nothing is
     * parsed.
     */
    private String jOrderTemp;

    private OrderDetailMainMenuAdapter mOrderDetailMainMenuAdapter;
    /**
     * Lines returned by parserResponce, set meals first and then plain items. The click listener
     * indexes it by list position, and this matches the rows because the only extra row is a
     * footer after them.
     */
    private ArrayList<OrderItemInfo> orderItemInfos;
    /**
     * Holds one PramotionInfo per promotion entry. The vouchers and kukd_points branches each
     * assign a fresh list to it when their array is non-empty.
     */
    private ArrayList<PramotionInfo> mPramotionInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_list);

        //check for basket intent
        if (getIntent() != null) {
            // Only the intent is checked for null here; the extras bundle is read directly.
            jOrderTemp = getIntent().getExtras().getString(BASKET_DETAIL_JORDER_JSON_OBJECT_INTENT);
        }

        // Inflated with no parent; addFooterView below is what places it in the list.
        bask_item_header_for_payment = LayoutInflater.from(this).inflate(R.layout.bask_item_header_for_payment, null);
        txtSubTotal = (TextView) bask_item_header_for_payment.findViewById(R.id.txtSubTotal);

        linLayFOrDiscount = (LinearLayout) bask_item_header_for_payment.findViewById(R.id.linLayFOrDiscount);
        txtDiscountName = (TextView) bask_item_header_for_payment.findViewById(R.id.txtDiscountName);
        txtDiscountCharges = (TextView) bask_item_header_for_payment.findViewById(R.id.txtDiscountCharges);
        linLayCharges = (LinearLayout) bask_item_header_for_payment.findViewById(R.id.linLayCharges);
        txtChagesName = (TextView) bask_item_header_for_payment.findViewById(R.id.txtChagesName);
        txtChargesTotal = (TextView) bask_item_header_for_payment.findViewById(R.id.txtChargesTotal);
        txtFinalTotal = (TextView) bask_item_header_for_payment.findViewById(R.id.txtFinalTotal);

        lsOrderMenuItem = (ListView) findViewById(R.id.lsOrderMenuItem);
        // The footer is added before any setAdapter call, which older ListView versions require.
        // Passing false makes the footer unselectable, so taps on the totals never reach
        // onItemClick and never index past the end of orderItemInfos.
        lsOrderMenuItem.addFooterView(bask_item_header_for_payment, null, false);

        // Parse the order and fill the list
        try {

            // A null or empty extra skips parsing entirely, so no adapter is set and the footer
            // views keep their layout defaults.
            if (jOrderTemp != null && !jOrderTemp.isEmpty()) {
                // A missing "order" field throws JSONException, which the catch below handles.
                orderItemInfos = parserResponce(new JSONObject(jOrderTemp).getString("order"));

                // parserResponce returns null when parsing fails. It returns an empty list when
                // both setMeals and items are empty.
                if (orderItemInfos != null && !orderItemInfos.isEmpty()) {
                    mOrderDetailMainMenuAdapter = new OrderDetailMainMenuAdapter(this, orderItemInfos);
                    lsOrderMenuItem.setAdapter(mOrderDetailMainMenuAdapter);

                    lsOrderMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                            // Only lines with sub-items open the detail screen: set meals with
                            // parts, or items with extras. A plain item with no extras ignores the
                            // tap.
                            if (orderItemInfos != null && !orderItemInfos.isEmpty() && orderItemInfos.get(position).getmOrderItemInfos() != null && !orderItemInfos.get(position).getmOrderItemInfos().isEmpty()) {

                                // On item click get that item detail
                                OrderDetailActivity.MORDER_ITEM_INFO = orderItemInfos.get(position);
                                // The intent has no extras; the chosen line reaches the next
                                // screen only through the static field assigned just above.
                                Intent intent = new Intent(BasketDetailForPaymentActivity.this, BasketItemDetail.class);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // parserResponce may already have written the footer totals before returning
                    // an empty or null list.
                    lsOrderMenuItem.setAdapter(null);
                }

            }
        } catch (Exception e) {
            // Any exception from the outer JSON leaves the list without an adapter, but the
            // activity still opens and gets its title.
            e.printStackTrace();
        }

        setTitle("Basket Detail");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // This menu resource holds only a back action; onOptionsItemSelected handles it through
        // android.R.id.home.
        menuInflater.inflate(R.menu.menu_with_only_back_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home/up arrow behaves like the back key and closes this screen.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Parses the order response, fills the totals, charges and discounts views
     * and builds the list of ordered items.
     *
     * @param response
     * @return list of OrderItemInfo, or null if parsing fails
     */
    public ArrayList<OrderItemInfo> parserResponce(String response) {


        JSONObject jsonObject;
        ArrayList<OrderItemInfo> mOrderItemInfoArrayList = null;
        OrderItemInfo orderItemInfo;
        JSONObject setMealJsonObj, setMealSubMenuItemJsonObj;
        JSONArray setMealArray, setMealSubArray, itemJsonArray, jObjExteraArray;
        OrderItemInfo orderItemExtera;
        try {

            // A trimmed name or description of 40 characters or more is treated as wrapping onto
            // two lines. Both the name column and the amount column then get "\n\n" instead of "
            // \n", so their rows stay aligned. For example, a 45-character charge name adds a
            // blank line after both the name and its amount, while a 10-character name adds a
            // single line break to each.
            int maxCharactrLimit = 40;

            // The basket object and its setMeals and items arrays are required. If any is missing,
            // a JSONException goes to the outer catch and the method returns null.
            jsonObject = new JSONObject(response);

            JSONObject basketJObject = jsonObject.getJSONObject("basket");

            // get all setmeals
            setMealArray = basketJObject.getJSONArray("setMeals");
            //get all item
            itemJsonArray = basketJObject.getJSONArray("items");

            String subTotal = basketJObject.getString("subtotal");
            String total = basketJObject.getString("total");

            // A subtotal or total that is not numeric throws NumberFormatException, which also
            // ends the parse in the outer catch.
            txtSubTotal.setText(Constants.GBP.format(Double.parseDouble(subTotal)));

            txtFinalTotal.setText(Constants.GBP.format(Double.parseDouble(total)));

            //****************** Start charges detail*************************************//
            if (basketJObject.has("charges")) {
                JSONArray chargesArray = basketJObject.getJSONArray("charges");

                if (chargesArray != null && chargesArray.length() != 0) {
                    // Only the first element of charges is read. Each of its keys must map to an
                    // object holding a name and an amount.
                    JSONObject chargesJsonObject = chargesArray.getJSONObject(0);

                    Iterator<String> iter = chargesJsonObject.keys();
                    StringBuffer stringChargesName = new StringBuffer();
                    StringBuffer stringChargesAmmount = new StringBuffer();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        try {
                            JSONObject value = chargesJsonObject.getJSONObject(key);
                            // The amount is read before either column grows, so an entry without
                            // one leaves both columns as they were.
                            String amount = Constants.GBP.format(Double.parseDouble(value.getString("amount")));
                            // The line-break suffix for both columns comes from the same name
                            // length, so each charge takes the same number of lines on both sides.
                            stringChargesName.append(value.getString("name") + (value.getString("name").toString().trim().length() >= maxCharactrLimit ? "\n\n" : " \n"));
                            stringChargesAmmount.append(amount + (value.getString("name").toString().trim().length() >= maxCharactrLimit ? "\n\n" : " \n"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The charges panel is shown only if at least one entry was appended.
                    if (stringChargesName != null && stringChargesName.toString().length() > 0) {
                        linLayCharges.setVisibility(View.VISIBLE);
                        txtChagesName.setText(stringChargesName.toString());
                        txtChargesTotal.setText(stringChargesAmmount.toString());
                    } else {
                        linLayCharges.setVisibility(View.GONE);
                    }
                } else {
                    linLayCharges.setVisibility(View.GONE);
                }
            } else {
                linLayCharges.setVisibility(View.GONE);
            }

            //****************** end charges detail*************************************//

            //****************** Start discount section*************************************//

            if (basketJObject.has("discounts")) {

                // isAvailable becomes true when any of the promotions, vouchers or kukd_points
                // arrays is non-empty. All three groups append to the same two buffers, in that
                // order, so the discount panel lists them together.
                boolean isAvailable = false;
                StringBuffer stringBufferDiscounName = new StringBuffer();
                StringBuffer stringBufferDiscounPrice = new StringBuffer();
                JSONArray discountArray;

                //Check for promotion
                if ((basketJObject.getJSONObject("discounts")).has("promotions")) {
                    discountArray = basketJObject.getJSONObject("discounts").getJSONArray("promotions");
                    if (discountArray != null && discountArray.length() != 0) {

                        mPramotionInfos = new ArrayList<PramotionInfo>();

                        for (int i = 0; i < discountArray.length(); i++) {
                            JSONObject jObjPramotion = discountArray.getJSONObject(i);
                            PramotionInfo pramotionInfo = new PramotionInfo();
                            pramotionInfo.setId(jObjPramotion.getString("id"));
                            pramotionInfo.setDescription(jObjPramotion.getString("description"));
                            pramotionInfo.setAmount(jObjPramotion.getString("amount"));
                            mPramotionInfos.add(pramotionInfo);
                            stringBufferDiscounName.append(pramotionInfo.getDescription() + (pramotionInfo.getDescription().toString().trim().length() >= maxCharactrLimit ? "\n\n" : " \n"));
                            stringBufferDiscounPrice.append(Constants.GBP.format(Double.parseDouble(pramotionInfo.getAmount())) + (pramotionInfo.getDescription().toString().trim().length() >= maxCharactrLimit ? "\n\n" : " \n"));
                        }
                        isAvailable = true;
                        // These texts hold only the promotions so far. The final isAvailable check
                        // overwrites them with the text from every group.
                        txtDiscountName.setText(stringBufferDiscounName.toString());
                        txtDiscountCharges.setText(stringBufferDiscounPrice.toString());
                    }
                }

                //Check for Vouchars
                if ((basketJObject.getJSONObject("discounts")).has("vouchers")) {
                    discountArray = basketJObject.getJSONObject("discounts").getJSONArray("vouchers");
                    if (discountArray != null && discountArray.length() != 0) {

                        mPramotionInfos = new ArrayList<PramotionInfo>();

                        for (int i = 0; i < discountArray.length(); i++) {
                            JSONObject jObjPramotion = discountArray.getJSONObject(i);
                            // VoucharInfo is used only to carry the description and amount into
                            // the buffers; the vouchers use the same 40-character line rule as
                            // promotions.
                            VoucharInfo vaucharInfo = new VoucharInfo();

                            vaucharInfo.setDescription(jObjPramotion.getString("description"));
                            vaucharInfo.setAmount(jObjPramotion.getString("amount"));
                            stringBufferDiscounName.append(vaucharInfo.getDescription() + (vaucharInfo.getDescription().toString().trim().length() >= maxCharactrLimit ? "\n\n" : " \n"));
                            stringBufferDiscounPrice.append(Constants.GBP.format(Double.parseDouble(vaucharInfo.getAmount())) + (vaucharInfo.getDescription().toString().trim().length() >= maxCharactrLimit ? "\n\n" : " \n"));
                        }
                        isAvailable = true;
                    }
                }

                //Check for Kukd points
                if ((basketJObject.getJSONObject("discounts")).has("kukd_points")) {

                    discountArray = basketJObject.getJSONObject("discounts").getJSONArray("kukd_points");
                    if (discountArray != null && discountArray.length() != 0) {

                        mPramotionInfos = new ArrayList<PramotionInfo>();

                        for (int i = 0; i < discountArray.length(); i++) {
                            JSONObject jObjPramotion = discountArray.getJSONObject(i);

                            // Every points entry gets the same fixed label and a single line
                            // break, with no length check, because the label is short.
                            stringBufferDiscounName.append("Kukd Points \n");
                            stringBufferDiscounPrice.append(Constants.GBP.format(Double.parseDouble(jObjPramotion.getString("amount"))) + " \n");
                        }
                        isAvailable = true;
                    }
                }

                if (isAvailable) {
                    if (stringBufferDiscounName != null && stringBufferDiscounName.toString().length() != 0) {
                        linLayFOrDiscount.setVisibility(View.VISIBLE);
                        txtDiscountName.setText(stringBufferDiscounName.toString());
                        txtDiscountCharges.setText(stringBufferDiscounPrice.toString());
                    } else {
                        linLayFOrDiscount.setVisibility(View.GONE);
                    }
                } else {
                    linLayFOrDiscount.setVisibility(View.GONE);
                }
            } else {
                linLayFOrDiscount.setVisibility(View.GONE);
            }

            //****************** End discount detail*************************************//

            //*************************** Parsing Order *******************************************//

            //************** start getting setmeal *************//
            mOrderItemInfoArrayList = new ArrayList<OrderItemInfo>();
            if (setMealArray != null && setMealArray.length() != 0) {
                for (int i = 0; i < setMealArray.length(); i++) {
                    orderItemInfo = new OrderItemInfo();
                    setMealJsonObj = setMealArray.getJSONObject(i);

                    orderItemInfo.setId(setMealJsonObj.getString("id"));
                    // The basket's price is one unit's; the list and BasketItemDetail read the line's.
                    orderItemInfo.setPrice(String.valueOf(setMealJsonObj.getDouble("price") * setMealJsonObj.getInt("quantity")));
                    // totalPrice is stored exactly as sent, separately from the line price
                    // computed above. For example, price 4.5 and quantity 2 give a price of "9.0"
                    // through String.valueOf.
                    orderItemInfo.setTotalPrice(setMealJsonObj.getString("totalPrice"));
                    orderItemInfo.setQuantity(setMealJsonObj.getString("quantity"));
                    orderItemInfo.setName(setMealJsonObj.getString("name"));
                    // A set meal has three levels: the meal, its parts as sub-items, and each
                    // part's extras under that part.
                    orderItemInfo.setSetMeal(true);

                    if (setMealJsonObj.has("items")) {

                        setMealSubArray = setMealJsonObj.getJSONArray("items");
                        if (setMealSubArray != null && setMealSubArray.length() != 0) {
                            for (int j = 0; j < setMealSubArray.length(); j++) {
                                setMealSubMenuItemJsonObj = setMealSubArray.getJSONObject(j);
                                OrderItemInfo setMealSubMenuItem = new OrderItemInfo();
                                setMealSubMenuItem.setId(setMealSubMenuItemJsonObj.getString("id"));
                                // A part's price is kept exactly as sent and is not multiplied by
                                // quantity, unlike the top-level lines.
                                setMealSubMenuItem.setPrice(setMealSubMenuItemJsonObj.getString("price"));
                                setMealSubMenuItem.setTotalPrice(setMealSubMenuItemJsonObj.getString("totalPrice"));
                                setMealSubMenuItem.setQuantity(setMealSubMenuItemJsonObj.getString("quantity"));
                                setMealSubMenuItem.setName(setMealSubMenuItemJsonObj.getString("name"));

                                if (setMealSubMenuItemJsonObj.has("extras")) {
                                    jObjExteraArray = setMealSubMenuItemJsonObj.getJSONArray("extras");
                                    if (jObjExteraArray != null && jObjExteraArray.length() != 0) {
                                        for (int k = 0; k < jObjExteraArray.length(); k++) {
                                            JSONObject jObjExtera = jObjExteraArray.getJSONObject(k);
                                            orderItemExtera = new OrderItemInfo();
                                            orderItemExtera.setId(jObjExtera.getString("extras_id"));
                                            orderItemExtera.setPrice(jObjExtera.getString("price"));
                                            // BasketItemBaseAdapter shows a part's extras at their unit price
                                            orderItemExtera.setUnit_price(jObjExtera.getString("price"));
                                            orderItemExtera.setQuantity(jObjExtera.getString("quantity"));
                                            orderItemExtera.setName(jObjExtera.getString("name"));
                                            // Extras hang under the part they belong to, not under
                                            // the set meal.
                                            setMealSubMenuItem.addSubItem(orderItemExtera);
                                        }
                                    }
                                }
                                orderItemInfo.addSubItem(setMealSubMenuItem);
                            }
                        }
                    }
                    // A set meal with no "items" is still added. It then has no sub-items, so
                    // tapping it does nothing.
                    mOrderItemInfoArrayList.add(orderItemInfo);
                }
            }

            // ******************** start getting main menu item *************//

            if (itemJsonArray != null && itemJsonArray.length() != 0) {
                for (int i = 0; i < itemJsonArray.length(); i++) {
                    orderItemInfo = new OrderItemInfo();
                    // setMealJsonObj is reused here to hold plain items.
                    setMealJsonObj = itemJsonArray.getJSONObject(i);

                    orderItemInfo.setId(setMealJsonObj.getString("id"));
                    // The basket's price is one unit's; the list and BasketItemDetail read the line's.
                    orderItemInfo.setPrice(String.valueOf(setMealJsonObj.getDouble("price") * setMealJsonObj.getInt("quantity")));
                    orderItemInfo.setTotalPrice(setMealJsonObj.getString("totalPrice"));
                    orderItemInfo.setQuantity(setMealJsonObj.getString("quantity"));
                    orderItemInfo.setName(setMealJsonObj.getString("name"));

                    // extera item for main menu item
                    if (setMealJsonObj.has("extras")) {

                        jObjExteraArray = setMealJsonObj.getJSONArray("extras");
                        if (jObjExteraArray != null && jObjExteraArray.length() != 0) {
                            for (int k = 0; k < jObjExteraArray.length(); k++) {
                                JSONObject jObjExtera = jObjExteraArray.getJSONObject(k);
                                orderItemExtera = new OrderItemInfo();
                                // Extras of plain items get no unit price, unlike the extras of
                                // set-meal parts.
                                orderItemExtera.setId(jObjExtera.getString("extras_id"));
                                orderItemExtera.setPrice(jObjExtera.getString("price"));
                                orderItemExtera.setQuantity(jObjExtera.getString("quantity"));
                                orderItemExtera.setName(jObjExtera.getString("name"));
                                orderItemInfo.addSubItem(orderItemExtera);
                            }
                        }
                    }
                    // A plain item with at least one extra has sub-items and so opens the detail
                    // screen when tapped.
                    mOrderItemInfoArrayList.add(orderItemInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure throws away the partly built list and returns null. Footer views written
            // before the failure keep their new text.
            mOrderItemInfoArrayList = null;
        }
        return mOrderItemInfoArrayList;
    }
}
