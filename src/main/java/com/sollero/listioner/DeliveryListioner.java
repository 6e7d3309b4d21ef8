/*
 * Single callback that hands over two booleans, a delivery flag and an open-today flag.
 */
package com.sollero.listioner;

public interface DeliveryListioner {
	public void onStatus(boolean isDelivery, boolean isOpentoday);
}
