/*
 * Looks up the fragment's three views in the source and assigns them to its fields. Clicks on the
 * image and on the cancel button are routed to the fragment's single onClick, which switches on
 * the view id. The two clickable views are kept so unbind can detach their listeners; unbind also
 * clears the fields.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class OilCardBindDetails3Fragment_ViewBinding<T extends OilCardBindDetails3Fragment>
    implements Unbinder {
  protected T target;
  private View ivPapersViewRef;
  private View btnCancelViewRef;

  public OilCardBindDetails3Fragment_ViewBinding(
      final T target,
      Finder finder,
      Object source) {
    this.target = target;



    View ivPapersView;
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // contain every bound view.
    ivPapersView = finder.findRequiredView(source, R.id.iv_papers, "field 'iv_papers' and method 'onClick'");
    target.iv_papers = finder.castView(ivPapersView, R.id.iv_papers, "field 'iv_papers'", ImageView.class);
    ivPapersViewRef = ivPapersView;
    // The debouncing listener filters rapid repeated clicks before forwarding them to doClick.
    ivPapersView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);

    View btnCancelView;
    btnCancelView = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = finder.castView(btnCancelView, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    btnCancelViewRef = btnCancelView;
    btnCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_papers = null;
    target.tv_number = null;
    target.btn_cancel = null;

    ivPapersViewRef.setOnClickListener(null);
    ivPapersViewRef = null;
    btnCancelViewRef.setOnClickListener(null);
    btnCancelViewRef = null;

    this.target = null;
  }
}
