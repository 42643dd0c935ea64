package com.aldelin.library.calendardayview.decoration;

import android.graphics.Rect;

import com.aldelin.library.calendardayview.DayView;
import com.aldelin.library.calendardayview.EventView;
import com.aldelin.library.calendardayview.PopupView;
import com.aldelin.library.calendardayview.data.IEvent;
import com.aldelin.library.calendardayview.data.IPopup;

public interface CdvDecoration {
    DayView getDayView(final int adapterPosition);

    EventView getEventView(final IEvent event, Rect eventRect, final int adapterPosition, int edgePosition);

    PopupView getPopupView(final IPopup popup, final Rect popupRect, final int adapterPosition, int edgePosition);
}
