/*
 * Shows a class's timetable for whichever day is picked in a horizontal date strip. onCreate reads
 * the class id from the launching intent, sets this activity as the picker's listener and moves
 * the picker to today. Each onDateSelected call clears the shared list, records the day as the
 * latest pick and posts the class id and a day number to the timetable endpoint. The callback
 * drops any answer for an older pick, parses the entries into the list and hands it to a fresh
 * adapter, switching the progress bar, list and no-data text so one shows at a time.
 */
package com.meltero.myhips.Activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.CustomAdapters.CustomAdapterTT;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;
import com.meltero.myhips.data.ttd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTable extends AppCompatActivity implements DatePickerListener {
    ProgressBar pb;
    RecyclerView RVtt;
    /**
     * Entries for the latest picked day; cleared on each pick and handed by reference to each new
     * adapter.
     */
    ArrayList<ttd> tts = new ArrayList<>();
    // The day picked last: only its answer fills the list
    DateTime shownDate;
    SharedPreferences sharedPreferences;
    TextView ntd;
    /**
     * Class id from the launching intent's "id" extra, sent as class1 on every request; null if
     * the extra is absent.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tt);
        pb=findViewById(R.id.pb);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_full_name));
        sharedPreferences=getSharedPreferences("myhips",MODE_PRIVATE);
        ntd=findViewById(R.id.ntd);
        id=getIntent().getStringExtra("id");
        HorizontalPicker picker = (HorizontalPicker) findViewById(R.id.datePicker);
        RVtt=findViewById(R.id.RVtt);

        picker.setListener(this)
                .setOffset(30)
                .setDateSelectedColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDateSelectedTextColor(getResources().getColor(R.color.yellowcolor))
                .setMonthAndYearTextColor(getResources().getColor(R.color.colorPrimaryDark))
                .setTodayButtonTextColor(getResources().getColor(R.color.colorPrimary))
                .setTodayDateTextColor(getResources().getColor(R.color.colorPrimary))
                .setTodayDateBackgroundColor(Color.GRAY)
                .setUnselectedDayTextColor(Color.DKGRAY)
                .setDayOfWeekTextColor(Color.DKGRAY)
                .setUnselectedDayTextColor(getResources().getColor(R.color.black))
                .showTodayButton(true)
                .init();
        picker.setBackgroundColor(Color.LTGRAY);
        picker.setDate(new DateTime());
    }

    @Override
    public void onDateSelected(@NonNull DateTime dateSelected) {
        Log.d("Testing: Fuction Called",""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
        // Loading state: only the progress bar shows until an accepted answer arrives.
        pb.setVisibility(View.VISIBLE);
        RVtt.setVisibility(View.GONE);
        ntd.setVisibility(View.GONE);

        // Clearing before the request keeps the list empty while loading, and an answer for an
        // earlier pick cannot add rows because it returns before parsing.
        tts.clear();
        shownDate = dateSelected;
        Map<String, String> params = new HashMap<>();
        params.put("apikey", "API_KEY_PLACEHOLDER");
        // Joda numbers days Monday 1 to Sunday 7, so the server gets 2 to 8; a Wednesday (3) is
        // sent as "4".
        params.put("day",""+(dateSelected.getDayOfWeek()+1));
        params.put("class1",id);
        String url = new BaseUrl().getBaseurl() + "gettt_v1.php";

        new Calls().post(url, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                // Reference comparison: once a later pick has replaced shownDate with another
                // object, this answer is dropped without touching the views or the list.
                if (dateSelected != shownDate) {
                    return;
                }
                try {
                    Log.d("Testing: API - Response",""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
                    // A result with no type key changes nothing, so the progress bar stays shown.
                    if (result.has("type")) {

                        Log.d("Testing:   Json started",""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));
                        if (result.getString("type").equalsIgnoreCase("success")) {
                            // On success the views switch only when a json array is present;
                            // without it the loading state remains.
                            if (result.has("json")) {
                                JSONArray jsonArray = result.getJSONArray("json");
                                // Each element becomes one entry; a missing key just leaves that
                                // setter uncalled, so an element with none of the five keys still
                                // adds a row.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    final ttd timetableEntry=new ttd();
                                    if(jsonObject.has("lecture"))
                                    {
                                        timetableEntry.setLec(jsonObject.getString("lecture"));
                                    }
                                    if(jsonObject.has("fromt"))
                                    {
                                        timetableEntry.setFt(jsonObject.getString("fromt"));
                                    }
                                    if(jsonObject.has("tot"))
                                    {
                                        timetableEntry.setTot(jsonObject.getString("tot"));
                                    }
                                    if(jsonObject.has("sub"))
                                    {
                                        timetableEntry.setSub(jsonObject.getString("sub"));
                                    }
                                    if(jsonObject.has("teacher"))
                                    {
                                        timetableEntry.setTeacher(jsonObject.getString("teacher"));
                                    }

                                    tts.add(timetableEntry);
                                }
                                pb.setVisibility(View.GONE);
                                RVtt.setVisibility(View.VISIBLE);
                                ntd.setVisibility(View.GONE);
                                Log.d("Testing:      Json done",""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS").format(new Date()));

                                // A new adapter and layout manager are set on every accepted
                                // answer, so the list shows exactly the rows just parsed.
                                CustomAdapterTT adapter=new CustomAdapterTT(TimeTable.this,tts);
                                LinearLayoutManager layoutManager=new LinearLayoutManager(TimeTable.this);
                                RVtt.setLayoutManager(layoutManager);
                                RVtt.setAdapter(adapter);

                            }
                        }
                        else
                        {
                            // Any type other than success, compared ignoring case, shows the
                            // no-data text instead of the list.
                            ntd.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            RVtt.setVisibility(View.GONE);

                        }
                    }
                } catch (Exception e) {
                    // An error is only logged: the views stay as they were, and entries parsed
                    // before it remain in tts without being shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
