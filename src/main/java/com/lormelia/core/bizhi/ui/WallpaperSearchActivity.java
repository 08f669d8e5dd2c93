/*
 * Search screen with a text field, a toolbar search button, and hot keywords fetched from ApiImage
 * that appear as coloured tags. Trimmed, non-empty typed text or a tapped tag's keyword goes to
 * WallPaperUtils.openSearch. hotKey keeps the fetched list in the order its tags were appended, so
 * a tag's position indexes its keyword.
 */
package com.lormelia.core.bizhi.ui;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jacksen.taggroup.ITag;
import com.jacksen.taggroup.ITagBean;
import com.jacksen.taggroup.OnTagClickListener;
import com.jacksen.taggroup.SuperTagGroup;
import com.jacksen.taggroup.SuperTagUtil;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.WallPaperUtils;
import com.lormelia.core.bizhi.api.ApiImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 搜索页面
 */
public class WallpaperSearchActivity extends MBaseActivity {

    private SuperTagGroup mSuperTagGroup;
    private EditText mEditText;
    private List<String> hotKey = new ArrayList<>();

    /**
     * Six tag background colours; addOneNewTag picks one at random for each tag, so neighbouring
     * tags may share a colour.
     */
    int[] colors = {Color.parseColor("#F34235"), Color.parseColor("#3E50B4"), Color.parseColor("#4BAE4F"),
            Color.parseColor("#FE9700"), Color.parseColor("#E81D62"), Color.parseColor("#2095F2")};

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_activity_search;
    }

    @Override
    protected void initView() {
        this.showLeftIcon();
        mSuperTagGroup = getViewById(R.id.mSuperTagGroup);
        mEditText = getViewById(R.id.search_et_input);
        this.showRightButton(R.drawable.navi_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // The request is asynchronous and tags appear only when its reply arrives. If it fails, no
        // tags are shown.
        getHot();
        mSuperTagGroup.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public boolean onTagClick(int position, ITag tag) {
                try {
                    // The position maps into hotKey because onSuccess appends tags in list order.
                    // A failed lookup is caught and logged so a tap cannot crash the screen.
                    String text = hotKey.get(position);
                    WallPaperUtils.openSearch(mContext, text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onSelected(SparseArray<View> selectedViews) {

            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter fires search once, on the press, and consumes both the press and the release,
                // so a newline never reaches the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Trimming makes whitespace-only input count as empty, so nothing opens for it.
        String key = mEditText.getText().toString().trim();
        if (!key.equals("")) {
            WallPaperUtils.openSearch(mContext, key);
        }
    }

    private void getHot() {
        ApiImage.searchHotKeys_360(new ApiDataCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> hotKeys) {
                // The fetched list replaces the initial empty one before any tag exists, so every
                // tag later tapped has a matching entry.
                hotKey = hotKeys;
                for (String s : hotKeys) {
                    addOneNewTag(s);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * 添加一个随机背景色的热词标签
     */
    private void addOneNewTag(String text) {
        // A new Random is made on each call and picks an index from 0 to 5.
        int color = colors[new Random().nextInt(colors.length)];
        // Square corners, 10dp horizontal padding and white text, with only the background colour
        // varying between tags.
        ITagBean bean = new ITagBean.Builder()
                .setTag(text)
                .setCornerRadius(0.0F)
                .setHorizontalPadding(SuperTagUtil.dp2px(this, 10.0F))
                .setTextColor(Color.parseColor("#ffffff"))
                .setBgColor(color)
                .create();
        mSuperTagGroup.appendTag(bean);
    }

}
