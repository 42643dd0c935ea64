/*
 * Shows server notifications in a RecyclerView and, for some stored user types, a button that
 * opens NotificationActivity. onCreateView clears the app icon badge, binds the views and shows
 * the loading state. The fetch itself happens in onResume, so the list reloads each time the
 * fragment returns to the foreground, including after coming back from NotificationActivity.
 * updatedata posts the stored "type" and "std" preferences and builds desk objects from the
 * reply's "json" array for CustomAdapterNoti. Which views end up visible depends on both the
 * reply's "type" and the stored user type.
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltero.myhips.Activities.NotificationActivity;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterNoti;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.desk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    RecyclerView RVnoti;
    FloatingActionButton fabAdd;
    ProgressBar pb;
    TextView ndt;
    /**
     * Cleared before each request and refilled by the callback; the adapter is handed this same
     * list.
     */
    ArrayList<desk> desks = new ArrayList<>();
    int p = 0;
    SharedPreferences sharedPreferences;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        // ShortcutBadger clears the count shown on the launcher icon as soon as the screen opens,
        // before any notifications are loaded.
        ShortcutBadger.removeCount(getActivity());
        pb = (ProgressBar) v.findViewById(R.id.pb);
        ndt = (TextView) v.findViewById(R.id.ndt);
        RVnoti = (RecyclerView) v.findViewById(R.id.RVnoti);
        fabAdd = (FloatingActionButton) v.findViewById(R.id.fab);
        // Must be set here because onResume, which runs after onCreateView, reads these
        // preferences through updatedata.
        sharedPreferences=getContext().getSharedPreferences("myhips",Context.MODE_PRIVATE);
        pb.setVisibility(View.VISIBLE);
        fabAdd.setVisibility(View.GONE);
        RVnoti.setVisibility(View.GONE);
        ndt.setVisibility(View.GONE);

        return v;
    }

    private void updatedata() {
        Map<String,String> m = new HashMap<>();
        m.put("apikey","123456");
        // Sends the stored user type and std; a preference that was never stored is sent as an
        // empty string.
        m.put("type",""+sharedPreferences.getString("type",""));
        m.put("std",""+sharedPreferences.getString("std",""));
        desks.clear();
        String url = new BaseUrl().getBaseurl() + "getnoti_v1.php";
        new Calls().post(url, m, new VolleyCallback() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onCallback(JSONObject j) {

                try {
                    Log.d("res", "" + j);


                    if (j.has("type")) {
                        if (j.getString("type").equalsIgnoreCase("success")) {
                            if (j.has("json")) {
                                JSONArray ja = j.getJSONArray("json");
                                for (int a = 0; a < ja.length(); a++) {
                                    desk d=new desk();
                                    JSONObject jsonObject = ja.getJSONObject(a);
                                    // Each element yields one desk, with "noti" as the message and
                                    // "date" as the date, each copied only when present; an
                                    // element with neither key still adds a desk with neither
                                    // field set.
                                    if (jsonObject.has("noti")) {
                                        d.setMsg(""+jsonObject.getString("noti"));
                                    }
                                    if (jsonObject.has("date")) {
                                        d.setDate(""+jsonObject.getString("date"));
                                    }
                                    desks.add(d);
                                }

                                LinearLayoutManager l=new LinearLayoutManager(getContext());
                                CustomAdapterNoti cn=new CustomAdapterNoti(getContext(),desks);
                                RVnoti.setLayoutManager(l);
                                RVnoti.setAdapter(cn);
                            }
                            // On success, stored types "1" and "2" get the add button; any other
                            // value, including the "0" default used when nothing is stored, sees
                            // the list only. For example, type "1" shows the list and the button,
                            // and type "3" shows the list alone.
                            if (sharedPreferences.getString("type", "0").equalsIgnoreCase("2") || sharedPreferences.getString("type", "0").equalsIgnoreCase("1")) {
                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.GONE);
                                RVnoti.setVisibility(View.VISIBLE);
                                fabAdd.setVisibility(View.VISIBLE);
                                fabAdd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getContext(),NotificationActivity.class);
                                        getContext().startActivity(intent);

                                    }
                                });
                            }else{
                                ndt.setVisibility(View.GONE);
                                fabAdd.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                RVnoti.setVisibility(View.VISIBLE);
                            }


                        } else {

                            // On a non-success reply, only type "2" keeps the add button, shown
                            // together with the empty-data text. For example, stored type "1" with
                            // a non-success reply shows the text and hides the button.
                            if (sharedPreferences.getString("type", "0").equalsIgnoreCase("2")) {
                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.VISIBLE);
                                RVnoti.setVisibility(View.GONE);
                                fabAdd.setVisibility(View.VISIBLE);
                                fabAdd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getContext(), NotificationActivity.class);
                                        getContext().startActivity(intent);

                                    }
                                });
                            } else {
                                fabAdd.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                RVnoti.setVisibility(View.GONE);
                                ndt.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (Exception ex) {
                    // A parse failure hides the progress bar and shows the empty-data text, but
                    // leaves the list and the button in whatever state they had.
                    pb.setVisibility(View.GONE);
                    ndt.setVisibility(View.VISIBLE);
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets the loading state before every fetch; this relies on onCreateView having already
     * bound fabAdd, pb and RVnoti, which the fragment lifecycle ensures before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        fabAdd.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        RVnoti.setVisibility(View.GONE);
        updatedata();
    }
}
