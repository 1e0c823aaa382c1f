/*
 * Wires a PayDialogActivity's layout to the activity. The constructor looks up each required view
 * in source and stores the content container, the five CheckBoxes and the pay Button into the
 * target's fields. Clicks on btn_pay, the five option rows and v_empty all go to the one
 * target.onClick. The binding keeps its own references to the seven clickable views so that unbind
 * can later detach their listeners. unbind may run only once, because a second call finds target
 * null and throws.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class PayDialogActivity_ViewBinding<T extends PayDialogActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener; the other view fields below
   * serve the same purpose.
   */
  private View viewBtnPay;

  private View viewAlipay;

  private View viewEmpty;

  private View viewWx;

  private View viewSx;

  private View viewSxWx;

  private View viewCcb;

  public PayDialogActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type, so a layout change surfaces here at bind time rather than as a null field later.
    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.cb_alipay = finder.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cb_alipay'", CheckBox.class);
    target.cb_wx = finder.findRequiredViewAsType(source, R.id.cb_wx, "field 'cb_wx'", CheckBox.class);
    target.cb_sx = finder.findRequiredViewAsType(source, R.id.cb_sx, "field 'cb_sx'", CheckBox.class);
    target.cb_sx_wx = finder.findRequiredViewAsType(source, R.id.cb_sx_wx, "field 'cb_sx_wx'", CheckBox.class);
    target.cb_ccb = finder.findRequiredViewAsType(source, R.id.cb_ccb, "field 'cb_ccb'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
    target.btn_pay = finder.castView(view, R.id.btn_pay, "field 'btn_pay'", Button.class);
    viewBtnPay = view;
    // DebouncingOnClickListener calls doClick in place of onClick and filters rapid repeat taps.
    // Every clickable view here hands the tap to the same target.onClick, which must tell the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_alipay, "method 'onClick'");
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wx, "method 'onClick'");
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sx, "method 'onClick'");
    viewSx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sx_wx, "method 'onClick'");
    viewSxWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ccb, "method 'onClick'");
    viewCcb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // v_empty has no field on the target; it is wired only for clicks.
    view = finder.findRequiredView(source, R.id.v_empty, "method 'onClick'");
    viewEmpty = view;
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

    target.ll_content = null;
    target.cb_alipay = null;
    target.cb_wx = null;
    target.cb_sx = null;
    target.cb_sx_wx = null;
    target.cb_ccb = null;
    target.btn_pay = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // anonymous listeners that point back at the target.
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewSx.setOnClickListener(null);
    viewSx = null;
    viewSxWx.setOnClickListener(null);
    viewSxWx = null;
    viewCcb.setOnClickListener(null);
    viewCcb = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;

    this.target = null;
  }
}
