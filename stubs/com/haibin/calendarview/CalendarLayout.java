// Stand-in for CalendarView (com.haibin.calendarview): only the members this app calls; written
// for this project. A vertical LinearLayout around a CalendarView: shrink() folds the calendar to
// the week row that holds the selection, expand() shows the whole month again. The views below
// the calendar simply move with it, so no content view id is needed.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        CalendarView calendarView = findCalendarView(this);
        return calendarView == null || calendarView.isMonthView();
    }

    public boolean expand() {
        CalendarView calendarView = findCalendarView(this);
        return calendarView != null && calendarView.setMonthView(true);
    }

    public boolean shrink() {
        CalendarView calendarView = findCalendarView(this);
        return calendarView != null && calendarView.setMonthView(false);
    }

    private static CalendarView findCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
