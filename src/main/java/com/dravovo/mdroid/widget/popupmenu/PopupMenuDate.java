/*
 * Shows a bottom dialog for picking a date, optionally with a time, in either Gregorian or lunar
 * mode. The constructors and setters only store options, which `initView` reads when it builds the
 * views, so they must be set before the content view is created. `initView` sets up the calendar,
 * the hour and minute wheels and the tabs, then switches the calendar into the starting mode after
 * a short delay. The radio group keeps `mLunarMode` in step while the dialog is open. OK calls
 * `complete`, which formats the chosen date in both calendars plus the time and hands them to
 * `listener` as one map before dismissing.
 */
package com.dravovo.mdroid.widget.popupmenu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.dravovo.mdroid.R;
import com.dravovo.mdroid.tools.TimeUtils;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.calendar.GregorianLunarCalendarView;
import com.dravovo.mdroid.widget.calendar.LunarUtils;
import com.dravovo.mdroid.widget.numberpickerview.NumberPickerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PopupMenuDate extends BaseBottomAnimDialog {
    private Context mContext;

    private Handler mHandler = new Handler();
    private NumberPickerView mHourPickView, mMinutesPickView;
    private TextView tv_title, tv_cancel, tv_ok;
    private GregorianLunarCalendarView mGLCView;
    private RadioGroup rg_mode;
    private RadioButton rb1, rb2;
    /**
     * At start this decides whether `date` is read as a lunar date and which mode the calendar
     * opens in. Afterwards it follows the radio group and is reported by `complete`.
     */
    private boolean mLunarMode = false;

    /**
     * These stay 0 unless `setMaxDate` or `setMinDate` is called, and `initView` applies a bound
     * only when all three parts are above 0, so 0 means no bound.
     */
    private int maxYear, maxMonth, maxDay;
    private int minYear, minMonth, minDay;
    private String mTitle = "选择日期";

    private boolean hideDay = false;
    private boolean hideChooseMode = false;
    private boolean showHourMintue = false;

    private int bg = Color.parseColor("#ffffff");
    private int bg_selected = Color.parseColor("#f0f0f0");

    /**
     * A text date such as "2024-03-09", parsed with `TimeUtils.getDate`, and with
     * `TimeUtils.getDateTime` when the time wheels are shown. Null or empty means today.
     */
    private String date;
    private int hour, minute;
    private String[] hourValue, minuteValue;
    private TabLayout mTabLayout;
    private LinearLayout layout_date, layout_time;

    public PopupMenuDate(View anchorView) {
        super(anchorView, false);
        init(anchorView, "", false, TimeUtils.getDate());
    }

    public PopupMenuDate(View anchorView, String title, boolean lunarMode, String date) {
        super(anchorView, false);
        init(anchorView, title, lunarMode, date);
    }

    private void init(View anchorView, String title, boolean lunarMode, String date) {
        mContext = anchorView.getContext();
        mLunarMode = lunarMode;
        this.date = date;
        // A title of only whitespace keeps the default title.
        if (!title.trim().equals("")) {
            mTitle = title;
        }
    }

    public void setMaxDate(int year, int month, int day) {
        maxYear = year;
        maxMonth = month;
        maxDay = day;
    }

    public void setMinDate(int year, int month, int day) {
        minYear = year;
        minMonth = month;
        minDay = day;
    }

    public void setHideDay(boolean isHide) {
        hideDay = isHide;
    }

    /**
     * Only sets a flag. `initView` then fills the hour and minute wheels and makes the date/time
     * tabs visible, and `complete` adds a time string.
     */
    public void showHourMinute() {
        showHourMintue = true;
    }

    public void setHideChooseMode() {
        hideChooseMode = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mdroid_popup_menu_date;
    }

    @Override
    public void initView(View contentView) {
        tv_title = contentView.findViewById(R.id.spinner_title);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_ok = contentView.findViewById(R.id.tv_ok);

        mGLCView = contentView.findViewById(R.id.calendar_view);
        mHourPickView = contentView.findViewById(R.id.picker_hour);
        mMinutesPickView = contentView.findViewById(R.id.picker_minute);

        rg_mode = contentView.findViewById(R.id.rg_mode);
        rb1 = contentView.findViewById(R.id.rb1);
        rb2 = contentView.findViewById(R.id.rb2);

        mTabLayout = Tools.getViewById(contentView, R.id.tabs);
        layout_date = contentView.findViewById(R.id.layout_date);
        layout_time = contentView.findViewById(R.id.layout_time);

        tv_title.setText(mTitle);
        int colorThemes = Color.parseColor("#06bbf7");
        mTabLayout.addTab(mTabLayout.newTab().setText("日期"));
        mTabLayout.addTab(mTabLayout.newTab().setText("时间"));
        mTabLayout.setTabTextColors(Color.parseColor("#707070"), colorThemes);
        mTabLayout.setSelectedTabIndicatorColor(colorThemes);

        if (hideChooseMode) rg_mode.setVisibility(View.GONE);

        initEvent();
        Calendar curCalendar = Calendar.getInstance();

        // Each bound is passed to the calendar view only when it is fully set, as a whole date.
        if (maxYear > 0 && maxMonth > 0 && maxDay > 0) {
            mGLCView.setMaxDate(maxYear, maxMonth, maxDay);
        }

        if (minYear > 0 && minMonth > 0 && minDay > 0) {
            mGLCView.setMinDate(minYear, minMonth, minDay);
        }

        // If `date` cannot be parsed as a date-time, the exception is printed and the calendar
        // keeps the current time, so the wheels open at now.
        if (showHourMintue) {
            try {
                if (this.date != null && !this.date.equals("")) {
                    curCalendar.setTime(TimeUtils.getDateTime(this.date));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // HOUR_OF_DAY runs 0–23 and MINUTE runs 0–59, which match the wheel indexes directly.
            hour = curCalendar.get(Calendar.HOUR_OF_DAY);
            minute = curCalendar.get(Calendar.MINUTE);
            initValuesForHour();
            initValuesForMinute();

            mTabLayout.setVisibility(View.VISIBLE);
        }

        // 指定日期，否则默认使用当前日期
        if (this.date != null && !this.date.equals("")) {
            // In lunar mode the given text is a lunar date, so it is converted to its Gregorian
            // day before parsing. `this.date` is overwritten with the converted value.
            if (mLunarMode) {
                this.date = LunarUtils.getGregorianDay(this.date);
            }
            curCalendar.setTime(TimeUtils.getDate(this.date));
            mGLCView.init(curCalendar);
            mGLCView.setHideDay(hideDay);
        } else {
            mGLCView.init();
        }

        // Runs 200 ms later on the handler's thread and reads `mLunarMode` at that moment, so a
        // radio change made in between wins. It also paints the radio backgrounds for the first
        // time.
        mHandler.postDelayed(() -> {
            if (mLunarMode) {
                mGLCView.toLunarMode();
            } else {
                mGLCView.toGregorianMode();
            }
            changeRadioTheme();
        }, 200);
    }

    private void initValuesForHour() {
        hourValue = new String[24];
        // Each index equals its hour, so 7 is shown as "07". complete relies on this when it maps
        // the picked index back to text.
        for (int i = 0; i <= 23; i++) {
            if (i < 10) hourValue[i] = "0" + i;
            else hourValue[i] = "" + i;
        }
        mHourPickView.setDisplayedValuesAndPickedIndex(hourValue, hour, true);
    }

    private void initValuesForMinute() {
        minuteValue = new String[60];
        for (int i = 0; i <= 59; i++) {
            if (i < 10) minuteValue[i] = "0" + i;
            else minuteValue[i] = "" + i;
        }
        mMinutesPickView.setDisplayedValuesAndPickedIndex(minuteValue, minute, true);
    }

    private void initEvent() {
        tv_cancel.setOnClickListener(v -> dismiss());

        tv_ok.setOnClickListener(v -> complete());

        // rb1 means Gregorian and any other checked button means lunar. The flag is kept in step
        // so that complete reports the mode the user left on screen.
        rg_mode.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getCheckedRadioButtonId() == R.id.rb1) {
                mGLCView.toGregorianMode();
                mLunarMode = false;
            } else {
                mGLCView.toLunarMode();
                mLunarMode = true;
            }
            changeRadioTheme();
        });
        // Every date change replaces the title with the weekday of the new Gregorian date.
        mGLCView.setOnDateChangedListener(this::showWeekdayInTitle);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the date panel and any other tab shows the time panel, so only one
                // panel is visible at a time.
                if (tab.getPosition() == 0) {
                    layout_date.setVisibility(View.VISIBLE);
                    layout_time.setVisibility(View.GONE);
                } else {
                    layout_date.setVisibility(View.GONE);
                    layout_time.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Gives the button for the current mode the grey `bg_selected` background and the other button
     * white, so the highlight follows `mLunarMode`.
     */
    private void changeRadioTheme() {
        if (mLunarMode) {
            rb2.setBackgroundColor(bg_selected);
            rb1.setBackgroundColor(bg);
        } else {
            rb2.setBackgroundColor(bg);
            rb1.setBackgroundColor(bg_selected);
        }
    }

    private void complete() {
        // Both strings come from the same calendar object, so the lunar and Gregorian texts always
        // describe the same day whichever mode is on screen.
        Calendar calendarData = mGLCView.getCalendarData().getCalendar();
        String lunarDateTxt = calendarData.get(GregorianLunarCalendarView.ChineseCalendar.CHINESE_YEAR)
                + "-" + formatTime(calendarData.get(GregorianLunarCalendarView.ChineseCalendar.CHINESE_MONTH))
                + "-" + formatTime(calendarData.get(GregorianLunarCalendarView.ChineseCalendar.CHINESE_DATE));
        // Calendar.MONTH counts from 0, hence the +1. For example, 9 March 2024 gives MONTH 2 and
        // produces "2024-03-09".
        String gregorianDateTxt = calendarData.get(Calendar.YEAR) + "-" + formatTime(calendarData.get(Calendar.MONTH) + 1) + "-" + formatTime(calendarData.get(Calendar.DATE));
        String time = "";

        if (showHourMintue) {
            // Each wheel index maps straight into the padded arrays, so hour index 9 and minute
            // index 5 give "09:05:00". When the time is hidden, `time` stays the empty string.
            time = hourValue[mHourPickView.getValue()] + ":" + minuteValue[mMinutesPickView.getValue()] + ":00";
        }

        if (listener != null) {
            // Each field is put in the map under its own key, and the same values are also put in
            // as one `ReturnDateInfo` under "info", so a listener can read either form.
            Map<String, Object> selectedMap = new HashMap<String, Object>();
            selectedMap.put("lunarMode", mLunarMode);
            selectedMap.put("lunarDate", lunarDateTxt);
            selectedMap.put("date", gregorianDateTxt);
            selectedMap.put("time", time);

            ReturnDateInfo info = new ReturnDateInfo();
            info.date = gregorianDateTxt;
            info.lunarDate = lunarDateTxt;
            info.time = time;
            info.lunarMode = mLunarMode;

            selectedMap.put("info", info);

            listener.onPopupWindowItemClick(selectedMap);
        }
        // The dialog closes after OK even when no listener is set.
        dismiss();
    }

    private void showWeekdayInTitle(GregorianLunarCalendarView.CalendarData calendarData) {
        Calendar calendar = calendarData.getCalendar();
        // The Y-M-D text is rebuilt and parsed back into a date just to ask `TimeUtils` for its
        // weekday. When `hideDay` is set, the title is left unchanged.
        String weekDate = TimeUtils.getWeekOfDate(TimeUtils.getDate(calendar.get(Calendar.YEAR) + "-" + formatTime(calendar.get(Calendar.MONTH) + 1) + "-" + formatTime(calendar.get(Calendar.DATE))));
        if (!hideDay) tv_title.setText(weekDate);
    }

    /**
     * Pads values below 10 with a zero, so 3 becomes "03" and 12 stays "12".
     */
    private String formatTime(int time) {
        if (time < 10) return "0" + time;
        else return String.valueOf(time);
    }

    /**
     * Holds the same date, lunar date, time and mode values that `complete` puts in its map.
     * `time` is empty when the time wheels are not shown.
     */
    public static class ReturnDateInfo {
        public String date, lunarDate, time;
        public boolean lunarMode;
    }
}
