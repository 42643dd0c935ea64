/*
 * Stand-in for HorizontalPicker's listener (see HorizontalPicker.java).
 */
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

public interface DatePickerListener {
    void onDateSelected(DateTime dateSelected);
}
