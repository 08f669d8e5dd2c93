/*
 * Builds the home tab: a one-image banner, a grid of photo categories from a shared constant list,
 * and a list of common photo sizes parsed from a JSON asset. initData parses the asset first, so
 * mList is filled before the banner's click handler and the size adapter use it. The size list is
 * handed to PhotoSizeHomeAdapter together with this fragment. The toolbar starts fully transparent
 * and becomes opaque as the nested scroll view moves. Tapping a grid cell opens PhotoTypeActivity
 * with that cell's category passed as the serializable "info" extra.
 */
package com.smile.zjz.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.FileUtil;
import com.dravovo.mdroid.tools.ScreenUtils;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.views.BannerLayout;
import com.dravovo.mdroid.views.MyListView;
import com.smile.zjz.Constants;
import com.smile.zjz.R;
import com.smile.zjz.adapter.PhotoSizeHomeAdapter;
import com.smile.zjz.ui.activity.PhotoTypeActivity;
import com.smile.zjz.utils.PageUtil;
import com.lormelia.coreocr.idphoto.model.IdPhotoInfo;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.lormelia.coreocr.idphoto.model.PhotoSizeTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class TabHomeFragment2 extends BaseFragment {

    @ViewInject(R.id.mScrollView)
    private NestedScrollView mScrollView;

    @ViewInject(R.id.toolbar)
    private Toolbar mToolbar;

    @ViewInject(R.id.mGridView)
    private GridView mGridView;

    @ViewInject(R.id.mListView)
    private MyListView mListView;

    /**
     * Common sizes read from the asset; set once in initData and read later by the banner click
     * handler. It is empty rather than null if reading fails.
     */
    private List<PhotoSize> mList = null;
    private ItemGridAdapter adapter1;
    private PhotoSizeHomeAdapter adapter2;
    private int totalDy = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_home2;
    }

    @Override
    protected void initView() {
        setActionBarTitle("证件照");
    }

    @Override
    protected void initData() {
        // Must run before initBanner and adapter2.setList, because both depend on the parsed list.
        mList = getHotPhotoSize();
        initBanner();
        adapter1 = new ItemGridAdapter(mContext);
        adapter1.setList(Constants.HomePhotoTypeList);
        mGridView.setAdapter(adapter1);

        adapter2 = new PhotoSizeHomeAdapter(this, mContext);
        mListView.setAdapter(adapter2);
        adapter2.setList(mList);
        // Starts hidden so the toolbar only appears once the page is scrolled.
        mToolbar.setAlpha(0f);
        // Converted to pixels once; at a density of 3 this is 540 px, so a scrollY of 270 gives
        // alpha 0.5, and anything at or past 540 is clamped to 1.
        int maxDistance = ScreenUtils.dp2px(mContext, 180);
        // Fade the toolbar in while scrolling over the first 180dp
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldX, oldY) -> {
            // The float cast keeps the ratio fractional; integer division would give 0 until the
            // full distance was reached.
            mToolbar.setAlpha(Math.min(1f, scrollY / (float) maxDistance));
        });
    }

    private void initBanner() {
        BannerLayout banner = getViewById(R.id.banner);
        List<Integer> idList = new ArrayList<>();
        idList.add(R.drawable.banner1);
        banner.setViewRes(idList);
        // Only position 2 reacts, and only when more than one size was loaded; it then opens the
        // detail page of the first size.
        banner.setOnBannerItemClickListener(position -> {
            if (position == 2) {
                if (mList != null && mList.size() > 1) {
                    PageUtil.openPhotoDetail(mContext, mList.get(0));
                }
            }
        });
    }

    /**
     * 获取常用证件照尺寸
     */
    private List<PhotoSize> getHotPhotoSize() {
        // Returned even when reading or parsing throws, so callers get an empty or partly filled
        // list, never null.
        List<PhotoSize> result = new ArrayList<>();
        try {
            String jsonStr = FileUtil.getFileStringFromAssets(mContext, "常用.txt");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // IdPhotoInfo objects rather than maps.
            List<IdPhotoInfo> infoList = new Gson().fromJson(jsonStr,
                    new TypeToken<List<IdPhotoInfo>>() {
                    }.getType());
            for (IdPhotoInfo info : infoList) {
                // One fixed name is left out of the list; a null name throws here, and the catch
                // ends the loop with the sizes gathered so far.
                if (info.name.equals("结婚证件照")) {
                    continue;
                }
                PhotoSize photoSize = new PhotoSize();
                photoSize.name = info.name;
                photoSize.ppiSize = info.pixel;
                photoSize.printSize = info.size;
                photoSize.type = info.type;
                // A full-width opening parenthesis splits the name: the text before it becomes
                // name, and the parenthesis with everything after it becomes memo, e.g. "A（B）"
                // gives name "A" and memo "（B）".
                if (info.name.contains("（")) {
                    int index = info.name.indexOf("（");
                    photoSize.name = info.name.substring(0, index);
                    photoSize.memo = info.name.substring(index, info.name.length());
                }
                result.add(photoSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Grid cells each show a category name and icon, and open that category's page when tapped.
     */
    class ItemGridAdapter extends CommonListAdapter<PhotoSizeTypeInfo> {

        public ItemGridAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            mLayoutId = R.layout.list_item_zjz_type;
        }

        @Override
        public void getCommonView(ViewHolder holder, PhotoSizeTypeInfo info, int position) {
            holder.setText(R.id.tv_name, info.name);
            holder.setImageResource(R.id.icon, info.icon);
            // The listener is set again on every bind, so a recycled cell always opens the
            // category it currently shows.
            holder.getConvertView().setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                Tools.openActivity(mContext, PhotoTypeActivity.class, bundle);
            });
        }
    }
}
