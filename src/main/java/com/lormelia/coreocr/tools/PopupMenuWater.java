/*
 * A bottom dialog that edits one part of a WaterInfo watermark setting, picked by the type passed
 * to the constructor: 0 shows the two text fields, 1 shows the rotation grid with the font panel,
 * and 2 shows the colour grid. Every edit is written straight into the WaterInfo object the caller
 * passed in. Each edit is also reported through the inherited listener, so the caller can redraw
 * after every change. Seek bar and grid changes report at once, while text is committed only by
 * the submit button. initView fills the fields from the object before it attaches the listeners.
 */
package com.lormelia.coreocr.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.model.MenuParamInfo;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.coreocr.CoreConstants;
import com.lormelia.coreocr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水印工具
 */
public class PopupMenuWater extends BaseBottomAnimDialog {

    private TextView tv_title;
    private XButton btn_submit;
    private EditText et_txt1;
    private EditText et_txt2;
    private GridView gv_color;
    private GridView gv_degrees;
    private SeekBar mSeekBar_alpha;
    private SeekBar mSeekBar_size;

    private LinearLayout layout_txt;
    private LinearLayout layout_font;
    private LinearLayout layout_color;

    private ItemColorAdapter mColoradapter;
    private ItemDegreesAdapter mDegreesAdapter;

    private Context mContext;

    // 操作类型 0=水印内容,1=水印样式,2=水印颜色
    private int mType = 0;
    /**
     * The caller's own object, changed in place, so the caller sees every edit even before the
     * listener is called.
     */
    private WaterInfo mWaterInfo;

    public PopupMenuWater(View anchorView, int type, WaterInfo info) {
        super(anchorView, false);

        mContext = anchorView.getContext();
        mType = type;
        mWaterInfo = info;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_tools_water;
    }

    @Override
    public void initView(final View view) {

        tv_title = findViewById(R.id.tv_title);
        btn_submit = findViewById(R.id.btn_submit);
        et_txt1 = findViewById(R.id.et_txt1);
        et_txt2 = findViewById(R.id.et_txt2);
        gv_color = findViewById(R.id.gv_color);
        gv_degrees = findViewById(R.id.gv_degrees);
        mSeekBar_alpha = findViewById(R.id.mSeekBar_alpha);
        mSeekBar_size = findViewById(R.id.mSeekBar_size);
        layout_txt = findViewById(R.id.layout_txt);
        layout_font = findViewById(R.id.layout_font);
        layout_color = findViewById(R.id.layout_color);

        // Only the section for the chosen type is made visible; a type outside 0 to 2 leaves the
        // title empty and shows no section.
        String title = "";
        switch (mType) {
            case 0:
                layout_txt.setVisibility(View.VISIBLE);
                title = "水印内容";
                break;
            case 1:
                // The rotation and colour adapters are built only for their own type, so each
                // stays null in the other modes.
                mDegreesAdapter = new ItemDegreesAdapter(mContext, CoreConstants.WATER_DEGRESS_LIST());
                gv_degrees.setAdapter(mDegreesAdapter);
                layout_font.setVisibility(View.VISIBLE);
                title = "水印样式";
                break;
            case 2:
                mColoradapter = new ItemColorAdapter(mContext, CoreConstants.WATER_COLOR_LIST());
                gv_color.setAdapter(mColoradapter);
                layout_color.setVisibility(View.VISIBLE);
                title = "水印颜色";
                break;
        }
        tv_title.setText(title);

        // Values are loaded before initEvent adds the seek bar listeners, so the initial
        // setProgress calls do not fire the listener with unchanged data.
        initData();
        initEvent();
    }

