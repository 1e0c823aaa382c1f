/*
 * Attaches a debouncing click listener to each of eight required views of OpenDoor2Activity, and
 * every listener forwards the tapped view to the activity's OnClick. The constructor finds each
 * id, keeps the view in a field and sets its listener. unbind later uses those fields to remove
 * the listeners and drop the references. Unbinding is allowed once; a second call finds target
 * null and throws.
 */
package com.rensafen.o2o.ui.module.door;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class OpenDoor2Activity_ViewBinding<T extends OpenDoor2Activity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  private View viewBtnApplyKey;

  private View viewDoorPwdOpen;

  private View viewDoorOpenRecord;

  private View viewDoorPwdVisit;

  private View viewDoorAllKeys;

  private View viewDoorKey1Img;

  private View viewDoorKey2Img;

  private View viewDoorKey3Img;

  public OpenDoor2Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description names the
    // method in that error.
    view = finder.findRequiredView(source, R.id.btn_apply_key, "method 'OnClick'");
    viewBtnApplyKey = view;
    // ButterKnife's debouncing listener ignores further clicks on any such listener until the
    // reset it posts after a click has run on the main thread, so a quick double tap reaches
    // OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.door_pwd_open, "method 'OnClick'");
    viewDoorPwdOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.door_open_record, "method 'OnClick'");
    viewDoorOpenRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.door_pwd_visit, "method 'OnClick'");
    viewDoorPwdVisit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.door_all_keys, "method 'OnClick'");
    viewDoorAllKeys = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.door_key1_img, "method 'OnClick'");
    viewDoorKey1Img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.door_key2_img, "method 'OnClick'");
    viewDoorKey2Img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // The three key images share this path; OnClick's isOpening guard also blocks repeat taps that
    // come after the debounce has reset.
    view = finder.findRequiredView(source, R.id.door_key3_img, "method 'OnClick'");
    viewDoorKey3Img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener drops its reference to the activity, and nulling the field releases
    // the view.
    viewBtnApplyKey.setOnClickListener(null);
    viewBtnApplyKey = null;
    viewDoorPwdOpen.setOnClickListener(null);
    viewDoorPwdOpen = null;
    viewDoorOpenRecord.setOnClickListener(null);
    viewDoorOpenRecord = null;
    viewDoorPwdVisit.setOnClickListener(null);
    viewDoorPwdVisit = null;
    viewDoorAllKeys.setOnClickListener(null);
    viewDoorAllKeys = null;
    viewDoorKey1Img.setOnClickListener(null);
    viewDoorKey1Img = null;
    viewDoorKey2Img.setOnClickListener(null);
    viewDoorKey2Img = null;
    viewDoorKey3Img.setOnClickListener(null);
    viewDoorKey3Img = null;

    // Clearing the target is what makes a second unbind throw.
    this.target = null;
  }
}
