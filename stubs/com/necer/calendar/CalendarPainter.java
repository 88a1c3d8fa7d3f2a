// Stand-in for NCalendar (com.necer, not served): a month calendar view; the painter draws each day.
package com.necer.calendar;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

/** Draws one day cell of the calendar. */
public interface CalendarPainter {
    void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean isCurrentMonth, boolean isToday, boolean isSelected);
}
