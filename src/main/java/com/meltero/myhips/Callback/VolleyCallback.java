/*
 * Lets callers of Calls().post receive the response as a JSONObject in onCallback.
 */
package com.meltero.myhips.Callback;

import org.json.JSONObject;

public interface VolleyCallback {
    void onCallback(JSONObject result);
}
