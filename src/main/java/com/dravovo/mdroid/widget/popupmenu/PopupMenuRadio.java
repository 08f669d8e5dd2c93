/*
 * Shows a bottom dialog with a single wheel of the given strings, opened at `defaultValue`. OK
 * reports the picked index and its text to `listener` as a `ParamInfo`, and cancel just closes.
 * The constructors only store data, and `initView` builds the wheel from it.
 */
package com.dravovo.mdroid.widget.popupmenu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.numberpickerview.NumberPickerView;

import java.io.Serializable;

import org.xutils.x;

public class PopupMenuRadio extends BaseBottomAnimDialog {
    private Context mContext;
    private TextView tv_title, tv_cancel, tv_ok;
    private NumberPickerView mNumberPickerView;
    private String mTitle = "";
    private String[] values;
    private int mMin = 0, mMax = 31;
    private String defaultValue = "", mHintText = "";

    public PopupMenuRadio(View anchorView, String title, String[] values, String defaultValue) {
        super(anchorView, false);
        initData(anchorView, title, values, defaultValue, "");
    }

    public PopupMenuRadio(View anchorView, String title, String[] values, String defaultValue, String hintText) {
        super(anchorView, false);
        initData(anchorView, title, values, defaultValue, hintText);
    }

    /**
     * `hintText` is passed to the wheel in `initView`. The four-argument constructor passes an
     * empty hint.
     */
    private void initData(View anchorView, String title, String[] values, String defaultValue, String hintText) {
        mContext = anchorView.getContext();
        this.values = values;
        this.defaultValue = defaultValue;
        mTitle = title;
        mHintText = hintText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mdroid_popup_menu_radio;
    }

    @Override
    public void initView(View contentView) {
        x.view().inject(this, contentView);
        tv_title = contentView.findViewById(R.id.spinner_title);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_ok = contentView.findViewById(R.id.tv_ok);
        mNumberPickerView = contentView.findViewById(R.id.mNumberPickerView);
        mNumberPickerView.setHintText(mHintText);
        tv_title.setText(mTitle);
        initEvent();

        // Finds the first entry equal to `defaultValue` and opens the wheel there. With no match,
        // or a null default, it opens at index 0. For example, values {"A","B","B"} with default
        // "B" give index 1.
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(defaultValue)) {
                index = i;
                break;
            }
        }

        mNumberPickerView.setDisplayedValuesAndPickedIndex(values, index, true);
    }

    private void initEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
    }

    /**
     * The wheel's current value is used as the index and `getContentByCurrValue` gives its text,
     * so both fields describe the same row. The dialog closes whether or not a listener is set.
     */
    private void complete() {
        if (listener != null) {
            String showContent = mNumberPickerView.getContentByCurrValue();
            int pos = mNumberPickerView.getValue();
            ParamInfo info = new ParamInfo();
            info.index = pos;
            info.value = showContent;
            listener.onPopupWindowItemClick(info);
        }
        dismiss();
    }

    /**
     * Static, so it holds no reference to the dialog and serializes on its own.
     */
    public static class ParamInfo implements Serializable {
        public int index;
        public String value;
    }
}
