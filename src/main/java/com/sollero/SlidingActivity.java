/*
 * Hosts the main navigation: a toolbar, a left navigation drawer and a right filter drawer around
 * a container whose fragment is swapped by drawer position. There are two position tables,
 * displayView for signed-out users and displayViewWithLogin for signed-in users, and each
 * navigation picks one by reading the "isLogin" preference. The home fragment reports a search
 * through homeFragSearchListioner, which stores the search bundle and moves to position 1, the
 * restaurant list. The activity also feeds cuisine, filter and sort lists to fragments through its
 * getters and passes speech results to ModelhandlerFragment. On a successful logout request it
 * clears the stored user data and starts itself afresh.
 */
package com.sollero;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sollero.allfragment.AccountFragment;
import com.sollero.allfragment.AddressFragment;
import com.sollero.allfragment.ChangePasswordFragment;
import com.sollero.allfragment.ContactFragment;
import com.sollero.allfragment.ContactUsFragment;
import com.sollero.allfragment.HelpandTermFragment;
import com.sollero.allfragment.HomeFragment;
import com.sollero.allfragment.ModelhandlerFragment;
import com.sollero.allfragment.MyOrderFragment;
import com.sollero.allfragment.ReservationFragment;
import com.sollero.allfragment.RestaurantFragment;
import com.sollero.listioner.CommonListioner;
import com.sollero.listioner.IHomeFragmentListioner;
import com.sollero.listioner.ReloginListioner;
import com.sollero.model.AddToCartModel;
import com.sollero.model.CuisionIO;
import com.sollero.model.CusionInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.GetSharePreference;
import com.sollero.utils.PrefUtill;
import com.sollero.utils.Util;
import com.sollero.webapi.GetWebservice;
import com.sollero.webapi.WebUtill;
import com.sollero.widget.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Sliding activity
 */
