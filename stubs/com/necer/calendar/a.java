// Stand-in for NCalendar (com.necer, not served): `com.necer.calendar.a` is the callers' name for the calendar's
// painter. It draws each day's number on the period colours from PeriodManager.getDayStatus (the Lua status bits:
// 0x02-0x08 period, 0x10-0x80 ovulation phase, 0x20 ovulation day), a ring for today and a filled circle for the
// selected day. a(time) forgets one day's status, a() all of them.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseIntArray;

import com.evnotra.babytracker.utils.PeriodManager;

import org.joda.time.LocalDate;

public class a implements CalendarPainter {
    private static final int PERIOD_BITS = 0x02 | 0x04 | 0x08;
    private static final int OVULATION_BITS = 0x10 | 0x20 | 0x40 | 0x80;
    private static final int OVULATION_DAY = 0x20;

    private final CustomCalendar calendar;
    private final float density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Status per day, keyed by the day's start in seconds. */
    private final SparseIntArray statuses = new SparseIntArray();

    public a(Context context, CustomCalendar calendar) {
        this.calendar = calendar;
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
    }

    private static int dayStart(LocalDate date) {
        return (int) (date.toDate().getTime() / 1000);
    }

    private int statusOf(LocalDate date) {
        int key = dayStart(date);
        int i = statuses.indexOfKey(key);
        if (i >= 0) return statuses.valueAt(i);
        int status = PeriodManager.getInstance().getDayStatus(key);
        statuses.put(key, status);
        return status;
    }

    /** Reads the status of the day holding time (seconds) again. */
    public void a(int time) {
        statuses.delete(dayStart(new LocalDate(time * 1000L)));
        calendar.invalidate();
    }

    /** Reads every day's status again. */
    public void a() {
        statuses.clear();
        calendar.invalidate();
    }

    @Override
    public void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean isCurrentMonth, boolean isToday, boolean isSelected) {
        int status = statusOf(date);
        float cx = rect.centerX(), cy = rect.centerY(), r = Math.min(rect.width(), rect.height()) * 0.4f;
        int color = Color.rgb(51, 51, 51);
        if ((status & PERIOD_BITS) != 0) {
            color = Color.rgb(255, 102, 136);
        } else if ((status & OVULATION_BITS) != 0) {
            color = Color.rgb(163, 102, 255);
        }
        if (isSelected) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(color);
            canvas.drawCircle(cx, cy, r, fillPaint);
        } else if (isToday) {
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(density);
            fillPaint.setColor(color);
            canvas.drawCircle(cx, cy, r, fillPaint);
        }
        if ((status & OVULATION_DAY) != 0 && !isSelected) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(color);
            canvas.drawCircle(cx, cy + r * 0.75f, 2 * density, fillPaint);
        }
        textPaint.setColor(isSelected ? Color.WHITE : color);
        textPaint.setAlpha(isCurrentMonth ? 255 : 90);
        canvas.drawText(String.valueOf(date.getDayOfMonth()), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
