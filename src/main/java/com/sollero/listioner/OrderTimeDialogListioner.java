/*
 * Single callback that hands over a selected OrderTimeInfo to the implementer.
 */
package com.sollero.listioner;

import com.sollero.model.OrderTimeInfo;

public interface OrderTimeDialogListioner {
	void onTimeSelected(OrderTimeInfo orderTimeInfo);

}
