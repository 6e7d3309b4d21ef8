/*
 * Holds one restaurant record as a mutable bean: about fifty mostly string fields, five lists of
 * related items, one nested Globle object, and several open-state and sort fields, filled through
 * setters and add methods. It moves between Android components as a Parcelable, where the Parcel
 * constructor must read every field in exactly the order writeToParcel writes it. It can also be
 * passed through Java serialization, since it implements Serializable. Beyond plain accessors, it
 * builds a logo address from the uuid, formats a multi-line address from the address parts, and
 * supplies a shared comparator that orders restaurants by their open-order sort value.
 */
package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Shop info Modal class
 */
public class Restaurant extends Base implements Serializable, Parcelable {

    /**
     * Fixed public string key for other code to refer to by name; the class itself only defines
     * it.
     */
    public static final String RESTURENT_INTENT_PREF = "resturent_intent_pref";

    /**
     * These display fields start as empty strings, so their getters return "" rather than null on
     * an object made with the no-argument constructor. The Parcel constructor overwrites them with
     * whatever was written, which is null if null was written.
     */
    String imageurl = "";
    String restaurantName = "";
    String cuisinetype = "";
    String rating = "";
    String reviews = "";
    String distance = "";
    /**
     * Also start empty rather than null; both travel near the end of the Parcel payload.
     */
    private String promotions_description = "";
    private String promotions_discount_value = "";
    /**
     * An int count, unlike the string-typed review fields above, so it is written and read with
     * writeInt and readInt.
     */
    private int reviews_count = 0;
    /**
     * The lists are created up front so the add methods can append without a null check. A setter
     * stores the caller's list object itself, so later changes made through either reference are
     * seen by both.
     */
    private ArrayList<ResturentTimeInfo> resturentTimeInfos = new ArrayList<>();
    private ArrayList<Menu> menuArrayList = new ArrayList<>();
    private ArrayList<OfferInfo> mOfferInfos = new ArrayList<>();
    /**
     * Must be Parcelable, because writeToParcel passes it to writeParcelable; the Parcel
     * constructor replaces this default with whatever was read.
     */
    private Globle globle = new Globle();
    /**
     * Public fields readable directly or through accessors; isRestaurantStatus is exposed by
     * getIsReataurantStatus and setIsReataurantStatus, whose spelling differs from the field.
     */
    public int isRestaurantStatus = 0;
    public String RestaurantCloseMessage = "";
    public String is_Open = "";
    public String is_Open_Today = "";
    public String is_Open_OrderText = "";
    public int mHolidaysStatus = 0;

    /**
     * Returns the live list, not a copy, so callers that modify it modify this restaurant.
     */
    public ArrayList<Holidays> getHolidaysList() {
        return holidaysList;
    }

    public void setHolidaysList(ArrayList<Holidays> holidaysList) {
        this.holidaysList = holidaysList;
    }

    public ArrayList<OpeningHoursMain> getOpeningHoursList() {
        return openingHoursList;
    }

    public void setOpeningHoursList(ArrayList<OpeningHoursMain> openingHoursList) {
        this.openingHoursList = openingHoursList;
    }

    /**
     * Declared after the accessors that use them. Java runs field initializers before any
     * constructor body regardless of where they sit, so these lists are never null on a newly
     * built object.
     */
    ArrayList<OpeningHoursMain> openingHoursList = new ArrayList<OpeningHoursMain>();
    ArrayList<Holidays> holidaysList = new ArrayList<Holidays>();

    /**
     * Appends without checking for duplicates; the same Holidays object added twice appears twice.
     */
    public void addHolidays(Holidays holidays) {
        holidaysList.add(holidays);
    }

    public void addOpeningHours(OpeningHoursMain openinghoursmain) {
        openingHoursList.add(openinghoursmain);
    }

    public int getmHolidaysStatus() {
        return mHolidaysStatus;
    }

    public void setmHolidaysStatus(int mHolidaysStatus) {
        this.mHolidaysStatus = mHolidaysStatus;
    }

    public ArrayList<ResturentTimeInfo> getResturentTimeInfos() {
        return resturentTimeInfos;
    }

