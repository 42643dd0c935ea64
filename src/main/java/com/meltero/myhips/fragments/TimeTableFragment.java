/*
 * Fetches the list of stds with their boards from getdiv_v1.php each time the view is created and
 * shows them through CustomAdapterStds. onCreateView binds the views, shows the progress bar and
 * starts updatedata. The callback parses the reply into stdlist items and swaps the progress bar
 * for the list. When the reply's type is not "success", it shows the empty-data text instead.
 */
package com.meltero.myhips.fragments;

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
import android.widget.TextView;

import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterStds;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.stdlist;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableFragment extends Fragment {
    RecyclerView RVtt;
    /**
     * Filled by the callback and passed to the adapter; cleared before each request.
     */
    ArrayList<stdlist> stdlists = new ArrayList<>();
    ProgressBar pb;
    TextView ndt;
    SharedPreferences sharedPreferences;

    public TimeTableFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sharedPreferences = getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);
        View v = inflater.inflate(R.layout.fragment_time_table, container, false);
        RVtt = v.findViewById(R.id.RVtt);
        pb = v.findViewById(R.id.pb);
        ndt = v.findViewById(R.id.ndt);
        pb.setVisibility(View.VISIBLE);
        RVtt.setVisibility(View.GONE);
        ndt.setVisibility(View.GONE);
        // Called here rather than in onResume, so the list loads once per view creation and is not
        // refreshed when the fragment merely resumes.
        updatedata();
        return v;
    }

    private void updatedata() {
        // The Testing log lines record timestamps to the millisecond, using the pattern dd MMM
        // yyyy HH:mm:ss:SSS, at each stage from the call to finished parsing.
        Log.d("Testing: Fuction Called", new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()) + "");
        Map<String, String> params = new HashMap<>();
        // Only the apikey is sent, so the reply does not depend on any stored user value.
        params.put("apikey", "123456");

        stdlists.clear();

        String URL = new BaseUrl().getBaseurl() + "getdiv_v1.php";
        new Calls().post(URL, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                Log.d("Testing: API - Response", new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()) + "");
                try {
                    Log.d("Testing:   Json started", new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()) + "");
                    Log.d("res", result + "");
                    // A reply without a type key, a success reply without json, or any exception
                    // leaves the progress bar showing, since none of those paths changes
                    // visibility.
                    if (result.has("type")) {
                        Log.d("Testing:API-Response in", new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()) + "");

                        if (result.getString("type").equalsIgnoreCase("success") == true) {
                            //Adding data to array list

                            if (result.has("json")) {
                                JSONArray jarr = result.getJSONArray("json");
                                // Each element gives one stdlist; an absent id, std or board key
                                // leaves that field unset.
                                for (int i = 0; i < jarr.length(); i++) {
                                    stdlist sl = new stdlist();
                                    JSONObject jobj = jarr.getJSONObject(i);
                                    if (jobj.has("id"))
                                        sl.setId(jobj.getString("id") + "");
                                    if (jobj.has("std"))
                                        sl.setStd(jobj.getString("std") + "");
                                    if (jobj.has("board"))
                                        sl.setBoard(jobj.getString("board") + "");
                                    stdlists.add(sl);

                                }

                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.GONE);
                                RVtt.setVisibility(View.VISIBLE);

                                Log.d("Testing:      Json done", new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()) + "");
                                // A new layout manager and adapter are attached after each parse
                                // rather than updating an existing adapter.
                                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                                CustomAdapterStds cas = new CustomAdapterStds(getContext(), stdlists, "");

                                RVtt.setLayoutManager(llm);
                                RVtt.setAdapter(cas);
                            }
                        } else {
                            // Any type other than "success", compared without regard to case,
                            // shows the empty-data text.
                            pb.setVisibility(View.GONE);
                            ndt.setVisibility(View.VISIBLE);
                            RVtt.setVisibility(View.GONE);

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
