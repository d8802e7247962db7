/*
 * Wires BusinessOrderActivity to its layout. The constructor looks up 22 TextViews under a root
 * view and stores them in the activity's fields. It gives three of them debouncing click listeners
 * that pass the clicked view to onViewClicked(View). Those three views are also kept here, because
 * unbind() detaches their listeners after clearing the activity's fields. The target reference
 * doubles as the bound/unbound flag, so unbind() may run once and a second call throws.
 */
package com.jalvavan.master.ui.hall;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvavan.master.R;

public class BusinessOrderActivity_ViewBinding implements Unbinder {
  private BusinessOrderActivity target;

  /**
   * Keeps the see-log view so its listener can be removed on unbind.
   */
  private View view7f08040a;

  /**
   * Keeps the install-map view for listener removal in unbind.
   */
  private View view7f080402;

  /**
   * Keeps the elivery-map view for listener removal in unbind.
   */
  private View view7f080405;

  @UiThread
  public BusinessOrderActivity_ViewBinding(BusinessOrderActivity target) {
    // Uses the activity's window decor view as root, so call this only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessOrderActivity_ViewBinding(final BusinessOrderActivity target, View source) {
    // Kept so unbind() can null the same activity's fields and detect a repeat call.
    this.target = target;

    View view;
    // If an id is missing or not a TextView, the lookup throws and every field after it in this
    // order stays unset.
    target.tvBusinessState = Utils.findRequiredViewAsType(source, R.id.tv_business_state, "field 'tvBusinessState'", TextView.class);
    target.tvBusinessOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_business_order_no, "field 'tvBusinessOrderNo'", TextView.class);
    target.tvBusinessHireTime = Utils.findRequiredViewAsType(source, R.id.tv_business_hire_time, "field 'tvBusinessHireTime'", TextView.class);
    target.tvBusinessMakeTime = Utils.findRequiredViewAsType(source, R.id.tv_business_make_time, "field 'tvBusinessMakeTime'", TextView.class);
    target.tvBusinessServiceCost = Utils.findRequiredViewAsType(source, R.id.tv_business_service_cost, "field 'tvBusinessServiceCost'", TextView.class);
    target.tvBusinessType = Utils.findRequiredViewAsType(source, R.id.tv_business_type, "field 'tvBusinessType'", TextView.class);
    target.tvBusinessNumber = Utils.findRequiredViewAsType(source, R.id.tv_business_number, "field 'tvBusinessNumber'", TextView.class);
    target.tvBusinessLogisticsNo = Utils.findRequiredViewAsType(source, R.id.tv_business_logistics_no, "field 'tvBusinessLogisticsNo'", TextView.class);
    // The clickable view is found as a plain View first, so one reference serves the typed field,
    // the listener and the field kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_business_see_log, "field 'tvBusinessSeeLog' and method 'onViewClicked'");
    target.tvBusinessSeeLog = Utils.castView(view, R.id.tv_business_see_log, "field 'tvBusinessSeeLog'", TextView.class);
    view7f08040a = view;
    // DebouncingOnClickListener ignores a click that lands before the main thread has re-enabled
    // it after the previous one, so a quick double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the shared handler switch on the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    target.tvBusinessEliveryTel = Utils.findRequiredViewAsType(source, R.id.tv_business_elivery_tel, "field 'tvBusinessEliveryTel'", TextView.class);
    target.tvBusinessEliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_business_elivery_address, "field 'tvBusinessEliveryAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_business_elivery_map, "field 'tvBusinessEliveryMap' and method 'onViewClicked'");
    target.tvBusinessEliveryMap = Utils.castView(view, R.id.tv_business_elivery_map, "field 'tvBusinessEliveryMap'", TextView.class);
    view7f080405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBusinessInstallAddress = Utils.findRequiredViewAsType(source, R.id.tv_business_install_address, "field 'tvBusinessInstallAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_business_install_map, "field 'tvBusinessInstallMap' and method 'onViewClicked'");
    target.tvBusinessInstallMap = Utils.castView(view, R.id.tv_business_install_map, "field 'tvBusinessInstallMap'", TextView.class);
    view7f080402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBusinessDistance = Utils.findRequiredViewAsType(source, R.id.tv_business_distance, "field 'tvBusinessDistance'", TextView.class);
    target.tvBusinessLogisticsNum = Utils.findRequiredViewAsType(source, R.id.tv_business_logistics_num, "field 'tvBusinessLogisticsNum'", TextView.class);
    target.tvBusinessPackageSize = Utils.findRequiredViewAsType(source, R.id.tv_business_package_size, "field 'tvBusinessPackageSize'", TextView.class);
    target.tvBusinessCstomerName = Utils.findRequiredViewAsType(source, R.id.tv_business_cstomer_name, "field 'tvBusinessCstomerName'", TextView.class);
    target.tvBusinessCstomerTel = Utils.findRequiredViewAsType(source, R.id.tv_business_cstomer_tel, "field 'tvBusinessCstomerTel'", TextView.class);
    target.tvBusinessCstomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_business_cstomer_address, "field 'tvBusinessCstomerAddress'", TextView.class);
    target.tvBusinessFloor = Utils.findRequiredViewAsType(source, R.id.tv_business_floor, "field 'tvBusinessFloor'", TextView.class);
    target.tvBusinessDes = Utils.findRequiredViewAsType(source, R.id.tv_business_des, "field 'tvBusinessDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessOrderActivity target = this.target;
    // A null target means unbind() already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above trips on any later call.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree.
    target.tvBusinessState = null;
    target.tvBusinessOrderNo = null;
    target.tvBusinessHireTime = null;
    target.tvBusinessMakeTime = null;
    target.tvBusinessServiceCost = null;
    target.tvBusinessType = null;
    target.tvBusinessNumber = null;
    target.tvBusinessLogisticsNo = null;
    target.tvBusinessSeeLog = null;
    target.tvBusinessEliveryTel = null;
    target.tvBusinessEliveryAddress = null;
    target.tvBusinessEliveryMap = null;
    target.tvBusinessInstallAddress = null;
    target.tvBusinessInstallMap = null;
    target.tvBusinessDistance = null;
    target.tvBusinessLogisticsNum = null;
    target.tvBusinessPackageSize = null;
    target.tvBusinessCstomerName = null;
    target.tvBusinessCstomerTel = null;
    target.tvBusinessCstomerAddress = null;
    target.tvBusinessFloor = null;
    target.tvBusinessDes = null;

    // Each anonymous listener captures target, so removing them breaks the link from the views
    // back to the activity.
    view7f08040a.setOnClickListener(null);
    view7f08040a = null;
    view7f080405.setOnClickListener(null);
    view7f080405 = null;
    view7f080402.setOnClickListener(null);
    view7f080402 = null;
  }
}
