package com.lormelia.core.bizhi.head;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.FileUtil;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.ui.MBaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormelia.core.bizhi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of avatars from the shipped list, all or one category's ("" = all); type 0 newest first,
 * 1 most used first. A tap hands the avatar back to PhotoHeadActivity ("path").
 */
public class HeadListFragment extends MBaseFragment {
    private GridView mGridView;
    private HeadAdapter adapter;

    /**
     * cateId "" lists every avatar. Type 1 sorts by use count; any other type sorts by id.
     */
    public static HeadListFragment newInstance(String cateId, int type) {
        HeadListFragment fragment = new HeadListFragment();
        Bundle args = new Bundle();
        args.putString("cateId", cateId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** The entries of a JSON list in the assets; empty when it can't be read. */
    static List<TouXiangInfo> getList(Context context, String file) {
        // Gson gives null for empty text, so an unreadable file becomes an empty list.
        List<TouXiangInfo> list = new Gson().fromJson(FileUtil.getFileStringFromAssets(context, file),
                new TypeToken<List<TouXiangInfo>>() {
                }.getType());
        return list != null ? list : new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_head_fragment_list;
    }

    @Override
    protected void initView() {
        mGridView = getViewById(R.id.mGridView);
        adapter = new HeadAdapter(mContext);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, PhotoHeadActivity.class);
            intent.putExtra("path", adapter.getItem(position).url);
            // back to the open PhotoHeadActivity (its onNewIntent), closing the screens above it
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // The arguments come from newInstance; a missing cateId means all.
        String cateId = getArguments().getString("cateId", "");
        int type = getArguments().getInt("type");
        List<TouXiangInfo> list = new ArrayList<>();
        for (TouXiangInfo info : getList(mContext, "head/touxiang.json")) {
            if (cateId.isEmpty() || cateId.equals(info.cateId)) {
                list.add(info);
            }
        }
        if (type == 1) {
            // Integer.compare is used instead of subtraction, so large counts can't overflow the
            // order.
            Collections.sort(list, (a, b) -> Integer.compare(b.count, a.count));
        } else {
            // Higher id first, taken as newest.
            Collections.sort(list, (a, b) -> Integer.compare(b.id, a.id));
        }
        adapter.setList(list);
    }

    /** One cell per entry: its picture and name. Also used by HeadCateFragment. */
    static class HeadAdapter extends CommonListAdapter<TouXiangInfo> {
        HeadAdapter(Context context) {
            super(context);
            // The cell layout, shared with HeadCateFragment.
            mLayoutId = R.layout.common_head_list_item;
        }

        @Override
        public void getCommonView(ViewHolder holder, TouXiangInfo item, int position) {
            holder.setText(R.id.tv_name, item.name);
            Glide.with(mContext).load(item.thumbUrl).centerCrop().into((ImageView) holder.getView(R.id.iv_thumb));
        }
    }
}
