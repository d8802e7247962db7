/*
 * Looks up the refund screen's three text views and confirm button under a root view and stores
 * them in the activity's fields. It also forwards confirm-button clicks to the activity's
 * no-argument onViewClicked(). unbind() undoes this once: it clears those fields and detaches the
 * click listener, and a second call throws.
 */
package com.jalvavan.master.ui.business;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvavan.master.R;

public class BusinessRefundActivity_ViewBinding implements Unbinder {
  private BusinessRefundActivity target;

  /**
   * Holds the confirm button so unbind() can still remove its click listener after the activity's
   * own field has been cleared.
   */
  private View view7f0800aa;

  @UiThread
  public BusinessRefundActivity_ViewBinding(BusinessRefundActivity target) {
    // Searches the activity's window decor view, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessRefundActivity_ViewBinding(final BusinessRefundActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view is not a TextView; the quoted text
    // names the field in that error.
    target.tvRefundOrderno = Utils.findRequiredViewAsType(source, R.id.tv_refund_orderno, "field 'tvRefundOrderno'", TextView.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
    target.tvRefundDes = Utils.findRequiredViewAsType(source, R.id.tv_refund_des, "field 'tvRefundDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_money, "field 'btnConfirmMoney' and method 'onViewClicked'");
    target.btnConfirmMoney = Utils.castView(view, R.id.btn_confirm_money, "field 'btnConfirmMoney'", Button.class);
    view7f0800aa = view;
    // The anonymous listener captures target, which is why unbind() must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessRefundActivity target = this.target;
    // A null target means unbind() already ran, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRefundOrderno = null;
    target.tvRefundMoney = null;
    target.tvRefundDes = null;
    target.btnConfirmMoney = null;

    view7f0800aa.setOnClickListener(null);
    view7f0800aa = null;
  }
}
