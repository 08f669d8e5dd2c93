package com.dravovo.mdroid.ui;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.event.MDroidEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers a rewarded video. Watch loads and plays it through loadRewardAd; when the video closes, or
 * fails to load, an AdVideoEvent(true) tells whether it loaded and was watched to the reward.
 * Cancel posts AdVideoEvent(false). Either way the screen then ends.
 */
public class AdVideoDialogActivity extends MBaseActivity {

    /**
     * One event gathers the load and watch results across callbacks; end posts it.
     */
    private final MDroidEvent.AdVideoEvent mEvent = new MDroidEvent.AdVideoEvent(true);

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_activity_ad_video_dialog;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            // Cancel posts a fresh event, not mEvent.
            EventBus.getDefault().post(new MDroidEvent.AdVideoEvent(false));
            finish();
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            showLoadingDialog();
            loadRewardAd();
        });
    }

    @Override
    protected void onRewardAdLoad(boolean isSuccess) {
        closeLoadingDialog();
        mEvent.setAdLoaded(isSuccess);
        // A failed load ends at once; a loaded video ends in onRewardAdClosed.
        if (!isSuccess) {
            end();
        }
    }

    @Override
    protected void onRewardAdLooked() {
        // Set only when the reward is reached; closing early leaves it as constructed.
        mEvent.setAdLooked(true);
    }

    @Override
    protected void onRewardAdClosed() {
        end();
    }

    private void end() {
        EventBus.getDefault().post(mEvent);
        finish();
    }
}
