/*
 * Base for QMUIFragmentActivity hosts, with the same onCreate order as BaseActivity: status bar
 * text color, enter animation, setContentViewBefore, setContentView with getContentViewId,
 * ButterKnife binding, then init. Here init has an empty default, so only getContentViewId must be
 * provided. It also offers a loading dialog and a timed tip dialog, a hook for results with the
 * XXPermissions request code, and optional EventBus registration that onDestroy undoes.
 */
package com.draletro.pqowie.lr.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.draletro.pqowie.lr.R;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    /**
     * Set to this in onCreate and null before it runs.
     */
    protected Context mContext;
    protected Activity mActivity;

    /**
     * Current tip dialog, replaced by each show*Tip call.
     */
    private QMUITipDialog tipDialog;
    /**
     * Current loading dialog, replaced by showLoading.
     */
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusTextBlack()) { //设置状态栏文字黑色
            // Light mode means dark status bar text, which is the default.
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        mContext = this;
        mActivity = this;

        //自定义动画，从右边进入
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // Hook that runs before the content view is set; empty by default.
        setContentViewBefore();
        setContentView(getContentViewId());
        // Binding comes after setContentView so the views exist.
        ButterKnife.bind(this);
        init();
    }

    protected void setContentViewBefore() {}

    protected boolean isStatusTextBlack() {
        return true;
    }

    protected abstract int getContentViewId();

    /**
     * Runs last in onCreate, after binding; empty unless overridden.
     */
    protected void init() {}

    /**
     * Default hook only prints; override it to react to a return with the permission request code.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragmentActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断request的值 相等就是同一个来源
        if (requestCode == XXPermissions.REQUEST_CODE) {
            // Reached only for XXPermissions.REQUEST_CODE; other codes go only to super.
            turnSystemPermissionBack();
        }
    }

    protected void registerEventBus() {
        // Guarded because EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if registration happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Both dialogs are cancelled and cleared when the activity is destroyed.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected void showLoading(String msg) {
        // An earlier loading dialog is dismissed first, so hideLoading closes the only one left.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Dismisses but keeps the reference until onDestroy.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    protected void showErrorTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The delayed dismiss uses BaseActivity's duration and closes whichever tip is current
        // when it fires, which may be a newer one.
        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    protected void showSuccessTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    /**
     * Info-icon variant of the same flow as showErrorTip.
     */
    protected void showNormalTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    private void dismissTip() {
        // Safe to call when no tip exists or it is already hidden, so stale callbacks do nothing.
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
    }

}
