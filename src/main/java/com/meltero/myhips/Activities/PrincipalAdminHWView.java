/*
 * Shows the homework screen for a single item. It reads the "id" intent extra, wraps it with the
 * string "s" in a HomeworkFragment, and places that fragment in R.id.frame under the tag
 * "category", replacing whatever was there.
 */
package com.meltero.myhips.Activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.meltero.myhips.R;
import com.meltero.myhips.fragments.HomeworkFragment;

public class PrincipalAdminHWView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_admin_hwview);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
        FragmentManager fragmentManager=getSupportFragmentManager();

        // If the intent has no "id" extra, getStringExtra returns null and null is passed to the
        // fragment.
        HomeworkFragment homeworkFragment =new HomeworkFragment(getIntent().getStringExtra("id"),"s");

        fragmentManager.beginTransaction()
                .replace(R.id.frame, homeworkFragment, "category")
                .commit();
    }
}