    /**
     * Appends to whatever list the object currently holds, which after setResturentTimeInfos is
     * the list the caller supplied.
     */
    public void addResturentTimeInfo(ResturentTimeInfo resturentTimeInfo) {
        resturentTimeInfos.add(resturentTimeInfo);
    }


    /**
     * Add new mOfferInfos add in list
     *
     * @param offerInfo
     */
    public void addPramotionOfferInfo(OfferInfo offerInfo) {
        // Only appends to the offer list; promotions_count is a separate field and is not updated
        // here, so the two values can differ.
        mOfferInfos.add(offerInfo);
    }

    /**
     * Add new menuInfo add in list
     *
     * @param menuInfo
     */
    public void addMenuInfo(Menu menuInfo) {
        // Appends to the current menu list, which setMenuArrayList may have replaced with a
        // caller-owned list.
        menuArrayList.add(menuInfo);
    }

    public void setResturentTimeInfos(ArrayList<ResturentTimeInfo> resturentTimeInfos) {
        this.resturentTimeInfos = resturentTimeInfos;
    }


    /**
     * Concatenates a fixed base address, the uuid and "/logo_mobile.png"; for uuid "abc" the
     * result ends in "abc/logo_mobile.png". It does not check has_mobile_logo, and string
     * concatenation turns a null uuid into the text "null" inside the path.
     */
    public String getResturentImageBaseOnDeviceId() {
        String resturentLogo = "http://production-partner-cdn.s3.amazonaws.com/";
        return resturentLogo + getUuid() + "/logo_mobile.png";
    }


    /**
     * Keeps the field defaults: the display strings and lists are empty, and the fields declared
     * near the end of the class stay null.
     */
    public Restaurant() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. Adding, removing or reordering a field in one method without the same change in
     * the other shifts every later value into the wrong field, or fails on a type mismatch.
     */
    public Restaurant(Parcel in) {

        id = in.readString();
        sls_restaurant_data_id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        address3 = in.readString();
        country = in.readString();
        postCode = in.readString();
        latituted = in.readString();
        longituted = in.readString();
        sales_region_id = in.readString();
        delivery_status = in.readString();
        delivery_time = in.readString();
        default_delivery_time = in.readString();
        min_delivery_value = in.readString();
        reservation_status = in.readString();
        collection_status = in.readString();
        collection_time = in.readString();
        default_collection_time = in.readString();
        min_collection_value = in.readString();
        accept_card = in.readString();
        card_charge = in.readString();
        featured = in.readString();
        url = in.readString();
        business_type = in.readString();
        status = in.readString();
        has_kukd_points = in.readString();
        has_meal_deals = in.readString();
        has_halal_food = in.readString();
        accept_cash = in.readString();
        live_date = in.readString();
        security_check = in.readString();
        master_switch = in.readString();
        receive_order_via = in.readString();
        json_updated_at = in.readString();
        uuid = in.readString();
        has_desktop_logo = in.readString();
        has_mobile_logo = in.readString();
        has_system_logo = in.readString();
        cuisine_types_id = in.readString();
        sold_by = in.readString();
        hygiene_rating = in.readString();
        created_at = in.readString();
        test_restaurant = in.readString();
        account_mgr = in.readString();
        live_flag_bit = in.readString();


        // Second group: the display strings, then two ints and a string, matching the same
        // sequence of writeString and writeInt calls on the writing side.
        imageurl = in.readString();
        restaurantName = in.readString();
        cuisinetype = in.readString();
        rating = in.readString();
        reviews = in.readString();
        distance = in.readString();
        promotions_count = in.readInt();
        reviews_count = in.readInt();
        reviews_average = in.readString();
        // readArrayList builds a new raw ArrayList, using the given class loader to recreate the
        // elements. The assignment is unchecked, so a list holding some other type would only fail
        // later, when an element is used as the expected type.
        resturentTimeInfos = in.readArrayList(ResturentTimeInfo.class.getClassLoader());
        menuArrayList = in.readArrayList(Menu.class.getClassLoader());
        mOfferInfos = in.readArrayList(OfferInfo.class.getClassLoader());
        holidaysList = in.readArrayList(Holidays.class.getClassLoader());
        openingHoursList = in.readArrayList(OpeningHoursMain.class.getClassLoader());
        // Returns null if null was written, so getGloble can return null after unparcelling even
        // though the field starts non-null.
        globle = in.readParcelable(Globle.class.getClassLoader());
        promotions_description = in.readString();
        promotions_discount_value = in.readString();
        isRestaurantStatus = in.readInt();
        RestaurantCloseMessage = in.readString();
        is_Open = in.readString();
        is_Open_Today = in.readString();
        is_Open_OrderText = in.readString();
        is_Open_OrderTextValue = in.readInt();
        is_Open_OrderSortby = in.readInt();
        // Last value in the payload; a new field is easiest to add by appending it at this same
        // end position on both sides.
        mHolidaysStatus = in.readInt();
    }


