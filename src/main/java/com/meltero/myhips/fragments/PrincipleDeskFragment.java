/*
 * Shows a list of desk entries fetched from the server for the stored user type and std. When the
 * stored type is "1", it also shows a floating button that opens PrincipleActivity to add an
 * entry. onCreateView only binds the views and the "myhips" preferences. Each onResume hides
 * everything but the progress bar and calls updatedata. Its callback fills the desks list,
 * attaches a fresh adapter and picks which of the list, the empty-data text and the button stay
 * visible.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltero.myhips.Activities.PrincipleActivity;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterDesk;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.desk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrincipleDeskFragment extends Fragment {
    FloatingActionButton fab;
    SharedPreferences sharedPreferences;
    RecyclerView RVp;

    /**
     * Filled by the request callback and handed to CustomAdapterDesk. It is cleared at the start
     * of each request, so repeated resumes do not append the same entries again.
     */
    ArrayList<desk> desks = new ArrayList<>();
    /**
     * Text shown instead of the list when the server reply's type is not "success".
     */
    TextView ndt;
    //Progress bar
    ProgressBar pb;

    public PrincipleDeskFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_principle_desk, container, false);
        // Inflate the layout for this fragment

        fab = v.findViewById(R.id.fabpd);
        RVp = v.findViewById(R.id.RVpd);

        ndt = v.findViewById(R.id.ndt);
        pb = v.findViewById(R.id.pb);

        // Must be set here, before onResume runs updatedata, which reads type and std from these
        // preferences.
        sharedPreferences = getContext().getSharedPreferences("myhips", Context.MODE_PRIVATE);
        return v;
    }

    /**
     * Posts the stored type and std to getdesk_v1.php and rebuilds the list from the reply's json
     * array. If the reply has no type key, or parsing throws, no visibility is changed, so the
     * progress bar set in onResume stays shown.
     */
    private void updatedata() {
        Map<String, String> params = new HashMap<>();
        params.put("apikey", "123456");
        // Keys missing from preferences are sent as empty strings rather than left out of the
        // request.
        params.put("type", sharedPreferences.getString("type","") + "");
        params.put("std", sharedPreferences.getString("std", "") + "");

        desks.clear();

        String URL = new BaseUrl().getBaseurl() + "getdesk_v1.php";
        new Calls().post(URL, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res", result + "");
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success") == true) {
                            //Adding data to array list

                            if(result.has("json")) {
                                JSONArray jarr = result.getJSONArray("json");
                                // Each element becomes one desk, and a key absent from an element
                                // leaves that setter uncalled. For example, an element with only
                                // msg and date yields a desk with just those two fields set. The
                                // pdf key is stored through setFl.
                                for (int i = 0; i < jarr.length(); i++) {
                                    desk d = new desk();
                                    JSONObject jobj = jarr.getJSONObject(i);
                                    if (jobj.has("msg")) {
                                        d.setMsg(jobj.getString("msg") + "");
                                    }
                                    if (jobj.has("tow"))
                                        d.setTow(jobj.getString("tow") + "");
                                    if (jobj.has("date"))
                                        d.setDate(jobj.getString("date") + "");
                                    if (jobj.has("img"))
                                        d.setImg(jobj.getString("img") + "");
                                    if (jobj.has("pdf"))
                                        d.setFl(jobj.getString("pdf") + "");
                                    if (jobj.has("total"))
                                        d.setTotal(jobj.getString("total") + "");
                                    desks.add(d);

                                }

                                // A new layout manager and adapter are attached on every
                                // successful load instead of updating an existing adapter.
                                LinearLayoutManager llm = new LinearLayoutManager(getContext());

                                CustomAdapterDesk cad = new CustomAdapterDesk(getContext(), desks);
                                RVp.setLayoutManager(llm);
                                RVp.setAdapter(cad);
                            }

                            // Reads the stored type again with default "0", so a user with no
                            // stored type falls into the else branch and gets no button. A success
                            // reply without a json key still reaches this point, changing
                            // visibility without rebuilding the list.
                            if(sharedPreferences.getString("type", "0").equalsIgnoreCase("1"))
                            {
                                //Admins
                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.GONE);
                                RVp.setVisibility(View.VISIBLE);
                                fab.setVisibility(View.VISIBLE);
                                // The listener is attached again on every load; it opens
                                // PrincipleActivity with flag "add".
                                fab.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent pi = new Intent(getContext(), PrincipleActivity.class);
                                        pi.putExtra("flag", "add");
                                        getContext().startActivity(pi);
                                    }
                                });

                            }
                            else
                            {
                                //Parents and Students
                                ndt.setVisibility(View.GONE);
                                fab.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                RVp.setVisibility(View.VISIBLE);


                            }
                        }
                        else {
                            // On a non-success reply the empty-data text replaces the list, but
                            // type "1" still gets the add button, just as in the success branch.
                            if(sharedPreferences.getString("type", "0").equalsIgnoreCase("1")) {
                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.VISIBLE);
                                RVp.setVisibility(View.GONE);
                                fab.setVisibility(View.VISIBLE);
                                fab.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent pi = new Intent(getContext(), PrincipleActivity.class);
                                        pi.putExtra("flag", "add");
                                        getContext().startActivity(pi);
                                    }
                                });
                            } else {
                                fab.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                ndt.setVisibility(View.VISIBLE);
                                RVp.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on every return to the fragment, after onCreateView has bound the views. The reset
     * below leaves only the progress bar showing until updatedata's callback picks the final
     * layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Loading data every time to check updated value
        // Initially the Floating Action button is hidden
        fab.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        RVp.setVisibility(View.GONE);
        ndt.setVisibility(View.GONE);
        updatedata();
    }
}
