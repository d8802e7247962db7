/*
 * Wires a LogisticsQueryActivity to its layout. The constructor looks up the order-number field,
 * the QR image and the query button, and stores them in the activity's fields. It gives the QR
 * image, the query button and the company row one shared click handler, the activity's
 * onViewClicked. unbind reverses all of this once: it clears the activity's fields and detaches
 * every listener, and a second call throws.
 */
package com.jalvavan.master.ui.vieorder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvavan.master.R;

public class LogisticsQueryActivity_ViewBinding implements Unbinder {
  private LogisticsQueryActivity target;

  private View view7f09027b;

  private View view7f09027d;

  private View view7f09027c;

  @UiThread
  public LogisticsQueryActivity_ViewBinding(LogisticsQueryActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsQueryActivity_ViewBinding(final LogisticsQueryActivity target, View source) {
    this.target = target;

    View view;
    target.edtLogisticsOrderno = Utils.findRequiredViewAsType(source, R.id.edt_logistics_orderno, "field 'edtLogisticsOrderno'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_logistics_qr, "field 'ivLogisticsQr' and method 'onViewClicked'");
    target.ivLogisticsQr = Utils.castView(view, R.id.iv_logistics_qr, "field 'ivLogisticsQr'", ImageView.class);
    // Kept only so that unbind can remove this listener again.
    view7f09027b = view;
    // The debouncing listener drops a click that follows right after another, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logistics_query, "field 'btnLogisticsQuery' and method 'onViewClicked'");
    target.btnLogisticsQuery = Utils.castView(view, R.id.btn_logistics_query, "field 'btnLogisticsQuery'", Button.class);
    view7f09027d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The company row is bound for clicks only; the activity keeps no field for it, and only
    // view7f09027c holds on to it.
    view = Utils.findRequiredView(source, R.id.tl_logis_company, "method 'onViewClicked'");
    view7f09027c = view;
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
    LogisticsQueryActivity target = this.target;
    // Clearing target first makes a second unbind stop here instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtLogisticsOrderno = null;
    target.ivLogisticsQr = null;
    target.btnLogisticsQuery = null;

    view7f09027b.setOnClickListener(null);
    view7f09027b = null;
    view7f09027d.setOnClickListener(null);
    view7f09027d = null;
    view7f09027c.setOnClickListener(null);
    view7f09027c = null;
  }
}
