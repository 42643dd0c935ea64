/*
 * Shows a list of circulars fetched from the server, and lets users whose stored "type" preference
 * is "1" or "2" start adding a new one. onCreateView inflates the layout, clears the launcher
 * badge and shows only the progress bar. Each onResume clears the shared circs list and posts to
 * getcir_v1.php, and the callback builds circ objects from the reply's "json" array and attaches a
 * new CustomAdapterCir. A non-success reply shows the no-data text instead of the list. The add
 * button opens gotonext's dialog, which passes a non-empty subject to CAddActivity with flag
 * "add".
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltero.myhips.Activities.CAddActivity;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterCir;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.circ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircularFragment extends Fragment {
    /**
     * The same list is cleared before each request, filled in the callback and handed to
     * CustomAdapterCir, so the adapter only ever sees the latest reply's rows.
     */
    ArrayList<circ> circs = new ArrayList<>();
    RecyclerView RVc;
    ProgressBar pb;
    FloatingActionButton fab;
    /**
     * Opened in onCreateView, which runs before onResume, so the callback can read the "type"
     * preference when the reply arrives.
     */
    SharedPreferences sharedPreferences;
    TextView ndt;

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View vi=inflater.inflate(R.layout.fragment_circular, container, false);
        // Clears the count on the app icon badge each time this view is created.
        ShortcutBadger.removeCount(getActivity());

        fab=vi.findViewById(R.id.fab);
        RVc=vi.findViewById(R.id.RVc);
        pb=vi.findViewById(R.id.pb);
        ndt=vi.findViewById(R.id.ndt);

        // The button stays hidden until a reply arrives; the callback sets this same listener
        // again when it shows the button.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotonext();
            }
        });

        sharedPreferences=getContext().getSharedPreferences("myhips",Context.MODE_PRIVATE);

        // Starting state: only the progress bar is visible until onResume's request is answered.
        ndt.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);
        RVc.setVisibility(View.GONE);

        return vi;
    }

    /**
     * Builds a dialog from custom_fc with a subject field and yes/no labels; it stays open on an
     * empty subject, so the user must enter one or press no.
     */
    private void gotonext() {
        View mview=LayoutInflater.from(getContext()).inflate(R.layout.custom_fc,null);
        EditText sub=mview.findViewById(R.id.sub);
        TextView yes=mview.findViewById(R.id.yes);
        TextView no=mview.findViewById(R.id.no);


        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setView(mview);
        final AlertDialog dialog = mBuilder.create();
        // Back presses and outside taps do not close it; only no, or yes with a subject, dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String subs=sub.getText().toString();
                // Only an empty field is rejected; the text is not trimmed, so a subject of two
                // spaces passes.
                if(!subs.equalsIgnoreCase("")&&!subs.isEmpty()){
                    // Each single quote becomes a backtick before the subject is sent on, e.g.
                    // "Parents' day" becomes "Parents` day".
                    subs=subs.replace("'","`");
                    Intent i=new Intent(getContext(), CAddActivity.class);
                    i.putExtra("sub",subs);
                    i.putExtra("flag","add");
                    getContext().startActivity(i);
                    // Dismissed only after the activity starts, so a rejected subject keeps the
                    // dialog and its text in place.
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(getContext(),"Please Enter some subject for circulation.",Toast.LENGTH_LONG).show();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        // Reloads on every resume, not just the first, so coming back from CAddActivity or another
        // screen fetches the list again.
        super.onResume();

        pb.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);
        RVc.setVisibility(View.GONE);

        // Cleared before the request so a second resume does not append the same circulars again
        // after the earlier ones.
        circs.clear();

        Map<String, String> params = new HashMap<String, String>();
        params.put("apikey", "API_KEY_PLACEHOLDER");

        String url= new BaseUrl().getBaseurl()+"getcir_v1.php";

        Calls call = new Calls();
        // Calls.post hands the parsed reply to onCallback; all view changes after the request
        // happen there.
        call.post(url, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject jObj) {
                try {
                    // A reply without "type", or a success without "json", changes nothing, so the
                    // progress bar keeps showing.
                    if (jObj.has("type")) {
                        if (jObj.getString("type").equalsIgnoreCase("success")) {
                            if (jObj.has("json")) {
                                JSONArray jarr = jObj.getJSONArray("json");
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject obj = jarr.getJSONObject(i);

                                    // Each key missing from an item leaves that field unset; the
                                    // reply's "pdf" value is stored through setFl.
                                    circ c= new circ();
                                    if(obj.has("msg")){
                                        c.setMsg(obj.getString("msg"));
                                    }
                                    if(obj.has("img")){
                                        c.setImg(obj.getString("img"));
                                    }
                                    if(obj.has("sub")){
                                        c.setSub(obj.getString("sub"));
                                    }
                                    if(obj.has("pdf")){
                                        c.setFl(obj.getString("pdf"));
                                    }
                                    if(obj.has("date")){
                                        c.setDate(obj.getString("date"));
                                    }

                                    circs.add(c);
                                }
                                ndt.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                RVc.setVisibility(View.VISIBLE);
                                // The button shows only when the stored "type" is "1" or "2"; a
                                // missing preference defaults to "0" and keeps it hidden.
                                if(sharedPreferences.getString("type", "0").equalsIgnoreCase("2") || sharedPreferences.getString("type", "0").equalsIgnoreCase("1")){
                                    fab.setVisibility(View.VISIBLE);
                                    fab.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            gotonext();
                                        }
                                    });
                                }
                                else{
                                    fab.setVisibility(View.GONE);
                                }

                                // A new adapter and layout manager are attached on each successful
                                // load rather than updating the previous adapter.
                                CustomAdapterCir cusadapter = new CustomAdapterCir(getContext(), circs);
                                LinearLayoutManager llm=new LinearLayoutManager(getContext());
                                RVc.setLayoutManager(llm);
                                RVc.setAdapter(cusadapter);

                            }
                        }
                        else {
                            // Any "type" other than success, e.g. "error", shows the no-data text
                            // while still offering the add button to allowed users.
                            pb.setVisibility(View.GONE);
                            ndt.setVisibility(View.VISIBLE);
                            RVc.setVisibility(View.GONE);
                            if(sharedPreferences.getString("type", "0").equalsIgnoreCase("2") || sharedPreferences.getString("type", "0").equalsIgnoreCase("1")){
                                fab.setVisibility(View.VISIBLE);
                                fab.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        gotonext();
                                    }
                                });
                            }
                            else {
                                fab.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (Exception e) {
                    // A parse error, such as a "json" value that is not an array, is printed and
                    // the rest of the update is skipped, leaving the views as they were.
                    e.printStackTrace();
                }
            }
        });

    }
}
