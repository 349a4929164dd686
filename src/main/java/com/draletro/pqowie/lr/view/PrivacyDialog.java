/*
 * Shows the consent dialog only while the agreed flag in the private preferences file privacy is
 * unset, and reports the user's choice through the listener.
 */
package com.draletro.pqowie.lr.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * First-launch consent dialog. Agreeing is kept, so later launches don't ask again.
 */
public class PrivacyDialog {

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Shows the dialog and returns true while the user has not agreed yet; returns false once agreed.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Already agreed: no dialog appears and the listener is never called, so the caller goes
        // on from the false result.
        if (preferences.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        // Neither back nor an outside tap closes the dialog, so it closes only through one of the
        // two actions, each of which calls the listener.
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("请您在使用前仔细阅读《用户协议》和《隐私政策》，点击“同意”即表示您已阅读并同意以上内容。")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    // A refusal is not stored, so the next call shows the dialog again.
                    listener.onNegtiveClick();
                })
                .addAction("同意", (dialog, index) -> {
                    // The flag is stored before the listener runs, so code called from it already
                    // sees the agreement.
                    preferences.edit().putBoolean(KEY_AGREED, true).apply();
                    dialog.dismiss();
                    listener.onPositiveClick();
                })
                .show();
        // True means the answer is still pending and will arrive through the listener.
        return true;
    }
}
