/*
 * Shows the lines of one past order and lets the user place the same order again. onCreate
 * requests the order by id. On success the order is parsed into a nested list (set meals holding
 * their items, items holding their extras) plus discount, charge and total rows in a list footer,
 * and then the restaurant named by the launching intent is requested. That second response fills
 * mRestaurant and sets isCollection and isDelivery, which gate the reorder button. The reorder
 * response replaces the basket lists held in static Constants fields, refills them from the
 * returned basket, and opens BasketActivity with the restaurant and both flags.
 */
package com.sollero;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.adapter.OrderDetailMainMenuAdapter;
import com.sollero.listioner.CommonListioner;
import com.sollero.model.BasketTemp;
import com.sollero.model.BasketTempSetMeals;
import com.sollero.model.BasketTempSetMealsItem;
import com.sollero.model.Menu;
import com.sollero.model.OfferInfo;
import com.sollero.model.OrderItemInfo;
import com.sollero.model.Restaurant;
import com.sollero.model.ResturentTimeInfo;
import com.sollero.model.SetMeals;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends AppCompatActivity implements WebUtill, View.OnClickListener {

	private ListView lsOrderMenuItem;
	private String mOrderId;
	private OrderDetailMainMenuAdapter mOrderDetailMainMenuAdapter;
	/**
	 * Static, so it can be reached without an instance of this activity. It is assigned the
	 * clicked row just before BasketItemDetail starts.
	 */
	public static OrderItemInfo MORDER_ITEM_INFO;
	/**
	 * Inflated once in onCreate. Holds the total, discount and charge views, and is attached to
	 * the list only when the parsed order has rows to show.
	 */
	private View footerTotalLayout;
	private TextView txtTotal;

	/**
	 * Intent extra key for the order id. The value is appended to both the order-detail and
	 * reorder request URLs.
	 */
	public static final String ORDER_ID_INTENT_PREF = "order_id_intent_pref";
	/**
	 * Keys read from each object in the order's item array. A missing key makes getString throw,
	 * which abandons the whole parse.
	 */
	public static final String ORDER_ID = "order_id";
	public static final String TYPE = "type";
	public static final String REF_ID = "ref_id";
	public static final String NAME = "name";
	public static final String QUENTITY = "quantity";
	public static final String UNIT_PRICE = "unit_price";
	public static final String PRICE = "price";
	public static final String SET_MEAL_ID = "set_meal_id";
	public static final String MENU_ITEM_ID = "menu_item_id";
	public static final String CATEGORY = "category";
	public static final String ITEM_KEY = "item_key";
	public static final String SET_MEAL_KEY = "set_meal_key";

	/**
	 * After parsing, holds the set meals (type 8) followed by the standalone items that belong to
	 * no set meal. It is the adapter's data, so list positions index it directly.
	 */
	private ArrayList<OrderItemInfo> type8OrderItem;
	/**
	 * Extras (type 7). Each is matched to its parent item by ref_id, item_key and set_meal_key
	 * together.
	 */
	private ArrayList<OrderItemInfo> type7OrderItem;
	/**
	 * Plain items (type 1), both those inside set meals and standalone ones.
	 */
	private ArrayList<OrderItemInfo> type1OrderItem;

	/**
	 * Type codes compared with equals against each order item's type string. A type that matches
	 * none of the branches in parsseOrderDetail is not shown.
	 */
	private final String ORDERITEMTYPE_ITEM = "1";
	private final String ORDERITEMTYPE_POINTS = "2";
	private final String ORDERITEMTYPE_VOUCHER = "3";
	private final String ORDERITEMTYPE_PROMOTION = "4";
	private final String ORDERITEMTYPE_DELIVERYCHARGES = "5";
	private final String ORDERITEMTYPE_CARDCHARGES = "6";
	private final String ORDERITEMTYPE_EXTRAS = "7";
	private final String ORDERITEMTYPE_SETMEAL = "8";
	private final String ORDERITEMTYPE_MEALDEAL = "9";
	private final String ORDERITEMTYPE_PAYPAL = "10";

	public static final String ORDER_ITEMS = "orderitems";
	public static final String OREDR_LIST = "order";

	LinearLayout linLayFOrDiscount;
	LinearLayout linLayCharges;

	TextView txtDiscountName;
	TextView txtDiscountCharges;

	TextView txtChagesName;
	TextView txtChargesTotal;


	Button btnOrderThisMeal;

	/**
	 * Carries the restaurant whose id is used for the details request. In onCreate it is replaced
	 * by getParcelableExtra, which returns null when the extra is absent.
	 */
	Restaurant mRestaurantOrder = new Restaurant();
	/**
	 * Filled by the restaurant-details listener and passed to BasketActivity on reorder.
	 */
	Restaurant mRestaurant = new Restaurant();

	/**
	 * Both stay false until the restaurant-details response sets them, so a reorder tap before
	 * then shows the unavailable toast.
	 */
	boolean isCollection = false;
	boolean isDelivery = false;
	/**
	 * The basket's re_order_of value from the reorder response, forwarded to BasketActivity. It
	 * stays empty when the response has none.
	 */
	String re_order_of = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_list);

		lsOrderMenuItem = (ListView) findViewById(R.id.lsOrderMenuItem);
		btnOrderThisMeal = (Button) findViewById(R.id.btnOrderThisMeal);
		// The button is visible at once, but reordering is allowed only after the restaurant
		// details arrive; onClick checks the flags.
		btnOrderThisMeal.setOnClickListener(OrderDetailActivity.this);
		btnOrderThisMeal.setVisibility(View.VISIBLE);

		if (getIntent() != null) {
			// Read before the request below, whose URL ends with this id.
			mOrderId = getIntent().getExtras().getString(
					ORDER_ID_INTENT_PREF);
			mRestaurantOrder = (Restaurant)getIntent().getParcelableExtra("resturent_intent_pref");
		}

		setTitle("Order Detail");
		// Inflated with a null parent because ListView.addFooterView attaches it later.
		footerTotalLayout = LayoutInflater.from(this).inflate(
				R.layout.total_main_menu_item_header, null);
		txtTotal = (TextView) footerTotalLayout.findViewById(R.id.txtTotal);

		linLayFOrDiscount = (LinearLayout)footerTotalLayout.findViewById(R.id.linLayFOrDiscount);
		linLayCharges = (LinearLayout)footerTotalLayout.findViewById(R.id.linLayCharges);
		txtDiscountName= (TextView)footerTotalLayout.findViewById(R.id.txtDiscountName);
		txtDiscountCharges= (TextView)footerTotalLayout.findViewById(R.id.txtDiscountCharges);

		txtChagesName= (TextView)footerTotalLayout.findViewById(R.id.txtChagesName);
		txtChargesTotal= (TextView)footerTotalLayout.findViewById(R.id.txtChargesTotal);

		// The footer is added with isSelectable false and there is no header, so position is
		// always an index into type8OrderItem.
		lsOrderMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Opens the detail screen only for rows with children: a set meal with matched
				// items, or a standalone item with at least one extra. A row whose child list is
				// empty does nothing when tapped.
				if (type8OrderItem != null && !type8OrderItem.isEmpty() && type8OrderItem.get(position).getmOrderItemInfos() != null && !type8OrderItem.get(position).getmOrderItemInfos().isEmpty()) {
					MORDER_ITEM_INFO = type8OrderItem.get(position);
					Intent mIntent = new Intent(OrderDetailActivity.this,
							BasketItemDetail.class);
					Util.getInstance(OrderDetailActivity.this).nextActivity(
							mIntent);
				}
			}
		});

		// The request is asynchronous; parsing and the restaurant lookup both happen in
		// commanListionerForOrderDetail once it succeeds.
		GetWebservice.getInstance(this).getClientRequest(0,
				"https://consumerapi.shop.example/v1/users/myaccount/orders/" + mOrderId, null,
				"OrderDetail",
				commanListionerForOrderDetail);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(R.menu.menu_with_only_back_button, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home (the up arrow) behaves like back and reports the event as handled. Any other item falls
	 * through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isRunForOtherActionBarItem = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				isRunForOtherActionBarItem = true;
				break;
		}
		if (isRunForOtherActionBarItem == false) {
			isRunForOtherActionBarItem = super.onOptionsItemSelected(item);
		}

		return isRunForOtherActionBarItem;
	}

	/**
	 * getRestaurantDetails runs after parsseOrderDetail returns, even when parsing caught an
	 * exception, because the restaurant id comes from the intent rather than from this response.
	 */
	CommonListioner commanListionerForOrderDetail = new CommonListioner() {

		@Override
		public void onLoadSuccess(JSONObject result) {
			parsseOrderDetail(result);
			getRestaurantDetails();
		}

		@Override
		public void onLoadFail(JSONObject error) {

		}
	};

	/**
	 * Parses only the first order in result.order. A missing key throws JSONException and a
	 * non-numeric price throws NumberFormatException; both are caught at the end and leave the
	 * list without an adapter. Views updated before the throw keep their changes.
	 */
	private void parsseOrderDetail(JSONObject result) {

		try {

			JSONObject jResult = result.getJSONObject("result");
			String status = jResult.getString("status");
			// Only a status of exactly "ok" is parsed; any other status leaves the screen empty.
			if (status.equals("ok")) {
				JSONArray orderJsonArray = jResult.getJSONArray(OREDR_LIST);


				if (orderJsonArray != null && orderJsonArray.length() != 0) {
					JSONObject jsonObjectOrder = orderJsonArray.getJSONObject(0);

					JSONArray orderItems = jsonObjectOrder.getJSONArray(ORDER_ITEMS);

					// Recreated on each parse, so a repeated response does not append to old rows.
					type8OrderItem = new ArrayList<>();
					type7OrderItem = new ArrayList<>();
					type1OrderItem = new ArrayList<>();

					// The footer total comes from the order's total_amount, not from summing the
					// rows.
					double totalAmount = jsonObjectOrder.getDouble("total_amount");


					if (orderItems != null && orderItems.length() != 0) {

						ArrayList<OrderItemInfo> mOrderItemInfos = new ArrayList<OrderItemInfo>();
						for (int i = 0; i < orderItems.length(); i++) {
							JSONObject orderItemJsonObJ = orderItems
									.getJSONObject(i);
							OrderItemInfo orderItemInfo = new OrderItemInfo();
							orderItemInfo.setId(orderItemJsonObJ.getString("id"));
							orderItemInfo.setOrder_id(orderItemJsonObJ
									.getString(ORDER_ID));
							orderItemInfo.setType(orderItemJsonObJ
									.getString(TYPE));
							orderItemInfo.setRef_id(orderItemJsonObJ
									.getString(REF_ID));
							orderItemInfo.setName(orderItemJsonObJ
									.getString(NAME));
							orderItemInfo.setQuantity(orderItemJsonObJ
									.getString(QUENTITY));

							orderItemInfo.setUnit_price(orderItemJsonObJ
									.getString(UNIT_PRICE));
							orderItemInfo.setPrice(orderItemJsonObJ
									.getString(PRICE));

							orderItemInfo.setSet_meal_id(orderItemJsonObJ
									.getString(SET_MEAL_ID));
							orderItemInfo.setMenu_item_id(orderItemJsonObJ
									.getString(MENU_ITEM_ID));
							orderItemInfo.setCategory(orderItemJsonObJ
									.getString(CATEGORY));
							orderItemInfo.setItem_key(orderItemJsonObJ
									.getString(ITEM_KEY));
							orderItemInfo.setSet_meal_key(orderItemJsonObJ
									.getString(SET_MEAL_KEY));
							mOrderItemInfos.add(orderItemInfo);
						}

						// The first pass sorts rows by type into the three lists and collects
						// discount and charge lines. Names and values go into parallel builders,
						// one newline-terminated line per row, so each name lines up with its
						// value in the two TextViews.
						if (mOrderItemInfos != null && !mOrderItemInfos.isEmpty()) {
							StringBuilder mChargesName = new StringBuilder();
							StringBuilder mChargesValue = new StringBuilder();

							StringBuilder mOfferName = new StringBuilder();
							StringBuilder mOfferValue = new StringBuilder();

							for (int i = 0; i < mOrderItemInfos.size(); i++) {
								if (mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_ITEM)) {
									mOrderItemInfos.get(i).setSetMeal(false);
									type1OrderItem.add(mOrderItemInfos.get(i));
								} else if (mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_POINTS) || mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_VOUCHER) || mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_PROMOTION)) {
									// Points, vouchers and promotions show their price field,
									// while the charge rows below show unit_price.
									linLayFOrDiscount.setVisibility(View.VISIBLE);
									mOfferName.append(Constants.setFirstLatterCaps(mOrderItemInfos.get(i).getName()) + "\n");
									mOfferValue.append(Constants.GBP.format(Double.parseDouble(mOrderItemInfos.get(i).getPrice())) + "\n");
								} else if (mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_EXTRAS)) {
									type7OrderItem.add(mOrderItemInfos.get(i));
								} else if (mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_SETMEAL)) {
									mOrderItemInfos.get(i).setSetMeal(true);
									type8OrderItem.add(mOrderItemInfos.get(i));
								} else if (mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_MEALDEAL)) {
								} else if (mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_PAYPAL) || mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_CARDCHARGES) || mOrderItemInfos.get(i).getType().equals(ORDERITEMTYPE_DELIVERYCHARGES)) {
									// Delivery, card and PayPal charges share one block. Meal-deal
									// rows (type 9) reach an empty branch above and are not shown.
									linLayCharges.setVisibility(View.VISIBLE);
									mChargesName.append(Constants.setFirstLatterCaps(mOrderItemInfos.get(i).getName()) + "\n");
									mChargesValue.append(Constants.GBP.format(Double.parseDouble(mOrderItemInfos.get(i).getUnit_price())) + "\n");
								}
							}

							// A block with no lines is set GONE whatever its layout default, so
							// only blocks with at least one row appear.
							if (mChargesName.toString().length() > 0) {
								txtChagesName.setText(mChargesName.toString());
								txtChargesTotal.setText(mChargesValue.toString());
							} else {
								linLayCharges.setVisibility(View.GONE);
							}

							if (mOfferName.toString().length() > 0) {
								txtDiscountName.setText(mOfferName.toString());
								txtDiscountCharges.setText(mOfferValue.toString());
							} else {
								linLayFOrDiscount.setVisibility(View.GONE);
							}


						}

						// Copy of the plain items. Each one claimed by a set meal below is
						// removed, so what remains are the standalone items.
						ArrayList<OrderItemInfo> remain1TypeItem = new ArrayList<>();
						remain1TypeItem.addAll(type1OrderItem);

						ArrayList<OrderItemInfo> tempItems;
						// The second pass nests items under set meals. An item belongs to a meal
						// when its set_meal_id equals the meal's ref_id and their set_meal_key
						// values match. For example, a meal with ref_id 12 and key a takes item
						// rows with set_meal_id 12 and key a, but not a row with key b.
						for (int i = 0; i < type8OrderItem.size(); i++) {
							// When the order has no plain items at all, set meals get no child
							// list assigned here.
							if (type1OrderItem != null && !type1OrderItem.isEmpty()) {
								tempItems = new ArrayList<>();
								for (int j = 0; j < type1OrderItem.size(); j++) {
									if (type8OrderItem.get(i).getRef_id().equals(type1OrderItem.get(j).getSet_meal_id()) && type8OrderItem.get(i).getSet_meal_key().equals(type1OrderItem.get(j).getSet_meal_key())) {
										tempItems.add(type1OrderItem.get(j));
										remain1TypeItem.remove(type1OrderItem.get(j));
									}

								}

								// Each nested item then gets its own extras list; ref_id, item_key
								// and set_meal_key must all match.
								if (!tempItems.isEmpty() && tempItems.size() != 0) {
									for (int j = 0; j < tempItems.size(); j++) {
										ArrayList<OrderItemInfo> tempItemExteras = new ArrayList<>();
										if (type7OrderItem != null && !type7OrderItem.isEmpty()) {
											for (int k = 0; k < type7OrderItem.size(); k++) {
												if (tempItems.get(j).getRef_id().equals(type7OrderItem.get(k).getRef_id()) && tempItems.get(j).getItem_key().equals(type7OrderItem.get(k).getItem_key()) && tempItems.get(j).getSet_meal_key().equals(type7OrderItem.get(k).getSet_meal_key())) {
													tempItemExteras.add(type7OrderItem.get(k));
												}
											}
										}
										tempItems.get(j).setmOrderItemInfos(tempItemExteras);
									}
								}
								// A set meal with no matching items still gets an empty list,
								// which the click listener treats as having no detail.
								type8OrderItem.get(i).setmOrderItemInfos(tempItems);
							}
						}

						// Standalone items get their extras by the same three-key match and are
						// then appended after all set meals. The shown order is therefore set
						// meals first, then standalone items.
						if (remain1TypeItem != null && !remain1TypeItem.isEmpty()) {
							for (int j = 0; j < remain1TypeItem.size(); j++) {
								ArrayList<OrderItemInfo> tempItemExteras = new ArrayList<>();
								if (type7OrderItem != null && !type7OrderItem.isEmpty()) {
									for (int k = 0; k < type7OrderItem.size(); k++) {
										if (remain1TypeItem.get(j).getRef_id().equals(type7OrderItem.get(k).getRef_id()) && remain1TypeItem.get(j).getItem_key().equals(type7OrderItem.get(k).getItem_key()) && remain1TypeItem.get(j).getSet_meal_key().equals(type7OrderItem.get(k).getSet_meal_key())) {
											tempItemExteras.add(type7OrderItem.get(k));
										}
									}
								}
								remain1TypeItem.get(j).setmOrderItemInfos(tempItemExteras);
							}
							type8OrderItem.addAll(remain1TypeItem);
						}


						// The footer and adapter are set only when there are rows to show, so an
						// order with nothing but charges shows no total. The footer is added
						// before setAdapter, which older ListView versions require.
						if (type8OrderItem != null && !type8OrderItem.isEmpty() && type8OrderItem.size() > 0) {
							lsOrderMenuItem.addFooterView(footerTotalLayout, null, false);
							mOrderDetailMainMenuAdapter = new OrderDetailMainMenuAdapter(
									OrderDetailActivity.this, type8OrderItem);
							lsOrderMenuItem.setAdapter(mOrderDetailMainMenuAdapter);
							txtTotal.setText(Constants.GBP.format(totalAmount));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.getInstance(OrderDetailActivity.this).backActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOrderThisMeal:
				// Reordering needs at least one service that is available now. Both flags are
				// false until the restaurant details load, so an early tap shows the error toast.
				if (isCollection || isDelivery) {
					reorderAPI();
				} else {
					Util.getInstance(OrderDetailActivity.this).ShowToast(this.getString(R.string.error_del_coll_not_avlabl));
				}
				break;

			default:
				break;
		}
	}


	/**
	 * Listener for the reorder request; the basket is rebuilt only on a successful load.
	 */
	CommonListioner commonListioner = new CommonListioner() {
		@Override
		public void onLoadSuccess(JSONObject response) {
			setBaskValueForOrder(response);
		}

		@Override
		public void onLoadFail(JSONObject response) {

		}
	};

	/**
	 * Sends the past order id to the reorder endpoint, whose response carries a basket priced by
	 * the server.
	 */
	public void reorderAPI() {
		Util.showLog("REORDER_URL + mOrderId...https://consumerapi.shop.example/v1/orders/reorder/" + mOrderId);
		GetWebservice.getInstance(OrderDetailActivity.this).getClientRequest(
				0,
				"https://consumerapi.shop.example/v1/orders/reorder/" + mOrderId, null,
				"ReOrder",
				commonListioner);
	}


	/**
	 * Rebuilds the global basket from a reorder response. Every static basket list in Constants is
	 * replaced before parsing starts, so any earlier basket is discarded even if parsing then
	 * fails. On failure the error is only logged and BasketActivity is not opened.
	 */
	public void setBaskValueForOrder(JSONObject response) {

		// Clears the saved postcode and delivery choices and sets a zero delivery charge, so the
		// basket starts with no delivery selection.
		PrefUtill.getInstance(OrderDetailActivity.this).setUserPrefIsSaved(false);


		GetSharePreference.getInstance(OrderDetailActivity.this).saveBooleanPreferences("isPostcode", false);
		GetSharePreference.getInstance(OrderDetailActivity.this).SaveStringPreferences("DeliveryText", "");
		GetSharePreference.getInstance(OrderDetailActivity.this).saveBooleanPreferences("isDelivery", false);
		GetSharePreference.getInstance(OrderDetailActivity.this).SaveStringPreferences("DeliveryCharge", "0");

		// Stores the current time, as a millisecond string, in a static field of SlidingActivity.
		SlidingActivity.RESTURENT_SEARCH_TIME_DURATION = "" + Calendar.getInstance().getTimeInMillis();
		Constants.ItemCountLimit = 0;
		Constants.BASKETUUID = "";
		Constants.basketlist = new ArrayList<BasketTemp>();
		Constants.basketlisttemp1 = new ArrayList<BasketTemp>();
		Constants.basketlisttemp = new ArrayList<BasketTemp>();
		Constants.setmealslist = new ArrayList<SetMeals>();
		Constants.basketlistsetmeal = new ArrayList<BasketTempSetMeals>();
		Constants.basketlistsetmealtemp = new ArrayList<BasketTempSetMeals>();
		BasketTemp objBaskettemp = new BasketTemp();
		BasketTempSetMeals objBaskettempmeals = new BasketTempSetMeals();

		try {
			JSONObject jResult = new JSONObject(response.getString("result"));
			JSONObject jBasket = new JSONObject(jResult.getString("basket"));
			JSONArray jItemList;
			JSONArray jSetMealList;

			if (jBasket.has("re_order_of")) {
				re_order_of = jBasket.getString("re_order_of");
			}


			// Each plain item becomes one BasketTemp. Its extras are flattened into
			// comma-separated strings of names, ids, type ids and prices, with a comma after each
			// value before Constants.removelastchar is applied. Their prices are summed into
			// totalpriceextra.
			if (jBasket.has("items")) {
				objBaskettemp = new BasketTemp();
				jItemList = new JSONArray(jBasket.getString("items"));
				if (jItemList.length() > 0) {
					for (int i = 0; i < jItemList.length(); i++) {
						objBaskettemp = new BasketTemp();
						JSONObject jItem = new JSONObject(jItemList.get(i).toString());
						objBaskettemp = new BasketTemp();
						objBaskettemp.setId(jItem.getString("id"));
						objBaskettemp.setName(jItem.getString("name"));
						objBaskettemp.setPrice(jItem.getDouble("price"));
						objBaskettemp.setIsSetMeals(false);

						// totalPrice arrives as a string and is parsed here, while price is read
						// as a number.
						double totalprice = Double.parseDouble(jItem.getString("totalPrice"));
						int count = jItem.getInt("quantity");
						double totalpriceextra;

						if (jItem.has("extras")) {
							JSONArray jItemExtrasList = new JSONArray(jItem.getString("extras"));
							String description = "";
							String descriptionselected = "";
							String extras_id = "";
							String extras_type_id = "";
							String price = "";
							totalpriceextra = 0.0;


							for (int i1 = 0; i1 < jItemExtrasList.length(); i1++) {


								JSONObject jItemExtras = new JSONObject(jItemExtrasList.get(i1).toString());
								descriptionselected += jItemExtras.getString("name") + ",";
								description += jItemExtras.getString("name") + ",";
								extras_id += jItemExtras.getString("extras_id") + ",";
								extras_type_id += jItemExtras.getString("extras_type_id") + ",";
								price += jItemExtras.getDouble("price") + ",";
								totalpriceextra = totalpriceextra + jItemExtras.getDouble("price");
							}

							objBaskettemp.setExtras_extra_id(Constants.removelastchar(extras_id));
							objBaskettemp.setExtras_extra_type_id(Constants.removelastchar(extras_type_id));
							objBaskettemp.setExtras_name(Constants.removelastchar(description));
							objBaskettemp.setExtras_desc_multiple(Constants.removelastchar(descriptionselected));
							objBaskettemp.setExtras_price(totalpriceextra);
							objBaskettemp.setExtras_price_multiple(Constants.removelastchar(price));
							objBaskettemp.setExtras_totalprice(totalpriceextra);

							objBaskettemp.setQuntity(count);
							// The line total is the server's totalPrice plus the extra prices for
							// each unit. For example, totalPrice 10.00 for 2 with extras 0.50 and
							// 1.00 gives 13.00.
							objBaskettemp.setTotalprice(totalprice + totalpriceextra * count);

						} else {

							// Items without extras get empty extras fields, "NO" as the
							// description text, and zero prices.
							objBaskettemp.setQuntity(count);
							objBaskettemp.setTotalprice(totalprice);
							objBaskettemp.setExtras_extra_id("");
							objBaskettemp.setExtras_extra_type_id("");
							objBaskettemp.setExtras_name("");
							objBaskettemp.setExtras_desc_multiple("NO");
							objBaskettemp.setExtras_price(0.0);
							objBaskettemp.setExtras_price_multiple("");
							objBaskettemp.setExtras_totalprice(0.0);
						}

						// setmealindex records the item's position in basketlisttemp1, taken
						// before the add, so the first item gets 0.
						objBaskettemp.setSetmealindex(Constants.basketlisttemp1.size());
						Constants.basketlisttemp1.add(objBaskettemp);
						Constants.basketlisttemp.add(objBaskettemp);
					}
					// basketlist receives all plain items first; the set meal rows are appended
					// after them below.
					for (int j1 = 0; j1 < Constants.basketlisttemp1.size(); j1++) {
						Constants.basketlist.add(Constants.basketlisttemp1.get(j1));
					}
				}
			}

			// Each set meal becomes one BasketTempSetMeals that holds one BasketTempSetMealsItem
			// per chosen item, and each of those holds one BasketTemp per extra.
			if (jBasket.has("setMeals")) {
				objBaskettempmeals = new BasketTempSetMeals();
				jSetMealList = new JSONArray(jBasket.getString("setMeals"));
				for (int k = 0; k < jSetMealList.length(); k++) {
					objBaskettempmeals = new BasketTempSetMeals();
					JSONObject jSetMeal = new JSONObject(jSetMealList.get(k).toString());
					objBaskettempmeals = new BasketTempSetMeals();
					objBaskettempmeals.setSetmeals_id(jSetMeal.getString("id"));
					objBaskettempmeals.setSetmeals_name(jSetMeal.getString("name"));
					objBaskettempmeals.setSetmeals_description("");
					objBaskettempmeals.setSetmeals_price(jSetMeal.getDouble("price"));
					String description_multiple = "";

					double totalapplycharge = 0.0;
					double totalpriceextra = 0.0;
					double applycharge = 0.0;


					ArrayList<BasketTempSetMealsItem> basketitemlist = new ArrayList<BasketTempSetMealsItem>();
					if (jSetMeal.has("items")) {
						jItemList = new JSONArray(jSetMeal.getString("items"));

						for (int k1 = 0; k1 < jItemList.length(); k1++) {
							JSONObject jItem = new JSONObject(jItemList.get(k1).toString());
							totalapplycharge += jItem.getDouble("price");
							// applycharge is this item's own price and becomes both its price and
							// its total below.
							applycharge = jItem.getDouble("price");

							String item_id = jItem.getString("id");
							String item_name = jItem.getString("name");
							String item_price = String.valueOf(jItem.getDouble("price"));


							ArrayList<BasketTemp> basketlist = new ArrayList<BasketTemp>();
							BasketTempSetMealsItem objBaskettempItem = new BasketTempSetMealsItem();
							// Reset for each item so that item's extras are summed on their own.
							totalpriceextra = 0.0;

							if (jItem.has("extras")) {
								JSONArray jItemExtrasList = new JSONArray(jItem.getString("extras"));
								objBaskettemp = new BasketTemp();

								for (int k2 = 0; k2 < jItemExtrasList.length(); k2++) {
									objBaskettemp = new BasketTemp();
									JSONObject jItemExtras = new JSONObject(jItemExtrasList.get(k2).toString());

									objBaskettemp.setId(item_id);
									objBaskettemp.setName(item_name);
									objBaskettemp.setPrice(Double.parseDouble(item_price));
									String description = jItemExtras.getString("name");
									String selecteddesctext = jItemExtras.getString("name");
									String extras_id = jItemExtras.getString("extras_id");
									String extras_type_id = jItemExtras.getString("extras_type_id");
									String price = String.valueOf(jItemExtras.getDouble("price"));
									// Running sum, so each extra's total and totalprice hold the
									// sum of this item's extras so far. For example, extras 0.50
									// then 1.00 give 0.50 and then 1.50.
									totalpriceextra += jItemExtras.getDouble("price");


									objBaskettemp.setExtras_extra_id(Constants.removelastchar(extras_id));
									objBaskettemp.setExtras_extra_type_id(Constants.removelastchar(extras_type_id));
									objBaskettemp.setExtras_name(Constants.removelastchar(description));
									objBaskettemp.setExtras_desc_multiple(Constants.removelastchar(description));
									objBaskettemp.setExtras_selected_multiple(Constants.removelastchar(selecteddesctext));
									objBaskettemp.setExtras_price_multiple(Constants.removelastchar(price));
									objBaskettemp.setExtras_price(Double.parseDouble(price));
									objBaskettemp.setExtras_totalprice(totalpriceextra);
									objBaskettemp.setTotalprice(totalpriceextra);
									basketlist.add(objBaskettemp);

								}
							}


							objBaskettempItem.setBasketlist(basketlist);
							objBaskettempItem.setItem_id(item_id);
							objBaskettempItem.setItem_name(item_name);
							objBaskettempItem.setItem_price(applycharge);
							objBaskettempItem.setItem_totalPrice(applycharge);
							// Every item inside a set meal is recorded with a quantity of one.
							objBaskettempItem.setItem_quantity("1");
							basketitemlist.add(objBaskettempItem);
						}
						objBaskettempmeals.setBasketTempSetMealsItemList(basketitemlist);
					}

					// The meal's quantity and totalPrice come from the meal object, not from its
					// items. setmeal_index is the meal's position in basketlistsetmeal, taken
					// before the add.
					objBaskettempmeals.setSetmeals_quntity(jSetMeal.getInt("quantity"));
					objBaskettempmeals.setSetmeals_totalprice(Double.parseDouble(jSetMeal.getString("totalPrice")));
					objBaskettempmeals.setSetmeals_description_multiple(description_multiple);
					objBaskettempmeals.setSetmeal_index(Constants.basketlistsetmeal.size());
					Constants.basketlistsetmeal.add(objBaskettempmeals);
					Constants.basketlistsetmealtemp.add(objBaskettempmeals);

				}

				// Each set meal is also added to basketlist as a summary row flagged as a set
				// meal, with total equal to the meal's totalPrice times its quantity. For example,
				// 8.50 × 2 gives 17.00. Plain items, by contrast, use the server's totalPrice
				// without multiplying by quantity.
				for (int i = 0; i < Constants.basketlistsetmeal.size(); i++) {
					objBaskettemp = new BasketTemp();
					objBaskettemp.setId(Constants.basketlistsetmeal.get(i).getSetmeals_id());
					objBaskettemp.setSetmealindex(Constants.basketlistsetmeal.get(i).getSetmeal_index());
					objBaskettemp.setName(Constants.basketlistsetmeal.get(i).getSetmeals_name());
					objBaskettemp.setQuntity(Constants.basketlistsetmeal.get(i).getSetmeals_quntity());
					objBaskettemp.setPrice(Constants.basketlistsetmeal.get(i).getSetmeals_price());
					objBaskettemp.setTotalprice(Constants.basketlistsetmeal.get(i).getSetmeals_totalprice() * Constants.basketlistsetmeal.get(i).getSetmeals_quntity());
					objBaskettemp.setIsSetMeals(true);

					Constants.basketlist.add(objBaskettemp);
				}

			}


			// The server's message is shown only when the basket reports a price change and the
			// result includes a message.
			if (jBasket.has("price_changed") && jBasket.getBoolean("price_changed")) {
				if (jResult.has("message")) {
					Util.getInstance(this)
							.ShowToastView(
									jResult.getString("message"));
				}

			}
			// The restaurant sent here is mRestaurant from the details response, and the delivery
			// and collection flags are the ones computed from it.
			Intent intent = new Intent(OrderDetailActivity.this, BasketActivity.class);
			PrefUtill.getInstance(this).saveBooleanPreferencesLong("isReorder", true);
			PrefUtill.getInstance(this).saveBooleanPreferencesLong("isReorderBack", false);
			intent.putExtra("resturent_intent_pref", (Parcelable) mRestaurant);
			intent.putExtra("isReorder", true);
			intent.putExtra("reorderof", re_order_of);
			intent.putExtra("isCollection", isCollection);
			intent.putExtra("isDelivery", isDelivery);
			Util.getInstance(this).nextActivity(intent);
		} catch (Exception error) {
			Util.showLog("Error...." + error.toString());
		}
	}

	/**
	 * Fills mRestaurant from the restaurant-details response and then decides isCollection and
	 * isDelivery. Every field is read with getString or getInt, so one missing key throws and
	 * stops parsing, leaving both flags false and reorder blocked.
	 */
	CommonListioner commonListionerrestaurant = new CommonListioner() {
		@Override
		public void onLoadSuccess(JSONObject response) {
			try {
				JSONObject resutlJsonObject = response.getJSONObject("result");
				String status = resutlJsonObject.getString("status");
				JSONObject restInfoJsonObject = resutlJsonObject.getJSONObject("restaurant");

				mRestaurant.setId(restInfoJsonObject.getString("id"));
				mRestaurant.setSls_restaurant_data_id(restInfoJsonObject.getString("sls_restaurant_data_id"));
				mRestaurant.setRestaurantName(restInfoJsonObject.getString("name"));
				mRestaurant.setFirstName(restInfoJsonObject.getString("contact_first_name"));
				mRestaurant.setLastName(restInfoJsonObject.getString("contact_last_name"));
				mRestaurant.setAddress1(restInfoJsonObject.getString("address_line1"));
				mRestaurant.setAddress2(restInfoJsonObject.getString("address_line2"));
				mRestaurant.setAddress3(restInfoJsonObject.getString("address_line3"));
				mRestaurant.setCountry(restInfoJsonObject.getString("county"));
				mRestaurant.setPostCode(restInfoJsonObject.getString("postcode"));
				mRestaurant.setLatituted(restInfoJsonObject.getString("latitude"));
				mRestaurant.setLongituted(restInfoJsonObject.getString("longitude"));
				mRestaurant.setSales_region_id(restInfoJsonObject.getString("sales_region_id"));
				mRestaurant.setDelivery_status(restInfoJsonObject.getString("delivery_status"));
				mRestaurant.setDelivery_time(restInfoJsonObject.getString("delivery_time"));
				mRestaurant.setDefault_delivery_time(restInfoJsonObject.getString("default_delivery_time"));
				mRestaurant.setMin_delivery_value(restInfoJsonObject.getString("min_delivery_value"));
				mRestaurant.setReservation_status(restInfoJsonObject.getString("reservation_status"));
				mRestaurant.setCollection_status(restInfoJsonObject.getString("collection_status"));
				mRestaurant.setCollection_time(restInfoJsonObject.getString("collection_time"));
				mRestaurant.setDefault_collection_time(restInfoJsonObject.getString("default_collection_time"));
				mRestaurant.setMin_collection_value(restInfoJsonObject.getString("min_collection_value"));
				mRestaurant.setFeatured(restInfoJsonObject.getString("featured"));
				mRestaurant.setUrl(restInfoJsonObject.getString("url"));
				mRestaurant.setAccept_card(restInfoJsonObject.getString("accept_card"));
				mRestaurant.setCard_charge(restInfoJsonObject.getString("card_charge"));
				mRestaurant.setBusiness_type(restInfoJsonObject.getString("business_type"));
				mRestaurant.setStatus(restInfoJsonObject.getString("status"));
				mRestaurant.setHas_kukd_points(restInfoJsonObject.getString("has_kukd_points"));
				mRestaurant.setHas_meal_deals(restInfoJsonObject.getString("has_meal_deals"));
				mRestaurant.setHas_halal_food(restInfoJsonObject.getString("has_halal_food"));
				mRestaurant.setAccept_cash(restInfoJsonObject.getString("accept_cash"));
				mRestaurant.setLive_date(restInfoJsonObject.getString("live_date"));
				mRestaurant.setSecurity_check(restInfoJsonObject.getString("security_check"));
				mRestaurant.setMaster_switch(restInfoJsonObject.getString("master_switch"));
				mRestaurant.setReceive_order_via(restInfoJsonObject.getString("receive_order_via"));
				mRestaurant.setJson_updated_at(restInfoJsonObject.getString("json_updated_at"));
				mRestaurant.setUuid(restInfoJsonObject.getString("uuid"));
				mRestaurant.setHas_desktop_logo(restInfoJsonObject.getString("has_desktop_logo"));
				mRestaurant.setHas_mobile_logo(restInfoJsonObject.getString("has_mobile_logo"));
				mRestaurant.setHas_system_logo(restInfoJsonObject.getString("has_system_logo"));
				mRestaurant.setCuisine_types_id(restInfoJsonObject.getString("cuisine_types"));
				mRestaurant.setSold_by(restInfoJsonObject.getString("sold_by"));
				mRestaurant.setHygiene_rating(restInfoJsonObject.getString("hygiene_rating"));
				mRestaurant.setCreated_at(restInfoJsonObject.getString("created_at"));
				mRestaurant.setTest_restaurant(restInfoJsonObject.getString("test_restaurant"));
				mRestaurant.setAccount_mgr(restInfoJsonObject.getString("account_mgr"));
				mRestaurant.setLive_flag_bit(restInfoJsonObject.getString("live_flag_bit"));
				mRestaurant.setReviews_count(restInfoJsonObject.getInt("reviews_count"));
				mRestaurant.setReviews_average(restInfoJsonObject.getString("reviews_average"));

				// Timings, menus and promotions are optional. Each array element is parsed by its
				// model class and appended to mRestaurant.
				if (restInfoJsonObject.has("timings")) {
					JSONArray resTimesJsonArray = restInfoJsonObject.getJSONArray("timings");
					if (resTimesJsonArray != null && resTimesJsonArray.length() > 0) {
						for (int i = 0; i < resTimesJsonArray.length(); i++) {
							ResturentTimeInfo resTimeInfo = new ResturentTimeInfo();
							JSONObject resTimeJsonObject = resTimesJsonArray.getJSONObject(i);
							resTimeInfo.parceTimingInfo(resTimeJsonObject);
							mRestaurant.addResturentTimeInfo(resTimeInfo);
						}
					}
				}
				if (restInfoJsonObject.has("menus")) {
					JSONArray resMenusJsonArray = restInfoJsonObject.getJSONArray("menus");
					if (resMenusJsonArray != null && resMenusJsonArray.length() > 0) {
						for (int i = 0; i < resMenusJsonArray.length(); i++) {
							Menu menuInfo = new Menu();
							JSONObject menuJsonObject = resMenusJsonArray.getJSONObject(i);
							menuInfo.parceMenuInfo(menuJsonObject);
							mRestaurant.addMenuInfo(menuInfo);
						}
					}
				}
				if (restInfoJsonObject.has("promotions")) {
					JSONArray pramotionSJsonArray = restInfoJsonObject.getJSONArray("promotions");
					if (pramotionSJsonArray != null && pramotionSJsonArray.length() > 0) {
						for (int i = 0; i < pramotionSJsonArray.length(); i++) {
							OfferInfo offerInfo = new OfferInfo();
							JSONObject pramotionOfferJsonObject = pramotionSJsonArray.getJSONObject(i);
							offerInfo.parseJsonObject(pramotionOfferJsonObject);
							mRestaurant.addPramotionOfferInfo(offerInfo);
						}
					}
				}

				// 0 marks the restaurant as closed
				if (!restInfoJsonObject.getBoolean("is_open")) {
					mRestaurant.setIsReataurantStatus(0);
				}

				// getJSONObject throws when globals is absent, so a response without it ends
				// parsing here with the flags unset.
				JSONObject jsoGloble = resutlJsonObject.getJSONObject("globals");
				if (jsoGloble != null) {
					mRestaurant.getGloble().setOrders_enabled(jsoGloble.getString("orders_enabled"));
					mRestaurant.getGloble().setCash_enabled(jsoGloble.getString("cash_enabled"));
					mRestaurant.getGloble().setSagepay_enabled(jsoGloble.getString("sagepay_enabled"));
					mRestaurant.getGloble().setPaypal_enabled(jsoGloble.getString("paypal_enabled"));
					mRestaurant.getGloble().setBarclays_enabled(jsoGloble.getString("barclays_enabled"));
					mRestaurant.getGloble().setCard_charge(jsoGloble.getString("card_charge"));
					mRestaurant.getGloble().setPaypal_charge(jsoGloble.getString("paypal_charge"));
					mRestaurant.getGloble().setCash_charge_message("");
					mRestaurant.getGloble().setCard_charge_message(jsoGloble.getString("card_charge_message"));
					mRestaurant.getGloble().setPaypal_charge_message(jsoGloble.getString("paypal_charge_message"));
				}

				// Called before the delivery and collection time checks below.
				Util.getInstance(OrderDetailActivity.this).calForOpeningHourCalculation(mRestaurant);

				// Status strings are compared with "true" ignoring case. When only one service is
				// on, only its time check runs and the other flag is set false. When neither is
				// on, both flags keep their earlier values.
				if (mRestaurant.getDelivery_status().equalsIgnoreCase("true") && mRestaurant.getCollection_status().equalsIgnoreCase("true")) {
					isCollection = Util.getInstance(OrderDetailActivity.this).checkColTimeLessThenCurrentTime();
					isDelivery = Util.getInstance(OrderDetailActivity.this).checkDelCurrentTime();
				} else if (mRestaurant.getDelivery_status().equalsIgnoreCase("true")) {
					isDelivery = Util.getInstance(OrderDetailActivity.this).checkDelCurrentTime();
					isCollection = false;
				} else if (mRestaurant.getCollection_status().equalsIgnoreCase("true")) {
					isCollection = Util.getInstance(OrderDetailActivity.this).checkColTimeLessThenCurrentTime();
					isDelivery = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onLoadFail(JSONObject response) {

		}
	};

	/**
	 * Uses the id of the restaurant parcel from the launching intent, so that extra must be
	 * present. This runs only after the order details have loaded.
	 */
	public void getRestaurantDetails() {

		GetWebservice.getInstance(OrderDetailActivity.this).getClientRequest(
				0,
				"https://consumerapi.shop.example/v1/restaurants/" + mRestaurantOrder.getId(), null,
				"Restaurant Details", commonListionerrestaurant);
	}

}
