/*
 * Finds SettingActivity's top bar and notice toggle, and gives each of four views a debouncing
 * click listener that forwards to viewClick. The four private view fields keep those views so
 * unbind can remove their listeners after the activity's fields are set to null. Bindings are
 * cleared once; a repeat unbind throws.
 */
package com.draletro.pqowie.lr.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletro.pqowie.lr.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Keeps the qib_user_notice view so its listener can be removed in unbind.
   */
  private View view7f080153;

  private View view7f0800b8;

  private View view7f08014a;

  private View view7f0800f2;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    // qib_user_notice is both a field and a click target, so it is found once without a type, then
    // cast; castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    view7f080153 = view;
    // DebouncingOnClickListener guards against repeated clicks in quick succession, so a fast
    // double tap reaches viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // feedback, policy and layoutPrivacy are only click targets, so they are kept here but not
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    view7f0800b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    view7f08014a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    view7f0800f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qib_user_notice = null;

    // Removing each listener drops the views' references back to the activity through target.
    view7f080153.setOnClickListener(null);
    view7f080153 = null;
    view7f0800b8.setOnClickListener(null);
    view7f0800b8 = null;
    view7f08014a.setOnClickListener(null);
    view7f08014a = null;
    view7f0800f2.setOnClickListener(null);
    view7f0800f2 = null;
  }
}
