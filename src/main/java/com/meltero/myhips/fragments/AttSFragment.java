/*
 * Displays one student's attendance as marks on a month calendar loaded from the server.
 * onCreateView finds the progress bar, preferences and calendar, hides the calendar behind the
 * spinner and then calls updatecal, whose callback uses all three fields, so they must be set
 * first. updatecal posts the stored id through Calls, and its callback turns each returned record
 * into a calendar event or holiday, applies one fixed colour scheme, builds the month view and
 * swaps the spinner for the calendar. A reply whose type is not success still shows the styled
 * calendar, with no marks on it.
 */
package com.meltero.myhips.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.desai.vatsal.mydynamiccalendar.EventModel;
import com.desai.vatsal.mydynamiccalendar.GetEventListListener;
import com.desai.vatsal.mydynamiccalendar.MyDynamicCalendar;
import com.desai.vatsal.mydynamiccalendar.OnDateClickListener;
import com.meltero.myhips.Callback.VolleyCallback;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;
import com.meltero.myhips.Util.Calls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttSFragment extends Fragment {

    /**
     * Marks are added to this calendar only inside the request callback, and it stays hidden until
     * a reply is handled.
     */
    MyDynamicCalendar myCalendar;
    SharedPreferences sharedPreferences;
    /**
     * Spinner shown while the request is pending; it is hidden on a success reply with data, on a
     * non-success reply and on any exception in the callback.
     */
    ProgressBar pb;

    public AttSFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_att, container, false);
        pb=view.findViewById(R.id.pb);
        // The "id" entry in this "myhips" preferences file identifies the student sent with the
        // request.
        sharedPreferences=getContext().getSharedPreferences("myhips",Context.MODE_PRIVATE);

        myCalendar = view.findViewById(R.id.aa);
        pb.setVisibility(View.VISIBLE);
        // Stays hidden until the callback has added marks and built the month view, so the user
        // sees only the spinner meanwhile.
        myCalendar.setVisibility(View.GONE);
        // Called after pb, sharedPreferences and myCalendar are all assigned, because the callback
        // reads them.
        updatecal();

        return view;
    }

    private void updatecal()
    {
        Map<String, String> params = new HashMap<>();
        params.put("apikey", "123456");
        // Falls back to "0" when no id has been saved, so the request is still sent.
        params.put("sid", sharedPreferences.getString("id","0")+"");

        String postURL;
        BaseUrl b=new BaseUrl();
        postURL = b.getBaseurl() + "getatts_v1.php";

        new Calls().post(postURL, params, new VolleyCallback() {
            @Override
            public void onCallback(JSONObject result) {
                try {
                    Log.d("res",result+"");
                    // Replies without a "type" field are not acted on.
                    if(result.has("type"))
                    {
                        // The comparison ignores case, so "Success" or "SUCCESS" also counts.
                        if(result.getString("type").equalsIgnoreCase("success"))
                        {
                            if(result.has("json")) {
                                // Each element is one day's record with optional "status" and
                                // "date" strings; a missing field stays an empty string.
                                JSONArray stdarr = result.getJSONArray("json");
                                for (int i = 0; i < stdarr.length(); i++) {
                                    JSONObject jsonObject = stdarr.getJSONObject(i);
                                    String status = "",date="";
                                    if(jsonObject.has("status"))
                                        status=jsonObject.getString("status");
                                    if(jsonObject.has("date"))
                                        date=jsonObject.getString("date");

                                    Log.d("aaa",date);
                                    // Server dates arrive as yyyy-MM-dd and are re-formatted as
                                    // dd-MM-yyyy, the form passed to addEvent and addHoliday; day
                                    // and year swap ends and the month stays in the middle. An
                                    // empty or malformed date makes parse throw, which jumps to
                                    // the catch below and skips the remaining records.
                                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                                    Date date1=sdf.parse(date);
                                    sdf=new SimpleDateFormat("dd-MM-yyyy");
                                    date=sdf.format(date1);

                                    // Status codes are matched ignoring case: p adds a "Present"
                                    // event with the circleg drawable, a adds a holiday cell, and
                                    // l adds a "Left Early" event with circley; any other code
                                    // leaves the day unmarked.
                                    if(status.equalsIgnoreCase("p")) {
                                        // Every event gets the same fixed start and end time
                                        // strings.
                                        myCalendar.addEvent(date, "8:00", "2:30", "Present", R.drawable.circleg);
                                    }
                                    else if(status.equalsIgnoreCase("a")) {
                                        myCalendar.addHoliday(date);
                                    }
                                    else if(status.equalsIgnoreCase("l")){
                                        myCalendar.addEvent(date, "8:00", "2:30", "Left Early", R.drawable.circley);
                                    }
                                }

                                // Styling is applied after all marks are added and before
                                // showMonthViewWithBelowEvents builds the view; holiday cells,
                                // used here for absences, get a red background and event cells a
                                // green one.
                                myCalendar.setCalendarBackgroundColor("#ffffff");
                                myCalendar.setHeaderBackgroundColor("#ffffff");
                                myCalendar.setHeaderTextColor("#000000");
                                myCalendar.setNextPreviousIndicatorColor("#245675");
                                myCalendar.setWeekDayLayoutBackgroundColor("#ffffff");
                                myCalendar.setWeekDayLayoutTextColor("#000000");
                                myCalendar.setExtraDatesOfMonthBackgroundColor("#eeeeee");
                                myCalendar.setExtraDatesOfMonthTextColor("#ffffff");
                                myCalendar.setDatesOfMonthBackgroundColor("#ffffff");
                                myCalendar.setDatesOfMonthTextColor("#000000");
                                // This colour is read from an app colour resource rather than a
                                // hex string, so the fragment must still be attached when the
                                // callback runs.
                                myCalendar.setCurrentDateBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                                myCalendar.setCurrentDateTextColor("#ffffff");
                                myCalendar.setBelowMonthEventTextColor("#000000");
                                myCalendar.setBelowMonthEventDividerColor("#000000");
                                // Sundays are flagged as off and drawn with the given background
                                // and text colours.
                                myCalendar.isSundayOff(true, "#ffffff", "#ff0000");
                                myCalendar.setEventCellBackgroundColor("#017142");
                                myCalendar.setEventCellTextColor("#ffffff");
                                myCalendar.setHolidayCellBackgroundColor("#ff0000");
                                myCalendar.setHolidayCellTextColor("#ffffff");
                                myCalendar.setHolidayCellClickable(true);

                                myCalendar.getEventList(new GetEventListListener() {
                                    @Override
                                    public void eventList(ArrayList<EventModel> eventList) {

                                    }
                                });
                                myCalendar.setOnDateClickListener(new OnDateClickListener() {
                                    @Override
                                    public void onClick(Date date) {

                                    }

                                    @Override
                                    public void onLongClick(Date date) {

                                    }
                                });
                                // Builds the month view with the event list below it, so it comes
                                // after every mark and colour setting.
                                myCalendar.showMonthViewWithBelowEvents();

                                // On the success path the spinner and calendar swap only here,
                                // when the reply carried a "json" array.
                                pb.setVisibility(View.GONE);
                                myCalendar.setVisibility(View.VISIBLE);
                            }

                        }
                        else
                        {
                            // Non-success reply: the same styling and view are applied with no
                            // marks added, so the user sees an empty calendar instead of an error.
                            myCalendar.setCalendarBackgroundColor("#ffffff");
                            myCalendar.setHeaderBackgroundColor("#ffffff");
                            myCalendar.setHeaderTextColor("#000000");
                            myCalendar.setNextPreviousIndicatorColor("#245675");
                            myCalendar.setWeekDayLayoutBackgroundColor("#ffffff");
                            myCalendar.setWeekDayLayoutTextColor("#000000");
                            myCalendar.setExtraDatesOfMonthBackgroundColor("#eeeeee");
                            myCalendar.setExtraDatesOfMonthTextColor("#ffffff");
                            myCalendar.setDatesOfMonthBackgroundColor("#ffffff");
                            myCalendar.setDatesOfMonthTextColor("#000000");
                            myCalendar.setCurrentDateBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                            myCalendar.setCurrentDateTextColor("#ffffff");
                            myCalendar.setBelowMonthEventTextColor("#000000");
                            myCalendar.setBelowMonthEventDividerColor("#000000");
                            myCalendar.isSundayOff(true, "#ffffff", "#ff0000");
                            myCalendar.setEventCellBackgroundColor("#017142");
                            myCalendar.setEventCellTextColor("#ffffff");
                            myCalendar.setHolidayCellBackgroundColor("#ff0000");
                            myCalendar.setHolidayCellTextColor("#ffffff");
                            myCalendar.setHolidayCellClickable(true);

                            myCalendar.getEventList(new GetEventListListener() {
                                @Override
                                public void eventList(ArrayList<EventModel> eventList) {

                                }
                            });
                            myCalendar.setOnDateClickListener(new OnDateClickListener() {
                                @Override
                                public void onClick(Date date) {

                                }

                                @Override
                                public void onLongClick(Date date) {

                                }
                            });
                            myCalendar.showMonthViewWithBelowEvents();
                            pb.setVisibility(View.GONE);
                            myCalendar.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or date-parse error stops the spinner; the calendar's visibility is
                    // not changed here, so if it was still GONE it stays hidden.
                    pb.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }
}
