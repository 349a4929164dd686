/*
 * Settings screen with a top bar and back button, links to feedback and the two rule pages, and a
 * personalized-recommendation toggle. The toggle's icon follows the state stored by
 * TTAdManagerHolder, and the toggle is shown only when the channel string resource equals one of
 * three listed values.
 */
package com.draletro.pqowie.lr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletro.pqowie.lr.R;
import com.draletro.pqowie.lr.ad.TTAdManagerHolder;
import com.draletro.pqowie.lr.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的");
        topBar.addLeftBackImageButton().setOnClickListener(view -> {
            finish();
        });

        // The icon is set from the stored state on each init, so it matches whatever an earlier
        // toggle saved.
        if (TTAdManagerHolder.getNoticeState()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        String channel = getString(R.string.channel);
        // The literal is compared first, so this is false rather than throwing if the resource is
        // null; any other channel uses GONE, so the toggle takes no space.
        if ("vivo".equals(channel)
                || "xiaomi".equals(channel)
                || "baidu".equals(channel)) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }


    /**
     * The binding class wires each listed id to this method; an id not handled in the switch does
     * nothing.
     */
    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy, R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.layoutPrivacy:
                // showRule decides what each index shows: layoutPrivacy passes 0 and policy passes
                // 1.
                PrivacyActivity.showRule(mActivity, 0);
                break;
            case R.id.policy:
                PrivacyActivity.showRule(mActivity, 1);
                break;
            case R.id.qib_user_notice:
                // The toggle flips the stored state and keeps the icon and toast in step with it:
                // if the state was on, the icon becomes the closed one, false is saved and a
                // "closed" toast appears.
                if (TTAdManagerHolder.getNoticeState()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(mActivity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(mActivity, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
