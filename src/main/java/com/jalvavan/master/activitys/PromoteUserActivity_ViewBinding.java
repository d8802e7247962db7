/*
 * Wires PromoteUserActivity's two @OnClick share rows. Each row is looked up in the source view,
 * kept in a field, and given a debouncing listener that passes the tapped view to onViewClicked.
 * unbind removes both listeners and drops the stored views and the target, and it throws if it has
 * already been called.
 */
package com.jalvavan.master.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvavan.master.R;

public class PromoteUserActivity_ViewBinding implements Unbinder {
  private PromoteUserActivity target;

  private View llSharHaoyouView;

  private View llSharePyqView;

  @UiThread
  public PromoteUserActivity_ViewBinding(PromoteUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoteUserActivity_ViewBinding(final PromoteUserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_shar_haoyou, "method 'onViewClicked'");
    llSharHaoyouView = view;
    // DebouncingOnClickListener ignores a tap that follows the previous one too closely, so a
    // quick double tap does not start two shares back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_pyq, "method 'onViewClicked'");
    llSharePyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoteUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed before the fields are nulled, so the rows stop calling into the
    // released activity.
    llSharHaoyouView.setOnClickListener(null);
    llSharHaoyouView = null;
    llSharePyqView.setOnClickListener(null);
    llSharePyqView = null;
  }
}
