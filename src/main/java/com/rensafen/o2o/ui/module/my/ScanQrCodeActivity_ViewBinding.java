/*
 * Fills ScanQrCodeActivity's view fields from source and sends check changes from both radio
 * buttons to target.onCheck. The two radio views are also kept here, so that unbind can clear
 * their listeners. unbind throws if called a second time.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.rensafen.o2o.R;

public class ScanQrCodeActivity_ViewBinding<T extends ScanQrCodeActivity> implements Unbinder {
  protected T target;

  private View viewScanRadio1;

  private View viewScanRadio2;

  public ScanQrCodeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.zxingview = finder.findRequiredViewAsType(source, R.id.zxingview, "field 'zxingview'", ZXingView.class);
    // scan_radio1 is both a field and a listener target, so it is fetched once and then cast; a
    // missing id or a wrong type fails here at bind time.
    view = finder.findRequiredView(source, R.id.scan_radio1, "field 'mRadio1' and method 'onCheck'");
    target.mRadio1 = finder.castView(view, R.id.scan_radio1, "field 'mRadio1'", RadioButton.class);
    viewScanRadio1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
    target.mIvCode = finder.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", ImageView.class);
    // mCodeView is kept as a plain View with no cast, so any view type with this id fits.
    target.mCodeView = finder.findRequiredView(source, R.id.qrcode_view, "field 'mCodeView'");
    target.mTvAddr = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddr'", TextView.class);
    // scan_radio2 has no field on the target and is wired only for its listener.
    view = finder.findRequiredView(source, R.id.scan_radio2, "method 'onCheck'");
    viewScanRadio2 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zxingview = null;
    target.mRadio1 = null;
    target.mIvCode = null;
    target.mCodeView = null;
    target.mTvAddr = null;

    ((CompoundButton) viewScanRadio1).setOnCheckedChangeListener(null);
    // Listeners are cleared before the references are dropped, so the radio buttons no longer call
    // into the target.
    viewScanRadio1 = null;
    ((CompoundButton) viewScanRadio2).setOnCheckedChangeListener(null);
    viewScanRadio2 = null;

    this.target = null;
  }
}
