/*
 * Fragment counterpart of AdActivity. It is registered with EventBus while alive and requests a
 * video ad through its host activity. It shares AdActivity.curVideoClass, so an ADCloseEvent
 * reaches fragmentAdClose only in the fragment class that asked.
 */
package com.draletro.pqowie.lr.ad;

import android.os.Bundle;

import com.draletro.pqowie.lr.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 视频广告
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        // The slot is shared with activities, so the latest request from any activity or fragment
        // decides who gets the close callback.
        AdActivity.curVideoClass = this.getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // requireActivity throws when the fragment is not attached, so call this only while
            // attached.
            AdManager.getInstance()
                    .setActivity(requireActivity())
                    .showVideoAdOnce();
        } else {
            fragmentAdClose();
        }
    }

    /**
     * 广告关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent closeEvent) {
        String currentActivityName = this.getClass().getName();
        if (currentActivityName.equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    /**
     * 广告弹窗关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent closeEvent) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * Empty by default; subclasses override it for work to run after the video closes, or at once
     * when none is shown.
     */
    protected void fragmentAdClose() {}
}
