/*
 * Hosts a bottom navigation bar that swaps a HomeworkFragment into the R.id.fratt container.
 * onCreateView opens the "myhips" preferences, selects the home item and places the default
 * HomeworkFragment built from the stored "id" with mode "t". The home item rebuilds that same
 * fragment, and the dashboard item builds one from the stored "std" with mode "s". Each
 * transaction replaces the container's current fragment under the tag "category", so only one
 * HomeworkFragment sits there at a time.
 */
package com.meltero.myhips.fragments;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.meltero.myhips.R;

public class CTHWFragment extends Fragment {
    /**
     * Assigned in onCreateView before the listener is attached, so the listener always finds it
     * set.
     */
    SharedPreferences sharedPreferences;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the tapped item as selected. Ids other than the two handled
            // return false, which leaves the selection where it was.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    FragmentManager fragmentManager = getFragmentManager();
                    // The "0" default is passed through unchanged when no id has been stored yet.
                    HomeworkFragment defaultFragment =new HomeworkFragment(sharedPreferences.getString("id","0"),"t");
                    fragmentManager.beginTransaction().replace(R.id.fratt,defaultFragment,"category").commit();
                    return true;
                case R.id.navigation_dashboard:
                    FragmentManager fragmentManager2 = getFragmentManager();
                    HomeworkFragment fragment2 = new HomeworkFragment(sharedPreferences.getString("std","0"),"s");
                    fragmentManager2.beginTransaction().replace(R.id.fratt, fragment2, "category").commit();
                    return true;
            }
            return false;
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview =  inflater.inflate(R.layout.fragment_cthw, container, false);

        sharedPreferences = getContext().getSharedPreferences("myhips", MODE_PRIVATE);

        BottomNavigationView navigation = (BottomNavigationView)rootview.
                findViewById(R.id.navigation);
        // The item is selected before the listener is attached, so this call does not trigger a
        // second transaction. The default fragment is placed explicitly just below.
        navigation.setSelectedItemId(R.id.navigation_home);
        // getFragmentManager is the manager that holds this fragment, so R.id.fratt is looked up
        // through that manager rather than as a child container.
        FragmentManager fragmentManager =  getFragmentManager();
        Fragment defaultFragment = new HomeworkFragment(sharedPreferences.getString("id","0"),"t");
        fragmentManager.beginTransaction().replace(R.id.fratt, defaultFragment, "category").commit();

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        return rootview;
    }
}
