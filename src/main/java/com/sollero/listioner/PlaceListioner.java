/*
 * Callbacks reporting a postcode string and whether a postcode is valid.
 */
package com.sollero.listioner;

public interface PlaceListioner {
	
	public void getpostcode(String postcode);
	public void isPostCodeValid(boolean isValid);

}
