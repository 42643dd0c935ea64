/*
 * Stand-in for the calendar-day-view library's IPopup, which the partly copied library in
 * src/main/java names only as a type (CdvDecoration); nothing uses the library.
 */
package com.framgia.library.calendardayview.data;

public interface IPopup {
}