    public Globle getGloble() {
        return globle;
    }

    public void setGloble(Globle globle) {
        this.globle = globle;
    }

    public String getAccount_mgr() {
        return account_mgr;
    }

    public void setAccount_mgr(String account_mgr) {
        this.account_mgr = account_mgr;
    }

    public String getLive_flag_bit() {
        return live_flag_bit;
    }

    public void setLive_flag_bit(String live_flag_bit) {
        this.live_flag_bit = live_flag_bit;
    }

    public String getHygiene_rating() {
        return hygiene_rating;
    }

    public void setHygiene_rating(String hygiene_rating) {
        this.hygiene_rating = hygiene_rating;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTest_restaurant() {
        return test_restaurant;
    }

    public void setTest_restaurant(String test_restaurant) {
        this.test_restaurant = test_restaurant;
    }

    public String getHas_system_logo() {
        return has_system_logo;
    }

    public void setHas_system_logo(String has_system_logo) {
        this.has_system_logo = has_system_logo;
    }

    public String getCuisine_types_id() {
        return cuisine_types_id;
    }

    public void setCuisine_types_id(String cuisine_types_id) {
        this.cuisine_types_id = cuisine_types_id;
    }

    public String getSold_by() {
        return sold_by;
    }

    public void setSold_by(String sold_by) {
        this.sold_by = sold_by;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHas_desktop_logo() {
        return has_desktop_logo;
    }

    public void setHas_desktop_logo(String has_desktop_logo) {
        this.has_desktop_logo = has_desktop_logo;
    }

    public String getHas_mobile_logo() {
        return has_mobile_logo;
    }

    public void setHas_mobile_logo(String has_mobile_logo) {
        this.has_mobile_logo = has_mobile_logo;
    }

    public String getMaster_switch() {
        return master_switch;
    }

    public void setMaster_switch(String master_switch) {
        this.master_switch = master_switch;
    }

    public String getReceive_order_via() {
        return receive_order_via;
    }

    public void setReceive_order_via(String receive_order_via) {
        this.receive_order_via = receive_order_via;
    }

    public String getJson_updated_at() {
        return json_updated_at;
    }

    public void setJson_updated_at(String json_updated_at) {
        this.json_updated_at = json_updated_at;
    }

    public String getLive_date() {
        return live_date;
    }

    public void setLive_date(String live_date) {
        this.live_date = live_date;
    }

    public String getSecurity_check() {
        return security_check;
    }

    public void setSecurity_check(String security_check) {
        this.security_check = security_check;
    }

    public String getHas_kukd_points() {
        return has_kukd_points;
    }

    public void setHas_kukd_points(String has_kukd_points) {
        this.has_kukd_points = has_kukd_points;
    }

    public String getHas_meal_deals() {
        return has_meal_deals;
    }

    public void setHas_meal_deals(String has_meal_deals) {
        this.has_meal_deals = has_meal_deals;
    }

    public String getHas_halal_food() {
        return has_halal_food;
    }

    public void setHas_halal_food(String has_halal_food) {
        this.has_halal_food = has_halal_food;
    }

    public String getAccept_cash() {
        return accept_cash;
    }

    public void setAccept_cash(String accept_cash) {
        this.accept_cash = accept_cash;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccept_card() {
        return accept_card;
    }

    public void setAccept_card(String accept_card) {
        this.accept_card = accept_card;
    }

    public String getCard_charge() {
        return card_charge;
    }

    public void setCard_charge(String card_charge) {
        this.card_charge = card_charge;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDefault_collection_time() {
        return default_collection_time;
    }

    public void setDefault_collection_time(String default_collection_time) {
        this.default_collection_time = default_collection_time;
    }

    public String getMin_collection_value() {
        return min_collection_value;
    }

    public void setMin_collection_value(String min_collection_value) {
        this.min_collection_value = min_collection_value;
    }

    public String getCollection_status() {
        return collection_status;
    }

    public void setCollection_status(String collection_status) {
        this.collection_status = collection_status;
    }

    public String getCollection_time() {
        return collection_time;
    }

    public void setCollection_time(String collection_time) {
        this.collection_time = collection_time;
    }

    public String getMin_delivery_value() {
        return min_delivery_value;
    }

    public void setMin_delivery_value(String min_delivery_value) {
        this.min_delivery_value = min_delivery_value;
    }

    public String getReservation_status() {
        return reservation_status;
    }

    public void setReservation_status(String reservation_status) {
        this.reservation_status = reservation_status;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDefault_delivery_time() {
        return default_delivery_time;
    }

    public void setDefault_delivery_time(String default_delivery_time) {
        this.default_delivery_time = default_delivery_time;
    }

    public String getSales_region_id() {
        return sales_region_id;
    }

    public void setSales_region_id(String sales_region_id) {
        this.sales_region_id = sales_region_id;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getLatituted() {
        return latituted;
    }

    public void setLatituted(String latituted) {
        this.latituted = latituted;
    }

    public String getLongituted() {
        return longituted;
    }

    public void setLongituted(String longituted) {
        this.longituted = longituted;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Joins address1, address2, address3 and country, skipping any part that is null, empty, only
     * whitespace, or the literal text "null"; postCode is not included. Each kept part is followed
     * by a comma and newline, so the result carries a trailing ",\n". Example: address1 "Unit 4",
     * address2 "", address3 "null", country "UK" gives "Unit 4, \nUK,\n". If every part is
     * skipped, the result is an empty string.
     */
    public String getFullAddressWithBreakLine() {
        StringBuffer sbAddress = new StringBuffer();
        if (getAddress1() != null && !getAddress1().isEmpty() && getAddress1().trim().length() != 0 && !getAddress1().equals("null"))
            sbAddress.append(getAddress1() + ", \n");
        if (getAddress2() != null && !getAddress2().isEmpty() && getAddress2().trim().length() != 0 && !getAddress2().equals("null"))
            sbAddress.append(getAddress2() + ", \n");
        if (getAddress3() != null && !getAddress3().isEmpty() && getAddress3().trim().length() != 0 && !getAddress3().equals("null"))
            sbAddress.append(getAddress3() + ", \n");
        if (getCountry() != null && !getCountry().isEmpty() && getCountry().trim().length() != 0 && !getCountry().equals("null"))
            sbAddress.append(getCountry() + ",\n");
        return sbAddress.toString();
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSls_restaurant_data_id() {
        return sls_restaurant_data_id;
    }

    public void setSls_restaurant_data_id(String sls_restaurant_data_id) {
        this.sls_restaurant_data_id = sls_restaurant_data_id;
    }

    /**
     * Overrides the parent's accessor to return this class's own private id field, which is the
     * value carried through the Parcel.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getCuisinetype() {
        return cuisinetype;
    }

    public void setCuisinetype(String cuisinetype) {
        this.cuisinetype = cuisinetype;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReviews() {
        return reviews;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * An int defaulting to 0 that is carried through the Parcel; nothing here ties it to the size
     * of the offer list.
     */
    public int getPromotions_count() {
        return promotions_count;
    }

    public void setPromotions_count(int promotions_count) {
        this.promotions_count = promotions_count;
    }

    public int getReviews_count() {
        return reviews_count;
    }

    public void setReviews_count(int reviews_count) {
        this.reviews_count = reviews_count;
    }

    public String getReviews_average() {
        return reviews_average;
    }

    public void setReviews_average(String reviews_average) {
        this.reviews_average = reviews_average;
    }

    public ArrayList<Menu> getMenuArrayList() {
        return menuArrayList;
    }

    public void setMenuArrayList(ArrayList<Menu> menuArrayList) {
        this.menuArrayList = menuArrayList;
    }

    public String getPromotions_description() {
        return promotions_description;
    }

    public void setPromotions_description(String promotions_description) {
        this.promotions_description = promotions_description;
    }

    public String getPromotions_discount_value() {
        return promotions_discount_value;
    }

    public void setPromotions_discount_value(String promotions_discount_value) {
        this.promotions_discount_value = promotions_discount_value;
    }

    public ArrayList<OfferInfo> getmOfferInfos() {
        return mOfferInfos;
    }

    public void setmOfferInfos(ArrayList<OfferInfo> mOfferInfos) {
        this.mOfferInfos = mOfferInfos;
    }

    /**
     * Accessors for the isRestaurantStatus field, despite the different spelling in the method
     * names.
     */
    public int getIsReataurantStatus() {
        return isRestaurantStatus;
    }

    public void setIsReataurantStatus(int isReataurantStatus) {
        this.isRestaurantStatus = isReataurantStatus;
    }

    public String getRestaurantCloseMessage() {
        return RestaurantCloseMessage;
    }

    /**
     * No this prefix is needed here, because the parameter name differs from the field name in
     * case.
     */
    public void setRestaurantCloseMessage(String restaurantCloseMessage) {
        RestaurantCloseMessage = restaurantCloseMessage;
    }

    public String getIs_Open() {
        return is_Open;
    }

    public void setIs_Open(String is_Open) {
        this.is_Open = is_Open;
    }

    public String getIs_Open_Today() {
        return is_Open_Today;
    }

    public void setIs_Open_Today(String is_Open_Today) {
        this.is_Open_Today = is_Open_Today;
    }

    public String getIs_Open_OrderText() {
        return is_Open_OrderText;
    }

    public void setIs_Open_OrderText(String is_Open_OrderText) {
        this.is_Open_OrderText = is_Open_OrderText;
    }

    public int getIs_Open_OrderTextValue() {
        return is_Open_OrderTextValue;
    }

    public void setIs_Open_OrderTextValue(int is_Open_OrderTextValue) {
        this.is_Open_OrderTextValue = is_Open_OrderTextValue;
    }

    /**
     * A field's position in the class has no effect on the Parcel layout; that order is fixed by
     * writeToParcel and the Parcel constructor alone.
     */
    private String id;

    /**
     * A public int that is 0 until set; it travels in the Parcel right after is_Open_OrderText.
     */
    public int is_Open_OrderTextValue;

    public int getIs_Open_OrderSortby() {
        return is_Open_OrderSortby;
    }

    public void setIs_Open_OrderSortby(int is_Open_OrderSortby) {
        this.is_Open_OrderSortby = is_Open_OrderSortby;
    }

    /**
     * The key compared by RestaurantOpenSort; it is 0 until set, so restaurants never given a
     * value sort together.
     */
    public int is_Open_OrderSortby;

    /**
     * These fields have no initializer, so they are null on an object from the no-argument
     * constructor. getFullAddressWithBreakLine tolerates null address parts, but other callers of
     * these getters must handle null themselves.
     */
    private String sls_restaurant_data_id;
    private String firstName;
    private String lastName;
    private String address1;
    private String address2;
    private String address3;
    private String country;
    private String postCode;
    private String latituted;
    private String longituted;
    private String sales_region_id;
    private String delivery_status;
    private String delivery_time;
    private String default_delivery_time;
    private String min_delivery_value;
    private String reservation_status;
    private String collection_status;
    private String collection_time;
    private String default_collection_time;
    private String min_collection_value;
    private String accept_card;
    private String card_charge;
    private String featured;
    private String url;
    private String business_type;
    private String status;
    private String has_kukd_points;
    private String has_meal_deals;
    private String has_halal_food;
    private String accept_cash;
    private String live_date;
    private String security_check;
    private String master_switch;
    private String receive_order_via;
    private String json_updated_at;
    private String uuid;
    private String has_desktop_logo;
    private String has_mobile_logo;
    private String has_system_logo;
    private String cuisine_types_id;
    private String sold_by;
    private String hygiene_rating;
    private String created_at;
    private String test_restaurant;
    private String account_mgr;
    private String live_flag_bit;
    /**
     * An int count defaulting to 0, carried as an int in the Parcel among the display fields.
     */
    private int promotions_count;


    private String reviews_average;


    /**
     * Orders restaurants by their open-order sort value, ascending
     */
    public static Comparator<Restaurant> RestaurantOpenSort = new Comparator<Restaurant>() {
        @Override
        public int compare(Restaurant s1, Restaurant s2) {
            int open1 = s1.getIs_Open_OrderSortby();
            int open2 = s2.getIs_Open_OrderSortby();
            return open1 - open2;
        }
    };


    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(sls_restaurant_data_id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(address3);
        dest.writeString(country);
        dest.writeString(postCode);
        dest.writeString(latituted);
        dest.writeString(longituted);
        dest.writeString(sales_region_id);
        dest.writeString(delivery_status);
        dest.writeString(delivery_time);
        dest.writeString(default_delivery_time);
        dest.writeString(min_delivery_value);
        dest.writeString(reservation_status);
        dest.writeString(collection_status);
        dest.writeString(collection_time);
        dest.writeString(default_collection_time);
        dest.writeString(min_collection_value);
        dest.writeString(accept_card);
        dest.writeString(card_charge);
        dest.writeString(featured);
        dest.writeString(url);
        dest.writeString(business_type);
        dest.writeString(status);
        dest.writeString(has_kukd_points);
        dest.writeString(has_meal_deals);
        dest.writeString(has_halal_food);
        dest.writeString(accept_cash);
        dest.writeString(live_date);
        dest.writeString(security_check);
        dest.writeString(master_switch);
        dest.writeString(receive_order_via);
        dest.writeString(json_updated_at);
        dest.writeString(uuid);
        dest.writeString(has_desktop_logo);
        dest.writeString(has_mobile_logo);
        dest.writeString(has_system_logo);
        dest.writeString(cuisine_types_id);
        dest.writeString(sold_by);
        dest.writeString(hygiene_rating);
        dest.writeString(created_at);
        dest.writeString(test_restaurant);
        dest.writeString(account_mgr);
        dest.writeString(live_flag_bit);

        dest.writeString(imageurl);
        dest.writeString(restaurantName);
        dest.writeString(cuisinetype);
        dest.writeString(rating);
        dest.writeString(reviews);
        dest.writeString(distance);

        // Ints are interleaved with strings here, so both sides must agree on each value's type as
        // well as its position.
        dest.writeInt(promotions_count);
        dest.writeInt(reviews_count);
        dest.writeString(reviews_average);

        // writeList writes each element through writeValue, so every element must be a type a
        // Parcel can write, such as a Parcelable or a Serializable; otherwise writing throws at
        // runtime.
        dest.writeList(resturentTimeInfos);
        dest.writeList(menuArrayList);
        dest.writeList(mOfferInfos);
        dest.writeList(holidaysList);
        dest.writeList(openingHoursList);
        // writeParcelable records the class name before the contents, which lets readParcelable
        // rebuild the object with the given class loader; a null globle is written as null.
        dest.writeParcelable(globle, flags);
        dest.writeString(promotions_description);
        dest.writeString(promotions_discount_value);
        dest.writeInt(isRestaurantStatus);
        dest.writeString(RestaurantCloseMessage);
        dest.writeString(is_Open);
        dest.writeString(is_Open_Today);
        dest.writeString(is_Open_OrderText);
        dest.writeInt(is_Open_OrderTextValue);
        dest.writeInt(is_Open_OrderSortby);
        dest.writeInt(mHolidaysStatus);

    }


    /**
     * Android finds this through the public static final field named CREATOR when it unparcels a
     * Restaurant, so renaming or removing the field breaks recreation from a Parcel.
     */
    public static final Parcelable.Creator<Restaurant> CREATOR = new Parcelable.Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so all read-order rules live there.
            return new Restaurant(source);
        }

        @Override
        public Restaurant[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new Restaurant[size];
        }
    };
}
