/*
 * Connects BalanceRechargeActivity to its layout. The constructor finds each view by id in the
 * given root, assigns the annotated fields and attaches debounced click listeners that all call
 * target.onClick. The four clickable views are also kept in fields so unbind can detach their
 * listeners. unbind clears every field and listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.jalvavan.master.ui.business;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvavan.master.R;
import com.jalvavan.master.views.TitleLayout;

public class BalanceRechargeActivity_ViewBinding implements Unbinder {
  private BalanceRechargeActivity target;

  private View view7f0905a1;

  private View view7f0908e6;

  private View view7f091087;

  private View view7f091088;

  @UiThread
  public BalanceRechargeActivity_ViewBinding(BalanceRechargeActivity target) {
    // With only the activity given, the window's decor view is the root searched for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceRechargeActivity_ViewBinding(final BalanceRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mEditMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'mEditMoney'", EditText.class);
    // findRequiredView throws if the id is absent; the description string names the field and
    // method, so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.tl_recharge_wechat, "field 'mTLWechat' and method 'onClick'");
    target.mTLWechat = Utils.castView(view, R.id.tl_recharge_wechat, "field 'mTLWechat'", TitleLayout.class);
    view7f091088 = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it just handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_recharge_ali, "field 'mTLAli' and method 'onClick'");
    target.mTLAli = Utils.castView(view, R.id.tl_recharge_ali, "field 'mTLAli'", TitleLayout.class);
    view7f091087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips_1, "field 'mTvTips1'", TextView.class);
    target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips_2, "field 'mTvTips2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_del_edit, "field 'mIvDel' and method 'onClick'");
    target.mIvDel = Utils.castView(view, R.id.ib_del_edit, "field 'mIvDel'", ImageView.class);
    view7f0908e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditRemark = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mEditRemark'", EditText.class);
    // The confirm button is bound only for its click and not to a field, so view7f0905a1 is its
    // only reference for unbind.
    view = Utils.findRequiredView(source, R.id.btn_confirm_money, "method 'onClick'");
    view7f0905a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceRechargeActivity target = this.target;
    // A null target means unbind already ran; target is cleared before the fields, so a repeat
    // call always reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditMoney = null;
    target.mTLWechat = null;
    target.mTLAli = null;
    target.mTvTips1 = null;
    target.mTvTips2 = null;
    target.mIvDel = null;
    target.mEditRemark = null;

    view7f091088.setOnClickListener(null);
    view7f091088 = null;
    view7f091087.setOnClickListener(null);
    view7f091087 = null;
    view7f0908e6.setOnClickListener(null);
    view7f0908e6 = null;
    view7f0905a1.setOnClickListener(null);
    view7f0905a1 = null;
  }
}
