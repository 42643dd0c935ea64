/*
 * Shows the activity_addtt layout when the screen is created and defines no other behaviour.
 */
package com.meltero.myhips.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meltero.myhips.R;

public class AddttActivity extends AppCompatActivity {
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtt);
    }
}