public class SlidingActivity extends AppCompatActivity implements WebUtill,
        FragmentDrawer.FragmentDrawerListener, IHomeFragmentListioner, ReloginListioner {
    /**
     * logcat tag
     */
    private static String TAG = SlidingActivity.class.getSimpleName();
    /**
     * onActivityResult acts only on results that carry this request code together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 1234;
    /**
     * Activity
     */
    public static Activity activity;
    /**
     * onCreate sets this to the creation time in milliseconds as a decimal string; until then it
     * is an empty string.
     */
    public static String RESTURENT_SEARCH_TIME_DURATION = "";

    /**
     * Local object declaration
     */
    private Toolbar mToolbar;
    /**
     * The left drawer is looked up through the support fragment manager. Content fragments go
     * through the framework FragmentManager in displayView and displayViewWithLogin, which is a
     * separate manager.
     */
    private FragmentDrawer drawerFragment;
    private Menu mOptionsMenu;
    private CuisionIO mCuisionIO;
    /**
     * Cached cuisine list returned by getCuisionInfo; it stays null until a load succeeds.
     */
    private ArrayList<CusionInfo> mCusionInfos;
    DrawerLayout drawerlayout;
    CustomTextView txtEmailId;

    /**
     * Controls the filter and voice actions. It is true only while position 1, the restaurant list,
     * is shown.
     */
    private boolean isMenuVisible = Boolean.TRUE;

    /**
     * Position last passed to displayView or displayViewWithLogin; onBackPressed leaves the
     * activity only when it is 0.
     */
    int indexmenu = 0;
    String NEW_DEVICE_TOKEN = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider_menu);
        activity = SlidingActivity.this;
        /**
         *
         * calling ToolBar
         */
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        RESTURENT_SEARCH_TIME_DURATION = "" + Calendar.getInstance().getTimeInMillis();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        /**
         * Initialization with Loading cuisine data
         */
        mCuisionIO = new CuisionIO(this);
        // The list is loaded here and again each time position 1 is shown, so the restaurant list
        // sees the latest stored cuisines.
        loadNewCuisionData();

        // Registers for login callbacks; onLoginSuccessFull then restarts the activity so that the
        // signed-in table is used.
        AddToCartModel.getInstance().setOnLoginListioner(this);
        ModelhandlerFragment.getInstance().setHomeFragmentListioner(this);
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer layout must be found before setUp on the next lines receives it.
        drawerlayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerlayout, mToolbar);
        drawerFragment.setDrawerListener(this);
        txtEmailId = (CustomTextView) findViewById(R.id.txtEmailId);
        // The header shows the value stored under "X-KUKD-API-Key"; cleareUserDetail empties that
        // value on logout.
        String emailId = GetSharePreference.getInstance(this).GetStringPreferences("X-KUKD-API-Key");
        txtEmailId.setText(emailId);
        // The first screen is position 0 of whichever table matches the stored login state.
        if (GetSharePreference.getInstance(this).getBooleanPrefrences("isLogin")) {
            displayViewWithLogin(0);
        } else {
            displayView(0);
        }
    }

    public void setPushNotification() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sliding_menu, menu);
        mOptionsMenu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_filter);
        searchItem.setVisible(isMenuVisible);
        menu.findItem(R.id.action_voice).setVisible(isMenuVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = false;
        if (id == R.id.action_filter) {
            // The filter action toggles the right drawer. After opening it, bringToFront raises
            // the whole DrawerLayout above its siblings in the parent view.
            if (drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerlayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerlayout.openDrawer(Gravity.RIGHT);
                drawerlayout.bringToFront();
            }
            Util.showLog("Show Log");
            result = true;
        } else if (id == R.id.action_voice) {
            ModelhandlerFragment.getInstance().performVoiceButtonPress(this);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent, or any exception while passing the matches on, is caught and only
        // printed, so it does not escape onActivityResult.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            //store the returned word list as an ArrayList
            try {
                ArrayList<String> matches_text = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                ModelhandlerFragment.getInstance().performVoiceArray(matches_text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // The keyboard is hidden first. The table is chosen again on every selection, so one
        // position can mean different screens: 3 opens AddressFragment when signed in but
        // HelpandTermFragment when signed out.
        Util.getInstance(this).hideSoftKeyboard();
        if (GetSharePreference.getInstance(this).getBooleanPrefrences("isLogin")) {
            displayViewWithLogin(position);
        } else {
            displayView(position);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Initialization with Loading cuisine data
     */
    private void loadNewCuisionData() {
        // If reading throws IOException or ClassNotFoundException, the trace is printed and
        // mCusionInfos keeps its previous value.
        try {
            mCusionInfos = mCuisionIO.getCuisionInfoArrayListData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * for without login
     */
    private void displayView(int position) {
        // Signed-out table: 0 is HomeFragment, 1 the restaurant list, 2 the account screen, 3 to 7
        // HelpandTermFragment and 8 ContactUsFragment. Any other value replaces nothing.
        indexmenu = position;
        Fragment fragment = null;
        String title = "";
        switch (position) {
            case 0:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // HomeFragment receives homeFragSearchListioner, and its searches come back to
                // this activity through it.
                fragment = new HomeFragment(homeFragSearchListioner);
                break;
            // This position sets no lock mode, so the right drawer keeps whatever mode the
            // previous screen left.
            case 1:
                loadNewCuisionData();
                // Trace for displayView(1) with mBundle null: indexmenu becomes 1, and the nested
                // displayView(0) shows home and resets it to 0. The toast then appears, and break
                // leaves fragment null, so nothing further is replaced.
                if (mBundle == null) {
                    displayView(0);
                    Util.getInstance(SlidingActivity.this).ShowToastView("Please enter postcode");
                    break;
                }
                // The title prefers the stored postcode and falls back to the "Placevalue" extra
                // of the launching intent.
                if (Constants.RESTURENTLIST_POSTAL_CODE_VALUE != null &&
                        !Constants.RESTURENTLIST_POSTAL_CODE_VALUE.isEmpty()) {
                    title = Constants.RESTURENTLIST_POSTAL_CODE_VALUE;
                } else {
                    title = getIntent().getStringExtra("Placevalue");
                }
                fragment = new RestaurantFragment(mBundle);
                break;
            case 2:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // Titles come from R.array.menuwithoutlogin by position, so that array needs at
                // least 9 entries to cover position 8.
                title = getResources().getStringArray(R.array.menuwithoutlogin)[position];
                // Every caller in this class reaches displayView only while "isLogin" is false, so
                // here this branch yields AccountFragment.
                if (GetSharePreference.getInstance(this).getBooleanPrefrences("isLogin")) {
                    fragment = new ContactFragment();
                } else {
                    fragment = new AccountFragment();
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                title = getResources().getStringArray(R.array.menuwithoutlogin)[position];
                // Positions 3 to 7 all open HelpandTermFragment and differ only in title and in
                // the "position" argument.
                fragment = new HelpandTermFragment();
                break;
            case 8:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                title = getResources().getStringArray(R.array.menuwithoutlogin)[position];
                fragment = new ContactUsFragment();
                break;
            default:
                break;
        }
        // The home screen gets an empty title. Every fragment receives its position and the
        // "iwant" extra beside its own arguments. invalidateOptionsMenu re-runs
        // onPrepareOptionsMenu, so the filter action shows only for position 1. Every position
        // except 1 locks the right drawer closed.
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            bundle.putInt("position", position);
            bundle.putString("iwant", getIntent().getStringExtra("iwant"));
            fragment.setArguments(bundle);
            // The replace is not added to the back stack; back navigation is handled in
            // onBackPressed instead.
            fragmentManager.beginTransaction().replace(R.id.container_body, fragment).commit();
            // set the toolbar title
            getSupportActionBar().setTitle(title);
            if (position != 1) {
                isMenuVisible = Boolean.FALSE;
            } else {
                isMenuVisible = Boolean.TRUE;
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * for with Login
     */
    private void displayViewWithLogin(int position) {
        // Signed-in table: 0 and 1 match the signed-out table, and 2 is ContactFragment. Positions
        // 3 to 6 are AddressFragment, MyOrderFragment, ReservationFragment and
        // ChangePasswordFragment, 7 to 11 are HelpandTermFragment, 12 is ContactUsFragment and 14
        // sends the logout request. 13 and other values replace nothing.
        indexmenu = position;
        Fragment fragment = null;
        String title = "";
        switch (position) {
            case 0:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                fragment = new HomeFragment(homeFragSearchListioner);
                break;
            case 1:
                loadNewCuisionData();
                if (mBundle == null) {
                    displayViewWithLogin(0);
                    Util.getInstance(SlidingActivity.this).ShowToastView("Please enter postcode");
                    break;
                }
                if (Constants.RESTURENTLIST_POSTAL_CODE_VALUE != null && !Constants.RESTURENTLIST_POSTAL_CODE_VALUE.isEmpty()) {
                    title = Constants.RESTURENTLIST_POSTAL_CODE_VALUE;
                } else {
                    title = getIntent().getStringExtra("Placevalue");
                }
                fragment = new RestaurantFragment(mBundle);
                break;
            case 2:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // Titles index R.array.menuwithlogin, which needs at least 15 entries to cover
                // position 14.
                title = getResources().getStringArray(R.array.menuwithlogin)[position];
                if (GetSharePreference.getInstance(this).getBooleanPrefrences("isLogin")) {
                    fragment = new ContactFragment();
                } else {
                    fragment = new AccountFragment();
                }
                break;
            case 3:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                fragment = new AddressFragment();
                title = getResources().getStringArray(R.array.menuwithlogin)[position];
                break;
            case 4:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                title = getResources().getStringArray(R.array.menuwithlogin)[position];
                fragment = new MyOrderFragment();
                break;
            case 5:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                title = getResources().getStringArray(R.array.menuwithlogin)[position];
                fragment = new ReservationFragment();
                break;
            case 6:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                title = getResources().getStringArray(R.array.menuwithlogin)[position];
                fragment = new ChangePasswordFragment();
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                title = getResources().getStringArray(R.array.menuwithlogin)[position];
                fragment = new HelpandTermFragment();
                break;
            case 12:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                title = getResources().getStringArray(R.array.menuwithlogin)[position];
                fragment = new ContactUsFragment();
                break;
            case 14:
                disableRightMenu(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                title = getResources().getStringArray(R.array.menuwithlogin)[position];
                // Logout only sends the request here. The stored user data is cleared in
                // commonListioner on success; on failure nothing changes.
                LogoutRequest();
                break;
            default:
                break;
        }
        // Position 14 never gets a fragment, so the current screen and toolbar title stay as they
        // were while logout runs.
        if (position != 14 && fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            bundle.putInt("position", position);
            bundle.putString("iwant", getIntent().getStringExtra("iwant"));
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.container_body, fragment).commit();
            // set the toolbar title
            getSupportActionBar().setTitle(title);
            if (position != 1) {
                isMenuVisible = Boolean.FALSE;
            } else {
                isMenuVisible = Boolean.TRUE;
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * By default lock Right side menu
     * that only lock for restaurant list
     *
     * @param modeType - open / lock the right menu
     */
    public void disableRightMenu(int modeType) {
        // LOCK_MODE_LOCKED_CLOSED closes the drawer view with id fragment_navigation_filter and
        // stops user gestures from opening it.
        drawerlayout.setDrawerLockMode(modeType, findViewById(R.id.fragment_navigation_filter));
    }

    @Override
    public void onBackPressed() {
        // Back closes the right drawer first, then the left one. With both closed it leaves from
        // home (indexmenu 0) and otherwise returns to position 0. Example: back from
        // MyOrderFragment (signed-in position 4) shows home, and a second back leaves.
        if (drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerlayout.closeDrawer(Gravity.RIGHT);
        } else if (drawerlayout.isDrawerOpen(Gravity.LEFT)) {
            drawerlayout.closeDrawer(Gravity.LEFT);
        } else if (indexmenu == 0) {
            Util.getInstance(SlidingActivity.this).backActivity();
        } else if (GetSharePreference.getInstance(this).getBooleanPrefrences("isLogin")) {
            displayViewWithLogin(0);
        } else {
            displayView(0);
        }
    }

    /**
     * Call to LogOut rest Web Service
     */
    public void LogoutRequest() {
        GetWebservice.getInstance(this).getClientRequest(1, "https://consumerapi.takeaway.example/v1/users/logout", null, "LogOut", commonListioner);
    }

    /**
     * Common Listioner for logout request
     */
    CommonListioner commonListioner = new CommonListioner() {
        @Override
        public void onLoadFail(JSONObject response) {
        }

        @Override
        public void onLoadSuccess(JSONObject response) {
            // A successful logout response is the only path to cleareUserDetail in this class.
            cleareUserDetail();
        }
    };

    /**
     * "isLogin" is set to false before the restart, so the new instance's onCreate picks the
     * signed-out table. The key and token strings are emptied first and then deleted, along with
     * the other profile keys, through DeleteLongPreferences.
     */
    private void cleareUserDetail() {
        PrefUtill.getInstance(SlidingActivity.this).clearGCMToken();
        GetSharePreference.getInstance(this).saveBooleanPreferences("isLogin", false);
        GetSharePreference.getInstance(this).SaveStringPreferences("X-KUKD-API-Key", "");
        GetSharePreference.getInstance(this).SaveStringPreferences("X-KUKD-API-Token", "");

        GetSharePreference.getInstance(this).DeleteLongPreferences("ID");
        GetSharePreference.getInstance(this).DeleteLongPreferences("isLogin");
        GetSharePreference.getInstance(this).DeleteLongPreferences("X-KUKD-API-Token");
        GetSharePreference.getInstance(this).DeleteLongPreferences("X-KUKD-API-Key");
        GetSharePreference.getInstance(this).DeleteLongPreferences("FirstName");
        GetSharePreference.getInstance(this).DeleteLongPreferences("LastName");
        GetSharePreference.getInstance(this).DeleteLongPreferences("Mobile");
        GetSharePreference.getInstance(this).DeleteLongPreferences("DOB");
        GetSharePreference.getInstance(this).DeleteLongPreferences("Email");
        GetSharePreference.getInstance(this).DeleteLongPreferences("Gender");
        GetSharePreference.getInstance(this).DeleteLongPreferences("Date");
        GetSharePreference.getInstance(this).DeleteLongPreferences("LastLogin");
        GetSharePreference.getInstance(this).DeleteLongPreferences("NL_Subscriber");
        GetSharePreference.getInstance(this).DeleteLongPreferences("SMS_Subscriber");

        Util.getInstance(SlidingActivity.this).ShowToastView("Logout successfully");
        // Cleared so that after logout the restaurant list title does not show the old postcode.
        Constants.RESTURENTLIST_POSTAL_CODE_VALUE="";
        // This instance finishes before the new one starts. FLAG_ACTIVITY_CLEAR_TOP removes any
        // activities above an existing SlidingActivity in the task.
        finish();
        Intent intent = new Intent(SlidingActivity.this, SlidingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        Util.getInstance(SlidingActivity.this).nextActivity(intent);
    }

    /**
     * Cusion Info
     */
    @Override
    public ArrayList<CusionInfo> getCuisionInfo() {
        // Returns the list cached by the last successful loadNewCuisionData, or null if none has
        // succeeded.
        return mCusionInfos;
    }

    @Override
    public List<String> getFilterInfo() {
        // Arrays.asList returns a fixed-size list backed by the resource array, so add or remove
        // on it throws UnsupportedOperationException; the same holds for getSortInfo.
        return Arrays.asList(getResources().getStringArray(R.array.fileterslist));
    }

    @Override
    public List<String> getSortInfo() {
        return Arrays.asList(getResources().getStringArray(R.array.sortbylist));
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onLoginSuccessFull() {
        // Restarts with the original intent, so onCreate runs again and reads the signed-in state.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Callback through which HomeFragment hands its search parameters back to this activity.
     */
    public interface HomeFragSearchListioner {
        void onSearch(Bundle bundle);
    }

    /**
     * Null until the first search. It stays set across navigation, so later visits to position 1
     * reuse the last search.
     */
    private Bundle mBundle = null;
    public HomeFragSearchListioner homeFragSearchListioner = new HomeFragSearchListioner() {
        @Override
        public void onSearch(Bundle bundle) {
            // Stored before the navigation call, because position 1 reads mBundle and falls back
            // to home while it is null.
            mBundle = bundle;
            if (GetSharePreference.getInstance(SlidingActivity.this).getBooleanPrefrences("isLogin")) {
                displayViewWithLogin(1);
            } else {
                displayView(1);
            }
        }
    };

    /**
     * Common Listioner for saving the push token
     */
    CommonListioner commonListionerForPuch = new CommonListioner() {
        @Override
        public void onLoadFail(JSONObject error) {
        }

        @Override
        public void onLoadSuccess(JSONObject error) {

            PrefUtill.getInstance(SlidingActivity.this).saveGCMToken(NEW_DEVICE_TOKEN);
        }
    };
    /**
     * Common Listioner for push token deletion, logs out afterwards
     */
    CommonListioner commonListionerForPuchDelete = new CommonListioner() {
        @Override
        public void onLoadFail(JSONObject error) {
        }

        @Override
        public void onLoadSuccess(JSONObject error) {
            // A successful token deletion is followed by the logout request; on failure the chain
            // stops.
            LogoutRequest();
        }
    };
}
