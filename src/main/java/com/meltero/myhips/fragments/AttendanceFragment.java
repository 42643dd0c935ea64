/*
 * Hosts the attendance screen: a bottom navigation bar whose two items each replace the content of
 * container fratt with a new AddAttFragment, given "add" or "view" together with the standards
 * string. The chosen standard arrives through the one-argument constructor and is kept in the
 * arguments bundle so onCreateView can read it back.
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class AttendanceFragment extends Fragment {

    String standards;
    SharedPreferences sharedPreferences;

    public AttendanceFragment() {
    }

    /**
     * Stores std both in the field and in the arguments bundle; a recreated fragment comes back
     * through the empty constructor, and onCreateView then restores standards from the bundle.
     */
    @SuppressLint("ValidFragment")
    public AttendanceFragment(String std)
    {
        standards=std;
        Bundle args = new Bundle();
        args.putString("std", std);
        setArguments(args);
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:

                    FragmentManager manager=getFragmentManager();
                    AddAttFragment catefragment = new AddAttFragment("add",standards);
                    // replace swaps out whatever fragment sits in fratt; both items use the same
                    // tag.
                    manager.beginTransaction().replace(R.id.fratt,catefragment,"category").commit();
                    return true;
                case R.id.navigation_dashboard:

                    FragmentManager manager1=getFragmentManager();
                    AddAttFragment catefragment1 = new AddAttFragment("view",standards);
                    manager1.beginTransaction().replace(R.id.fratt,catefragment1,"category").commit();
                    return true;
            }
            // Returning false for any other id leaves that item unselected.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_attendance, container, false);
        if (getArguments() != null) {
            standards = getArguments().getString("std");
        }

        sharedPreferences=getContext().getSharedPreferences("myhips",Context.MODE_PRIVATE);

        BottomNavigationView navigation =view.findViewById(R.id.navigation);
        // Selected before the listener is attached at the end, so no listener runs here and the
        // first fragment is added directly below instead of twice.
        navigation.setSelectedItemId(R.id.navigation_home);


        FragmentManager manager=getFragmentManager();
        AddAttFragment catefragment = new AddAttFragment("add",standards);
        manager.beginTransaction().replace(R.id.fratt,catefragment,"category").commit();


        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        return view;
    }
}
