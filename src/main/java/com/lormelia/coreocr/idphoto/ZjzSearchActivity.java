/*
 * Searches photo size presets as the user types, querying DbZjz with the current text on each
 * change and replacing the adapter's rows with the results. Blank input, a null result and an
 * empty result all clear the list and show an empty view reading "没有证件". Tapping a row is handled
 * inside ZjzSizeAdapter.
 */
package com.lormelia.coreocr.idphoto;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找证件照尺寸
 */
public class ZjzSearchActivity extends MBaseActivity{
    private EditText et_search;
    private RecyclerView mRecyclerView;
    private ZjzSizeAdapter mAdapter = null;
    private LinearLayoutManager layoutManager;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zjz_search;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        et_search=getViewById(R.id.search_et_input);

        mRecyclerView=findViewById(R.id.rv_list);
        // Inflated against the list's parent only for layout params and not attached; the adapter
        // attaches it through setEmptyView.
        mEmptyView=getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerView.getParent(),false);

        mAdapter = new ZjzSizeAdapter();
        mAdapter.openLoadAnimation();
        layoutManager=new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        initEvent();
    }

    private void search(String key){
        // Whitespace-only input counts as empty and skips the database query.
        if (key.trim().equals("")){
            mAdapter.setNewData(new ArrayList<>());
            showEmpty();
            return;
        }
        List<PhotoSize> list = DbZjz.getList(mContext,key);
        // A null list from DbZjz is handled the same way as an empty one.
        if (list==null||list.size()==0){
            mAdapter.setNewData(new ArrayList<>());
            showEmpty();
        }else {
            mAdapter.setNewData(list);
        }
    }
    private void initEvent(){
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs a synchronous query on the main thread for every character typed or
                // deleted.
                search(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showEmpty(){
        // The empty view is set again on each empty result, with its text overwritten each time.
        mAdapter.setEmptyView(mEmptyView);
        TextView emptyText= Tools.getViewById(mEmptyView,R.id.emptyText);
        emptyText.setText("没有证件");
        mAdapter.loadMoreComplete();
    }
}