    private void initEvent() {
        btn_submit.setOnClickListener(v -> setTxt());
        mSeekBar_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekBar_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar mSeekBar, int progress, boolean fromUser) {
                setFontSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initData() {
        // A list of two labels fills both fields and a list of one fills only the first; an empty
        // list or one with three or more labels leaves both fields as the layout gives them.
        if (mWaterInfo.labels != null) {
            if (mWaterInfo.labels.size() == 2) {
                et_txt1.setText(mWaterInfo.labels.get(0));
                et_txt2.setText(mWaterInfo.labels.get(1));
            }
            if (mWaterInfo.labels.size() == 1) {
                et_txt1.setText(mWaterInfo.labels.get(0));
            }
        }
        mSeekBar_alpha.setProgress(mWaterInfo.alpha);
        mSeekBar_size.setProgress(mWaterInfo.fontSize);
    }

    /**
     * Both fields are trimmed, and empty ones are dropped. For example, "" and " A " give labels
     * ["A"]. If both are empty, nothing is stored and the dialog stays open. The dialog closes
     * only when a listener is set.
     */
    private void setTxt() {
        String txt1 = et_txt1.getText().toString().trim();
        String txt2 = et_txt2.getText().toString().trim();

        if (!txt1.equals("") || !txt2.equals("")) {
            List<String> list = new ArrayList<>();
            if (!txt1.equals("")) {
                list.add(txt1);
            }
            if (!txt2.equals("")) {
                list.add(txt2);
            }

            mWaterInfo.labels = list;
            if (listener != null) {
                listener.onPopupWindowItemClick(mWaterInfo);
                dismiss();
            }
        }
    }

    /**
     * Stores the seek bar value as the alpha and reports the whole object; the three setters after
     * it follow the same pattern for size, colour and angle.
     */
    private void setAlpha(int progress) {
        mWaterInfo.alpha = progress;
        if (listener != null) {
            listener.onPopupWindowItemClick(mWaterInfo);
        }
    }

    private void setFontSize(int progress) {
        mWaterInfo.fontSize = progress;
        if (listener != null) {
            listener.onPopupWindowItemClick(mWaterInfo);
        }
    }

    private void setFontColor(int color) {
        mWaterInfo.color = color;
        if (listener != null) {
            listener.onPopupWindowItemClick(mWaterInfo);
        }
    }

    private void setDegrees(int degress) {
        mWaterInfo.degress = degress;
        if (listener != null) {
            listener.onPopupWindowItemClick(mWaterInfo);
        }
    }

    /**
     * Colour grid rows; each item is an int colour, and the row whose colour equals the current
     * one shows a check mark.
     */
    class ItemColorAdapter extends CommonListAdapter<Integer> {

        public ItemColorAdapter(Context context, List<Integer> mList) {
            super(context);
            mContext = context;
            mLayoutId = R.layout.list_item_tools_water_color;
            this.mList = mList;
        }

        @Override
        public void getCommonView(ViewHolder holder, final Integer color, int position) {
            LinearLayout bg_color = holder.getView(R.id.iv_bg);
            TextView tv_bg = holder.getView(R.id.tv_bg);

            bg_color.setBackgroundColor(color);
            if (color == mWaterInfo.color)
                tv_bg.setText("√");
            else
                tv_bg.setText("");

            // notifyDataSetChanged only asks the grid to rebind its rows. The rows are drawn again
            // on a later layout, after setFontColor has stored the new colour, so the check mark
            // moves to the tapped cell.
            holder.getConvertView().setOnClickListener(view -> {
                notifyDataSetChanged();
                setFontColor(color);
            });
        }
    }

    /**
     * Rotation grid built on the same item layout as the colour grid; each MenuParamInfo supplies
     * a label and a value that is compared as an int angle.
     */
    class ItemDegreesAdapter extends CommonListAdapter<MenuParamInfo> {

        private int index = 0;

        public ItemDegreesAdapter(Context context, List<MenuParamInfo> mList) {
            super(context);
            mContext = context;
            mLayoutId = R.layout.list_item_tools_water_color;
            this.mList = mList;
        }

        @Override
        public void getCommonView(ViewHolder holder, final MenuParamInfo info, int position) {
            LinearLayout ll_color = holder.getView(R.id.iv_bg);
            TextView tv_txt = holder.getView(R.id.tv_bg);

            tv_txt.setText(info.getName());
            tv_txt.setTextSize(11);
            // The entry whose value equals the stored angle is drawn with the actionbar colour and
            // white text; all others are light grey with dark text, so exactly the matching angle
            // stands out.
            if ((int) info.getValue() == mWaterInfo.degress) {
                ll_color.setBackgroundColor(PopupMenuWater.this.getContext().getResources().getColor(R.color.actionbar));
                tv_txt.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                ll_color.setBackgroundColor(Color.parseColor("#dfdfdf"));
                tv_txt.setTextColor(Color.parseColor("#252525"));
            }
            holder.getConvertView().setOnClickListener(view -> {
                index = position;
                notifyDataSetChanged();
                // The value is cast to int before storing, matching the int cast used when
                // choosing the highlighted cell.
                setDegrees((int) info.getValue());
            });
        }
    }

}
