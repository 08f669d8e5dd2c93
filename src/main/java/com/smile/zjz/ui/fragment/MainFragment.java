/*
 * Hosts the three bottom tabs and swaps their fragments inside content_frame through the child
 * fragment manager. initView creates the fragments, shows home with a replace, and maps the three
 * buttons onto mTabs. Later clicks go through changeTabFragment, which hides the current fragment,
 * adds the target on first use, and shows it. currentTabIndex is read by both the transaction and
 * the tab coloring.
 */
package com.smile.zjz.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.ui.MBaseFragment;
import com.smile.zjz.AppData;
import com.smile.zjz.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

public class MainFragment extends MBaseFragment implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private TabHomeFragment mTabHomeFragment;
    private TabToolsFragment mTabToolsFragment;
    private TabMyFragment mTabMyFragment;
    /**
     * The index order is home, tools, my, and must match mTabs and onClick: the doc button maps to
     * index 1, the tools fragment.
     */
    private Fragment[] fragments;
    private int currentTabIndex = 0;

    int mSelectColor;
    int mNormalColor = Color.parseColor("#989898");

    @ViewInject(R.id.btn_tab_home)
    private TextView btn_tab_home;
    @ViewInject(R.id.btn_tab_doc)
    private TextView btn_tab_doc;
    @ViewInject(R.id.btn_tab_user)
    private TextView btn_tab_user;

    private TextView[] mTabs;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        mTabHomeFragment = new TabHomeFragment();
        mTabMyFragment = new TabMyFragment();
        mTabToolsFragment = new TabToolsFragment();
        fragments = new Fragment[]{mTabHomeFragment, mTabToolsFragment, mTabMyFragment};

        fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, mTabHomeFragment)
                .commit();
        // mTabs must be filled before initTabsData, because changeTabsTheme loops over it.
        mTabs = new TextView[3];
        mTabs[0] = btn_tab_home;
        mTabs[1] = btn_tab_doc;
        mTabs[2] = btn_tab_user;

        btn_tab_home.setOnClickListener(this);
        btn_tab_doc.setOnClickListener(this);
        btn_tab_user.setOnClickListener(this);

        initTabsData();
    }

    private void initTabsData() {
        mSelectColor = AppData.getThemeColor();
        changeTabsTheme();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public  void changeTabFragment(int index){
        // Tapping the current tab does nothing, so a fragment is never hidden and shown in the
        // same transaction.
        if(index == currentTabIndex) {
            return;
        }
        FragmentTransaction trx = fragmentManager.beginTransaction();
        trx.hide(fragments[currentTabIndex]);
        // Each tab is added at most once and afterwards only hidden or shown, so its views survive
        // switches; home is already attached by the initial replace.
        if (!fragments[index].isAdded()) {
            trx.add(R.id.content_frame, fragments[index]);
        }
        // commitAllowingStateLoss lets a switch go through even after the state has been saved,
        // but that switch is lost if the state is restored.
        trx.show(fragments[index]).commitAllowingStateLoss();
        currentTabIndex = index;
        changeTabsTheme();
    }

    private void changeTabsTheme(){
        // Example: with currentTabIndex 2, tabs 0 and 1 get the gray #989898 and are unselected,
        // while tab 2 gets the theme color and is selected.
        for(int i = 0;i< mTabs.length;i++) {
            if(i == currentTabIndex) {
                mTabs[i].setTextColor(mSelectColor);
                mTabs[i].setSelected(true);
            }else {
                mTabs[i].setTextColor(mNormalColor);
                mTabs[i].setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_tab_home:
                changeTabFragment(0);
                break;
            case R.id.btn_tab_doc:
                changeTabFragment(1);
                break;
            case R.id.btn_tab_user:
                changeTabFragment(2);
                break;
            default:
                break;
        }
    }

    /**
     * 主题改变事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeEvent(MDroidEvent.ThemeEvent event) {
        // Re-reads the theme color and repaints the tabs without changing the selected one.
        initTabsData();
    }

}
