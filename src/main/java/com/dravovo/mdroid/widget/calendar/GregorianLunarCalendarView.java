/*
 * Three wheels pick a year, month and day, labelled as either Gregorian or lunar dates, while the
 * picked day itself is kept as one instant in mCalendar. Turning any wheel calls onPicked, which
 * rebuilds a date from the three wheel indexes and hands it to setDay. setDay clamps the date to
 * the min/max range, and refresh then redraws every wheel from mCalendar; the listener hears of
 * the change afterwards. Switching modes only changes how refresh labels and indexes the wheels.
 * Until init or a mode switch calls refresh, the wheels hold no values.
 */
package com.dravovo.mdroid.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dravovo.mdroid.widget.numberpickerview.NumberPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Year, month and day wheels showing either Gregorian or lunar dates. The picked day is kept as a
 * Gregorian day; CalendarData hands it out as a Calendar that also answers the lunar fields.
 */
public class GregorianLunarCalendarView extends LinearLayout {
    /**
     * Indexed by lunar month minus one, so month 11 reads index 10.
     */
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * Prefix picked by day / 10 in lunarDay.
     */
    private static final String[] LUNAR_DAYS = {"初", "十", "廿", "三"};
    /**
     * Digit picked by day % 10 in lunarDay.
     */
    private static final String[] NUMBERS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final NumberPickerView mYearPicker, mMonthPicker, mDayPicker;
    private final ChineseCalendar mCalendar = new ChineseCalendar();
    /**
     * Default range; setDay clamps every initial or picked day into [mMin, mMax], and refresh
     * takes the first and last years of the year wheel from these bounds.
     */
    private Calendar mMin = new GregorianCalendar(1901, Calendar.FEBRUARY, 19), mMax = new GregorianCalendar(2099, Calendar.DECEMBER, 31);
    /**
     * Selects which labels and which fields of mCalendar refresh and onPicked use.
     */
    private boolean mLunar = false;
    /** The lunar months of the shown year, each {month, leap}. */
    private final List<int[]> mLunarMonths = new ArrayList<>();
    /**
     * The year at index 0 of the year wheel, set by refresh from mMin in the current mode;
     * onPicked adds the wheel index to it, so first year 1901 and index 123 give 2024.
     */
    private int mFirstYear;
    private OnDateChangedListener mListener;

    public interface OnDateChangedListener {
        void onDateChanged(CalendarData calendarData);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYearPicker = addPicker(context);
        mMonthPicker = addPicker(context);
        mDayPicker = addPicker(context);
    }

    private NumberPickerView addPicker(Context context) {
        NumberPickerView picker = new NumberPickerView(context);
        // Every wheel change goes through onPicked; setDisplayedValuesAndPickedIndex does not call
        // this listener, so refresh never loops back into onPicked.
        picker.setOnValueChangedListener((p, oldVal, newVal) -> onPicked());
        // Width 0 with weight 1 splits the row equally among the visible wheels, so hiding the day
        // wheel widens the other two.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void init() {
        init(Calendar.getInstance());
    }

    public void init(Calendar calendar) {
        // Goes through setDay, so an initial date outside the range is clamped before it is shown.
        setDay(calendar.getTimeInMillis());
    }

    public void toLunarMode() {
        mLunar = true;
        refresh();
    }

    public void toGregorianMode() {
        mLunar = false;
        refresh();
    }

    /** Month is 1-12. */
    public void setMaxDate(int year, int month, int day) {
        // Stored as a 0-based Calendar month; nothing is redrawn here, so the new bound applies
        // from the next setDay or refresh.
        mMax = new GregorianCalendar(year, month - 1, day);
    }

    public void setMinDate(int year, int month, int day) {
        mMin = new GregorianCalendar(year, month - 1, day);
    }

    public void setHideDay(boolean hide) {
        mDayPicker.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mListener = listener;
    }

