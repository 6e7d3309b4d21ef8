/*
 * Process-wide hub that stores callback objects and forwards events to them. The message, login
 * and verification listeners each sit in one slot, so setting a new one replaces the old. Each
 * perform method for these slots does nothing while its slot is null. Cart-count listeners instead
 * live in a map keyed by an integer, so several can be registered at once and all are notified
 * together.
 */
package com.sollero.model;

import com.sollero.CheckMobileVarificationActivity;
import com.sollero.listioner.MessageReceiveListioner;
import com.sollero.listioner.NotificationListioner;
import com.sollero.listioner.ReloginListioner;
import com.sollero.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class AddToCartModel {

	private static AddToCartModel ADD_TO_CART_MODEL;
	private MessageReceiveListioner mMessageReceiveListioner;

	private CheckMobileVarificationActivity.CheckMobileVarificationListioner mCheckMobileVarificationListioner;
	private ReloginListioner mReloginListioner;

	public HashMap<Integer, NotificationListioner> mCartListionerHashMap = new HashMap<Integer, NotificationListioner>();

	/**
	 * Lazily creates the single instance; synchronized so two threads making the first call cannot
	 * each build their own.
	 */
	public synchronized static AddToCartModel getInstance() {

		if (ADD_TO_CART_MODEL == null) {
			ADD_TO_CART_MODEL = new AddToCartModel();
		}
		return ADD_TO_CART_MODEL;
	}

	public void setOnMessageReceiveListioner(
			MessageReceiveListioner onMessageReceiveListioner) {
		this.mMessageReceiveListioner = onMessageReceiveListioner;
	}

	public void performMessageReceived(String messageBody) {

		if (mMessageReceiveListioner != null) {
			mMessageReceiveListioner.onReceiveMessage(messageBody);
		}
	}

	public void setOnLoginListioner(ReloginListioner onLoginListioner) {
		this.mReloginListioner = onLoginListioner;
	}

	public void performLoginSuccess() {
		if (mReloginListioner != null) {
			mReloginListioner.onLoginSuccessFull();
		}
	}

	public void performLoginFail() {
		if (mReloginListioner != null) {
			mReloginListioner.onLoginFail();
		}
	}

	public void setOnCheckMobileVarificationListioner(
			CheckMobileVarificationActivity.CheckMobileVarificationListioner onCheckMobileVarificationListioner) {

		this.mCheckMobileVarificationListioner = onCheckMobileVarificationListioner;
	}

	public void performVerifiedCheck(String varificationCode) {
		if (mCheckMobileVarificationListioner != null) {
			mCheckMobileVarificationListioner.onVarifiedCheck(varificationCode);
		}
	}

	public void performVerifiedFail() {
		if (mCheckMobileVarificationListioner != null) {
			mCheckMobileVarificationListioner.onVarifiedCancel();
		}
	}

	/**
	 * A second registration under the same key replaces the earlier listener rather than adding
	 * another; the log line shows the map size after the put, so re-registering key 3 leaves the
	 * size unchanged.
	 */
	public void setOnCartUpdateListioner(int className, NotificationListioner cartAdditionListioner) {
		mCartListionerHashMap.put(className, cartAdditionListioner);
		
		Util.showLog("mCartListionerHashMap.... size...." + mCartListionerHashMap.size() + "........." +className);
	}

	/**
	 * Calls NotificationCount on every map entry in HashMap iteration order, which is not fixed;
	 * with no entries nothing happens.
	 */
	public void performCartUpdateNotificationCount() {
		if (mCartListionerHashMap != null
				&& mCartListionerHashMap.size() != 0) {
			for (Map.Entry<Integer, NotificationListioner> mEntry : mCartListionerHashMap
					.entrySet()) {
				mEntry.getValue().NotificationCount();
			}
		}
	}
}
