/*
 * Reports a new Firebase instance ID token to the server for the stored user id. onTokenRefresh
 * reads the token and passes it to sendRegistrationToServer. That method calls update only when
 * the "myhips" preferences hold an id other than "0". update then POSTs the token and that id to
 * update_fid_v1.php through Calls.
 */
package com.meltero.myhips;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";
    SharedPreferences sharedPreferences;

    @Override
    public void onTokenRefresh() {
        sharedPreferences = getApplicationContext().getSharedPreferences("myhips", MODE_PRIVATE);
        // Read right after the refresh callback, so it returns the token that was just issued.
        String fid = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token: " + fid);

        sendRegistrationToServer(fid);
    }

    private void sendRegistrationToServer(final String fid) {
        Log.d(TAG, "Refreshed token222: " + fid);
        sharedPreferences = getApplicationContext().getSharedPreferences("myhips", MODE_PRIVATE);

        // "0" is the default when no id is stored, so a token refreshed before an id exists is not
        // sent.
        if(!sharedPreferences.getString("id", "0").equalsIgnoreCase("0")){
            update(fid);
        }

    }

    private void update(final String fid){
        Map<String, String> uPara = new HashMap<>();
        uPara.put("apikey", "YOUR_API_KEY");
        uPara.put("fid", "" + fid);
        // Uses the preferences assigned in sendRegistrationToServer, so update has to run after
        // that assignment.
        uPara.put("id", "" + sharedPreferences.getString("id", "0"));

        String url = new BaseUrl().getBaseurl() + "update_fid_v1.php";

        new Calls().post(url, uPara, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject jsonObject) {
                try {
                    if (jsonObject.has("type")) {
                        jsonObject.getString("type").equalsIgnoreCase("success");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
