/*
 * Runs the login screen. When both fields are filled in, it posts the credentials and API key
 * through Calls to the login endpoint. A "success" reply copies profile fields from the first
 * element of its "json" array into the "myhips" preferences file and sets a login flag. If a
 * Firebase token exists, a second post sends it with the stored id, and only that reply's callback
 * opens HomePage; with no token, HomePage opens at once. A failure reply restores and clears the
 * form behind a non-cancelable dialog, and an exception restores the form.
 */
package com.meltero.myhips.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {


    /**
     * The four form views are looked up once in onCreate and then switched between form and
     * progress inside the asynchronous callbacks.
     */
    private EditText mEmailView;
    private EditText mPasswordView;
    private LinearLayout mLoginFormView;
    private ProgressBar mProgressView;
    Button mEmailSignInButton;
    /**
     * Opened in onCreate; the login callback writes it and then reads "id" back from it for the
     * token update.
     */
    SharedPreferences sharedPreferences;
    /**
     * Supplies both the base URL that endpoint names are appended to and the API key sent with
     * every request.
     */
    BaseUrl util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The same "myhips" file is written after a successful login, so other screens reading it
        // see this user's data.
        sharedPreferences=getSharedPreferences("myhips",MODE_PRIVATE);
        util=new BaseUrl();
        // Set up the login form.
        mEmailView = (EditText) findViewById(R.id.email);
        mPasswordView = (EditText) findViewById(R.id.password);
        mLoginFormView = (LinearLayout) findViewById(R.id.login_form);
        mProgressView = (ProgressBar) findViewById(R.id.login_progress);

        mEmailSignInButton = (Button) findViewById(R.id.sign_in);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        // Opens WebViewActivity without extras; it does not touch the form or the stored
        // preferences.
        Button mClickHere = (Button) findViewById(R.id.uBtnClickHere);
        mClickHere.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, WebViewActivity.class));
            }
        });

    }

    /**
     * Runs when the sign-in button is tapped. Its result arrives only through the VolleyCallback,
     * so all UI changes after the request happen inside onCallback rather than when this method
     * returns.
     */
    private void attemptLogin() {


        // Comparing to "" only rejects empty text, so a password of "  " passes and is sent as is.
        if (!mEmailView.getText().toString().equalsIgnoreCase("") && !mPasswordView.getText().toString().equalsIgnoreCase("")) {

            // Hiding the form while the request runs keeps the button from being tapped again; the
            // failure and exception branches show it again.
            mLoginFormView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
            Map<String, String> mapvalue = new HashMap<String, String>();
            mapvalue.put("apikey", util.getApikey());
            mapvalue.put("user", ""+mEmailView.getText().toString());
            mapvalue.put("pass", ""+mPasswordView.getText().toString());
            String u=util.getBaseurl()+"login_v1.php";

            Calls c=new Calls();
            c.post(u, mapvalue, new VolleyCallback() {
                @Override
                public void onCallback(JSONObject jo) {
                    try {
                        if (jo.has("type")) {
                            // The reply's top-level "type" is the status, and only "success" (any
                            // case) counts as a login; any other value takes the failure branch.
                            boolean b = jo.getString("type").equalsIgnoreCase("success");
                            if (b) {

                                SharedPreferences.Editor editor =sharedPreferences.edit();
                                // Only index 0 of "json" is read. A missing array or an empty one
                                // throws, which lands in the catch block before anything is saved.
                                JSONArray ja = jo.getJSONArray("json");

                                JSONObject jo1 = ja.getJSONObject(0);
                                // Each key is copied only if present, so a key missing from this
                                // reply keeps whatever value an earlier login stored.
                                if (jo1.has("name"))
                                {
                                    editor.putString("name", jo1.getString("name"));
                                }
                                if (jo1.has("type"))
                                {
                                    editor.putString("type", jo1.getString("type"));
                                }
                                if (jo1.has("std"))
                                {
                                    editor.putString("std", jo1.getString("std"));
                                }
                                if (jo1.has("id"))
                                {
                                    editor.putString("id", jo1.getString("id"));
                                }
                                if (jo1.has("con"))
                                {
                                    editor.putString("con", jo1.getString("con"));
                                }
                                if (jo1.has("econ"))
                                {
                                    editor.putString("econ", jo1.getString("econ"));
                                }
                                if (jo1.has("add"))
                                {
                                    editor.putString("add", jo1.getString("add"));
                                }
                                if (jo1.has("email"))
                                {
                                    editor.putString("email", jo1.getString("email"));
                                }
                                if (jo1.has("house"))
                                {
                                    editor.putString("house", jo1.getString("house"));
                                }
                                if (jo1.has("photo"))
                                {
                                    editor.putString("photo", jo1.getString("photo"));
                                }
                                if (jo1.has("blood"))
                                {
                                    editor.putString("blood", jo1.getString("blood"));
                                }
                                if (jo1.has("color"))
                                {
                                    editor.putString("color", jo1.getString("color"));
                                }
                                // The flag is stored as the string "1", not a boolean, so readers
                                // must use getString.
                                editor.putString("login","1");

                                // "stdarr" is required: if it is absent the JSONException skips
                                // apply, so none of the edits above are written.
                                JSONArray stdarr=jo1.getJSONArray("stdarr");
                                for(int j=0;j<stdarr.length();j++)
                                {
                                    JSONObject jo2=stdarr.getJSONObject(j);
                                    String std= "";
                                    String id= "";
                                    String board="";
                                    if(jo2.has("std"))
                                    {
                                        std= jo2.getString("std");
                                    }
                                    if(jo2.has("id"))
                                    {
                                        id= jo2.getString("id");
                                    }
                                    if(jo2.has("board"))
                                    {
                                        board=jo2.getString("board");
                                    }
                                    // Board is appended after a space. For example, std "5" and
                                    // board "CBSE" give "5 CBSE", stored under the entry's id. If
                                    // both are missing, the value is a single space under the key
                                    // "".
                                    std+=" "+board;
                                    editor.putString(""+id,std);
                                    // Rewritten on each pass, so "bname" ends up holding the last
                                    // entry of stdarr.
                                    editor.putString("bname",std);

                                }
                                // Once apply runs, the editor's values are visible to reads from
                                // sharedPreferences, which the "id" lookup below relies on.
                                editor.apply();
                                editor.commit();

                                // getToken returns null when Firebase has not produced a token
                                // yet; then the update request is skipped.
                                String refreshedToken = FirebaseInstanceId.getInstance().getToken();

                                // A literal "null" string is also treated as no token.
                                if(refreshedToken == null || refreshedToken.equalsIgnoreCase("null"))
                                {
                                    mProgressView.setVisibility(View.GONE);
                                    Intent i = new Intent(LoginActivity.this, HomePage.class);
                                    startActivity(i);
                                    finish();
                                }
                                else {
                                    Map<String, String> mapvalue = new HashMap<>();
                                    mapvalue.put("apikey",util.getApikey());

                                    mapvalue.put("fid", "" + refreshedToken);
                                    // Reads back the id just saved; "0" is sent if the login reply
                                    // had no "id".
                                    mapvalue.put("id", "" + sharedPreferences.getString("id","0"));

                                    String u = util.getBaseurl() + "update_fid_v1.php";
                                    Calls c=new Calls();
                                    // The reply body is ignored, so HomePage opens however the
                                    // update went, as long as this callback runs.
                                    c.post(u, mapvalue, new VolleyCallback() {
                                        @Override
                                        public void onCallback(JSONObject jo) {
                                            mProgressView.setVisibility(View.GONE);
                                            Intent i = new Intent(LoginActivity.this, HomePage.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    });

                                }

                            } else {
                                // Both fields are cleared, so the user must type the email and
                                // password again.
                                mProgressView.setVisibility(View.GONE);
                                mLoginFormView.setVisibility(View.VISIBLE);
                                mEmailView.setText("");
                                mPasswordView.setText("");

                                // Inflated with a null parent because the AlertDialog supplies the
                                // container.
                                View promptView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.custom_wrong, null);
                                TextView ok = (TextView) promptView.findViewById(R.id.yes);

                                AlertDialog.Builder dialog = new AlertDialog.Builder(LoginActivity.this);

                                dialog.setView(promptView);
                                // The dialog cannot be cancelled by back or by tapping outside, so
                                // the "yes" view's listener is the only way to close it.
                                dialog.setCancelable(false);
                                final AlertDialog alertDialog = dialog.create();

                                alertDialog.show();
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the reply handling, such as a missing key or a wrong
                        // type, restores the form without a message; the fields keep their text.
                        mProgressView.setVisibility(View.GONE);
                        mLoginFormView.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            });
        }
            else {
                // Shown when either field is empty; no request is made and the form stays visible.
                Toast.makeText(LoginActivity.this,"please enter valid id and password.", Toast.LENGTH_LONG).show();
            }

    }

}
