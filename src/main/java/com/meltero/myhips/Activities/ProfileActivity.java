/*
 * Copies a student's profile fields from the launching Intent's extras and shows them in a
 * ProfileFragment, created with "2" as its first argument and placed in R.id.fl.
 */
package com.meltero.myhips.Activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.meltero.myhips.R;
import com.meltero.myhips.fragments.ProfileFragment;

public class ProfileActivity extends AppCompatActivity {

    /**
     * The empty-string defaults are overwritten in onCreate; getStringExtra returns null for any
     * extra that is absent.
     */
    String con = "", econ = "", house = "", email = "", blood = "", add = "",photo="",c="",std="",name="",stand="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        con = getIntent().getStringExtra("con");
        econ = getIntent().getStringExtra("econ");
        house = getIntent().getStringExtra("house");
        email = getIntent().getStringExtra("email");
        blood = getIntent().getStringExtra("blood");
        add = getIntent().getStringExtra("add");
        photo = getIntent().getStringExtra("photo");
                c= getIntent().getStringExtra("c");
        std = getIntent().getStringExtra("std");
        name = getIntent().getStringExtra("name");

        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));

        FragmentManager fs = getSupportFragmentManager();
        // Values are passed by position, so their order must match ProfileFragment's constructor.
        ProfileFragment profileFragment=new ProfileFragment("2", con, econ, house, email, blood, add, photo,c,std,name);
        fs.beginTransaction().replace(R.id.fl, profileFragment, "category").commit();
    }
}
