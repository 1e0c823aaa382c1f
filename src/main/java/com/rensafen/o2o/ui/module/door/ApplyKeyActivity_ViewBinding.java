/*
 * Fills the three view fields of an ApplyKeyActivity and sends clicks on the community label and
 * the apply button to its onClick. Each clickable view is looked up, cast to its field type and
 * stored apart as a plain View, so unbind can remove listeners after the typed fields are cleared.
 * unbind clears the fields and listeners and then target, and it throws if called twice.
 */
package com.rensafen.o2o.ui.module.door;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class ApplyKeyActivity_ViewBinding<T extends ApplyKeyActivity> implements Unbinder {
  protected T target;

  /**
   * Untyped copies of the two clickable views, kept only to detach their listeners in unbind.
   */
  private View chooseCommunityView;

  private View goApplyView;

  public ApplyKeyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.choose_community, "field 'mTvCommunity' and method 'onClick'");
    // castView checks the found view against TextView and fails with the field name if it is
    // another type.
    target.mTvCommunity = finder.castView(view, R.id.choose_community, "field 'mTvCommunity'", TextView.class);
    chooseCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The room name field has no click binding, so it is looked up and typed in one step and needs
    // no stored copy.
    target.mEtRoomName = finder.findRequiredViewAsType(source, R.id.room_name, "field 'mEtRoomName'", EditText.class);
    view = finder.findRequiredView(source, R.id.go_apply, "field 'btnGoApply' and method 'onClick'");
    target.btnGoApply = finder.castView(view, R.id.go_apply, "field 'btnGoApply'", Button.class);
    goApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields lets stale references fail fast if they are used after
    // unbind.
    target.mTvCommunity = null;
    target.mEtRoomName = null;
    target.btnGoApply = null;

    chooseCommunityView.setOnClickListener(null);
    chooseCommunityView = null;
    goApplyView.setOnClickListener(null);
    goApplyView = null;

    this.target = null;
  }
}
