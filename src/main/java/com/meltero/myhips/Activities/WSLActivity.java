/*
 * Lists homework-style items for one subject, fetched afresh every time the screen resumes.
 * onCreate binds the views and starts in the loading state; onResume reads subjectName, type, sid
 * and date from the launching intent, clears the shared list and posts sid, type and date to the
 * endpoint. The callback turns each element of the json array into an hws item tagged with the
 * subject name and shows them through a new adapter, or shows the no-data text on a non-success
 * type or an error.
 */
package com.meltero.myhips.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterWS;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.hws;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WSLActivity extends AppCompatActivity {
    RecyclerView RVcws;
    ProgressBar pbws;
    /**
     * Items for the current request; cleared in onResume before each post and passed by reference
     * to the adapter built in the callback.
     */
    ArrayList<hws> circs = new ArrayList<>();
    TextView ndtws;
    SharedPreferences sharedPreferences;
    FloatingActionButton fab;
    /**
     * Comes from the intent, not the response, and is copied onto every parsed item.
     */
    String subject_name = "";
    String type;
    String sid;
    String date="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wsl);
        RVcws = findViewById(R.id.RVcws);
        pbws = findViewById(R.id.pbws);
        ndtws = findViewById(R.id.ndtws);
        sharedPreferences = getSharedPreferences("myhips", MODE_PRIVATE);

        // Starting state: only the progress bar shows.
        ndtws.setVisibility(View.GONE);
        pbws.setVisibility(View.VISIBLE);
        RVcws.setVisibility(View.GONE);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
    }

    @Override
    public void onResume() {
        super.onResume();

        pbws.setVisibility(View.VISIBLE);
        RVcws.setVisibility(View.GONE);
        // onResume also runs when coming back from another screen, so clearing first keeps a
        // refetch from appending a second copy of the items.
        circs.clear();

        // Extras are read on each resume; any that are missing come back null and go into the
        // params map as null.
        subject_name = getIntent().getStringExtra("subjectName");
        type = getIntent().getStringExtra("type");
        sid=getIntent().getStringExtra("sid");
        date=getIntent().getStringExtra("date");

        Map<String, String> params = new HashMap<String, String>();
        params.put("apikey", "API_KEY_PLACEHOLDER");
        params.put("sid", sid);
        params.put("type", type);
        params.put("date", date);
        String url = new BaseUrl().getBaseurl() + "get_wst_v1.php";

        new Calls().post(url, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    // A result with no type key changes nothing, leaving the progress bar shown.
                    if (result.has("type")) {
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                // Keys missing from an element leave that field unset;
                                // submission_date feeds setIn_date and stdid feeds setStd, so JSON
                                // names and setters differ here.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    hws homework = new hws();
                                    if (jsonObject.has("msg")) {
                                        homework.setMsg(jsonObject.getString("msg"));
                                    }
                                    if (jsonObject.has("img")) {
                                        homework.setImg(jsonObject.getString("img"));
                                    }
                                    if (jsonObject.has("title")) {
                                        homework.setTitle(jsonObject.getString("title"));
                                    }
                                    if (jsonObject.has("pdf")) {
                                        homework.setPdf(jsonObject.getString("pdf"));
                                    }
                                    if (jsonObject.has("date")) {
                                        homework.setDate(jsonObject.getString("date"));
                                    }
                                    if (jsonObject.has("submission_date")) {
                                        homework.setIn_date(jsonObject.getString("submission_date"));
                                    }
                                    if (jsonObject.has("tid")) {
                                        homework.setTid(jsonObject.getString("tid"));
                                    }
                                    if (jsonObject.has("sid")) {
                                        homework.setSid(jsonObject.getString("sid"));
                                    }
                                    if (jsonObject.has("stdid")) {
                                        homework.setStd(jsonObject.getString("stdid"));
                                    }
                                    homework.setSubjectName(subject_name);
                                    circs.add(homework);
                                }
                                ndtws.setVisibility(View.GONE);
                                pbws.setVisibility(View.GONE);
                                RVcws.setVisibility(View.VISIBLE);

                                // A new adapter and layout manager are attached for each
                                // successful answer; an empty json array still switches to the
                                // list, which then shows no rows.
                                CustomAdapterWS ws = new CustomAdapterWS(WSLActivity.this, circs);
                                LinearLayoutManager homewo = new LinearLayoutManager(WSLActivity.this);
                                RVcws.setLayoutManager(homewo);
                                RVcws.setAdapter(ws);
                            }
                        } else {
                            // Any type other than success, ignoring case, replaces the loader with
                            // the no-data text.
                            pbws.setVisibility(View.GONE);
                            ndtws.setVisibility(View.VISIBLE);
                            RVcws.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // The list was already hidden in onResume, so only loader and no-data text
                    // change; items parsed before the error stay in circs.
                    e.printStackTrace();
                    pbws.setVisibility(View.GONE);
                    ndtws.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