    public CalendarData getCalendarData() {
        // A clone, so the Calendar the caller keeps does not move when the wheels turn.
        return new CalendarData((Calendar) mCalendar.clone());
    }

    private void setDay(long millis) {
        // Clamp into [mMin, mMax]; with the default range, any earlier instant becomes 1901-02-19.
        millis = Math.max(mMin.getTimeInMillis(), Math.min(millis, mMax.getTimeInMillis()));
        mCalendar.setTimeInMillis(millis);
        refresh();
    }

    /** The wheels were turned: the day they now show, kept in range and its month. */
    private void onPicked() {
        int year = mFirstYear + mYearPicker.getValue();
        long millis;
        if (mLunar) {
            // The month wheel indexes mLunarMonths, which lists the shown year's months in order,
            // including any leap month of that year.
            int[] month = mLunarMonths.get(mMonthPicker.getValue());
            // Another year has every month, but its leap month may differ.
            boolean leap = month[1] == 1 && year == mCalendar.get(ChineseCalendar.CHINESE_YEAR);
            // The picked day is capped at the month's length, so day 30 picked in a 29-day month
            // becomes 29.
            millis = LunarUtils.toMillis(year, month[0], leap, Math.min(mDayPicker.getValue() + 1, lunarLength(year, month[0], leap)));
        } else {
            Calendar calendar = new GregorianCalendar(year, mMonthPicker.getValue(), 1);
            // Starting on day 1 fixes the month before the day is capped: day 31 picked in
            // February 2023 gives the 28th instead of rolling into March.
            calendar.set(Calendar.DATE, Math.min(mDayPicker.getValue() + 1, calendar.getActualMaximum(Calendar.DATE)));
            millis = calendar.getTimeInMillis();
        }
        // setDay clamps and refreshes, so the wheels snap to the clamped day when it differs from
        // what was turned.
        setDay(millis);
        // Notified after refresh, with a copy of the new day.
        if (mListener != null) mListener.onDateChanged(getCalendarData());
    }

    /**
     * Month and day labels are rebuilt on every call, because their counts depend on the shown
     * year and month.
     */
    private void refresh() {
        int year, monthIndex, day, days;
        String[] months;
        if (mLunar) {
            year = mCalendar.get(ChineseCalendar.CHINESE_YEAR);
            // In lunar mode the year wheel counts lunar years, so both of its bounds are the lunar
            // years of mMin and mMax.
            mFirstYear = new ChineseCalendar(mMin).get(ChineseCalendar.CHINESE_YEAR);
            mLunarMonths.clear();
            mLunarMonths.addAll(lunarMonths(year));
            months = new String[mLunarMonths.size()];
            monthIndex = 0;
            for (int i = 0; i < months.length; i++) {
                int[] m = mLunarMonths.get(i);
                months[i] = (m[1] == 1 ? "闰" : "") + LUNAR_MONTHS[m[0] - 1];
                // Both the month number and the leap flag must match, so a leap month and the
                // ordinary month with the same number stay distinct.
                if (m[0] == mCalendar.get(ChineseCalendar.CHINESE_MONTH) && m[1] == (mCalendar.isLeapMonth() ? 1 : 0)) monthIndex = i;
            }
            day = mCalendar.get(ChineseCalendar.CHINESE_DATE);
            days = lunarLength(year, mCalendar.get(ChineseCalendar.CHINESE_MONTH), mCalendar.isLeapMonth());
        } else {
            year = mCalendar.get(Calendar.YEAR);
            mFirstYear = mMin.get(Calendar.YEAR);
            months = new String[12];
            for (int i = 0; i < 12; i++) months[i] = (i + 1) + "月";
            monthIndex = mCalendar.get(Calendar.MONTH);
            day = mCalendar.get(Calendar.DATE);
            days = mCalendar.getActualMaximum(Calendar.DATE);
        }
        int lastYear = mLunar ? new ChineseCalendar(mMax).get(ChineseCalendar.CHINESE_YEAR) : mMax.get(Calendar.YEAR);
        // One label per year from mFirstYear to lastYear inclusive, for example 199 entries for
        // 1901 to 2099.
        String[] years = new String[lastYear - mFirstYear + 1];
        for (int i = 0; i < years.length; i++) years[i] = (mFirstYear + i) + (mLunar ? "" : "年");
        String[] dayNames = new String[days];
        for (int i = 0; i < days; i++) dayNames[i] = mLunar ? lunarDay(i + 1) : (i + 1) + "日";
        // The year wheel does not wrap, while the month and day wheels run round.
        mYearPicker.setDisplayedValuesAndPickedIndex(years, year - mFirstYear, false);
        mMonthPicker.setDisplayedValuesAndPickedIndex(months, monthIndex, true);
        mDayPicker.setDisplayedValuesAndPickedIndex(dayNames, day - 1, true);
    }

