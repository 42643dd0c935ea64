/*
 * Chooses the first screen: HomePage when the saved "login" flag in the "myhips" preferences is
 * "1", otherwise LoginActivity, then finishes so that Back from either screen does not return
 * here.
 */
package com.meltero.myhips.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("myhips", MODE_PRIVATE);
        // A missing key reads as "", so a fresh install goes to the login screen.
        if (sharedPreferences.getString("login", "").equals("1")) {
            startActivity(new Intent(this, HomePage.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
