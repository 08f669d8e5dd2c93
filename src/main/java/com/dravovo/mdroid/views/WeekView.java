/*
 * Shows seven checkboxes from an inflated layout and converts their states to and from a JSON
 * array of seven booleans via Gson, with index i matching checkbox i. Each checkbox's change
 * callback sends the fresh JSON string to the registered OnSelectWeekListener, so changes made
 * through setSelectWeekEnd or setWeekValue are reported as well.
 */
package com.dravovo.mdroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovo.mdroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义星期View
 */

public class WeekView extends FrameLayout {

    private Context mContext;
    private View mRootView;

    private CheckBox rb_week0, rb_week1, rb_week2, rb_week3, rb_week4, rb_week5, rb_week6;
    /**
     * The order in this array sets the index order in the JSON read and written below.
     */
    private CheckBox[] cks = new CheckBox[7];

    public WeekView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        mRootView = View.inflate(mContext, R.layout.mdroid_view_week, null);
        addView(mRootView);
        rb_week0 = mRootView.findViewById(R.id.rb_week0);
        rb_week1 = mRootView.findViewById(R.id.rb_week1);
        rb_week2 = mRootView.findViewById(R.id.rb_week2);
        rb_week3 = mRootView.findViewById(R.id.rb_week3);
        rb_week4 = mRootView.findViewById(R.id.rb_week4);
        rb_week5 = mRootView.findViewById(R.id.rb_week5);
        rb_week6 = mRootView.findViewById(R.id.rb_week6);
        cks[0] = rb_week0;
        cks[1] = rb_week1;
        cks[2] = rb_week2;
        cks[3] = rb_week3;
        cks[4] = rb_week4;
        cks[5] = rb_week5;
        cks[6] = rb_week6;

        for (CheckBox ck : cks) {
            // CompoundButton calls this only when the checked state actually changes. Each call
            // sends the full seven-value snapshot, not just the box that changed.
            ck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    listener.OnSelectWeeks(getSelectValus());
                }
            });
        }

    }

    /**
     * Checks only the first and last boxes and leaves the others as they were.
     */
    public void setSelectWeekEnd() {
        cks[0].setChecked(true);
        cks[6].setChecked(true);
    }

    /**
     * weeks must parse to a list of at least seven booleans, and entries past the seventh are
     * ignored. Each box that changes fires the listener, so applying
     * "[true,false,false,false,false,false,true]" to an all-clear view reports twice.
     */
    public void setWeekValue(String weeks) {

        List<Boolean> list = new Gson().fromJson(weeks, new TypeToken<List<Boolean>>() {
        }.getType());
        int i = 0;
        for (CheckBox ck : cks) {
            ck.setChecked(list.get(i));
            i++;
        }
    }

    /**
     * For example, with only the first box checked this returns
     * "[true,false,false,false,false,false,false]".
     */
    public String getSelectValus() {

        List<Boolean> booleanList = new ArrayList<>();
        for (CheckBox ck : cks) {
            booleanList.add(ck.isChecked());
        }
        return new Gson().toJson(booleanList);
    }


    protected OnSelectWeekListener listener;

    public void setOnSelectWeekListener(OnSelectWeekListener listener) {
        this.listener = listener;
    }


    /**
     * 选择完成星期绑定
     */
    public interface OnSelectWeekListener {
        /**
         * weeks is the JSON string from getSelectValus, passed as an Object.
         */
        void OnSelectWeeks(Object weeks);
    }
}
