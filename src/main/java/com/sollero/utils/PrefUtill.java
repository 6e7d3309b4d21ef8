package com.sollero.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Class_Name PrefUtill
 * @Class_Description Class for Save and Retrieve the SharedPrefrence
 */

public class PrefUtill {

    public static final String GCM_PREF_KEY = "GCM_PREF_KEY";
    public static final String GCM_SERVER_STATUS = "GCM_SERVER_STATUS";

    private final static String USER_PREF_FIRST_NAME = "user_pref_first_name";
    private final static String USER_PREF_LAST_NAME = "user_pref_last_name";
    private final static String USER_PREF_EMAIL_ADDRESS = "user_pref_email_address";
    private final static String USER_PREF_CONTACT_NO = "user_pref_contact_no";
    private final static String USER_PREF_FURTHUR_INFOR = "user_pref_furthur_information";
    private final static String USER_PREF_CUSTOMER_ID = "user_pref_customer_id";
    private static final String USER_PREF_ADDRESS_POS = "user_pref_address_pos";
    private static final String USER_PREF_IS_SAVED = "user_pref_is_saved";
    private static final String USER_PREF_SELECTED_TIME_VALUE = "user_pref_selected_time_value";
    /**
     * setIsFromOrderConfirmation and loadIsFromSplashActivity both read and write this one key.
     */
    private final String SAVE_PREFRENCE_FROM_SPALSH_SCREEN = "save_pref_from_splash_screen";

    private static PrefUtill PREF_UTILL;
    public static Context mContext;

    public static final String FILTER_COLLECTION="collection";
    public static final String FILTER_OFFER_AVAILABLE="offer_available";
    public static final String FILTER_DELEVERY="delivery";
    public static final String I_WANT_TO_PREF="i_want_to_pref";

    /**
     * Synchronized lazy singleton. Only the first caller's context is stored, and the context
     * passed on later calls is ignored.
     */
    public static final synchronized PrefUtill getInstance(Context context) {
        if (PREF_UTILL == null) {
            PREF_UTILL = new PrefUtill(context);
        }
        return PREF_UTILL;
    }

    private PrefUtill(Context context) {
        mContext = context;
    }

    public void setIWantTo(String iWantTo){
        savePreferencesString(I_WANT_TO_PREF,iWantTo);
    }

    public String getIWantTo(){
        return loadPreferencesString(I_WANT_TO_PREF);
    }

    /**
     * Writes false to each filter rather than removing the keys, and the getters return false in
     * both cases.
     */
    public void setAllFilterClear(){
        setIsCollectionAvailabelOrNot(false);
        setIsOfferAvailabelOrNot(false);
        setIsDeleveryAvailabelOrNot(false);
    }

    /**
     * Method for save the GCM Token in preference
     */
    public static void saveGCMToken(String value) {
        // Static, so it depends on mContext already being set; the constructor sets it on the
        // first getInstance call.
        PrefUtill.savePreferencesString(PrefUtill.GCM_PREF_KEY, value);
    }

    /**
     * Method for Get the GCM Token From Preference
     */
    public static String getGCMToken() {
        return PrefUtill.loadPreferencesString(PrefUtill.GCM_PREF_KEY);
    }

    /**
     * Method for Clear GCM Token
     */
    public void clearGCMToken() {
        // Stores "", which reads back the same as a token that was never saved.
        saveGCMToken("");
    }

