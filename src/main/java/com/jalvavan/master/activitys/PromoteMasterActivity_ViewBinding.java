/*
 * Connects the two share rows of PromoteMasterActivity to its onViewClicked method with debouncing
 * click listeners, and undoes that in unbind. The one-argument constructor binds against the
 * activity window's decor view. findRequiredView throws if either row id is missing from that view
 * tree.
 */
package com.jalvavan.master.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvavan.master.R;

public class PromoteMasterActivity_ViewBinding implements Unbinder {
  private PromoteMasterActivity target;

  private View viewShareFriend;

  private View viewShareMoments;

  @UiThread
  public PromoteMasterActivity_ViewBinding(PromoteMasterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoteMasterActivity_ViewBinding(final PromoteMasterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_shar_haoyou, "method 'onViewClicked'");
    viewShareFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_pyq, "method 'onViewClicked'");
    viewShareMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null. Otherwise the listeners are removed
    // and the view references dropped, so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    viewShareFriend.setOnClickListener(null);
    viewShareFriend = null;
    viewShareMoments.setOnClickListener(null);
    viewShareMoments = null;
  }
}
