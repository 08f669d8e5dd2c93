/*
 * Searches photo sizes as the user types. Each text change queries DbZjz with the current text and
 * replaces the adapter's data. Blank input, or a query that matches nothing, clears the list and
 * shows an empty view with a fixed message.
 */
package com.smile.zjz.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.mdroid.tools.Tools;
import com.smile.zjz.R;
import com.smile.zjz.adapter.PhotoSizeAdapter;
import com.lormelia.coreocr.idphoto.DbZjz;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 证件搜索
 */

public class PhotoSearchActivity extends BaseActivity {
    @ViewInject(R.id.search_et_input)
    private EditText et_search;
    private RecyclerView mRecyclerView;
    private PhotoSizeAdapter mAdapter = null;
    private LinearLayoutManager layoutManager;
    private View mEmptyView;

    @Override
    protected void initView() {
        showLeftIcon();
        mRecyclerView = findViewById(R.id.rv_list);
        // The empty view is inflated against the RecyclerView's parent for its layout params but
        // is not attached; the adapter attaches it through setEmptyView.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter = new PhotoSizeAdapter(this);
        mAdapter.openLoadAnimation();
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        initEvent();
    }

    private void search(String key) {
        // Input made only of whitespace counts as empty and skips the database query.
        if (key.trim().equals("")) {
            mAdapter.setNewData(new ArrayList<>());
            showEmpty();
            return;
        }
        // The untrimmed text is passed, so leading and trailing spaces reach the query.
        List<PhotoSize> list = DbZjz.getList(mContext, key);
        // On no match the previous results are cleared and the empty view is shown.
        if (list == null || list.size() == 0) {
            mAdapter.setNewData(new ArrayList<>());
            showEmpty();
            return;
        }
        mAdapter.setNewData(list);
    }

    private void initEvent() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs a synchronous query on every keystroke, on the thread that delivers text
                // changes.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Sets the empty view and its message each time it is called, then ends any pending load-more
     * state.
     */
    private void showEmpty() {
        mAdapter.setEmptyView(mEmptyView);
        TextView emptyText = Tools.getViewById(mEmptyView, R.id.emptyText);
        emptyText.setText("没有证件");
        mAdapter.loadMoreComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_search;
    }
}
