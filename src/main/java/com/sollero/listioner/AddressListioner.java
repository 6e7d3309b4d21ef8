/*
 * Callback contract delivering a loaded AddressInfo record and a status string.
 */
package com.sollero.listioner;

import com.sollero.model.AddressInfo;

public interface AddressListioner {

	public void onLoadAddressInfo(AddressInfo info);

	public void onLoadSuccess(String status);
}
