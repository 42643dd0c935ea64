/*
 * Shows the worksheet screen for a single item. It reads the "id" intent extra, wraps it with the
 * string "s" in a WorkshitFragment, and places that fragment in R.id.frame under the tag
 * "category", replacing whatever was there.
 */
package com.meltero.myhips.Activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.meltero.myhips.R;
import com.meltero.myhips.fragments.WorkshitFragment;

public class PrincipalAdminWSView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_admin_wsview);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
        FragmentManager fragmentManager=getSupportFragmentManager();

        // If the intent has no "id" extra, getStringExtra returns null and null is passed to the
        // fragment.
        WorkshitFragment worksheetFragment =new WorkshitFragment(getIntent().getStringExtra("id"),"s");

        fragmentManager.beginTransaction()
                .replace(R.id.frame, worksheetFragment, "category")
                .commit();
    }
}
