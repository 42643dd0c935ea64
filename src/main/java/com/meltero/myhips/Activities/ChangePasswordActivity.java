/*
 * Lets a logged-in user change their password. A button tap validates the three fields, then posts
 * the old and new passwords with the stored user id to update_password_v1.php. On a success
 * response it wipes the saved "myhips" preferences and sends the user to LoginActivity. While the
 * request runs, the form is hidden behind a progress bar. The callback restores both before
 * reading the response, so the form also comes back when the change fails.
 */
package com.meltero.myhips.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    private static final String TAG = "FragmentActivity";
    private EditText oldpass,newpass,confirmpass;
    private ProgressBar chgpass_progress;
    private Button btnchgpass;
    private LinearLayout chngpassform;
    SharedPreferences sharedPreferences ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_password);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
        oldpass= findViewById(R.id.oldpass);
        newpass=findViewById(R.id.newpass);
        // The same preferences file holds the user id sent with the request, and it is cleared
        // after a successful change.
        sharedPreferences = getSharedPreferences("myhips", MODE_PRIVATE);
        confirmpass= findViewById(R.id.confirmpass);
        chgpass_progress=findViewById(R.id.chgpass_progress);
        chngpassform=findViewById(R.id.chngpassform);
        btnchgpass=findViewById(R.id.btnchgpass);
        btnchgpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                attemptChangePassword();
            }
        });
    }
    private void attemptChangePassword() {

        // Checks run in order. A mismatch between the new password and the confirmation wins and
        // clears both fields, but keeps the old password; only matching entries reach the empty
        // check.
        if (!newpass.getText().toString().equals(confirmpass.getText().toString())){
            newpass.setText("");
            confirmpass.setText("");
            Toast.makeText(getApplicationContext(), "password doesnt match", Toast.LENGTH_SHORT).show();
        } else if (oldpass.getText().toString().equalsIgnoreCase("")||newpass.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "please enter valid  password.", Toast.LENGTH_LONG).show();
        }else {
            chngpassform.setVisibility(View.GONE);
            chgpass_progress.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<>();
            map.put("apikey", "YOUR_API_KEY");
            // Falls back to "0" when no id has been saved.
            map.put("id", "" + sharedPreferences.getString("id", "0"));
            map.put("oldpass", "" + oldpass.getText().toString());
            map.put("newpass", "" + newpass.getText().toString());
            String url = new BaseUrl().getBaseurl() + "update_password_v1.php";
            Calls calls = new Calls();
            calls.post(url, map, new VolleyCallback() {
                @Override
                public void onCallback(JSONObject result) {
                    // Restoring the form first means any response, including one that throws while
                    // being parsed, leaves the user able to retry.
                    chgpass_progress.setVisibility(View.GONE);
                    chngpassform.setVisibility(View.VISIBLE);
                    try {
                        Log.d("password response", "" + result);
                        // A missing type field and any type other than "success" (compared
                        // case-insensitively) both show the same old-password message.
                        if (result.has("type")) {
                            if (result.getString("type").equalsIgnoreCase("success")) {
                                sharedPreferences.edit();
                                sharedPreferences.edit().commit();
                                sharedPreferences=getSharedPreferences("myhips", MODE_PRIVATE);
                                SharedPreferences.Editor editor1=sharedPreferences.edit();
                                // Clearing removes every key in the file, not just the password.
                                // The stored id is gone too, so the user must log in again.
                                editor1.clear();
                                editor1.commit();
                                Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // finish removes this screen, so pressing Back from the login
                                // screen does not return here.
                                finish();
                                Toast.makeText(ChangePasswordActivity.this, "password change succesfully.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ChangePasswordActivity.this, "please enter valid  oldpassword.", Toast.LENGTH_LONG).show();

                            }
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, "please enter valid  oldpassword.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
