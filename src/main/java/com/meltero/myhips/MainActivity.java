/*
 * Shows a month calendar from the MyDynamicCalendar library with fixed events and holidays.
 * onCreate does all the work in one pass. It finds the calendar view, sets its colours, adds
 * events, asks for the event list and adds holidays. It then calls showMonthView and finally
 * registers a date-click listener.
 */
package com.meltero.myhips;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.desai.vatsal.mydynamiccalendar.EventModel;
import com.desai.vatsal.mydynamiccalendar.GetEventListListener;
import com.desai.vatsal.mydynamiccalendar.MyDynamicCalendar;
import com.desai.vatsal.mydynamiccalendar.OnDateClickListener;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    MyDynamicCalendar myCalendar;
    String TAG = "cal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The layout must declare this id as a MyDynamicCalendar, or the cast throws
        // ClassCastException when the activity starts.
        myCalendar = (MyDynamicCalendar) findViewById(R.id.aa);
        myCalendar.setCalendarBackgroundColor("#ffffff");                   //set background color of calendar
        myCalendar.setHeaderBackgroundColor("#ffffff");                         // set background color of header
        myCalendar.setHeaderTextColor("#000000");                               // set text color in header
        myCalendar.setNextPreviousIndicatorColor("#245675");                    // set color of next, previous indicator
        myCalendar.setWeekDayLayoutBackgroundColor("#ffffff");                  // set background color of week name layout
        myCalendar.setWeekDayLayoutTextColor("#000000");                        // set text color of week name
        myCalendar.setExtraDatesOfMonthBackgroundColor("#eeeeee");              // set background color of extra dates of month
        myCalendar.setExtraDatesOfMonthTextColor("#ffffff");                    // set text color of extra dates of month
        myCalendar.setDatesOfMonthBackgroundColor("#ffffff");                   // set background color of dates of month
        myCalendar.setDatesOfMonthTextColor("#000000");                         // set text color of dates of month
        // Unlike the hex-string setters around it, this one is passed a colour int resolved from
        // the app's colors resource.
        myCalendar.setCurrentDateBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));          // set background color of current date
        myCalendar.setCurrentDateTextColor("#ffffff");                   // set text color of current date
        myCalendar.setBelowMonthEventTextColor("#000000");                      // set text color of below month events
        myCalendar.setBelowMonthEventDividerColor("#000000");
        // Marks Sundays as off, with the two hex strings giving the colours used for those cells.
        myCalendar.isSundayOff(true, "#ffffff", "#ff0000");
        // These colours apply to cells that carry one of the events added below.
        myCalendar.setEventCellBackgroundColor("#017142");
        myCalendar.setEventCellTextColor("#ffffff");
        //----------------------------to add events in calendar--------------------------------------------------------
        myCalendar.addEvent("2-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("3-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("4-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("5-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("6-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("7-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("10-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("11-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("12-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("17-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("16-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("18-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("19-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("20-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("21-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("24-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("26-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("27-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("28-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("31-7-2018", "8:15", "8:30", "Today Event 2", R.drawable.circleg);
        myCalendar.addEvent("13-7-2018", "8:00", "8:15", "Today Event 1", R.drawable.circley);
        myCalendar.addEvent("23-7-2018", "8:00", "8:15", "Today Event 1", R.drawable.circley);
        myCalendar.addEvent("30-7-2018", "8:00", "8:15", "Today Event 1", R.drawable.circley);

        // Passes a listener that receives the calendar's events as a list of EventModel objects.
        myCalendar.getEventList(new GetEventListListener() {          // to invoke interface and implement the method inside it
            @Override
            public void eventList(ArrayList<EventModel> eventModels) {
            }
        });

        //----------------------------to add holidays in calendar--------------------------------------------------------
        myCalendar.setHolidayCellBackgroundColor("#ff0000");
        // Holiday text colour and clickability are set before the holidays themselves are added.
        myCalendar.setHolidayCellTextColor("#ffffff");
        myCalendar.setHolidayCellClickable(true);
        // Holidays take the same unpadded day-month-year string format as addEvent.
        myCalendar.addHoliday("14-7-2018");                //addHoliday
        myCalendar.addHoliday("9-7-2018");                //addHoliday
        myCalendar.addHoliday("25-7-2018");                //addHoliday

        // Called only after every colour, event and holiday above is in place.
        myCalendar.showMonthView();

        // Receives both short and long presses on a date as a java.util.Date.
        myCalendar.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onClick(Date date) {
            }

            @Override
            public void onLongClick(Date date) {
            }
        });
    }
}
