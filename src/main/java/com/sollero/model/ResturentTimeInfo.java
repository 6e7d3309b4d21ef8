/*
 * Holds one day's trading-hours record for a restaurant. parceTimingInfo fills it from a JSON
 * object, and an Android Parcel carries it between components; Serializable is also declared.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order, and
 * CREATOR rebuilds instances through that constructor. The three status flags arrive in JSON as
 * booleans and are stored as the ints 1 and 0.
 */
package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollero.webapi.WebUtill;

import java.io.Serializable;

import org.json.JSONObject;

public class ResturentTimeInfo implements Serializable, Parcelable, WebUtill {

	 private int id;
    private int day;
    public String getOpen_time() {
		return open_time;
	}
	/**
	 * Keeps the first five characters of the stored time, so "09:30:00" becomes "09:30". It throws
	 * NullPointerException if open_time was never set, and StringIndexOutOfBoundsException if the
	 * text is shorter than five characters.
	 */
	public String getOpeningTimeConverted(){
	    return getOpen_time().substring(0,5);
    }
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
	public String getClose_time() {
		return close_time;
	}
	/**
	 * Trims the closing time the same way as getOpeningTimeConverted, for example "23:00:00"
	 * becomes "23:00", and it fails the same way on null or short text.
	 */
	public String getClosingTimeConverted(){
	    return getClose_time().substring(0,5);
    }
	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}
	public String getCol_last_order_time() {
		return col_last_order_time;
	}
	public void setCol_last_order_time(String col_last_order_time) {
		this.col_last_order_time = col_last_order_time;
	}
	public String getDel_last_order_time() {
		return del_last_order_time;
	}
	public void setDel_last_order_time(String del_last_order_time) {
		this.del_last_order_time = del_last_order_time;
	}
	public int getCol_status() {
		return col_status;
	}
	public void setCol_status(int col_status) {
		this.col_status = col_status;
	}
	public int getDel_status() {
		return del_status;
	}
	public void setDel_status(int del_status) {
		this.del_status = del_status;
	}
	public int getRes_status() {
		return res_status;
	}
	public void setRes_status(int res_status) {
		this.res_status = res_status;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * These fields are declared after the accessors that use them, which Java allows. The strings
	 * stay null until they are set, and the ints start at 0.
	 */
	private String open_time,close_time,col_last_order_time,del_last_order_time,description;
    private int col_status,del_status,res_status;
    
    /**
     * Each key is copied only if present, so a missing key leaves the field's earlier value
     * unchanged. If any get call throws, for example because a value has the wrong type, the catch
     * block swallows the exception. Fields parsed before it keep their new values and all later
     * fields are left untouched.
     */
    public void parceTimingInfo(JSONObject resTimeJsonObject) {
		try {
			if (resTimeJsonObject.has("id")) {
				setId(resTimeJsonObject.getInt("id"));
			}
			
			if (resTimeJsonObject.has("day")) {
				setDay(resTimeJsonObject.getInt("day"));
		    }
			
			
			if (resTimeJsonObject.has("open_time")) {
				setOpen_time(resTimeJsonObject.getString("open_time"));
		    }
			
			
			if (resTimeJsonObject.has("close_time")) {
				setClose_time(resTimeJsonObject.getString("close_time"));
		    }
			
			if (resTimeJsonObject.has("col_last_order_time")) {
				setCol_last_order_time(resTimeJsonObject.getString("col_last_order_time"));
		    }
			if (resTimeJsonObject.has("del_last_order_time")) {
				setDel_last_order_time(resTimeJsonObject.getString("del_last_order_time"));
		    }
			
			// getBoolean accepts a JSON boolean or the text true/false. A number such as 1 throws,
			// which ends the parsing here.
			if (resTimeJsonObject.has("col_status")) {
				if(resTimeJsonObject.getBoolean("col_status")){
					setCol_status(1);
				}else{
					setCol_status(0);
				}
		    }
			
			if (resTimeJsonObject.has("del_status")) {
				if(resTimeJsonObject.getBoolean("del_status")){
					setDel_status(1);
				}else{
					setDel_status(0);
				}
		    }
			if (resTimeJsonObject.has("res_status")) {
				if(resTimeJsonObject.getBoolean("res_status")){
					setRes_status(1);
				}else{
					setRes_status(0);
				}
		    }
			if (resTimeJsonObject.has("description")) {
				setDescription(resTimeJsonObject.getString("description"));
		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 because the parcel holds only ints and strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads the fields back in this exact order. Adding, removing or
		// reordering a field here without the same change there will shift every value read after
		// it.
		dest.writeInt(this.id);
		dest.writeInt(this.day);
		dest.writeString(this.open_time);
		dest.writeString(this.close_time);
		dest.writeString(this.col_last_order_time);		
		dest.writeString(this.del_last_order_time);		
		dest.writeInt(this.col_status);
		dest.writeInt(this.del_status);
		dest.writeInt(this.res_status);		
		dest.writeString(this.description);
	}

	/**
	 * Creates an empty record for parceTimingInfo or the setters to fill.
	 */
	public ResturentTimeInfo() {
	}

	/**
	 * Reads the fields in the same order writeToParcel wrote them.
	 */
	public ResturentTimeInfo(Parcel in) {
		this.id = in.readInt();
		this.day = in.readInt();
		this.open_time = in.readString();
		this.close_time = in.readString();
		this.col_last_order_time = in.readString();
		this.del_last_order_time = in.readString();
		this.col_status = in.readInt();
		this.del_status = in.readInt();
		this.res_status = in.readInt();
		this.description = in.readString();

	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<ResturentTimeInfo> CREATOR = new Parcelable.Creator<ResturentTimeInfo>() {
		@Override
		public ResturentTimeInfo createFromParcel(Parcel source) {
			return new ResturentTimeInfo(source);
		}

		@Override
		public ResturentTimeInfo[] newArray(int size) {
			return new ResturentTimeInfo[size];
		}
	};  
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
 

}
