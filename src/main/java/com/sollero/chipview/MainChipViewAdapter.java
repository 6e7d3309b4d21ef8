package com.sollero.chipview;

import android.content.Context;

/**
 * Keeps the context of the screen that shows a ChipView. The set meal dialog makes one but
 * ChipView draws its chips without it.
 */
public class MainChipViewAdapter {

	private Context mContext;

	public MainChipViewAdapter(Context context) {
		mContext = context;
	}
}