    /**
     * Starts on the first day of lunar month 1 and steps a month at a time until the ICU extended
     * year changes, recording each month's 1-based number and leap flag; a year with a leap month
     * yields 13 entries.
     */
    private static List<int[]> lunarMonths(int year) {
        List<int[]> months = new ArrayList<>();
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.setTimeInMillis(LunarUtils.toMillis(year, 1, false, 1));
        while (lunar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) == year + LunarUtils.YEAR_OFFSET) {
            months.add(new int[]{lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1, lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH)});
            lunar.add(android.icu.util.ChineseCalendar.MONTH, 1);
        }
        return months;
    }

    /**
     * The number of days in a lunar month, read as ICU's actual maximum day of month at its first
     * day.
     */
    private static int lunarLength(int year, int month, boolean leap) {
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.setTimeInMillis(LunarUtils.toMillis(year, month, leap, 1));
        return lunar.getActualMaximum(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
    }

    /**
     * For example, 15 gives LUNAR_DAYS[1] followed by NUMBERS[5]; 10, 20 and 30 get fixed labels
     * first.
     */
    private static String lunarDay(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return LUNAR_DAYS[day / 10] + NUMBERS[day % 10];
    }

    /** The picked day. */
    public static class CalendarData {
        private final Calendar mCalendar;

        CalendarData(Calendar calendar) {
            mCalendar = calendar;
        }

        public Calendar getCalendar() {
            return mCalendar;
        }
    }

    /** A Gregorian calendar that also answers the lunar year (801), month (802) and day (803). */
    public static class ChineseCalendar extends GregorianCalendar {
        /**
         * Field numbers outside the ones Calendar defines; only the get override below answers
         * them.
         */
        public static final int CHINESE_YEAR = 801;
        public static final int CHINESE_MONTH = 802;
        public static final int CHINESE_DATE = 803;

        ChineseCalendar() {
        }

        ChineseCalendar(Calendar calendar) {
            setTimeInMillis(calendar.getTimeInMillis());
        }

        /**
         * Builds a fresh ICU calendar at this instant on every query, so the lunar fields follow
         * whatever time was last set.
         */
        private android.icu.util.ChineseCalendar lunar() {
            android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
            lunar.setTimeInMillis(getTimeInMillis());
            return lunar;
        }

        boolean isLeapMonth() {
            return lunar().get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
        }

        @Override
        public int get(int field) {
            switch (field) {
                case CHINESE_YEAR:
                    // Subtracting the offset numbers the lunar year as the Gregorian year in which
                    // it begins.
                    return lunar().get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) - LunarUtils.YEAR_OFFSET;
                case CHINESE_MONTH:
                    // ICU months are 0-based, so this returns 1-12; the leap flag is read
                    // separately through isLeapMonth.
                    return lunar().get(android.icu.util.ChineseCalendar.MONTH) + 1;
                case CHINESE_DATE:
                    return lunar().get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
                default:
                    return super.get(field);
            }
        }
    }
}
