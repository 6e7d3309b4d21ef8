/*
 * Callback that receives the Tag of a clicked chip.
 */
package com.sollero.chipview;

public interface OnChipClickListener {
	void onChipClick(Tag chip);
}
