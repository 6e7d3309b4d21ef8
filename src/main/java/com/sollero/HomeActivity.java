/*
 * Runs the search screen: the user picks what they want to do and a cuisine from two spinners,
 * types a postcode or fills it from the device location, and is sent on to SlidingActivity.
 * Cuisines come from the CuisionIO cache or, when that is empty or fails to read, from the
 * cuisines web call, whose callback rebuilds cusionInfos, writes it back to the cache and refills
 * the cuisine spinner. A search runs PlaceListAsync for place suggestions and then passes
 * placeListioner to Util; its getpostcode callback saves the chosen cuisine and starts
 * SlidingActivity. Location lookup goes through a runtime permission check, GPSTracker and a
 * geocoder whose handler writes the postcode into the field.
 */
package com.sollero;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.PlaceListioner;
import com.sollero.model.CuisionIO;
import com.sollero.model.CusionInfo;
import com.sollero.model.PlaceInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.GPSTracker;
import com.sollero.utils.InternetReachability;
import com.sollero.utils.LocationAddress;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.sollero.widget.CustomEditText;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements WebUtill, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener{

	Button btnshowresult;
	CoordinatorLayout coordinatorLayout;
	ProgressDialog PD;
	CustomEditText acplace;
	TextView txtifancy;
	Spinner spiwant, spifancy;
	ImageView ivmap;
	boolean isLocation = false;
	
	CuisionIO mCuisionIO;
	ArrayList<CusionInfo> cusionInfos = new ArrayList<CusionInfo>();

	
	ArrayList<PlaceInfo> resultList;

	
	boolean isPostCodeFormatValid = false;

	
    
	/**
	 * ************************push Notification start**********************************************
	 */
    private String DEVICE_TOKEN = "";
	CommonListioner commonListionerForPuch = new CommonListioner() {

		@Override
		public void onLoadSuccess(JSONObject error) {
			Util.showLog(error.toString());
		}

		@Override
		public void onLoadFail(JSONObject error) {

		}
	};
	
	CommonListioner commonListionerStartUp = new CommonListioner() {

		@Override
		public void onLoadSuccess(JSONObject response) {
			Util.showLog(response.toString());
			try {
				JSONObject jResult = response.getJSONObject("result");
				// A dialog appears only for an "ok" status that carries a message; it is not
				// cancelable, so only DONE closes it. Parse errors are swallowed, so a malformed
				// reply shows nothing.
				if (jResult.getString("status").equalsIgnoreCase("ok")) {
					if (jResult.has("message")) {
						
						final String message = jResult.getString("message");

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								HomeActivity.this);
						alertDialogBuilder.setMessage(message);
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setPositiveButton("DONE",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								}).show();
					}
				}

			} catch (Exception e) {

			}
		}

		@Override
		public void onLoadFail(JSONObject response) {

		}
	};

	/**
	 * ************************push Notification end*********************************************
	 */

	CommonListioner commonListionerForGetCusionList = new CommonListioner() {

		@Override
		public void onLoadSuccess(JSONObject response) {
			try {
				JSONObject jResult = response.getJSONObject("result");
				if (jResult.getString("status").equalsIgnoreCase("ok")) {
					JSONArray cuisonArray = jResult.getJSONArray("cuisines");
					// An empty cuisines array leaves cusionInfos, the cache and the spinner as
					// they were.
					if (cuisonArray.length() > 0) {
						// Prepends an "Anything" entry with id "0", so in a list built here
						// position 0 is that entry; e.g. two cuisines from the server give three
						// entries, the server's first at position 1.
						CusionInfo cusionInfo = new CusionInfo();
						cusionInfo.setId("0");
						cusionInfo.setName("Anything");
						cusionInfo.setStatus("1");
						cusionInfos = new ArrayList<CusionInfo>();
						cusionInfos.add(0, cusionInfo);

						for (int i = 0; i < cuisonArray.length(); i++) {
							CusionInfo cusionInfo1 = new CusionInfo();
							JSONObject cusionObject = cuisonArray
									.getJSONObject(i);
							cusionInfo1.setId(cusionObject.getString("id"));
							cusionInfo1.setStatus(cusionObject
									.getString("status"));
							cusionInfo1.setName(cusionObject.getString("name"));
							cusionInfos.add(cusionInfo1);
						}
						// The cache is written before the spinner is refilled, so a later onCreate
						// can skip this request.
						mCuisionIO.writeCuisionInfoArray(cusionInfos);
						fillFancyData();
					}

				}
			} catch (Exception e) {

			}

		}

		@Override
		public void onLoadFail(JSONObject response) {

		}
	};
	
	
	// /////////////////////////////////////////////
	//
	// Place list
	//
	// ////////////////////////////////////////////

	PlaceListioner placeListioner = new PlaceListioner() {

		@Override
		public void isPostCodeValid(boolean ispostcode) {

		}

		@Override
		public void getpostcode(String postcode) {
			
			// No spinner adapter means cuisines have not loaded; instead of navigating, cuisines
			// are requested again and the user has to search once more.
			if(spifancy != null && spifancy.getAdapter() != null ){
			// Marks the spinner's current position as the only selected cuisine before the list
			// travels in the intent.
			writeSelected(spifancy.getSelectedItemPosition());
			Intent intent = new Intent(HomeActivity.this, SlidingActivity.class);
			intent.putExtra("iwant", spiwant.getSelectedItem().toString());
			intent.putExtra("Placevalue", acplace.getText().toString());
			// Read back by FragmentFilter, which hides its quick filters when this is "Book a
			// table".
			PrefUtill.getInstance(HomeActivity.this).setIWantTo(spiwant.getSelectedItem().toString());
			intent.putParcelableArrayListExtra("cuisinelist", cusionInfos);
			Util.getInstance(HomeActivity.this).nextActivity(intent);
			}else{
				try {
				getAllCuisine();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ThemeManager.init(this, 1, 0, null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		mHomeActivity = this;
		
		// permitAll lifts StrictMode's thread checks, so disk and network work on the main thread
		// is neither flagged nor stopped.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Must exist before the cuisine callback or writeSelected run, since both write through
		// it.
		mCuisionIO = new CuisionIO(this);

		initialization();
		try {
			// A non-empty cache is used as is; a null or empty cache, or any exception while
			// reading it, falls back to the web request.
			cusionInfos = mCuisionIO.getCuisionInfoArrayListData();
			if(cusionInfos == null || cusionInfos.isEmpty()){
				getAllCuisine();
			}else{
				fillFancyData();
				// Cuisines are cached; skip the startup call when coming from the splash screen
				if(!PrefUtill.getInstance(this).loadIsFromSplashActivity()){
					callStartUpApi();
				}

			}
		} catch (Exception e) {
			getAllCuisine();
		}
		
	}

	public void setPushNotification() {

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void initialization() {
		coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
		btnshowresult = (Button) findViewById(R.id.btnshowresult);
		acplace = (CustomEditText) findViewById(R.id.acplace);
		txtifancy = (TextView) findViewById(R.id.txtifancy);
		spiwant = (Spinner) findViewById(R.id.spiwant);
		spifancy = (Spinner) findViewById(R.id.spifancy);
		ivmap = (ImageView) findViewById(R.id.ivarrow2);

		btnshowresult.setOnClickListener(this);
		ivmap.setOnClickListener(this);
		// Both touch listeners return false so the touch still reaches the view after the keyboard
		// is hidden.
		txtifancy.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.getInstance(HomeActivity.this).hideSoftKeyboard();
				return false;
			}
		});
		ArrayAdapter<String> iWantToArrayAdapter = new ArrayAdapter<String>(this, R.layout.cusion_simple_list_item, Arrays.asList(getResources().getStringArray(R.array.iwantolist)));
		spiwant.setAdapter(iWantToArrayAdapter);

		spiwant.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.getInstance(HomeActivity.this).hideSoftKeyboard();
				return false;
			}
		});
		
		acplace.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search action runs the same search as the show-results button.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					searchRestaurant();
					Util.getInstance(HomeActivity.this).hideSoftKeyboard();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.getInstance(this).backActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnshowresult:
			searchRestaurant();
			break;
			
		case R.id.ivarrow2:
			// Setting isLocation makes onResume repeat the address lookup if location is available
			// when the activity comes back.
			isLocation = true;
			// Runtime permission checks apply only from Android M; older versions get location
			// straight away.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkLocationPermission();
			} else {
				getCurrentLocation();
			}
			break;
		}
		
	}

	private void searchRestaurant() {
		try{
		Util.getInstance(this).hideSoftKeyboard();
		// An empty field only shows a toast; any exception in this method is printed and the
		// search dropped.
		if (acplace.getText().length() > 0) {
			if (InternetReachability.hasConnection(HomeActivity.this)) {
				// gps comes from onResume. Clearing isLocation keeps a later onResume from
				// refilling the field with the device's postcode.
				gps.stopUsingGPS();
				isLocation = false;
				PD = ProgressDialog.show(this, "", "");
				new PlaceListAsync(acplace.getText().toString(), PD).execute();
			} else {
				Util.getInstance(this).showErrorAlertDialog(
						"Error !",
						getResources().getString(
								R.string.error_internet_rechability), false,
						false);

			}
		} else {
			Util.getInstance(this).ShowToast("Please enter postcode");
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// ////////////////////////////////////////////
	//
	// Current Location
	//
	// ////////////////////////////////////////////
	
	GPSTracker gps;

	public void getCurrentLocation() {
		// Without a usable location the user gets GPSTracker's settings prompt instead of an
		// address.
		if (gps.canGetLocation()) {
			getLocationAddress();

		} else {
			gps.showSettingsAlert();
		}
	}

	public void callStartUpApi() {
		GetWebservice.getInstance(this).getClientRequest(
				0,
				"https://api.foodorder.example/v1/startup",
				null, "callStartUpApi", commonListionerStartUp);
	}
	
	public void getAllCuisine() {
		GetWebservice.getInstance(this).getClientRequest(
				0,
				"https://api.foodorder.example/v1/cuisines",
				null, "AllCuisine", commonListionerForGetCusionList);
	}

	public void writeSelected(int pos) {
		// Clears every flag then sets the one at pos, so exactly one cuisine is selected and
		// cached; pos must be a valid index into cusionInfos, such as a spinner position.
		for (int i = 0; i < cusionInfos.size(); i++) {
			cusionInfos.get(i).setSelected(false);
		}
		cusionInfos.get(pos).setSelected(true);
		mCuisionIO.writeCuisionInfoArray(cusionInfos);
	}

	public void fillFancyData() {
		ArrayList<String> arrcusion = new ArrayList<String>();
		for(int i=0;i<cusionInfos.size();i++){
			arrcusion.add(cusionInfos.get(i).getName());
		}
		// Spinner positions match cusionInfos indexes one to one, which writeSelected relies on.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.cusion_simple_list_item, android.R.id.text1, arrcusion);
		spifancy.setAdapter(adapter);
		// Each selection rewrites the cache, including the one a Spinner reports right after its
		// adapter is set.
		spifancy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Util.getInstance(HomeActivity.this).hideSoftKeyboard();
				writeSelected(position);
			}
		});
	}
		
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}


	LatLng currentlat;
	@Override
	protected void onResume() {
		super.onResume();
		// A new tracker on each resume; if a location lookup was asked for earlier, it is tried
		// again here.
		gps = new GPSTracker(this);
		if (isLocation) {
			if (gps.canGetLocation()) {
				getLocationAddress();
			}
		}
	}
	
	// ////////////////////////////////
	//
	// Location Address
	//
	// ////////////////////////////////

	public void getLocationAddress() {
	
		// Coordinates are kept as strings in static Constants fields before the geocoding request
		// is sent.
		Constants.RESTURENTLIST_LATITUDE = String.valueOf(gps.getLatitude());
        Constants.RESTURENTLIST_LONGITUDE = String.valueOf(gps.getLongitude());
        currentlat=new  LatLng(gps.getLatitude(),gps.getLongitude());
		LocationAddress locationAddress = new LocationAddress();
		// The handler is created on the calling thread, here the main thread, so handleMessage
		// runs there and may update acplace.
		locationAddress.getAddressFromLocation(currentlat.latitude,
				currentlat.longitude, getApplicationContext(),
				new GeocoderHandler());
	}

	private class GeocoderHandler extends Handler {
		
		@Override
		public void handleMessage(Message message) {
			// Only message code 2 fills the field, from the postal code held in Constants; any
			// other code is ignored.
			switch (message.what) {
			case 2:
				acplace.setText(Constants.RESTURENTLIST_POSTAL_CODE_VALUE);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Set to the current instance in onCreate.
	 */
	public static Activity mHomeActivity;
	private class PlaceListAsync extends AsyncTask<Void, Void, ArrayList<PlaceInfo>> {
		
		private String mSearchString;
		private ProgressDialog dialog;
		
		public PlaceListAsync(String searchString,ProgressDialog progressDialog) {
			dialog = progressDialog;
			dialog.show();
			mSearchString = searchString;
		}
		
		@Override
		protected ArrayList<PlaceInfo> doInBackground(Void... params) {
			ArrayList<PlaceInfo> resultList = null;
			// Any failure leaves the result null, which onPostExecute treats the same as no
			// results.
			try {
				resultList= Util.getInstance(HomeActivity.this).autocomplete(mSearchString);

			} catch (Exception e) {
			}
			return resultList;
		}

		@Override
		protected void onPostExecute(ArrayList<PlaceInfo> arrayList) {
			super.onPostExecute(arrayList);
			
			resultList = arrayList;
			// Null or empty results close the progress dialog and show "Location Not Found";
			// otherwise the dialog stays up and is passed with placeListioner to
			// Util.callSeperatePostalCode.
			if(resultList == null || resultList.size() == 0){
				PD.dismiss();
				Util.getInstance(HomeActivity.this).ShowToast("Location Not Found");
			}else{
				Util.getInstance(HomeActivity.this).callSeperatePostalCode(placeListioner,PD);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Indexes into the results of the latest place search.
		acplace.setText(resultList.get(position).getPlacename());
		Util.getInstance(this).hideSoftKeyboard();
	}
	
	// ////////////////////////////////////////////////////
	//
	// Requestiing Permisssion if need
	//
	// ///////////////////////////////////////////////////
	
	@TargetApi(Build.VERSION_CODES.M)
	private void checkLocationPermission() {
		int hasCallPhonePermission = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
			// When no rationale is to be shown, an explanation dialog comes first and its OK
			// button makes the request; otherwise the request is made at once.
			if (!shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
				showMessageOKCancel("location permission is required",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestPermissions(new String[] {
										android.Manifest.permission.ACCESS_COARSE_LOCATION,
										android.Manifest.permission.ACCESS_FINE_LOCATION },
										REQUEST_CODE_ASK_PERMISSIONS);
							}
						});
			} else {
			requestPermissions(new String[] {	android.Manifest.permission.ACCESS_COARSE_LOCATION,
												android.Manifest.permission.ACCESS_FINE_LOCATION },
												REQUEST_CODE_ASK_PERMISSIONS);
			}
		} else {
			getCurrentLocation();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS:
				// Only the first result is read, which is coarse location given the order
				// requested; e.g. results [granted, denied] still go on to getCurrentLocation, and
				// a refusal does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getCurrentLocation();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		// Cancel has no listener, so it just closes the dialog without requesting permission.
		new android.support.v7.app.AlertDialog.Builder(HomeActivity.this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
	}
	
}
