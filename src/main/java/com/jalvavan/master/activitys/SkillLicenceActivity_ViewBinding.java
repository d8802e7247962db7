/*
 * Connects SkillLicenceActivity's annotated fields to their views by resource id and routes clicks
 * on four of them to onViewClicked. unbind clears those fields and listeners and can run only
 * once.
 */
package com.jalvavan.master.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvavan.master.R;

public class SkillLicenceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private SkillLicenceActivity target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners.
   */
  private View mTextDownView;

  private View mIvLicenceView;

  private View mIvLicence1View;

  private View mTextConfirmView;

  @UiThread
  public SkillLicenceActivity_ViewBinding(SkillLicenceActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkillLicenceActivity_ViewBinding(final SkillLicenceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is not found, and the message names the field.
    target.mTextMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'mTextMarquee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_down, "field 'mTextDown' and method 'onViewClicked'");
    target.mTextDown = Utils.castView(view, R.id.tv_down, "field 'mTextDown'", TextView.class);
    mTextDownView = view;
    // Debouncing drops rapid repeat clicks. All four clickable views call the same onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_skill_licence, "field 'mIvLicence' and method 'onViewClicked'");
    target.mIvLicence = Utils.castView(view, R.id.iv_skill_licence, "field 'mIvLicence'", ImageView.class);
    mIvLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_skill_licence1, "field 'mIvLicence1' and method 'onViewClicked'");
    target.mIvLicence1 = Utils.castView(view, R.id.iv_skill_licence1, "field 'mIvLicence1'", ImageView.class);
    mIvLicence1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two description views get no click listener; initData only toggles their visibility.
    target.mTextOperationDesc = Utils.findRequiredViewAsType(source, R.id.tv_operation_desc, "field 'mTextOperationDesc'", TextView.class);
    target.mTextOperationDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_operation_desc1, "field 'mTextOperationDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTextConfirm' and method 'onViewClicked'");
    target.mTextConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTextConfirm'", TextView.class);
    mTextConfirmView = view;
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
    SkillLicenceActivity target = this.target;
    // Calling unbind a second time fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextMarquee = null;
    target.mTextDown = null;
    target.mIvLicence = null;
    target.mIvLicence1 = null;
    target.mTextOperationDesc = null;
    target.mTextOperationDesc1 = null;
    target.mTextConfirm = null;

    // Removing the listeners means these views no longer hold references to the activity through
    // their callbacks.
    mTextDownView.setOnClickListener(null);
    mTextDownView = null;
    mIvLicenceView.setOnClickListener(null);
    mIvLicenceView = null;
    mIvLicence1View.setOnClickListener(null);
    mIvLicence1View = null;
    mTextConfirmView.setOnClickListener(null);
    mTextConfirmView = null;
  }
}
