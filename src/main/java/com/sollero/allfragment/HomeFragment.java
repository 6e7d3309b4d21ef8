package com.sollero.allfragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.sollero.R;
import com.sollero.SlidingActivity;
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

public class HomeFragment extends Fragment implements WebUtill,
		AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener,
		View.OnClickListener {
	/**
	 * Set in onCreateView and used as the Context for every helper call in this class, including
	 * those made from callbacks and the background task.
	 */
	public static Activity mHomeActivity;
	Spinner spiwant, spifancy;
	ProgressDialog PD;
	/**
	 * Set by the map icon so that onResume, after the user returns from settings or a permission
	 * dialog, retries the location lookup. It is cleared when a search starts, so a later resume
	 * no longer overwrites the typed postcode.
	 */
	boolean isLocation = false;
	boolean isPostCodeFormatValid = false;
	Button btnshowresult;

	CuisionIO mCuisionIO;
	CustomEditText acplace;

	TextView txtifancy;
	CoordinatorLayout coordinatorLayout;

	/**
	 * Indices match spinner positions in spifancy, so writeSelected(position) marks the entry the
	 * user sees. A server-built list has the synthetic "Anything" entry at index 0.
	 */
	ArrayList<CusionInfo> cusionInfos = new ArrayList<CusionInfo>();
	/**
	 * Autocomplete results from the last PlaceListAsync run; onItemClick reads from it by
	 * position.
	 */
	ArrayList<PlaceInfo> resultList;
	LatLng currentlat;
	GPSTracker gps;
	ImageView ivmap;

	private SlidingActivity.HomeFragSearchListioner homeFragSearchListioner;

	public HomeFragment(SlidingActivity.HomeFragSearchListioner homeFragSearchListioner) {
		super();
		this.homeFragSearchListioner = homeFragSearchListioner;
	}

	/**
	 * Used when the system recreates the fragment; onAttach then supplies the listener that this
	 * constructor leaves null.
	 */
	public HomeFragment() {
	}

	/**
	 * A fragment the system recreates takes the listener back from its host.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (homeFragSearchListioner == null)
			homeFragSearchListioner = ((SlidingActivity) activity).homeFragSearchListioner;
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ThemeManager.init(getActivity(), 1, 0, null);
		View rootView = inflater.inflate(R.layout.home, container, false);
		mHomeActivity = getActivity();
		mCuisionIO = new CuisionIO(mHomeActivity);
		// Must run before fillFancyData because it binds spifancy, which fillFancyData fills.
		initialization(rootView);
		try {
			cusionInfos = mCuisionIO.getCuisionInfoArrayListData();
			// With a cached list the spinner is filled at once. The startup call is made only when
			// the splash flag is false, and the order-confirmation flag is set just before it.
			// With no cache the spinner is filled later by the cuisine callback.
			if (cusionInfos == null || cusionInfos.isEmpty()) {
				getAllCuisine();
			} else {
				fillFancyData();
				if (!PrefUtill.getInstance(mHomeActivity)
						.loadIsFromSplashActivity()) {
					PrefUtill.getInstance(mHomeActivity)
							.setIsFromOrderConfirmation(true);
					callStartUpApi();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Any error while reading the cache falls back to fetching the list from the
				// network.
				getAllCuisine();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return rootView;
	}

	public void initialization(View view) {
		coordinatorLayout = (CoordinatorLayout) view
				.findViewById(R.id.coordinatorLayout);
		btnshowresult = (Button) view.findViewById(R.id.btnshowresult);
		acplace = (CustomEditText) view.findViewById(R.id.acplace);
		// Prefilled from a shared static that GeocoderHandler also writes, so the last known
		// postcode reappears when the view is recreated.
		acplace.setText(Constants.RESTURENTLIST_POSTAL_CODE_VALUE);
		txtifancy = (TextView) view.findViewById(R.id.txtifancy);
		spiwant = (Spinner) view.findViewById(R.id.spiwant);
		spifancy = (Spinner) view.findViewById(R.id.spifancy);
		ivmap = (ImageView) view.findViewById(R.id.ivarrow2);
		btnshowresult.setOnClickListener(this);
		ivmap.setOnClickListener(this);
		// Returns false so the touch still reaches the view after the keyboard is hidden.
		txtifancy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.getInstance(mHomeActivity).hideSoftKeyboard();
				return false;
			}
		});

		ArrayAdapter<String> iWantToArrayAdapter = new ArrayAdapter<String>(
				mHomeActivity, R.layout.cusion_simple_list_item,
				Arrays.asList(getResources().getStringArray(R.array.iwantolist)));
		spiwant.setAdapter(iWantToArrayAdapter);
		spiwant.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.getInstance(mHomeActivity).hideSoftKeyboard();
				return false;
			}
		});

		acplace.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				// Only the IME search action is consumed; other actions return false and keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchRestaurant();
					Util.getInstance(mHomeActivity).hideSoftKeyboard();
					handled = true;
				}
				return handled;
			}
		});
	}

	public void onBackPressed() {
		Util.getInstance(mHomeActivity).backActivity();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnshowresult:
				searchRestaurant();
				break;
			case R.id.ivarrow2:
				isLocation = true;
				// Runtime location permission exists only from API 23; older versions go straight
				// to the location lookup.
				if (Build.VERSION.SDK_INT >= 23)
					checkLocationPermission();
				else
					getCurrentLocation();
				break;
			default:
				break;
		}
	}

	private void searchRestaurant() {
		try {
			Util.getInstance(mHomeActivity).hideSoftKeyboard();
			if (acplace.getText().length() > 0) {
				if (InternetReachability.hasConnection(mHomeActivity)) {
					// gps is created in onResume, so this path relies on the fragment having
					// resumed.
					gps.stopUsingGPS();
					isLocation = false;
					// The same dialog is shown again by the PlaceListAsync constructor. It is
					// dismissed here on an empty result; otherwise it is passed to
					// callSeperatePostalCode.
					PD = ProgressDialog.show(mHomeActivity, "", "");
					PlaceListAsync placeListAsync = new PlaceListAsync(
							acplace.getText().toString(), PD);
					placeListAsync.execute();
				} else {
					
					Util.getInstance(mHomeActivity).showErrorAlertDialog(
							"Error !",
							getResources().getString(R.string.error_internet_rechability),
							false, false);
				}
			} else {
				Util.getInstance(mHomeActivity).ShowToast("Please enter postcode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getCurrentLocation() {
		if (gps.canGetLocation()) {
			getLocationAddress();
		} else {
			// When no location provider is available, the user is shown the settings alert
			// instead.
			gps.showSettingsAlert();
		}
	}

	private class GeocoderHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			// Only what == 2 is handled, and the postcode is read from
			// Constants.RESTURENTLIST_POSTAL_CODE_VALUE rather than from the message; other codes
			// are ignored.
			switch (message.what) {
				case 2:
					acplace.setText(Constants.RESTURENTLIST_POSTAL_CODE_VALUE);
					break;
			}
		}
	}

	// Call startupapi after seting cuisonarray

	CommonListioner commonListionerStartUp = new CommonListioner() {
		@Override
		public void onLoadSuccess(JSONObject response) {
			Util.showLog(response.toString());
			try {
				JSONObject jResult = response.getJSONObject("result");
				// A dialog appears only when result.status equals "ok", ignoring case, and a
				// message is present. A JSON error leaves the screen unchanged.
				if (jResult.getString("status").equalsIgnoreCase("ok")) {
					if (jResult.has("message")) {
						String message = jResult.getString("message");
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								mHomeActivity);
						alertDialogBuilder.setMessage(message);
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setPositiveButton("DONE",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int arg1) {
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

	public void callStartUpApi() {
		GetWebservice.getInstance(mHomeActivity)
				.getClientRequest(0, "https://consumerapi.example/v1/startup", null,
						"callStartUpApi", commonListionerStartUp);

	}

	/**
	 * Builds a fresh list with an "Anything" entry (id "0", status "1") at index 0, followed by
	 * the server entries in order. For example, three server cuisines give four entries, and
	 * spinner position 1 is the first server cuisine. An empty array leaves the existing list and
	 * spinner untouched.
	 */
	CommonListioner commonListionerForGetCusionList = new CommonListioner() {
		@Override
		public void onLoadSuccess(JSONObject response) {
			try {
				JSONObject jResult = response.getJSONObject("result");
				if (jResult.getString("status").equalsIgnoreCase("ok")) {
					JSONArray cuisonArray = jResult.getJSONArray("cuisines");
					if (cuisonArray.length() > 0) {
						CusionInfo cusionInfo = new CusionInfo();
						cusionInfo.setId("0");
						cusionInfo.setName("Anything");
						cusionInfo.setStatus("1");
						// Replacing the reference drops any selected flags held in the previous
						// list.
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
						// Caching the list lets the next onCreateView skip this request and fill
						// the spinner directly.
						mCuisionIO.writeCuisionInfoArray(cusionInfos);
						fillFancyData();
					}
				}
			} catch (Exception ex) {
			}
		}

		@Override
		public void onLoadFail(JSONObject response) {
		}
	};

	public void getAllCuisine() {
		GetWebservice.getInstance(mHomeActivity)
				.getClientRequest(0, "https://consumerapi.example/v1/cuisines", null,
						"AllCuisine",
						commonListionerForGetCusionList);

	}

	/**
	 * Exactly one entry ends up selected, and the whole list is persisted each time. pos must be a
	 * valid index into cusionInfos.
	 */
	public void writeSelected(int pos) {
		for (int i = 0; i < cusionInfos.size(); i++) {
			cusionInfos.get(i).setSelected(false);
		}
		cusionInfos.get(pos).setSelected(true);
		mCuisionIO.writeCuisionInfoArray(cusionInfos);
	}

	public void fillFancyData() {
		// Names are added in list order, so adapter positions equal list indices.
		ArrayList<String> arrcusion = new ArrayList<String>();
		for (int i = 0; i < cusionInfos.size(); i++) {
			arrcusion.add(cusionInfos.get(i).getName());
		}
		@SuppressWarnings({"rawtypes", "unchecked"})
		ArrayAdapter<String> adapter = new ArrayAdapter(mHomeActivity,
				R.layout.cusion_simple_list_item, android.R.id.text1,
				arrcusion);
		spifancy.setAdapter(adapter);
		spifancy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					@SuppressWarnings("rawtypes") AdapterView parent,
					View view, int position, long id) {
				Util.getInstance(mHomeActivity).hideSoftKeyboard();
				writeSelected(position);
			}

			public void onNothingSelected(
					@SuppressWarnings("rawtypes") AdapterView parent) {
			}
		});
	}

	/**
	 * The constructor runs on the calling UI thread and shows the dialog. Autocomplete runs in
	 * doInBackground, where any exception yields null. onPostExecute then runs back on the UI
	 * thread.
	 */
	private class PlaceListAsync extends AsyncTask<Void, Void, ArrayList<PlaceInfo>> {
		private ProgressDialog dialog;
		private String mSearchString;

		public PlaceListAsync(String mSearchString, ProgressDialog PD) {
			dialog = PD;
			dialog.show();
			this.mSearchString = mSearchString;
		}

		@Override
		protected ArrayList<PlaceInfo> doInBackground(Void... params) {
			ArrayList<PlaceInfo> resultList = null;
			try {
				resultList = Util.getInstance(mHomeActivity).autocomplete(
						mSearchString);
			} catch (Exception e) {
			}
			return resultList;
		}

		@Override
		protected void onPostExecute(ArrayList<PlaceInfo> placeInfos) {
			super.onPostExecute(placeInfos);
			// Stored in the fragment's field so that onItemClick can map a clicked position to a
			// place.
			resultList = placeInfos;
			// Null and empty results are both treated as "location not found".
			if (resultList == null || resultList.size() == 0) {
				PD.dismiss();
				Util.getInstance(mHomeActivity).ShowToast(getActivity().getString(
						R.string.error_locationnotfound));
			} else {
				Util.getInstance(mHomeActivity).callSeperatePostalCode(
						placeListioner, PD);
			}
		}
	}

	PlaceListioner placeListioner = new PlaceListioner() {
		@Override
		public void isPostCodeValid(boolean bValidate) {
		}

		@Override
		public void getpostcode(String postcode) {
			if (spifancy != null && spifancy.getAdapter() != null) {
				writeSelected(spifancy.getSelectedItemPosition());
				PrefUtill
						.getInstance(mHomeActivity)
						.setIWantTo(spiwant.getSelectedItem().toString());
				SharedPreferences sharedpreferences = getActivity()
						.getSharedPreferences("SortBy", Context.MODE_PRIVATE);
				sharedpreferences.edit().putString("SortBy", "").apply();
				ModelhandlerFragment.getInstance().loadFilterListioner();

				Bundle bundle = new Bundle();
				bundle.putString("iwant",spiwant.getSelectedItem().toString());
				bundle.putString("Placevalue",acplace.getText().toString());
				bundle.putParcelableArrayList("cuisinelist", cusionInfos);
				homeFragSearchListioner.onSearch(bundle);

			}

		}

	};

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new tracker is created on every resume. A pending location request from the map icon
		// is retried here, but only if a location can now be obtained.
		gps = new GPSTracker(mHomeActivity);
		if (isLocation) {
			if (gps.canGetLocation()) {
				getLocationAddress();
			}
		}
	}

	public void getLocationAddress() {
		// Latitude and longitude are stored as strings in shared statics. The address lookup
		// reports back through GeocoderHandler, created here on the UI thread.
		Constants.RESTURENTLIST_LATITUDE = String.valueOf(gps.getLatitude());
		Constants.RESTURENTLIST_LONGITUDE = String.valueOf(gps.getLongitude());
		currentlat = new LatLng(gps.getLatitude(), gps.getLongitude());
		@SuppressWarnings("unused")
		LocationAddress locationAddress = new LocationAddress();
		LocationAddress.getAddressFromLocation(currentlat.latitude,
				currentlat.longitude, mHomeActivity.getApplicationContext(),
				new GeocoderHandler());
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Assumes resultList holds the entries for the clicked list, so a search must have
		// produced results first.
		acplace.setText(resultList.get(position).getPlacename());
		Util.getInstance(mHomeActivity).hideSoftKeyboard();
	}

	/**
	 * Matched in onRequestPermissionsResult to recognise this fragment's location request.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	@TargetApi(Build.VERSION_CODES.M)
	private void checkLocationPermission() {
		int hasCallPhonePermission = mHomeActivity
				.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
			if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
				showMessageOKCancel("location permission is required",
						new DialogInterface.OnClickListener() {
							@RequiresApi(api = Build.VERSION_CODES.M)
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								requestPermissions(
										new String[] {
												Manifest.permission.ACCESS_COARSE_LOCATION,
												Manifest.permission.ACCESS_FINE_LOCATION },
										REQUEST_CODE_ASK_PERMISSIONS);
							}
						});
			else {
				requestPermissions(
						new String[] {
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.ACCESS_FINE_LOCATION },
						REQUEST_CODE_ASK_PERMISSIONS);
				return;
			}
			return;
		} else {
			getCurrentLocation();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS:
				// results are empty when the request was interrupted
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
					getCurrentLocation();
				break;
			default:
				// Requests with any other code go to the default handling.
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
		}
	}

	/**
	 * Cancel has no listener, so it only closes the dialog and no permission request follows.
	 */
	private void showMessageOKCancel(String message,
			DialogInterface.OnClickListener okListener) {
		new android.support.v7.app.AlertDialog.Builder(mHomeActivity)
				.setMessage(message).setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null).create().show();
	}
}
