/*
 * Connects PromoteRegisterActivity's annotated view fields to its layout. The constructor looks up
 * each required view by id in the source view, which is the window's decor view for the
 * one-argument form. It casts each view to the field's type and assigns it. unbind sets those
 * fields back to null and may run only once per instance.
 */
package com.jalvavan.master.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jalvavan.master.R;
import com.jalvavan.master.views.MultiStateView;

public class PromoteRegisterActivity_ViewBinding implements Unbinder {
  private PromoteRegisterActivity target;

  @UiThread
  public PromoteRegisterActivity_ViewBinding(PromoteRegisterActivity target) {
    // The one-argument form searches the whole activity window, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoteRegisterActivity_ViewBinding(PromoteRegisterActivity target, View source) {
    this.target = target;

    target.tvPromoteMoney = Utils.findRequiredViewAsType(source, R.id.tv_promote_money, "field 'tvPromoteMoney'", TextView.class);
    target.tvPromoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_promote_card_title, "field 'tvPromoteTitle'", TextView.class);
    target.rvRegisterList = Utils.findRequiredViewAsType(source, R.id.rv_register_list, "field 'rvRegisterList'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mMultiStateView'", MultiStateView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoteRegisterActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPromoteMoney = null;
    target.tvPromoteTitle = null;
    target.rvRegisterList = null;
    target.mMultiStateView = null;
    target.mRefreshLayout = null;
  }
}
