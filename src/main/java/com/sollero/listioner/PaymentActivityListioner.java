/*
 * Two-way contract: the implementer receives payment-method choices, basket offer and title text,
 * a completion status and a JSON badge update, and must supply two basket strings on request.
 */
package com.sollero.listioner;

import org.json.JSONObject;

public interface PaymentActivityListioner {
	public void onCashMethodSelected(boolean isCash);

	public void onOtherMetodSelected();

	public void onLoadBasketDetailOffer(String desiředesc);

	public void onLoadBasketDetailTitel(String titel);

	public void onLoadBasketPaymentCompleate(String status);

	public String getBasketResponce();

	public String getBasketOrignal();

	public void updateBageCount(JSONObject json);

}
