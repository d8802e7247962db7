/*
 * Connects OrderPushSetActivity's annotated fields and its click handler to views in its layout,
 * and releases them again. The one-argument constructor searches the window's decor view. Both
 * constructors look up each id and fail at bind time when a required view is missing or has the
 * wrong type. unbind may run only once: it nulls the fields and removes the distance row's
 * listener, and a second call throws.
 */
package com.jalvavan.master.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvavan.master.R;
import com.jalvavan.master.views.TitleLayout;

public class OrderPushSetActivity_ViewBinding implements Unbinder {
  private OrderPushSetActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View viewPushDistance;

  @UiThread
  public OrderPushSetActivity_ViewBinding(OrderPushSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPushSetActivity_ViewBinding(final OrderPushSetActivity target, View source) {
    this.target = target;

    target.mTlPushClose = Utils.findRequiredViewAsType(source, R.id.tl_order_push_close, "field 'mTlPushClose'", TitleLayout.class);
    target.mTlPushAuto = Utils.findRequiredViewAsType(source, R.id.tl_order_push_auto, "field 'mTlPushAuto'", TitleLayout.class);
    target.mTextDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTextDistance'", TextView.class);
    View view;
    // One view serves both the mLlDistance field and the click handler, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.ll_push_distance, "field 'mLlDistance' and method 'onViewClicked'");
    target.mLlDistance = Utils.castView(view, R.id.ll_push_distance, "field 'mLlDistance'", LinearLayout.class);
    viewPushDistance = view;
    // The debouncing listener drops clicks that arrive right after another, so a fast double tap
    // opens the distance dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPushSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlPushClose = null;
    target.mTlPushAuto = null;
    target.mTextDistance = null;
    target.mLlDistance = null;

    viewPushDistance.setOnClickListener(null);
    viewPushDistance = null;
  }
}
