/*
 * Shows events loaded from getevent_v1.php, fetching them only when the field p is 0, so an
 * ordinary resume keeps the list already shown. onCreateView and the add button's click set p to
 * 0, and onResume sets it to 1 before posting. The callback fills the shared events list with each
 * item's description and images and attaches a CustomAdapterevent that also gets the fragment
 * manager. Users whose stored "type" preference is "1" or "2" see an add button that opens
 * EventActivity; a non-success reply shows only the no-data text and that button.
 */
package com.meltero.myhips.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltero.myhips.Activities.EventActivity;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterevent;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventFragment extends Fragment {
    RecyclerView RVevent;
    FloatingActionButton fabAdd;
    /**
     * Cleared before each load and filled in the callback; the adapter receives this same list.
     */
    ArrayList<event> events = new ArrayList<>();
    ProgressBar pb;
    SharedPreferences sharedPreferences;
    TextView ndt;
    // 0 = events should be (re)loaded on the next resume
    int p=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_event, container, false);

        pb=vi.findViewById(R.id.pb);
        RVevent = (RecyclerView) vi.findViewById(R.id.RVevents);
        fabAdd=vi.findViewById(R.id.fab);

        // Opened before onResume runs so the callback can read the "type" preference.
        sharedPreferences=getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);
        ndt=vi.findViewById(R.id.ndt);

        ndt.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        fabAdd.setVisibility(View.GONE);
        RVevent.setVisibility(View.GONE);
        // A new view has no events yet, so the next resume loads them
        p=0;
        return vi;
    }

    @Override
    public void onResume() {
        super.onResume();

        // p is set to 1 before the request, so a resume while the reply is pending, or after it
        // arrives, sends no second request; leaving the app and returning keeps the current list.
        if(p==0){
            p=1;
            pb.setVisibility(View.VISIBLE);
            fabAdd.setVisibility(View.GONE);
            RVevent.setVisibility(View.GONE);

            // Cleared so a reload does not add the same events after the earlier ones.
            events.clear();

            Map<String, String> params = new HashMap<String, String>();
            params.put("apikey", "API_KEY_PLACEHOLDER");


            String url= new BaseUrl().getBaseurl()+"getevent_v1.php";

            Calls call = new Calls();
            // Calls.post hands the parsed reply to onCallback; every view change after the request
            // happens there.
            call.post(url, params, new VolleyCallback() {
                @Override
                public void onCallback(JSONObject jObj) {
                    try {
                        // A reply without "type", or a success without "json", leaves the progress
                        // bar showing, and since p is already 1 the next resume does not retry.
                        if (jObj.has("type")) {
                            if (jObj.getString("type").equalsIgnoreCase("success")) {
                                if (jObj.has("json")) {
                                    JSONArray jarr = jObj.getJSONArray("json");
                                    for (int i = 0; i < jarr.length(); i++) {
                                        JSONObject obj = jarr.getJSONObject(i);
                                        // A missing "description" or "images" key leaves that
                                        // field unset on the event.
                                        event eve = new event();

                                        if(obj.has("description")){
                                            eve.setDescription(obj.getString("description"));
                                        }

                                        if(obj.has("images")){
                                            eve.setImages(obj.getString("images"));
                                        }

                                        events.add(eve);
                                    }
                                    ndt.setVisibility(View.GONE);
                                    pb.setVisibility(View.GONE);
                                    RVevent.setVisibility(View.VISIBLE);
                                    // The button shows only for a stored "type" of "1" or "2"; a
                                    // missing preference defaults to "0" and keeps it hidden.
                                    if(sharedPreferences.getString("type", "0").equalsIgnoreCase("2") || sharedPreferences.getString("type", "0").equalsIgnoreCase("1")){
                                        fabAdd.setVisibility(View.VISIBLE);
                                        fabAdd.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Resetting p before opening EventActivity makes the
                                                // resume after returning from it load the list
                                                // again.
                                                p=0;
                                                Intent i=new Intent(getContext(), EventActivity.class);
                                                getContext().startActivity(i);
                                            }
                                        });
                                    }
                                    else {
                                        fabAdd.setVisibility(View.GONE);
                                    }

                                    // A new adapter and layout manager are attached on each load
                                    // rather than updating the previous adapter.
                                    CustomAdapterevent cusadapter = new CustomAdapterevent(getContext(),getFragmentManager(), events);
                                    LinearLayoutManager llm=new LinearLayoutManager(getContext());
                                    RVevent.setLayoutManager(llm);
                                    RVevent.setAdapter(cusadapter);

                                }
                            }
                            else {
                                // Any "type" other than success shows the no-data text, still
                                // offering the add button to allowed users.
                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.VISIBLE);
                                RVevent.setVisibility(View.GONE);
                                if(sharedPreferences.getString("type", "0").equalsIgnoreCase("2") || sharedPreferences.getString("type", "0").equalsIgnoreCase("1")){
                                    fabAdd.setVisibility(View.VISIBLE);
                                    fabAdd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Same reset as in the success branch, so adding from
                                            // the empty state also reloads on return.
                                            p=0;
                                            Intent i=new Intent(getContext(), EventActivity.class);
                                            getContext().startActivity(i);
                                        }
                                    });
                                }
                                else {
                                    fabAdd.setVisibility(View.GONE);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A parse error is printed and the rest of the update is skipped; p stays
                        // 1, so nothing is retried until the view is recreated or the add button
                        // is used.
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
