/*
 * Shows sticker images in a grid, grouped under six tabs, and reports the tapped sticker bitmap to
 * a listener. Each tab index selects an asset folder; switching tabs reloads the grid from that
 * folder. The close button only notifies a separate close listener, leaving any hiding to the
 * caller. The inner adapter reads the outer listener field at click time, so a listener set after
 * items are shown still receives taps.
 */
package com.dravovo.camerasdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.dravovo.camerasdk.R;
import com.dravovo.camerasdk.model.Filter_Sticker_Info;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.BitmapUtils;
import com.dravovo.mdroid.tools.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private Context mContext;
    private GridView mGridView;
    private TabLayout mTabLayout;

    private ItemAdapter adapter;

    private View mRootView;

    public StickerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView(){
        mRootView = View.inflate(mContext, R.layout.camerasdk_view_sticker,null);
        addView(mRootView);

        mGridView = mRootView.findViewById(R.id.mGridView);
        // Looked up on this view rather than mRootView, which works because the root has already
        // been added as a child.
        mTabLayout = findViewById(R.id.tabs);

        adapter = new ItemAdapter(mContext);
        mGridView.setAdapter(adapter);

        // Tab order matters: tab position N loads folder sticker/stickerN/, so these six tabs map
        // to sticker0 through sticker5.
        mTabLayout.addTab(mTabLayout.newTab().setText("表情"));
        mTabLayout.addTab(mTabLayout.newTab().setText("搞怪"));
        mTabLayout.addTab(mTabLayout.newTab().setText("节日"));
        mTabLayout.addTab(mTabLayout.newTab().setText("装饰"));
        mTabLayout.addTab(mTabLayout.newTab().setText("时尚"));
        mTabLayout.addTab(mTabLayout.newTab().setText("字母"));
        // Fills the grid for the first tab before the tab listener exists, since adding tabs does
        // not go through setData.
        setData(0);
        initEvent();
    }

    private void initEvent(){
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setData(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if(closeListener != null){
                closeListener.onClose();
            }
        });
    }

    /**
     * Decodes every file in the folder into a bitmap at once on each tab switch. With index 2 it
     * reads sticker/sticker2/. If listing throws, the list built so far, possibly empty, still
     * replaces the adapter contents, so the grid shows no stale stickers from the previous tab.
     */
    private void setData(int index){
        String assetsPath = "sticker/sticker"+index+"/";

        List<Filter_Sticker_Info> list = new ArrayList<>();
        Bitmap bitmap;
        try {
            String[] files = mContext.getAssets().list(assetsPath);
            for(int i = 0;i < files.length; i ++){
                // Files are used in the order the asset listing returns them.
                bitmap = BitmapUtils.bitmapFromAssets(mContext,assetsPath+files[i]);
                Filter_Sticker_Info sticker_info = new Filter_Sticker_Info();
                sticker_info.setBitmap(bitmap);
                list.add(sticker_info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        adapter.setList(list);
    }

    /**
     * Read by ItemAdapter's click handler; may stay null, in which case taps do nothing.
     */
    protected OnStickerListener listener;
    protected OnCloseViewListener closeListener;

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    public void setOnCloseViewListener(OnCloseViewListener listener) {
        this.closeListener = listener;
    }


    /**
     * 点击Sticker之后的监听
     */
    public interface OnStickerListener {
        /**
         * 选择了Sticker
         *
         * @param sticker Sticker实例
         */
        void onSticker(Bitmap sticker);
    }

    /**
     * Inner class so item clicks reach the outer listener; it assigns the inherited mLayoutId so
     * each cell uses the sticker item layout.
     */
    class ItemAdapter extends CommonListAdapter<Filter_Sticker_Info>{
        public ItemAdapter(Context context) {
            super(context);
            this.mContext = context;
            mLayoutId = R.layout.camerasdk_view_sticker_item;
        }

        @Override
        public void getCommonView(ViewHolder holder, Filter_Sticker_Info item, int position) {
            ImageView iv = holder.getView(R.id.iv_sticker);
            iv.setImageBitmap(item.getBitmap());

            // The click handler is set again each time a cell is bound, so a recycled cell reports
            // the bitmap of its current item.
            holder.getConvertView().setOnClickListener(v -> {
                if(listener != null){
                    listener.onSticker(item.getBitmap());
                }
            });
        }
    }

    public interface OnCloseViewListener{
        void onClose();
    }
}
