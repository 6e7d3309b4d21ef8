/*
 * Outcome callbacks for a login attempt, fired through AddToCartModel's performLoginSuccess and
 * performLoginFail.
 */
package com.sollero.listioner;

public interface ReloginListioner {
	public void onLoginSuccessFull();

	public void onLoginFail();
}
