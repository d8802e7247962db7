/*
 * Connects TwoPayActivity's annotated fields to the views in its layout and routes submit clicks
 * to onViewClicked. The constructor finds each required view by id, casts it to the field's type,
 * and keeps the button so unbind can detach its listener. unbind then clears every field and may
 * run only once per binding.
 */
package com.jalvavan.master.ui.hall;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvavan.master.R;

public class TwoPayActivity_ViewBinding implements Unbinder {
  private TwoPayActivity target;

  /**
   * Submit button held so unbind can remove the click listener it installs.
   */
  private View view7f0905eb;

  @UiThread
  public TwoPayActivity_ViewBinding(TwoPayActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoPayActivity_ViewBinding(final TwoPayActivity target, View source) {
    this.target = target;

    View view;
    target.etTwopayMoney = Utils.findRequiredViewAsType(source, R.id.et_twopay_money, "field 'etTwopayMoney'", EditText.class);
    target.etTwopayAdd = Utils.findRequiredViewAsType(source, R.id.et_twopay_add, "field 'etTwopayAdd'", EditText.class);
    target.etTwopayContent = Utils.findRequiredViewAsType(source, R.id.et_twopay_content, "field 'etTwopayContent'", EditText.class);
    target.tvTwopaySize = Utils.findRequiredViewAsType(source, R.id.tv_twopay_size, "field 'tvTwopaySize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_twopay_submit, "field 'btnTwopaySubmit' and method 'onViewClicked'");
    target.btnTwopaySubmit = Utils.castView(view, R.id.btn_twopay_submit, "field 'btnTwopaySubmit'", Button.class);
    view7f0905eb = view;
    // DebouncingOnClickListener guards against rapid repeated clicks, so a quick double tap
    // reaches onViewClicked once.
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
    TwoPayActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTwopayMoney = null;
    target.etTwopayAdd = null;
    target.etTwopayContent = null;
    target.tvTwopaySize = null;
    target.btnTwopaySubmit = null;

    view7f0905eb.setOnClickListener(null);
    view7f0905eb = null;
  }
}
