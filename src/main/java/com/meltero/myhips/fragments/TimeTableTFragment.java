/*
 * Shows the entries of one day for the user whose id is stored under "id" in the "myhips"
 * preferences. onCreateView wires the views and sets up a horizontal date picker with this
 * fragment as its listener. Each picked date runs onDateSelected, which empties the shared list,
 * posts the weekday and id to getmyl_v1.php and fills the list from the reply in the callback.
 * Replies use their own keys, and each entry's class is stored in the ttd teacher field, so the
 * shared adapter shows it there.
 */
package com.meltero.myhips.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableTFragment extends Fragment  implements DatePickerListener{

    /**
     * These views are looked up in onCreateView and onDateSelected uses them directly, so a date
     * selection must not arrive before the view exists.
     */
    RecyclerView RVtt;    ProgressBar pb;
    /**
     * One list serves every date: it is cleared on each pick and passed by reference to each new
     * adapter.
     */
    ArrayList<ttd> tts=new ArrayList<>();
    // The day picked last: only its answer fills the list
    DateTime shownDate;
    /**
     * Opened in onCreateView; each request reads the "id" key from it and sends "0" if the key is
     * unset.
     */
    SharedPreferences sharedPreferences;
    TextView ntd;

    public TimeTableTFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_time_tables,container,false);
        HorizontalPicker picker = (HorizontalPicker) v.findViewById(R.id.datePicker);
        RVtt=(RecyclerView) v.findViewById(R.id.RVtt);
        pb=(ProgressBar)v.findViewById(R.id.pb);
        ntd=(TextView) v.findViewById(R.id.ntd);
        sharedPreferences=getContext().getSharedPreferences("myhips",Context.MODE_PRIVATE);
        // initialize it and attach a listener
        picker
                .setListener(this)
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
        // set background color
        picker.setBackgroundColor(Color.LTGRAY);
        picker.setDate(new DateTime());

        return v;
    }

    @Override
    public void onDateSelected(@NonNull DateTime dateSelected) {
        // Only the progress bar and the list are reset here; ntd keeps whatever state the previous
        // answer left until a success reply hides it.
        pb.setVisibility(View.VISIBLE);
        RVtt.setVisibility(View.GONE);
        // Emptied before posting, so rows from the previous day never mix with rows from the new
        // one.
        tts.clear();
        // Recorded before posting so the callback can recognise a reply that a newer pick has
        // overtaken.
        shownDate = dateSelected;
        Map<String,String> map=new HashMap<>();
        map.put("apikey","YOUR_API_KEY");
        // Joda numbers Monday as 1 and Sunday as 7, so the server receives 2 to 8; for example, a
        // Friday is sent as "6".
        map.put("day",""+(dateSelected.getDayOfWeek()+1));
        map.put("mid",sharedPreferences.getString("id","0"));
        BaseUrl b=new BaseUrl();
        String url=b.getBaseurl()+"getmyl_v1.php";
        Calls c=new Calls();
        c.post(url, map, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                // This is a reference comparison: a later pick replaces shownDate with another
                // object, so a reply for an earlier date returns here without touching the list or
                // the views.
                if (dateSelected != shownDate) {
                    return;
                }
                try{
                    // If "type" is missing, or the reply is a success without "json", nothing
                    // changes and the progress bar stays visible.
                    if(result.has("type"))
                    {
                        if(result.getString("type").equalsIgnoreCase("success"))
                        {
                            if(result.has("json"))
                            {
                                JSONArray json=result.getJSONArray("json");
                                for(int i=0;i<json.length();i++)
                                {
                                    JSONObject details=json.getJSONObject(i);
                                    ttd temp=new ttd();
                                    // No lecture field is set here; keys missing from an entry
                                    // leave that ttd field unset.
                                    if(details.has("sub"))
                                        temp.setSub(details.getString("sub"));
                                    if(details.has("ft"))
                                        temp.setFt(details.getString("ft"));
                                    if(details.has("tt"))
                                        temp.setTot(details.getString("tt"));
                                    // The class goes into the teacher field, so the adapter shows
                                    // it where the other timetable shows a teacher.
                                    if(details.has("class"))
                                        temp.setTeacher(details.getString("class"));
                                    tts.add(temp);
                                }

                                pb.setVisibility(View.GONE);
                                RVtt.setVisibility(View.VISIBLE);
                                ntd.setVisibility(View.GONE);

                                // A new adapter and layout manager are built on the same tts list
                                // for every accepted reply.
                                CustomAdapterTT customAdapter=new CustomAdapterTT(getContext(),tts);
                                LinearLayoutManager Manager=new LinearLayoutManager(getContext());
                                RVtt.setLayoutManager(Manager);
                                RVtt.setAdapter(customAdapter);

                            }
                        } else {
                            // Any type other than "success" (compared without regard to case)
                            // hides the list and shows ntd.
                            pb.setVisibility(View.GONE);
                            ntd.setVisibility(View.VISIBLE);
                            RVtt.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e)
                {
                    // A parse error ends the loop; entries already added stay in tts while the
                    // views keep their loading state.
                    e.printStackTrace();
                }
            }
        });

    }

}
