/*
 * Stand-in for MyDynamicCalendar (com.desai.vatsal.mydynamiccalendar), which is not served: a month
 * view with a header (previous, month and year, next), the week days and the weeks of the month.
 * Each date cell says its date (yyyy-MM-dd) as its content description. Holidays, dates with an
 * event (the event's picture below the number), today and Sundays (when off) take the colours set
 * for them; the month's events can be listed below. Taps on a date go to the listener.
 */
package com.desai.vatsal.mydynamiccalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyDynamicCalendar extends LinearLayout {

    private static final String KEY = "yyyy-MM-dd";
    private final ArrayList<EventModel> events = new ArrayList<>();
    private final ArrayList<String> holidays = new ArrayList<>();
    private final Calendar month = Calendar.getInstance();
    private OnDateClickListener listener;
    private boolean belowEvents, sundayOff, holidayClickable;
    private int calendarBackground = Color.WHITE, headerBackground = Color.WHITE, headerText = Color.BLACK,
            indicator = Color.BLACK, weekDayBackground = Color.WHITE, weekDayText = Color.BLACK,
            extraBackground = Color.WHITE, extraText = Color.GRAY, datesBackground = Color.WHITE,
            datesText = Color.BLACK, currentBackground = Color.DKGRAY, currentText = Color.WHITE,
            belowText = Color.BLACK, belowDivider = Color.GRAY, sundayBackground, sundayText,
            eventBackground = Color.WHITE, eventText = Color.BLACK, holidayBackground = Color.RED,
            holidayText = Color.WHITE;

    public MyDynamicCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void setCalendarBackgroundColor(String color) {
        calendarBackground = Color.parseColor(color);
    }

    public void setHeaderBackgroundColor(String color) {
        headerBackground = Color.parseColor(color);
    }

    public void setHeaderTextColor(String color) {
        headerText = Color.parseColor(color);
    }

    public void setNextPreviousIndicatorColor(String color) {
        indicator = Color.parseColor(color);
    }

    public void setWeekDayLayoutBackgroundColor(String color) {
        weekDayBackground = Color.parseColor(color);
    }

    public void setWeekDayLayoutTextColor(String color) {
        weekDayText = Color.parseColor(color);
    }

    public void setExtraDatesOfMonthBackgroundColor(String color) {
        extraBackground = Color.parseColor(color);
    }

    public void setExtraDatesOfMonthTextColor(String color) {
        extraText = Color.parseColor(color);
    }

    public void setDatesOfMonthBackgroundColor(String color) {
        datesBackground = Color.parseColor(color);
    }

    public void setDatesOfMonthTextColor(String color) {
        datesText = Color.parseColor(color);
    }

    public void setCurrentDateBackgroundColor(int color) {
        currentBackground = color;
    }

    public void setCurrentDateTextColor(String color) {
        currentText = Color.parseColor(color);
    }

    public void setBelowMonthEventTextColor(String color) {
        belowText = Color.parseColor(color);
    }

    public void setBelowMonthEventDividerColor(String color) {
        belowDivider = Color.parseColor(color);
    }

    public void isSundayOff(boolean off, String background, String text) {
        sundayOff = off;
        sundayBackground = Color.parseColor(background);
        sundayText = Color.parseColor(text);
    }

    public void setEventCellBackgroundColor(String color) {
        eventBackground = Color.parseColor(color);
    }

    public void setEventCellTextColor(String color) {
        eventText = Color.parseColor(color);
    }

    public void setHolidayCellBackgroundColor(String color) {
        holidayBackground = Color.parseColor(color);
    }

    public void setHolidayCellTextColor(String color) {
        holidayText = Color.parseColor(color);
    }

    public void setHolidayCellClickable(boolean clickable) {
        holidayClickable = clickable;
    }

    /** An event on a date given as d-M-yyyy, with a drawable to mark it. */
    public void addEvent(String date, String startTime, String endTime, String name, int image) {
        events.add(new EventModel(key(date), startTime, endTime, name, image));
    }

    /** A holiday on a date given as d-M-yyyy. */
    public void addHoliday(String date) {
        holidays.add(key(date));
    }

    public void getEventList(GetEventListListener listener) {
        listener.eventList(events);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public void showMonthView() {
        belowEvents = false;
        show();
    }

    public void showMonthViewWithBelowEvents() {
        belowEvents = true;
        show();
    }

    private static String key(String date) {
        try {
            return new SimpleDateFormat(KEY).format(new SimpleDateFormat("d-M-yyyy").parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    private void show() {
        removeAllViews();
        setBackgroundColor(calendarBackground);
        LinearLayout header = row(headerBackground);
        header.addView(turn("<", -1));
        header.addView(cell(new SimpleDateFormat("MMMM yyyy").format(month.getTime()), headerText, headerBackground));
        header.addView(turn(">", 1));
        LinearLayout week = row(weekDayBackground);
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            week.addView(cell(new DateFormatSymbols().getShortWeekdays()[d], weekDayText, weekDayBackground));
        }
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DATE, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        do {
            LinearLayout dates = row(0);
            for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
                dates.addView(date(day));
            }
        } while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH));
        if (belowEvents) {
            String shown = new SimpleDateFormat("yyyy-MM").format(month.getTime());
            for (EventModel event : events) {
                if (event.date.startsWith(shown)) {
                    TextView line = cell(event.date.substring(8) + "  " + event.name + "  " + event.startTime + " - "
                            + event.endTime, belowText, 0);
                    line.setGravity(Gravity.START);
                    line.setCompoundDrawablesWithIntrinsicBounds(event.image, 0, 0, 0);
                    line.setCompoundDrawablePadding(16);
                    addView(line);
                    View divider = new View(getContext());
                    divider.setBackgroundColor(belowDivider);
                    addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                }
            }
        }
    }

    private LinearLayout row(int background) {
        LinearLayout row = new LinearLayout(getContext());
        row.setBackgroundColor(background);
        addView(row);
        return row;
    }

    private TextView cell(String text, int color, int background) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setBackgroundColor(background);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    /** The previous or next month's indicator. */
    private TextView turn(String arrow, final int months) {
        TextView turn = cell(arrow, indicator, headerBackground);
        turn.setOnClickListener(v -> {
            month.add(Calendar.MONTH, months);
            show();
        });
        return turn;
    }

    private TextView date(Calendar day) {
        final Date date = day.getTime();
        String key = new SimpleDateFormat(KEY).format(date);
        EventModel event = null;
        for (EventModel e : events) {
            event = e.date.equals(key) ? e : event;
        }
        boolean holiday = holidays.contains(key);
        int text = datesText, background = datesBackground;
        if (day.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
            text = extraText;
            background = extraBackground;
        } else if (holiday) {
            text = holidayText;
            background = holidayBackground;
        } else if (event != null) {
            text = eventText;
            background = eventBackground;
        } else if (key.equals(new SimpleDateFormat(KEY).format(new Date()))) {
            text = currentText;
            background = currentBackground;
        } else if (sundayOff && day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            text = sundayText;
            background = sundayBackground;
        }
        TextView cell = cell("" + day.get(Calendar.DAY_OF_MONTH), text, background);
        cell.setContentDescription(key);
        if (event != null) {
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, event.image);
        }
        if (!holiday || holidayClickable) {
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(date);
                }
            });
            cell.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onLongClick(date);
                }
                return listener != null;
            });
        }
        return cell;
    }
}
