/*
 * Base for QMUIFragment pages. onCreateView inflates getLayoutId, binds ButterKnife to that view
 * and runs init every time the view is created, while initKotlinWidget runs only on the first
 * onViewCreated of the instance. Loading and tip dialogs are built on the host activity, results
 * with the XXPermissions request code go to a hook, and optional EventBus registration is undone
 * in onDestroy along with the dialogs.
 */
package com.draletro.pqowie.lr.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    protected Context mContext;
    /**
     * True until the first onViewCreated; kept per fragment instance across view recreation.
     */
    private boolean isFirst = true;

    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected View onCreateView() {
        // getContext returns null while the fragment is detached.
        mContext = getContext();
        // Inflated with no parent, so the layout's root gets no parent-derived layout params.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // Binding follows inflation, and init comes after it so it can use the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // The view can be created again for the same instance, but this block runs once.
        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }
    }

    protected abstract int getLayoutId();

    /**
     * Runs each time the view is created, after binding.
     */
    protected void init() {}

    /**
     * Runs only once per instance, after the first view is created.
     */
    protected void initKotlinWidget() {}

    /**
     * Default hook only prints; subclasses override it to handle a return with the permission
     * request code.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断request的值 相等就是同一个来源
        if (requestCode == XXPermissions.REQUEST_CODE) {
            // Only the XXPermissions request code triggers the hook.
            turnSystemPermissionBack();
        }
    }

    protected void registerEventBus() {
        // Guarded so that repeated calls don't register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registerEventBus was called.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Both dialogs are cancelled and cleared when the fragment is destroyed.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * An earlier loading dialog is dismissed first. The dialog is built on getActivity(), so the
     * fragment must be attached.
     */
    protected void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Dismisses without clearing the field; onDestroy cancels and clears it later.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    protected void showErrorTip(View view, String msg) {
        dismissTip();
        // Built on getActivity(), so the fragment must be attached when this is called.
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // Uses the activity base's duration so tips last the same time everywhere; the callback
        // closes whatever tip is current when it fires.
        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    protected void showSuccessTip(View view, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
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
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    private void dismissTip() {
        // Does nothing when no tip exists or it is already hidden.
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
    }

}
