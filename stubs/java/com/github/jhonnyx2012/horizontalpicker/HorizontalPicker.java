/*
 * Stand-in for the HorizontalPicker library, which is not served for the support library: a
 * month-and-year line with a Today button over a scrolling strip of days, from offset days before
 * today to offset days after. A tapped day (each says its date, yyyy-MM-dd, as its content
 * description) is marked and handed to the listener.
 */
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;

public class HorizontalPicker extends LinearLayout {

    private DatePickerListener listener;
    private int offset = 7;
    private int selectedColor, selectedTextColor, monthAndYearTextColor, todayButtonTextColor;
    private int todayTextColor, todayBackgroundColor, dayTextColor;
    private boolean todayButton;
    private TextView monthAndYear;
    private LinearLayout days;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HorizontalPicker setDateSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    public HorizontalPicker setDateSelectedTextColor(int color) {
        selectedTextColor = color;
        return this;
    }

    public HorizontalPicker setMonthAndYearTextColor(int color) {
        monthAndYearTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayButtonTextColor(int color) {
        todayButtonTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateTextColor(int color) {
        todayTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateBackgroundColor(int color) {
        todayBackgroundColor = color;
        return this;
    }

    public HorizontalPicker setUnselectedDayTextColor(int color) {
        dayTextColor = color;
        return this;
    }

    /**
     * The colour is ignored in this stub, unlike the HorizontalPicker library, which applies it to
     * the day-of-week labels of the strip.
     */
    public HorizontalPicker setDayOfWeekTextColor(int color) {
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        todayButton = show;
        return this;
    }

    /** Builds the strip of days around today. */
    public void init() {
        LinearLayout top = new LinearLayout(getContext());
        monthAndYear = new TextView(getContext());
        monthAndYear.setTextColor(monthAndYearTextColor);
        monthAndYear.setPadding(16, 8, 16, 8);
        top.addView(monthAndYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (todayButton) {
            TextView today = new TextView(getContext());
            today.setText("Today");
            today.setTextColor(todayButtonTextColor);
            today.setPadding(16, 8, 16, 8);
            today.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDate(new DateTime());
                }
            });
            top.addView(today);
        }
        addView(top);
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        days = new LinearLayout(getContext());
        DateTime start = new DateTime().withTimeAtStartOfDay().minusDays(offset);
        for (int i = 0; i <= 2 * offset; i++) {
            final DateTime day = start.plusDays(i);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(24, 12, 24, 12);
            cell.setText(day.dayOfWeek().getAsShortText() + "\n" + day.getDayOfMonth());
            cell.setContentDescription(day.toString("yyyy-MM-dd"));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(day);
                }
            });
            days.addView(cell);
        }
        scroll.addView(days);
        addView(scroll);
    }

    /** Selects the day, as a tap does, once the view is laid out. */
    public void setDate(final DateTime date) {
        post(new Runnable() {
            @Override
            public void run() {
                select(date.withTimeAtStartOfDay());
            }
        });
    }

    private void select(DateTime date) {
        String today = new DateTime().toString("yyyy-MM-dd");
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView cell = (TextView) days.getChildAt(i);
            String day = cell.getContentDescription().toString();
            boolean selected = day.equals(date.toString("yyyy-MM-dd"));
            cell.setBackgroundColor(selected ? selectedColor : day.equals(today) ? todayBackgroundColor : 0);
            cell.setTextColor(selected ? selectedTextColor : day.equals(today) ? todayTextColor : dayTextColor);
            if (selected) {
                ((HorizontalScrollView) days.getParent()).scrollTo(cell.getLeft(), 0);
            }
        }
        monthAndYear.setText(date.toString("MMMM yyyy"));
        listener.onDateSelected(date);
    }
}
