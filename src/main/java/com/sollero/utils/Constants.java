/*
 * Holds app-wide constants plus mutable static state that screens share: search location values,
 * basket and set-meal lists, the review list and address-edit fields, all read and written
 * directly by callers. It also provides small string helpers that trim one marker character from
 * an end of a string, a capitalisation helper, and shared number formatters. Because these fields
 * are static, their contents last for the life of the process and every caller sees the same
 * instances.
 */
package com.sollero.utils;

import com.sollero.model.BasketTemp;
import com.sollero.model.BasketTempSetMeals;
import com.sollero.model.ReviewInfo;
import com.sollero.model.SetMeals;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * @Class_Name Constants
 * @Class_Description This Class Contains All Constants which are use in
 *                    Application
 */

public class Constants {

    public final static String LOG_TAG = "TakeawayApp";

    public final static String FEED_A_CHILD = "http://takeaway.example/android/fac.html";
    public final static String PRIVACY_URL = "http://takeaway.example/android/privacy.html";
    public final static String TERMS_URL = "http://takeaway.example/android/terms.html";
    public final static String HELP_URL = "http://takeaway.example/android/faqs.html";
    public final static String RESTURENT_LOGO_DOMAIN_URL = "http://partner-cdn.example/";

    public final static String MYPREFERENCES_CUISINE = "Cuisine";
    public final static String MYPREFERENCES_FILTER = "Filter";
    public final static String MYPREFERENCES_SORTBY = "SortBy";

    /**
     * Mutable search inputs; LocationAddress.getAddressFromLocation overwrites the postal code
     * with the geocoded value, which is null when the match has no postal code.
     */
    public static String RESTURENTLIST_POSTAL_CODE_VALUE = "";
    public static String RESTURENTLIST_LATITUDE = "";
    public static String RESTURENTLIST_LONGITUDE = "";
    public static String RESTURENTLIST_RADIOUS = "5";
    public static String JsonFormat = "";

    /**
     * Pattern "00.00" pads to at least two integer digits and exactly two decimals, e.g. 3.5
     * formats as "03.50" and 123.456 as "123.46" with the default HALF_EVEN rounding.
     */
    public static DecimalFormat dec = new DecimalFormat("00.00");
    public static DecimalFormat distance = new DecimalFormat("00.00");

    /**
     * Regex source for postcode checks; its final part allows zero or one space before a digit
     * followed by two letters, and letters match in either case.
     */
    public static String postalcodeformate = "^([Gg][Ii][Rr] 0[Aa]{2})|((([A-Za-z][0-9]{1,2})|(([A-Za-z][A-Ha-hJ-Yj-y][0-9]{1,2})|(([A-Za-z][0-9][A-Za-z])|([A-Za-z][A-Ha-hJ-Yj-y][0-9]?[A-Za-z])))) {0,1}[0-9][A-Za-z]{2})$";

    /**
     * Shared mutable lists; entries added anywhere stay visible to every screen until a caller
     * clears them.
     */
    public static ArrayList<BasketTemp> basketlist = new ArrayList<BasketTemp>();
    public static ArrayList<BasketTemp> basketlisttemp1 = new ArrayList<BasketTemp>();
    public static ArrayList<BasketTemp> basketlisttemp = new ArrayList<BasketTemp>();
    public static ArrayList<BasketTempSetMeals> basketlistsetmeal = new ArrayList<BasketTempSetMeals>();
    public static ArrayList<BasketTempSetMeals> basketlistsetmealtemp = new ArrayList<BasketTempSetMeals>();
    public static int ItemCountLimit = 0;

    public static ArrayList<SetMeals> setmealslist = new ArrayList<SetMeals>();
    /**
     * Currency formatter for the UK locale, so amounts format with a pound sign and two decimals.
     */
    public static NumberFormat GBP = NumberFormat.getCurrencyInstance(Locale.UK);

    public static final String GBP_CURRANCY_SYMBOL = "\u00a3";

    public static boolean isTimeValid = false;

    public static String BASKETUUID = "";

    /**
     * Removes at most one trailing comma: "a,b," becomes "a,b" and "a,," becomes "a,". Empty input
     * is returned unchanged, and null throws NullPointerException from length().
     */
    public static String removelastchar(String s) {
        if (s.length() > 0 && s.charAt(s.length() - 1) == ',') {
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

    /**
     * Counterpart of removelastchar for the start: drops a single leading comma, so ",x" becomes
     * "x".
     */
    public static String removefirstchar1(String s) {
        if (s.length() > 0 && s.charAt(0) == ',') {
            s = s.substring(1, s.length());
        }

        return s;
    }

    /**
     * Drops one trailing opening parenthesis only, e.g. "Chips(" becomes "Chips".
     */
    public static String removelastchar1(String s) {
        if (s.length() > 0 && s.charAt(s.length() - 1) == '(') {
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

    /**
     * Drops the first character whatever it is; an empty string makes substring(1) throw
     * StringIndexOutOfBoundsException.
     */
    public static String removefirstchar(String s) {
        s = s.substring(1);
        return s;
    }

    /**
     * Same single-character trim as removelastchar, but for a trailing hyphen.
     */
    public static String removelastcharitem(String s) {
        if (s.length() > 0 && s.charAt(s.length() - 1) == '-') {
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

    public final static String GOV_RATING_FOOD = "http://ratings.food.gov.uk/";

    public static double distanceinmeter = 0.000621371;

    /**
     * Returns "" for null, empty or whitespace-only input. Otherwise it upper-cases the first
     * character and lower-cases the rest without trimming, so "hELLO wORLD" becomes "Hello world"
     * and " abc" stays " abc".
     */
    public static String setFirstLatterCaps(String str) {
        if (str != null && !str.isEmpty() && str.trim().length() != 0) {
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * Shared review list with the same process lifetime as the basket lists.
     */
    public static ArrayList<ReviewInfo> mReviewInfo = new ArrayList<ReviewInfo>();

    /**
     * Address-edit state: the flag and the following fields are plain statics, so they keep their
     * values until a caller overwrites them.
     */
    public static boolean isAddressEdit = false;
    public static String Address1 = "";
    public static String Address2 = "";
    public static String Address3 = "";
    public static String Postcode = "";
    public static String AddressID = "";
}
