/*
 * Sends form POSTs through AppController's shared queue and always gives the callback a
 * JSONObject: either the parsed reply or an object with "type" set to "error".
 */
package com.meltero.myhips.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltero.myhips.Callback.VolleyCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Calls {

    // Posts the params as a form; the reply reaches the callback on the main thread, and a failure as "type":"error".
    public void post(String url, final Map<String, String> params, final VolleyCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject result;
                try {
                    // A reply that is not a JSON object, such as an array or plain text, throws
                    // here and becomes an error object.
                    result = new JSONObject(response);
                } catch (JSONException e) {
                    // For example, a reply of plain "OK" reaches the callback as
                    // {"type":"error","message":...} carrying the parser's message.
                    result = error(e.getMessage());
                }
                callback.onCallback(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Prefixing "" turns a null message into the text "null", so this branch always
                // has a message string.
                callback.onCallback(error("" + e.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "calls");
    }

    /**
     * The put calls use fixed keys, so the catch does not fire in practice; a null message leaves
     * the "message" key out, because Android's JSONObject.put with a null value removes the key.
     */
    private static JSONObject error(String message) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", "error");
            jo.put("message", message);
        } catch (JSONException ignored) {
        }
        return jo;
    }
}
