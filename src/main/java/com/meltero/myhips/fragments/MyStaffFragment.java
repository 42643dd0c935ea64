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
    ArrayList<slistatt> slistatts = new ArrayList<>();
    String sdate = "", stdstr = "", selected_std = "";
    String[] stda;
    SharedPreferences sharedPreferences;
    ArrayList<String> arr = new ArrayList<String>();
    String flag;
    String stdu = "";

    public MyStaffFragment() {

    }

    @SuppressLint("ValidFragment")
    public MyStaffFragment(String flag) {
        this.flag = flag;
    }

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
        RVstff.setVisibility(View.VISIBLE);
        updatedata();


        return v;
    }

    private void updatedata() {
        selected_std = stdstr;
        Map<String, String> m = new HashMap<>();
        m.put("apikey", "123456");
        pb.setVisibility(View.VISIBLE);
        RVstff.setVisibility(View.GONE);
        slistatts.clear();
        String url = new BaseUrl().getBaseurl() + "getmystaff.php";
        new Calls().post(url, m, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject j) {
                pb.setVisibility(View.GONE);

                try {
                    Log.d("res", "" + j);

                    if (j.has("type")) {
                        if (j.getString("type").equalsIgnoreCase("success")) {
                            if (j.has("json")) {
                                JSONArray ja = j.getJSONArray("json");
                                for (int a = 0; a < ja.length(); a++) {
                                    slistatt att = new slistatt();
                                    JSONObject j11 = ja.getJSONObject(a);
                                    if (j11.has("id")) {
                                        att.setId(j11.getString("id"));
                                    }
                                    if (j11.has("name")) {
                                        att.setName(j11.getString("name"));
                                    }
                                    if (j11.has("aid")) {
                                        att.setAid(j11.getString("aid"));
                                    }
                                    if (j11.has("sid")) {
                                        att.setSid(j11.getString("sid"));
                                    }
                                    if (j11.has("tid")) {
                                        att.setTid(j11.getString("tid"));
                                    }
                                    if (j11.has("date")) {
                                        att.setDate(j11.getString("date"));
                                    }
                                    if (j11.has("status")) {
                                        att.setStatus(j11.getString("status"));
                                    }
                                    if (j11.has("reason")) {
                                        att.setReason(j11.getString("reason"));
                                    }
                                    if (j11.has("con")) {
                                        att.setCon(j11.getString("con"));
                                    }
                                    if (j11.has("econ")) {
                                        att.setEcon(j11.getString("econ"));
                                    }
                                    if (j11.has("add")) {
                                        att.setAdd(j11.getString("add"));
                                    }
                                    if (j11.has("email")) {
                                        att.setEmail(j11.getString("email"));
                                    }
                                    if (j11.has("house")) {
                                        att.setHouse(j11.getString("house"));
                                    }
                                    if (j11.has("photo")) {
                                        att.setPhoto(j11.getString("photo"));
                                    }
                                    if (j11.has("blood")) {
                                        att.setBlood(j11.getString("blood"));
                                    }
                                    if (j11.has("color")) {
                                        att.setC(j11.getString("color"));
                                    }
                                    if (j11.has("std")) {
                                        att.setStd(j11.getString("std"));
                                    }
                                    if (j11.has("board")) {
                                        att.setBoard(j11.getString("board"));
                                    }
                                    if (j11.has("gender")) {
                                        att.setGender(j11.getString("gender"));
                                    }
                                    slistatts.add(att);
                                }

                                pb.setVisibility(View.GONE);
                                RVstff.setVisibility(View.VISIBLE);
                                LinearLayoutManager l = new LinearLayoutManager(getContext());
                                CustomAdapterMyStaff ca = new CustomAdapterMyStaff(getContext(), flag, slistatts);
                                RVstff.setLayoutManager(l);
                                RVstff.setAdapter(ca);


                            }
                        } else {

                            pb.setVisibility(View.GONE);
                            RVstff.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