    /**
     * <pre>
     * Save the preferences value in SharedPrefrence
     * </pre>
     */
    public void savePreferencesLong(String key, long value) {
        // All PrefUtill values live in the private "drift_Pref" file, not in the default
        // preferences file used by GetSharePreference.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("drift_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * <pre>
     * for Retrive the value from SharedPrefrence for Passing key
     * </pre>
     */
    public long loadPreferencesLong(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("drift_Pref", Context.MODE_PRIVATE);
        // A missing key returns 0.
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * <pre>
     * Save the preferences value in SharedPrefrence
     * </pre>
     */
    public static void savePreferencesString(String key, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("drift_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * <pre>
     * for Retrive the value from SharedPrefrence for Passing key
     * </pre>
     */
    public static String loadPreferencesString(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("drift_Pref", Context.MODE_PRIVATE);
        // A missing key returns "".
        return sharedPreferences.getString(key, "");
    }

    // This method make sure that application come from order confirmation or not
    public void setIsFromOrderConfirmation(boolean value) {
        saveBooleanPreferencesLong(PrefUtill.this.SAVE_PREFRENCE_FROM_SPALSH_SCREEN, value);
    }

    // this method give status that, application come from order confirmation or not
    public boolean loadIsFromSplashActivity() {
        return loadBooleanPreferencesLong(PrefUtill.this.SAVE_PREFRENCE_FROM_SPALSH_SCREEN);
    }

    // Save Boolean value in preference
    public void saveBooleanPreferencesLong(String key, boolean value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("drift_Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean loadBooleanPreferencesLong(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("drift_Pref", Context.MODE_PRIVATE);
        // A missing key returns false.
        return sharedPreferences.getBoolean(key, false);
    }

    // Save Boolean value in preference
    public void setIsOfferAvailabelOrNot(boolean value) {
         saveBooleanPreferencesLong(FILTER_OFFER_AVAILABLE, value);
    }

    // get Boolean value from  preference
    public boolean getIsOfferAvailable() {
       return loadBooleanPreferencesLong(FILTER_OFFER_AVAILABLE);
    }

    // Save Boolean value in preference
    public void setIsDeleveryAvailabelOrNot(boolean value) {
         saveBooleanPreferencesLong(FILTER_DELEVERY, value);
    }

    // get Boolean value from  preference
    public boolean getIsDeleveryAvailable() {
        return loadBooleanPreferencesLong(FILTER_DELEVERY);
    }

    // Save Boolean value in preference
    public void setIsCollectionAvailabelOrNot(boolean value) {
         saveBooleanPreferencesLong(FILTER_COLLECTION, value);
    }

    // get Boolean value from  preference
    public boolean getIsCollactionAvailable() {
            return loadBooleanPreferencesLong(FILTER_COLLECTION);
    }

    /**
     * This method use to save the user enter credentials in prefrence
     */
    public void saveCredential(String user_pref_first_name, String user_pref_last_name, String user_pref_email_address,
                               String user_pref_contact_no, String furthur_information) {
        // Each field is committed separately, so a failure partway through leaves the earlier
        // fields already saved.
        try {
            savePreferencesString(USER_PREF_FIRST_NAME, user_pref_first_name);
            savePreferencesString(USER_PREF_LAST_NAME, user_pref_last_name);
            savePreferencesString(USER_PREF_EMAIL_ADDRESS, user_pref_email_address);
            savePreferencesString(USER_PREF_CONTACT_NO, user_pref_contact_no);
            savePreferencesString(USER_PREF_FURTHUR_INFOR, furthur_information);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // This method use only for Retreive the FurtherInfomation From shared prefrence
    public String loadFurthurInformation() {
        return loadPreferencesString(USER_PREF_FURTHUR_INFOR);
    }

    // This method use only for set the CustomerId in shared preference
    public void setCustomerId(String customerId) {
        savePreferencesString(USER_PREF_CUSTOMER_ID, customerId);
    }

    // this method use for retrive the CustomerId From shared Prefrence
    public String loadCustomerId() {
        return loadPreferencesString(USER_PREF_CUSTOMER_ID);
    }

    /**
     * Passing false blanks name, email, contact number and address position. Further information
     * and customer id are kept.
     */
    public void setUserPrefIsSaved(boolean isSaved) {
        if (!isSaved) {
            // For Clear the Entire Credential
            savePreferencesString(USER_PREF_FIRST_NAME, "");
            savePreferencesString(USER_PREF_LAST_NAME, "");
            savePreferencesString(USER_PREF_EMAIL_ADDRESS, "");
            savePreferencesString(USER_PREF_CONTACT_NO, "");
            // Once blanked, the address position reads back as -1.
            savePreferencesString(USER_PREF_ADDRESS_POS, "");
        }
        saveBooleanPreferencesLong(USER_PREF_IS_SAVED, isSaved);
    }

    public boolean isUserPrefSaved() {
        return loadBooleanPreferencesLong(USER_PREF_IS_SAVED);
    }

    public String loadFirstName() {
        return loadPreferencesString(USER_PREF_FIRST_NAME);
    }

    public String loadLastName() {
        return loadPreferencesString(USER_PREF_LAST_NAME);
    }

    public String loadEmailId() {
        return loadPreferencesString(USER_PREF_EMAIL_ADDRESS);
    }

    public String loadContectNo() {
        return loadPreferencesString(USER_PREF_CONTACT_NO);
    }

    /**
     * Returns -1 when the stored value is missing, blank or not numeric.
     */
    public int loadSelectedAddressPos() {
        int pos;
        String posString = loadPreferencesString(USER_PREF_ADDRESS_POS);
        try {
            pos = Integer.parseInt(posString);
        } catch (Exception e) {
            pos = -1;
        }
        return pos;
    }

    public void saveAddressPos(int pos) {
        // Stored as text, so loadSelectedAddressPos has to parse it back.
        savePreferencesString(USER_PREF_ADDRESS_POS, "" + pos);
    }

    public void saveTimeValue(String selectedTimeValue) {
        // String concatenation turns null into the text "null", and that text is what gets stored.
        savePreferencesString(USER_PREF_SELECTED_TIME_VALUE, "" + selectedTimeValue);
    }

    public String loadSelectedTimeValue() {
        return loadPreferencesString(USER_PREF_SELECTED_TIME_VALUE);
    }
}
