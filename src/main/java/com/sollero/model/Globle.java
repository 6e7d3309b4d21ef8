/*
 * Holds ten order and payment settings as plain strings: on/off values for orders, cash and each
 * payment option, plus charge amounts and their messages. Nothing is parsed or checked. Objects
 * move between Android components either by Java serialization or as a Parcelable, where
 * writeToParcel and the Parcel constructor handle the same ten fields in one fixed order.
 */
package com.sollero.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Globle implements Serializable, Parcelable {

	private String orders_enabled;
	private String cash_enabled;
	private String cash_charge_message;
	private String sagepay_enabled;
	private String paypal_enabled;
	private String barclays_enabled;
	private String card_charge; // CARD CHARGE IN GLOBLE
	private String card_charge_message;
	private String paypal_charge; // PAYPAL CHARGE IN GLOBLE
	private String paypal_charge_message;

	/**
	 * All fields stay null until a setter runs; the only other constructor fills them from a
	 * Parcel.
	 */
	public Globle() {

	}

	public String getCash_charge_message() {
		return cash_charge_message;
	}

	public void setCash_charge_message(String cash_charge_message) {
		this.cash_charge_message = cash_charge_message;
	}

	public String getCard_charge_message() {
		return card_charge_message;
	}

	public void setCard_charge_message(String card_charge_message) {
		this.card_charge_message = card_charge_message;
	}

	public String getPaypal_charge_message() {
		return paypal_charge_message;
	}

	public void setPaypal_charge_message(String paypal_charge_message) {
		this.paypal_charge_message = paypal_charge_message;
	}

	public String getOrders_enabled() {
		return orders_enabled;
	}

	public void setOrders_enabled(String orders_enabled) {
		this.orders_enabled = orders_enabled;
	}

	public String getCash_enabled() {
		return cash_enabled;
	}

	public void setCash_enabled(String cash_enabled) {
		this.cash_enabled = cash_enabled;
	}

	public String getSagepay_enabled() {
		return sagepay_enabled;
	}

	public void setSagepay_enabled(String sagepay_enabled) {
		this.sagepay_enabled = sagepay_enabled;
	}

	public String getPaypal_enabled() {
		return paypal_enabled;
	}

	public void setPaypal_enabled(String paypal_enabled) {
		this.paypal_enabled = paypal_enabled;
	}

	public String getBarclays_enabled() {
		return barclays_enabled;
	}

	public void setBarclays_enabled(String barclays_enabled) {
		this.barclays_enabled = barclays_enabled;
	}

	public String getCard_charge() {
		return card_charge;
	}

	public void setCard_charge(String card_charge) {
		this.card_charge = card_charge;
	}

	public String getPaypal_charge() {
		return paypal_charge;
	}

	public void setPaypal_charge(String paypal_charge) {
		this.paypal_charge = paypal_charge;
	}

	@Override
	public int describeContents() {

		// Returning 0 declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract with Globle(Parcel). Adding, removing or moving a field
		// here must be mirrored there, or every later value is read into the wrong field.
		dest.writeString(orders_enabled);
		dest.writeString(cash_enabled);
		dest.writeString(cash_charge_message);
		dest.writeString(sagepay_enabled);
		dest.writeString(paypal_enabled);
		dest.writeString(barclays_enabled);
		dest.writeString(card_charge);
		dest.writeString(card_charge_message);
		dest.writeString(paypal_charge);
		dest.writeString(paypal_charge_message);

	}

	/**
	 * Android looks up this static field by name to rebuild Globle objects from a parcel; newArray
	 * only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<Globle> CREATOR = new Creator<Globle>() {

		@Override
		public Globle[] newArray(int size) {
			return new Globle[size];
		}

		@Override
		public Globle createFromParcel(Parcel in) {
			return new Globle(in);
		}
	};

	/**
	 * Reads the strings back in exactly the order writeToParcel wrote them. writeString and
	 * readString carry null, so unset fields are still null after a round trip.
	 */
	protected Globle(Parcel in) {
		orders_enabled = in.readString();
		cash_enabled = in.readString();
		cash_charge_message = in.readString();
		sagepay_enabled = in.readString();
		paypal_enabled = in.readString();
		barclays_enabled = in.readString();
		card_charge = in.readString();
		card_charge_message = in.readString();
		paypal_charge = in.readString();
		paypal_charge_message = in.readString();
	}

}
