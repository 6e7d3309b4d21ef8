/*
 * Callback pair reporting a request's success or failure, each with a JSON body.
 */
package com.sollero.listioner;

import org.json.JSONObject;

public interface CommonListioner {

	public void onLoadSuccess(JSONObject json);

	public void onLoadFail(JSONObject json);
}
