/*
 * Lets the user pick a photo scene from a horizontal tab list of ZjzConstants.PhotoTypeList,
 * paired with a ViewPager holding one TypeFragment per type. The tabs and pages share one index,
 * the position field. Tapping a tab moves the pager, and a page change moves and redraws the tabs
 * so the highlight follows. An incoming "info" type selects the matching tab and page at start.
 * The search button opens ZjzSearchActivity.
 */
package com.lormelia.coreocr.idphoto;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.adapter.MyFragmentPagerAdapter;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ZjzConstants;
import com.lormelia.coreocr.idphoto.model.PhotoSizeTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件照场景选择
 */
public class ZjzTypeActivity extends MBaseActivity{
    //ViewPager
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    public MyFragmentPagerAdapter fragmentAdapter;
    //头部
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ItemAdapter adapter;
    /**证件照尺寸分类信息*/
    private PhotoSizeTypeInfo mInfo=null;
    /**
     * Shared by the page listener and ItemAdapter; it decides which tab row gets the selected
     * background.
     */
    private int position=0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_zjz_type;
    }

    @Override
    protected void initView() {
        setActionBarTitle("全部证件场景");
        showLeftIcon();
        showRightButton(R.drawable.navi_search_icon, b -> {
            Tools.openActivity(mContext,ZjzSearchActivity.class);
        });
        if (getIntent().hasExtra("info")){
            mInfo= (PhotoSizeTypeInfo) getIntent().getSerializableExtra("info");
        }
        mRecyclerView=getViewById(R.id.mRecyclerView);
        mViewPager=getViewById(R.id.pager);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter=new ItemAdapter();
        mRecyclerView.setAdapter(adapter);

        fragments=new ArrayList<>();
        PhotoSizeTypeInfo[] types = ZjzConstants.PhotoTypeList;

        List<PhotoSizeTypeInfo> list=new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            PhotoSizeTypeInfo info=types[i];
            // Fragments and tab items are added in the same loop, so tab index i always matches
            // page i.
            fragments.add(TypeFragment.newInstance(info.id));
            list.add(types[i]);
            // Matching is by id. With no match position stays 0, and if several types share the
            // id, the last one wins.
            if (mInfo!=null&&mInfo.id==info.id){
                position=i;
            }
        }

        adapter.setNewData(list);

        fragmentAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(fragmentAdapter);
        linearLayoutManager.scrollToPosition(position);
        // This is set before initEvent registers the page listener, so position is already
        // assigned here rather than in the callback.
        mViewPager.setCurrentItem(position);
        initEvent();
    }

    private void initEvent(){
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Qualified because the parameter shadows the field of the same name.
                ZjzTypeActivity.this.position=position;
                linearLayoutManager.scrollToPosition(ZjzTypeActivity.this.position);
                // Rebinds every row so the highlight moves to the new position.
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * An inner, non-static class, because convert reads the activity's position field and
     * mViewPager.
     */
    class ItemAdapter extends BaseQuickAdapter<PhotoSizeTypeInfo, BaseViewHolder> {
        public ItemAdapter() {
            super(R.layout.zjz_list_item_size_type);
        }
        @Override
        protected void convert(BaseViewHolder holder, PhotoSizeTypeInfo bean) {
            holder.setText(R.id.tv_name,bean.name);
            holder.setImageResource(R.id.iv_icon, bean.icon);
            // Compares the holder's adapter position with the shared position to choose the
            // selected or normal background.
            if (holder.getAdapterPosition()==position){
                holder.setBackgroundRes(R.id.root_view, R.drawable.bg_type_selected);
            }else {
                holder.setBackgroundRes(R.id.root_view, R.drawable.bg_type_normal);
            }
            holder.getConvertView().setOnClickListener(view -> {
                // position is also set here, so tapping the tab that is already current still
                // redraws the rows.
                position=holder.getAdapterPosition();
                mViewPager.setCurrentItem(position);
                notifyDataSetChanged();
            });
        }
    }
}
