/*
 * Parameterless callback that AddToCartModel fires on every registered cart listener to refresh a
 * count.
 */
package com.sollero.listioner;

public interface NotificationListioner {
	public void NotificationCount();
}
