/*
 * Chip implementation holding a display name plus an optional id and position; the one-argument
 * constructor leaves id null and position zero.
 */
package com.sollero.chipview;

public class Tag implements Chip {

	private String mName;

	private String mid;

	private int mPosition = 0;

	public Tag(String name) {
		mName = name;
	}
	public Tag(String name,String id, int position) {
		this(name);
		mid = id;
		mPosition = position;
	}

	public String getText() {
		return mName;
	}
	
	
	public String getId() {
		return mid;
	}

	public int getPosition() {
		return mPosition;
	}
}
