// Stand-in for NCalendar (com.necer, not served): a month calendar view; the painter draws each day.
// com.necer.a.a is the callers' name for OnCalendarChangedListener.
package com.necer.a;

import com.necer.entity.NDate;

public interface a {
    /** The selected day changed; isClick is true when the user tapped it. */
    void a(NDate date, boolean isClick);

    /** The calendar's state changed; true when it shows a whole month. */
    void a(boolean isMonth);
}
