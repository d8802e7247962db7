/*
 * Connects PromoteSuccessActivity's @BindView fields to views in its layout and releases them
 * again. The one-argument constructor searches the activity's decor view. The two-argument one
 * looks up each id in the given source and assigns the typed view to the matching field. unbind
 * clears those fields and the stored target, and a second call throws because target is already
 * null.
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

public class PromoteSuccessActivity_ViewBinding implements Unbinder {
  private PromoteSuccessActivity target;

  @UiThread
  public PromoteSuccessActivity_ViewBinding(PromoteSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoteSuccessActivity_ViewBinding(PromoteSuccessActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has a
    // different type, so a layout lacking any of these ids stops the binding.
    target.tvPromoteUserNum = Utils.findRequiredViewAsType(source, R.id.tv_promote_user_num, "field 'tvPromoteUserNum'", TextView.class);
    target.tvPromoteTypeName = Utils.findRequiredViewAsType(source, R.id.tv_promote_type_name, "field 'tvPromoteTypeName'", TextView.class);
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvUserList'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mMultiStateView'", MultiStateView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoteSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPromoteUserNum = null;
    target.tvPromoteTypeName = null;
    target.rvUserList = null;
    target.mMultiStateView = null;
    target.mRefreshLayout = null;
  }
}
