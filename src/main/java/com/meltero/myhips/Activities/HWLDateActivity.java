/*
 * Lists items for one subject on one date. Each time the screen resumes, it posts the sid, type
 * and date from the launching intent to get_hwt_date_v1.php through Calls. It then builds one hws
 * item per element of the reply's json array and shows them in a RecyclerView through
 * CustomAdapterHW. As on the undated list screen, the progress bar, the list and the ndt text view
 * are switched between a loading state, a results state and a non-success state.
 */
package com.meltero.myhips.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterHW;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.hws;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HWLDateActivity extends AppCompatActivity {
    RecyclerView RVc;
    TextView ndt;
    ProgressBar pb;
    SharedPreferences sharedPreferences;
    FloatingActionButton fab;

    String subject_name = "";
    String type, date, sid, submission_date;
    /**
     * Items parsed from the latest reply, shared with the adapter; onResume clears it before each
     * request so returning to the screen replaces the list instead of appending to it.
     */
    ArrayList<hws> circs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwldate);
        RVc = (RecyclerView) findViewById(R.id.RVc);
        pb = (ProgressBar) findViewById(R.id.pb);
        ndt = (TextView) findViewById(R.id.ndt);
        sharedPreferences = getSharedPreferences("myhips", Context.MODE_PRIVATE);
        // The screen starts in the loading state: only the progress bar is visible until the
        // callback runs.
        ndt.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        RVc.setVisibility(View.GONE);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading state is set again on every resume because each resume sends a new request.
        pb.setVisibility(View.VISIBLE);
        RVc.setVisibility(View.GONE);
        circs.clear();
        subject_name = getIntent().getStringExtra("subjectName");
        // The date extra selects which day's items the server returns; it is read on each resume
        // and sent as-is, null included.
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        sid = getIntent().getStringExtra("sid");

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("apikey", "YOUR_API_KEY");
        postParam.put("sid", sid);
        postParam.put("type", type);
        postParam.put("date", date);
        // The endpoint name is appended to the BaseUrl base.
        String base = new BaseUrl().getBaseurl() + "get_hwt_date_v1.php";
        Calls calls = new Calls();
        // The request completes asynchronously, and all view updates happen inside this callback
        // after onResume has returned.
        calls.post(base, postParam, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    if (result.has("type")) {
                        // The comparison ignores case, so any casing of "success" leads to
                        // parsing.
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject eachobj = jsonArray.getJSONObject(i);
                                    hws obj = new hws();
                                    if (eachobj.has("msg")) {
                                        try {
                                            // The message is turned into bytes with the platform
                                            // default charset and rebuilt by decoding those bytes
                                            // as UTF-8 before it is stored.
                                            String data = eachobj.getString("msg");
                                            byte ptext[] = data.getBytes();
                                            data = new String(ptext, "UTF-8");
                                            obj.setMsg(data);
                                        }catch (UnsupportedEncodingException e){
                                            Log.e("utf8", "conversion", e);
                                        }
                                    }
                                    if (eachobj.has("img")) {
                                        obj.setImg(eachobj.getString("img"));
                                    }
                                    if (eachobj.has("title")) {
                                        obj.setTitle(eachobj.getString("title"));
                                    }
                                    if (eachobj.has("pdf")) {
                                        obj.setPdf(eachobj.getString("pdf"));

                                    }
                                    if (eachobj.has("date")) {
                                        obj.setDate(eachobj.getString("date"));

                                    }
                                    if (eachobj.has("submission_date")) {
                                        // The server's submission_date key is stored through
                                        // setIn_date, and stdid below through setStd; keys that
                                        // are absent leave those fields unset.
                                        obj.setIn_date(eachobj.getString("submission_date"));
                                    }
                                    if (eachobj.has("tid")) {
                                        obj.setTid(eachobj.getString("tid"));

                                    }
                                    if (eachobj.has("sid")) {
                                        obj.setSid(eachobj.getString("sid"));
                                    }
                                    if(eachobj.has("stdid")) {
                                        obj.setStd(eachobj.getString("stdid"));
                                    }
                                    // The subject name comes from the intent, so every item on
                                    // this screen carries the same value.
                                    obj.setSubjectName(subject_name);
                                    circs.add(obj);
                                }
                                // With two elements in the json array, two items are shown in
                                // server order; an empty array still switches to the list view,
                                // leaving it empty.
                                ndt.setVisibility(View.GONE);
                                pb.setVisibility(View.GONE);
                                RVc.setVisibility(View.VISIBLE);
                                CustomAdapterHW useradapters = new CustomAdapterHW(HWLDateActivity.this, circs);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(HWLDateActivity.this);
                                RVc.setLayoutManager(layoutManager);
                                RVc.setAdapter(useradapters);
                            }
                        } else {
                            // A reply whose "type" is not success hides the spinner and shows ndt
                            // instead of the list.
                            pb.setVisibility(View.GONE);
                            ndt.setVisibility(View.VISIBLE);
                            RVc.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    // Any parse exception is printed, and the views stay as they were when it was
                    // thrown.
                    e.printStackTrace();
                }
            }
        });
    }

}
