/*
 * Builds the home tab: a banner, a grid of photo categories, a grid of common sizes read from an
 * asset file, and a toolbar that fades in as the page scrolls. initData loads mList first because
 * both the banner's click handler and the second grid read it. Category tiles and the "all" link
 * open the category screens, passing the tapped PhotoSizeTypeInfo under "info".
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
import com.smile.zjz.ui.activity.PhotoTypeListActivity;
import com.smile.zjz.utils.PageUtil;
import com.lormelia.coreocr.idphoto.model.IdPhotoInfo;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.lormelia.coreocr.idphoto.model.PhotoSizeTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class TabHomeFragment extends BaseFragment {

    @ViewInject(R.id.toolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.mScrollView)
    private NestedScrollView mScrollView;
    @ViewInject(R.id.mGridView)
    private GridView mGridView;
    @ViewInject(R.id.mGridView2)
    private GridView mGridView2;
    @ViewInject(R.id.mListView)
    private MyListView mListView;
    private ItemGridAdapter adapter1;
    private PhotoSizeHomeAdapter adapter2;

    /**
     * Filled once by getHotPhotoSize in initData; it is never null after that, though it may be
     * empty.
     */
    private List<PhotoSize> mList = null;

    private int totalDy = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    protected void initView() {
        setActionBarTitle("证件照");
    }

    @Override
    protected void initData() {
        mList = getHotPhotoSize();
        initBanner();
        adapter1 = new ItemGridAdapter(mContext);
        adapter1.setList(Constants.HomePhotoTypeList);
        mGridView.setAdapter(adapter1);

        adapter2 = new PhotoSizeHomeAdapter(this,mContext);
        mGridView2.setAdapter(adapter2);
        adapter2.setList(mList);

        // Starts fully transparent. Example: with totalHeight 360 px, a scrollY of 90 gives alpha
        // 0.25 and a scrollY of 360 gives 1; scrolling further gives values above 1.
        mToolbar.setAlpha(0);
        // 180 dp, converted to pixels, is the scroll distance over which the toolbar goes from
        // transparent to opaque.
        int totalHeight = ScreenUtils.dp2px(mContext,180);
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            mToolbar.setAlpha(((float) scrollY / totalHeight));
        });

        getViewById(R.id.tv_all).setOnClickListener(v -> {
            Tools.openActivity(mContext,PhotoTypeActivity.class);
        });
    }

    private void initBanner(){
        BannerLayout mBannerLayout = getViewById(R.id.banner);
        List<Integer> imgs = new ArrayList<>();
        imgs.add(R.drawable.banner1);
        mBannerLayout.setViewRes(imgs);

        // Only a click reported with index 2 does anything, and it opens the first common size
        // only when mList holds at least two entries.
        mBannerLayout.setOnBannerItemClickListener(i -> {
            if(i==2){
                if(mList!=null && mList.size()>1)
                    PageUtil.openPhotoDetail(mContext, mList.get(0));
            }
        });
    }

    /**
     * 获取常用证件照尺寸
     */
    private List<PhotoSize> getHotPhotoSize(){
        // The result starts empty and is returned even if parsing fails, so callers always get a
        // non-null list.
        List<PhotoSize> result=new ArrayList<>();
        // Any exception, such as a missing asset, bad JSON, or a null parse result reaching
        // list.size(), is caught; entries converted before it are kept.
        try {
            String json = FileUtil.getFileStringFromAssets(mContext,"常用.txt");
            Gson gson = new Gson();
            List<IdPhotoInfo> list = gson.fromJson(json, new TypeToken<List<IdPhotoInfo>>() {}.getType());
            for (int i = 0; i < list.size(); i++) {
                // Entries with this one fixed name are skipped and never shown among the common
                // sizes.
                if(list.get(i).name.equals("结婚证件照")){
                    continue;
                }
                PhotoSize ps = new PhotoSize();
                ps.name = list.get(i).name;
                ps.ppiSize = list.get(i).pixel;
                ps.printSize = list.get(i).size;
                ps.type = list.get(i).type;
                // A name is split at its first full-width opening parenthesis: "A（B）" becomes name
                // "A" and memo "（B）", with the parenthesis kept in the memo.
                if(list.get(i).name.contains("（")){
                    int index = list.get(i).name.indexOf("（");
                    ps.name = list.get(i).name.substring(0,index);
                    ps.memo = list.get(i).name.substring(index,list.get(i).name.length());
                 }
                result.add(ps);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    class ItemGridAdapter extends CommonListAdapter<PhotoSizeTypeInfo> {

        public ItemGridAdapter(Context context) {
            super(context);
            mContext = context;
            mLayoutId = R.layout.list_item_zjz_type;
        }

        @Override
        public void getCommonView(ViewHolder holder, PhotoSizeTypeInfo item, int position) {
            holder.setText(R.id.tv_name, item.name);
            holder.setImageResource(R.id.icon, item.icon);

            holder.getConvertView().setOnClickListener(v -> {
                // The first five tiles (positions 0 to 4) open that category's size list, and
                // later tiles open the full category grid; both pass the item under "info".
                if(position<5){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info",item);
                    Tools.openActivity(mContext, PhotoTypeListActivity.class,bundle);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info",item);
                    Tools.openActivity(mContext, PhotoTypeActivity.class,bundle);
                }
            });
        }
    }

}
