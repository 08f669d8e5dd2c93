/*
 * Builds the tools tab: a banner on which every item opens the avatar maker, and a list of tool
 * entries from Constants.getTools(). Each row shows an icon and the part of its name before the
 * first hyphen. Tapping a row opens an activity chosen by the row's position, not by its data, so
 * the order of the tools list must match the switch.
 */
package com.smile.zjz.ui.fragment;

import android.content.Context;

import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.model.MenuParamInfo;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.views.BannerLayout;
import com.dravovo.mdroid.views.MyListView;
import com.smile.zjz.Constants;
import com.smile.zjz.R;
import com.smile.zjz.ui.activity.PhotoBgActivity;
import com.lormelia.core.bizhi.head.PhotoHeadActivity;
import com.lormelia.coreocr.tools.PhotoSizeActivity;
import com.lormelia.coreocr.tools.PhotoWaterMarkActivity;
import com.lormelia.coreocr.tools.avatar.MakeAvatarActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * @description tools
 */
public class TabToolsFragment extends BaseFragment {

    @ViewInject(R.id.banner)
    private BannerLayout banner;

    @ViewInject(R.id.mListView)
    private MyListView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_tools;
    }

    @Override
    protected void initView() {
        setActionBarTitle("小工具");
    }

    @Override
    protected void initData() {
        initBanner();
        ItemAdapter adapter = new ItemAdapter(mContext);
        adapter.setList(Constants.getTools());
        mListView.setAdapter(adapter);
    }

    private void initBanner() {
        // Reassigns the injected field by looking up the same id through getViewById.
        banner = getViewById(R.id.banner);
        List<Integer> viewRes = new ArrayList<>();
        viewRes.add(R.drawable.ad_1);
        viewRes.add(R.drawable.ad_1);
        banner.setViewRes(viewRes);
        // The click position is ignored; any banner item opens MakeAvatarActivity.
        banner.setOnBannerItemClickListener(position -> {
            Tools.openActivity(mContext, MakeAvatarActivity.class);
        });
    }


    class ItemAdapter extends CommonListAdapter<MenuParamInfo> {

        public ItemAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            mLayoutId = R.layout.list_item_tools2;
        }

        @Override
        public void getCommonView(ViewHolder holder, MenuParamInfo info, int position) {
            // Keeps the text before the first hyphen, e.g. "Name-desc" shows "Name"; a name
            // without a hyphen is shown whole.
            holder.setText(R.id.tv_name, info.getName().split("-")[0]);
            // The menu entry's id is used directly as the drawable resource for the icon.
            holder.setImageResource(R.id.icon, info.getId());
            holder.getConvertView().setOnClickListener(v -> {
                // Positions past 3 match no case, so tapping those rows does nothing.
                switch (position) {
                    case 0:
                        Tools.openActivity(mContext, PhotoBgActivity.class);
                        break;// 自定义背景
                    case 1:
                        Tools.openActivity(mContext, PhotoSizeActivity.class);
                        break;// 照片规格处理
                    case 2:
                        Tools.openActivity(mContext, PhotoWaterMarkActivity.class);
                        break;//照片水印
                    case 3:
                        Tools.openActivity(mContext, PhotoHeadActivity.class);
                        break;
                }
            });
        }
    }
}
