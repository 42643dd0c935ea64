/*
 * Fetches a staff list from the server and shows it in a RecyclerView, with a progress bar shown
 * while the request runs. onCreateView binds the views and immediately calls updatedata, which
 * posts a request through Calls and receives the reply in a VolleyCallback. The callback turns
 * each element of the reply's "json" array into an slistatt, collects them in slistatts, and hands
 * that list together with flag to CustomAdapterMyStaff. Loading shows the progress bar and hides
 * the list, and only a "success" reply carrying a "json" array makes the list visible again.
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterMyStaff;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.slistatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyStaffFragment extends Fragment {

    RecyclerView RVstff;
    ProgressBar pb;
    Spinner sp, sp1;
    /**
     * Filled by the network callback and passed by reference to the adapter; cleared at the start
     * of every updatedata call, so repeated loads replace the entries instead of appending
     * duplicates.
     */
    ArrayList<slistatt> slistatts = new ArrayList<>();
    String sdate = "", stdstr = "", selected_std = "";
    String[] stda;
    SharedPreferences sharedPreferences;
    ArrayList<String> arr = new ArrayList<String>();
    /**
     * Passed unchanged to CustomAdapterMyStaff; stays null when the no-argument constructor was
     * used.
     */
    String flag;
    String stdu = "";

    public MyStaffFragment() {

    }

    @SuppressLint("ValidFragment")
    public MyStaffFragment(String flag) {
        this.flag = flag;
    }

    /**
     * Stores flag for the adapter and std in stdstr, which updatedata later copies into
     * selected_std.
     */
    @SuppressLint("ValidFragment")
    public MyStaffFragment(String flag, String std) {
        this.flag = flag;
        this.stdstr = std;
        Log.d("aa", stdstr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_staff, container, false);

        sharedPreferences = getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);
        sp1 = (Spinner) v.findViewById(R.id.sp1);
        RVstff = (RecyclerView) v.findViewById(R.id.RVstff);
        pb = (ProgressBar) v.findViewById(R.id.pb);
        // Made visible here but hidden again straight away by updatedata until a reply arrives.
        RVstff.setVisibility(View.VISIBLE);
        // Runs on every view creation, so when the fragment's view is re-created, for example on
        // return from the back stack, the list is fetched again.
        updatedata();


        return v;
    }

    /**
     * Posts the request and rebuilds the list asynchronously: the method returns before any data
     * arrives, so slistatts is still empty right after the call. Only the fixed apikey parameter
     * is sent, so the request does not depend on stdstr or flag.
     */
    private void updatedata() {
        selected_std = stdstr;
        Map<String, String> m = new HashMap<>();
        m.put("apikey", "123456");
        // Loading state: progress bar shown, list hidden, and old entries dropped before the new
        // request goes out.
        pb.setVisibility(View.VISIBLE);
        RVstff.setVisibility(View.GONE);
        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "getmystaff.php";
        new Calls().post(url, m, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject j) {
                // Hidden first on any reply, so a reply with no "type" key, or one that fails
                // while parsing, still removes the progress bar and leaves the list hidden.
                pb.setVisibility(View.GONE);

                try {
                    Log.d("res", "" + j);

                    if (j.has("type")) {
                        if (j.getString("type").equalsIgnoreCase("success")) {
                            if (j.has("json")) {
                                JSONArray ja = j.getJSONArray("json");
                                // Builds one slistatt per array element in server order; each key
                                // is copied only when present, so a missing key skips that setter
                                // instead of throwing. For example, the element
                                // {"id":"7","name":"A"} sets only id and name.
                                for (int a = 0; a < ja.length(); a++) {
                                    slistatt att = new slistatt();
                                    JSONObject jsonObject = ja.getJSONObject(a);
                                    if (jsonObject.has("id")) {
                                        att.setId(jsonObject.getString("id"));
                                    }
                                    if (jsonObject.has("name")) {
                                        att.setName(jsonObject.getString("name"));
                                    }
                                    if (jsonObject.has("aid")) {
                                        att.setAid(jsonObject.getString("aid"));
                                    }
                                    if (jsonObject.has("sid")) {
                                        att.setSid(jsonObject.getString("sid"));
                                    }
                                    if (jsonObject.has("tid")) {
                                        att.setTid(jsonObject.getString("tid"));
                                    }
                                    if (jsonObject.has("date")) {
                                        att.setDate(jsonObject.getString("date"));
                                    }
                                    if (jsonObject.has("status")) {
                                        att.setStatus(jsonObject.getString("status"));
                                    }
                                    if (jsonObject.has("reason")) {
                                        att.setReason(jsonObject.getString("reason"));
                                    }
                                    if (jsonObject.has("con")) {
                                        att.setCon(jsonObject.getString("con"));
                                    }
                                    if (jsonObject.has("econ")) {
                                        att.setEcon(jsonObject.getString("econ"));
                                    }
                                    if (jsonObject.has("add")) {
                                        att.setAdd(jsonObject.getString("add"));
                                    }
                                    if (jsonObject.has("email")) {
                                        att.setEmail(jsonObject.getString("email"));
                                    }
                                    if (jsonObject.has("house")) {
                                        att.setHouse(jsonObject.getString("house"));
                                    }
                                    if (jsonObject.has("photo")) {
                                        att.setPhoto(jsonObject.getString("photo"));
                                    }
                                    if (jsonObject.has("blood")) {
                                        att.setBlood(jsonObject.getString("blood"));
                                    }
                                    // The server key "color" is stored through setC, not through a
                                    // setter named after the key.
                                    if (jsonObject.has("color")) {
                                        att.setC(jsonObject.getString("color"));
                                    }
                                    if (jsonObject.has("std")) {
                                        att.setStd(jsonObject.getString("std"));
                                    }
                                    if (jsonObject.has("board")) {
                                        att.setBoard(jsonObject.getString("board"));
                                    }
                                    if (jsonObject.has("gender")) {
                                        att.setGender(jsonObject.getString("gender"));
                                    }
                                    slistatts.add(att);
                                }

                                pb.setVisibility(View.GONE);
                                RVstff.setVisibility(View.VISIBLE);
                                // A new layout manager and adapter are created on each successful
                                // load; the adapter receives the same slistatts instance that was
                                // just filled.
                                LinearLayoutManager l = new LinearLayoutManager(getContext());
                                CustomAdapterMyStaff ca = new CustomAdapterMyStaff(getContext(), flag, slistatts);
                                RVstff.setLayoutManager(l);
                                RVstff.setAdapter(ca);


                            }
                        } else {

                            // Any "type" other than "success", compared ignoring case, hides both
                            // the progress bar and the list, so the screen stays blank.
                            pb.setVisibility(View.GONE);
                            RVstff.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception ex) {
                    // Parsing errors, such as an element that is not an object, are only printed;
                    // entries added before the failure stay in slistatts, but no adapter is set.
                    ex.printStackTrace();
                }
            }
        });
    }

}
