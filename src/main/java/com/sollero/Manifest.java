package com.sollero;

/**
 * Holds the app's own permission names.
 */
public final class Manifest {
	
	/**
	 * Custom permissions declared by the app.
	 */
	public static final class permission {
		
		/** The Constant C2D_MESSAGE. */
		public static final String C2D_MESSAGE = "com.sollero.permission.C2D_MESSAGE";

		/** The Constant MAPS_RECEIVE. */
		public static final String MAPS_RECEIVE = "com.sollero.permission.MAPS_RECEIVE";
	}
}
