/*
 * Bottom sheet with hour and minute wheels that reports a chosen time of day. A constructor stores
 * the context, the starting date string and a non-blank title. When the view is built, that date
 * string is parsed into a Calendar; if it is empty, null or fails to parse, the current time is
 * used instead, and its hour and minute become the initial picks. Confirming sends a map with
 * zero-padded "hour" and "minutes" strings to the listener and closes the sheet. Cancelling only
 * closes it.
 */
package com.dravovo.mdroid.widget.popupmenu;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.tools.TimeUtils;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.numberpickerview.NumberPickerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PopupMenuTime extends BaseBottomAnimDialog {


    private Context mContext;

    private TextView tv_title;
    private TextView tv_cancel, tv_ok;



    private Handler mHandler = new Handler();

    private String mTitle = "选择时间";


    private int minYear;
    private int maxYear;
    private int minMonth;
    private int maxMonth;
    private int minDay;
    private int maxDay;

    private String date;
    private String[] hourValue;
    private String[] minuteValue;

    private NumberPickerView mHourPickView;
    private NumberPickerView mMinutesPickView;

    private int hour, minutes;

    public PopupMenuTime(View anchorView) {
        super(anchorView, false);
        // Passes an empty title, so the default title stays, and uses the date string from
        // TimeUtils.getDate() as the starting point.
        init(anchorView, "", false, TimeUtils.getDate());
    }

    public PopupMenuTime(View anchorView, String title, boolean isLunar, String currentDate) {
        super(anchorView, false);
        init(anchorView, title, isLunar, currentDate);
    }

    private void init(View view, String title, boolean isLunar, String currentDate) {
        this.mContext = view.getContext();
        this.date = currentDate;
        // A blank or whitespace-only title keeps the default. The title must not be null, since
        // trim is called on it.
        if (!title.trim().equals("")) {
            this.mTitle = title;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.mdroid_popup_menu_time;
    }

    @Override
    public void initView(View view) {

        tv_title = view.findViewById(R.id.spinner_title);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        mHourPickView = view.findViewById(R.id.picker_hour);
        mMinutesPickView = view.findViewById(R.id.picker_minute);

        tv_title.setText(mTitle);

        initEvent();


        // The calendar starts at the current time. It is replaced only when date is non-empty and
        // parses; any exception is printed and ignored so the wheels still open.
        Calendar calendar = Calendar.getInstance();
        try {
            if (date != null && !date.equals("")) {
                calendar.setTime(TimeUtils.getDateTime(date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // HOUR_OF_DAY runs 0-23, matching the positions in hourValue. For 14:05 the wheels start
        // on hour index 14 and minute index 5.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minutes = calendar.get(Calendar.MINUTE);

        initValuesForHour();
        initValuesForMinute();

    }

    private void initValuesForHour() {
        // Position i holds i as two digits, e.g. 7 becomes "07" and 14 stays "14", so a picked
        // index maps straight to its label.
        hourValue = new String[24];
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hourValue[i] = "0" + i;
            } else {
                hourValue[i] = i + "";
            }
        }
        mHourPickView.setDisplayedValuesAndPickedIndex(hourValue, hour, true);
    }

    private void initValuesForMinute() {
        minuteValue = new String[60];
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minuteValue[i] = "0" + i;
            } else {
                minuteValue[i] = i + "";
            }
        }
        mMinutesPickView.setDisplayedValuesAndPickedIndex(minuteValue, minutes, true);
    }


    private void initEvent() {

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete();
            }
        });

    }

    private void complete() {
            // The picker value is used as an index into the label arrays, so the result holds the
            // two-digit labels shown, e.g. "09" and "30".
            String hourString = hourValue[mHourPickView.getValue()];
            String minuteString = minuteValue[mMinutesPickView.getValue()];
            // Without a listener the selection is dropped, but the sheet still closes.
            if (listener != null) {
                Map<String, String> result = new HashMap<>();
                result.put("hour", hourString);
                result.put("minutes", minuteString);
                listener.onPopupWindowItemClick(result);
            }
            dismiss();

    }


    /**
     * Applies the same two-digit padding as the label arrays: 5 gives "05" and 12 gives "12".
     */
    private String formatTime(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return String.valueOf(time);
        }
    }

    /**
     * Plain holder for a date, a lunar date, a time string and a lunar-mode flag, with a getter
     * and setter for each.
     */
    public static class ReturnDateInfo {
        private String date;
        private String lunarDate;
        private String time;
        private boolean lunarMode;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getLunarDate() {
            return lunarDate;
        }

        public void setLunarDate(String lunarDate) {
            this.lunarDate = lunarDate;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isLunarMode() {
            return lunarMode;
        }

        public void setLunarMode(boolean lunarMode) {
            this.lunarMode = lunarMode;
        }
    }

}
