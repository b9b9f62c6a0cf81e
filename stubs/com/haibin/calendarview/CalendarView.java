// Stand-in for CalendarView (com.haibin.calendarview): only the members this app calls; written
// for this project. A week bar over a grid of days: a month grid, or one week row once a
// CalendarLayout shrinks it. A horizontal swipe turns the month (or the week), a tap selects a day
// after asking the intercept listener, and days in the scheme map get a dot. scrollToCurrent()
// shows and selects today and reports the month and the selection.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final DayGrid mGrid;
    private final java.util.Calendar mToday = java.util.Calendar.getInstance();
    private int mMinKey = 19000101;
    private int mMaxKey = 21001231;
    private int mShowYear;
    private int mShowMonth;
    /** First day (Sunday) of the week shown while folded. */
    private final java.util.Calendar mWeekStart = java.util.Calendar.getInstance();
    private boolean mMonthView = true;
    private Calendar mSelected;
    private Map<String, Calendar> mSchemes = new HashMap<>();

    private OnCalendarSelectListener mSelectListener;
    private OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnViewChangeListener mViewChangeListener;

    /**
     * The AttributeSet reaches only LinearLayout, so week labels, colors, sizes, week start and
     * month show mode are fixed in this stub, while the library's CalendarView reads them from its
     * XML attributes.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(0xFF999999);
            weekBar.addView(label, new LayoutParams(0, dp(30), 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGrid = new DayGrid(context);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mShowYear = getCurYear();
        mShowMonth = getCurMonth();
        mSelected = today();
        moveWeekTo(mSelected);
    }

    public int getCurYear() {
        return mToday.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return mToday.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return mToday.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMinKey = minYear * 10000 + minMonth * 100 + minDay;
        mMaxKey = maxYear * 10000 + maxMonth * 100 + maxDay;
        mGrid.invalidate();
    }

    public void scrollToCurrent() {
        Calendar today = today();
        mShowYear = today.getYear();
        mShowMonth = today.getMonth();
        moveWeekTo(today);
        mGrid.requestLayout();
        mGrid.invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShowYear, mShowMonth);
        }
        select(today, false);
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes;
        mGrid.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    boolean isMonthView() {
        return mMonthView;
    }

    /** Switches between the month grid and the week row; true when the view changed. */
    boolean setMonthView(boolean monthView) {
        // The switch between month grid and week row happens at once, with none of the fold
        // animation the library's CalendarLayout runs.
        if (mMonthView == monthView) {
            return false;
        }
        mMonthView = monthView;
        if (!monthView) {
            // Fold to the week of the selection when it is in the shown month, else its first week.
            if (mSelected.getYear() == mShowYear && mSelected.getMonth() == mShowMonth) {
                moveWeekTo(mSelected);
            } else {
                moveWeekTo(make(mShowYear, mShowMonth, 1));
            }
        }
        mGrid.requestLayout();
        mGrid.invalidate();
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewChange(monthView);
        }
        return true;
    }

    private void select(Calendar calendar, boolean isClick) {
        int key = key(calendar);
        if (key < mMinKey || key > mMaxKey) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, isClick);
            return;
        }
        mSelected = calendar;
        mGrid.invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /** Turns one month (or one week while folded) forward or back, within the range. */
    private void turn(int step) {
        // The page moves without changing mSelected or calling onCalendarSelect; the library in
        // its default select mode selects a day of the new month and reports it with isClick
        // false.
        if (mMonthView) {
            int index = mShowYear * 12 + mShowMonth - 1 + step;
            int year = index / 12;
            int month = index % 12 + 1;
            int first = year * 10000 + month * 100 + 1;
            if (first + 30 < mMinKey || first > mMaxKey) {
                return;
            }
            mShowYear = year;
            mShowMonth = month;
        } else {
            java.util.Calendar start = (java.util.Calendar) mWeekStart.clone();
            start.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
            java.util.Calendar end = (java.util.Calendar) start.clone();
            end.add(java.util.Calendar.DAY_OF_MONTH, 6);
            if (key(from(end)) < mMinKey || key(from(start)) > mMaxKey) {
                return;
            }
            mWeekStart.setTimeInMillis(start.getTimeInMillis());
            // A week belongs to the month of its middle day.
            start.add(java.util.Calendar.DAY_OF_MONTH, 3);
            Calendar middle = from(start);
            if (middle.getYear() == mShowYear && middle.getMonth() == mShowMonth) {
                mGrid.invalidate();
                return;
            }
            mShowYear = middle.getYear();
            mShowMonth = middle.getMonth();
        }
        mGrid.requestLayout();
        mGrid.invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShowYear, mShowMonth);
        }
    }

    /** The days on show, row by row; null for the blank cells around a month. */
    private List<Calendar> cells() {
        List<Calendar> cells = new ArrayList<>();
        java.util.Calendar c;
        // Days of the neighbouring months stay blank and the grid has only as many rows as the
        // month needs, while the library's default show mode fills six rows with those days.
        if (mMonthView) {
            c = java.util.Calendar.getInstance();
            c.clear();
            c.set(mShowYear, mShowMonth - 1, 1);
            int blanks = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
            int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            for (int i = 0; i < blanks; i++) {
                cells.add(null);
            }
            for (int d = 1; d <= days; d++) {
                cells.add(make(mShowYear, mShowMonth, d));
            }
            while (cells.size() % 7 != 0) {
                cells.add(null);
            }
        } else {
            c = (java.util.Calendar) mWeekStart.clone();
            for (int i = 0; i < 7; i++) {
                cells.add(from(c));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
        return cells;
    }

    private void moveWeekTo(Calendar day) {
        mWeekStart.clear();
        mWeekStart.set(day.getYear(), day.getMonth() - 1, day.getDay());
        mWeekStart.add(java.util.Calendar.DAY_OF_MONTH,
                java.util.Calendar.SUNDAY - mWeekStart.get(java.util.Calendar.DAY_OF_WEEK));
    }

    private Calendar today() {
        return make(getCurYear(), getCurMonth(), getCurDay());
    }

    private static Calendar from(java.util.Calendar c) {
        return make(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static Calendar make(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static int key(Calendar calendar) {
        return calendar.getYear() * 10000 + calendar.getMonth() * 100 + calendar.getDay();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Draws the days and turns taps and swipes into selections and page turns. */
    private class DayGrid extends View {

        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mRowHeight = dp(44);
        private final GestureDetector mDetector;

        DayGrid(Context context) {
            super(context);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                    getResources().getDisplayMetrics()));
            mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Calendar day = dayAt(e.getX(), e.getY());
                    if (day != null) {
                        select(day, true);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())
                            && Math.abs(e2.getX() - e1.getX()) > dp(30)) {
                        // The page jumps at once on a fling, where the library slides its month
                        // and week pagers.
                        turn(e2.getX() < e1.getX() ? 1 : -1);
                        return true;
                    }
                    return false;
                }
            });
        }

        private Calendar dayAt(float x, float y) {
            List<Calendar> cells = cells();
            int column = (int) (x / (getWidth() / 7f));
            int index = (int) (y / mRowHeight) * 7 + Math.min(column, 6);
            return index >= 0 && index < cells.size() ? cells.get(index) : null;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int rows = cells().size() / 7;
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize(rows * mRowHeight, heightMeasureSpec));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return mDetector.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            List<Calendar> cells = cells();
            float cellWidth = getWidth() / 7f;
            String todayKey = today().toString();
            String selectedKey = mSelected.toString();
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            for (int i = 0; i < cells.size(); i++) {
                Calendar day = cells.get(i);
                if (day == null) {
                    continue;
                }
                float cx = (i % 7 + 0.5f) * cellWidth;
                float cy = (i / 7 + 0.5f) * mRowHeight;
                String dayKey = day.toString();
                int key = key(day);
                int textColor = dayKey.equals(todayKey) ? 0xFFFF5A00 : 0xFF333333;
                if (key < mMinKey || key > mMaxKey) {
                    textColor = 0xFFCCCCCC;
                } else if (dayKey.equals(selectedKey)) {
                    mFillPaint.setColor(0xFFFFDD00);
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, mRowHeight) / 2f - dp(4), mFillPaint);
                }
                mTextPaint.setColor(textColor);
                canvas.drawText(String.valueOf(day.getDay()), cx, cy - (metrics.ascent + metrics.descent) / 2f,
                        mTextPaint);
                // Every key present gets the same dot and the map's values are ignored, whereas
                // the library draws each day's scheme from the Calendar stored for it.
                if (mSchemes != null && mSchemes.containsKey(dayKey)) {
                    mFillPaint.setColor(0xFFFF5A00);
                    canvas.drawCircle(cx, cy + dp(12), dp(2), mFillPaint);
                }
            }
        }
    }
}
