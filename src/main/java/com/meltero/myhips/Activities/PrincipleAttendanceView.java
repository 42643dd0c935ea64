/*
 * Hosts an attendance fragment for the "id" extra of the launching Intent, picked by the stored
 * "type" preference. When "type" is "1" it places AddAttFragment with the "pview" argument;
 * otherwise it places AttendanceFragment. Either fragment replaces the contents of R.id.frame
 * under the tag "category".
 */
package com.meltero.myhips.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.FrameLayout;

import com.meltero.myhips.R;
import com.meltero.myhips.fragments.AddAttFragment;
import com.meltero.myhips.fragments.AttendanceFragment;

public class PrincipleAttendanceView extends AppCompatActivity {

    FrameLayout frameLayout;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principle_attendance_view);

        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));

        sharedPreferences=getSharedPreferences("myhips",MODE_PRIVATE);


        // An unset "type" defaults to "0" and so takes the AttendanceFragment branch.
        if (sharedPreferences.getString("type","0").equalsIgnoreCase("1")){
            frameLayout = (FrameLayout) findViewById(R.id.frame);
            FragmentManager fs = getSupportFragmentManager();
            AddAttFragment addAttFragment=new AddAttFragment("pview",getIntent().getStringExtra("id"));
            // replace() removes whatever fragment is currently in the frame before adding this
            // one.
            fs.beginTransaction().replace(R.id.frame, addAttFragment, "category").commit();
        }else {
            Log.d("aa",getIntent().getStringExtra("id"));
            frameLayout = (FrameLayout) findViewById(R.id.frame);
            FragmentManager fs = getSupportFragmentManager();
            AttendanceFragment attendanceFragment = new AttendanceFragment(getIntent().getStringExtra("id"));
            fs.beginTransaction().replace(R.id.frame, attendanceFragment, "category").commit();
        }

    }
}
