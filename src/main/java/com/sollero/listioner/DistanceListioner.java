package com.sollero.listioner;

/**
 * On success, the postcode and its distance in miles arrive as strings.
 */
public interface DistanceListioner {
	
	public void onLoadSuccess(String postcode, String distance);
	public void onLoadError();

}
