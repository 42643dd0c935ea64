/* Stand-in for MyDynamicCalendar's listener (not served) that is handed the added events. */
package com.desai.vatsal.mydynamiccalendar;

import java.util.ArrayList;

public interface GetEventListListener {
    void eventList(ArrayList<EventModel> eventList);
}
