package com.sollero.listioner;

/**
 * On success, distance and duration arrive as strings.
 */
public interface DistanceListioner {
	
	public void onLoadSuccess(String distance, String duration);
	public void onLoadError();

}
