/*
 * Declares the three factory methods a day-view calendar uses to get a view for each day position,
 * and an event view and popup view for a given item, its rectangle and positions.
 */
package com.framgia.library.calendardayview.decoration;

import android.graphics.Rect;

import com.framgia.library.calendardayview.DayView;
import com.framgia.library.calendardayview.EventView;
import com.framgia.library.calendardayview.PopupView;
import com.framgia.library.calendardayview.data.IEvent;
import com.framgia.library.calendardayview.data.IPopup;

public interface CdvDecoration {
    DayView getDayView(final int adapterPosition);

    EventView getEventView(final IEvent event, Rect eventRect, final int adapterPosition, int edgePosition);

    PopupView getPopupView(final IPopup popup, final Rect popupRect, final int adapterPosition, int edgePosition);
}
