/*
 * Shows the fragment_contact layout as is; nothing is loaded, bound or listened for in code, so
 * all its content comes from that layout.
 */
package com.meltero.myhips.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltero.myhips.R;

public class Contact extends Fragment {
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
