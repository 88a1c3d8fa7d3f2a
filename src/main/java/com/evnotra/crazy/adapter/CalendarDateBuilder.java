/*
 * Calendar helpers. getMonthDates lists a month's days, and buildMonthDates pads that list to
 * whole week rows for a grid. savePregnancy packs record changes into one PUT to the calendar sync
 * endpoint. Only when that call succeeds does it write the given day records to the local
 * database, ask the application to recompute its menses data and run the caller's callback.
 */
package com.evnotra.crazy.adapter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import hirondelle.date4j.DateTime;

/**
 * The dates of a month for the calendar screens, and the saving of day records whose change must
 * reach the server first (pregnancy start, end or removal).
 */
public class CalendarDateBuilder {

    /**
     * The days of a month, first to last.
     */
    public static ArrayList<DateTime> getMonthDates(int month, int year) {
        ArrayList<DateTime> dates = new ArrayList<DateTime>();
        // date4j months are 1-based, so month 1 is January.
        DateTime first = DateTime.forDateOnly(year, month, 1);
        int days = first.getNumDaysInMonth();
        for (int i = 0; i < days; i++) {
            dates.add(first.plusDays(i));
        }
        return dates;
    }

    /**
     * The cells of a month's grid: the month's days, led by the days of the week before the first
     * (weeks start on startDayOfWeek, 1 = Sunday as in DateTime.getWeekDay) and filled up to a
     * whole week, or to six weeks when sixWeeksInCalendar.
     */
    public static ArrayList<DateTime> buildMonthDates(int month, int year, int startDayOfWeek,
                                                      boolean sixWeeksInCalendar) {
        ArrayList<DateTime> dates = new ArrayList<DateTime>();
        DateTime first = DateTime.forDateOnly(year, month, 1);
        // Counts the days from the week's first day to the 1st. If the 1st is a Wednesday (4) and
        // weeks start on Monday (2), then (4 - 2 + 7) % 7 = 2, so the previous month's Monday and
        // Tuesday lead. The +7 keeps the result non-negative when the 1st's weekday number is
        // below the start day.
        int lead = (first.getWeekDay() - startDayOfWeek + 7) % 7;
        for (int i = lead; i > 0; i--) {
            dates.add(first.minusDays(i));
        }
        dates.addAll(getMonthDates(month, year));
        DateTime last = dates.get(dates.size() - 1);
        // Otherwise rounds up to whole weeks: 2 leading days + 30 days = 32 gives (32 + 6) / 7 * 7
        // = 35. Forty-two cells always suffice, since at most 6 leading days plus 31 days make 37.
        int total = sixWeeksInCalendar ? 42 : (dates.size() + 6) / 7 * 7;
        // Trailing days count on from the month's last day, which was taken before any padding.
        for (int i = 1; dates.size() < total; i++) {
            dates.add(last.plusDays(i));
        }
        return dates;
    }

    public static void showPeriodStatusTip(Activity activity) {
        DialogUtils.showToast(activity, "经期内不能操作怀孕");
    }

    /**
     * Sends the changes (the non-null objects) to the server; only when it accepts them are the
     * day records saved locally, the cycle data recomputed and then onSaved run.
     */
    public static void savePregnancy(final Activity activity, final Calendar calendar, final List<Calendar> others,
                                     final Runnable onSaved, JSONObject... changes) {
        JSONArray array = new JSONArray();
        // Null changes are skipped, so callers can pass optional ones in fixed positions; the rest
        // are sent together as one JSON array string under "params".
        for (JSONObject change : changes) {
            if (change != null) {
                array.put(change);
            }
        }
        final ArrayMap<String, String> params = new ArrayMap<String, String>(1);
        params.put("params", array.toString());
        new RequestTask(DialogUtils.createProgressDialog(activity, null)).execute(activity, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(activity).doPut(ApiUrls.CALENDAR_SYNC, params);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                DbUtils dbUtils = DbUtils.getInstance(activity);
                // Local records change only here, after the server has accepted the change;
                // onSaved never runs without a success.
                if (calendar != null) {
                    dbUtils.saveCalendar(calendar);
                }
                if (others != null) {
                    dbUtils.saveCalendars(others);
                }
                // Recomputed after both saves, so the new records are included.
                CrazyApplication.getInstance().updatePoMenses();
                if (onSaved != null) {
                    onSaved.run();
                }
            }
        });
    }
}
