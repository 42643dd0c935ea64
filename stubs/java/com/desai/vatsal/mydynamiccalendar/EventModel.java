/* Stand-in for MyDynamicCalendar's EventModel (not served): one added event. */
package com.desai.vatsal.mydynamiccalendar;

public class EventModel {

    /** The day as yyyy-MM-dd. */
    final String date, startTime, endTime, name;
    final int image;

    EventModel(String date, String startTime, String endTime, String name, int image) {
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.image = image;
    }
}
