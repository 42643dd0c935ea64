/* Stand-in for MyDynamicCalendar's listener (not served) of taps and long taps on a date. */
package com.desai.vatsal.mydynamiccalendar;

import java.util.Date;

public interface OnDateClickListener {
    void onClick(Date date);

    void onLongClick(Date date);
}
