/*
 * Connects SmartVoiceActivity's view fields and click handler to its inflated layout for Butter
 * Knife. The constructor looks up each required view by id and casts it into the matching field of
 * the target. It also attaches a debouncing listener to five buttons, and all five forward to the
 * same target.onClick, which must tell them apart by the clicked view. The button views are kept
 * here so unbind can detach their listeners; unbind clears both sides and works only once.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baoyz.widget.PullRefreshLayout;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.widget.FlowLayout;

public class SmartVoiceActivity_ViewBinding<T extends SmartVoiceActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the listener set on this button; the other four view fields below
   * serve the same purpose.
   */
  private View btnKeyboardView;

  private View btnMicrophoneView;

  private View btnCameraView;

  private View moreFunctionView;

  private View smartConfirmView;

  /**
   * Each findRequiredView call throws if the id is absent from source, and the quoted text names
   * the field or method in that error, so binding needs a layout that contains every one of these
   * ids.
   */
  public SmartVoiceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mSmallTagsLayout = (FlowLayout) finder.findRequiredViewAsType(source, R.id.smart_small_tags_container, "field 'mSmallTagsLayout'", FlowLayout.class);
    target.mTabLayout = (TabLayout) finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = (ViewPager) finder.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mVolumeWave = (VolumeView) finder.findRequiredViewAsType(source, R.id.vv_volumeWave, "field 'mVolumeWave'", VolumeView.class);
    target.mTvVoiceContent = (TextView) finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvVoiceContent'", TextView.class);
    target.mTvVoice = (TextView) finder.findRequiredViewAsType(source, R.id.tv_microphone, "field 'mTvVoice'", TextView.class);
    target.mEtInput = (EditText) finder.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mViewSpeak = finder.findRequiredView(source, R.id.ll_speak, "field 'mViewSpeak'");
    target.mProgress = (ProgressBar) finder.findRequiredViewAsType(source, R.id.pb_process, "field 'mProgress'", ProgressBar.class);
    target.mPullRefreshLayout = (PullRefreshLayout) finder.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    target.mRecyclerView = (RecyclerView) finder.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'mRecyclerView'", RecyclerView.class);
    // One local variable is reused for every button, so each view is copied into its own field
    // before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.btn_keyboard, "method 'onClick'");
    btnKeyboardView = view;
    // Butter Knife's debouncing listener drops further clicks that arrive before it re-enables
    // itself, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_microphone, "method 'onClick'");
    btnMicrophoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_camera, "method 'onClick'");
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.more_function, "method 'onClick'");
    moreFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.smart_confirm, "method 'onClick'");
    smartConfirmView = view;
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
    // A call made after a successful unbind fails here, because target is nulled at the end of the
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmallTagsLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mVolumeWave = null;
    target.mTvVoiceContent = null;
    target.mTvVoice = null;
    target.mEtInput = null;
    target.mViewSpeak = null;
    target.mProgress = null;
    target.mPullRefreshLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners drops the anonymous classes that hold target, so the buttons no
    // longer reference the activity.
    btnKeyboardView.setOnClickListener(null);
    btnKeyboardView = null;
    btnMicrophoneView.setOnClickListener(null);
    btnMicrophoneView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    moreFunctionView.setOnClickListener(null);
    moreFunctionView = null;
    smartConfirmView.setOnClickListener(null);
    smartConfirmView = null;

    // Cleared last so the check above catches any later call.
    this.target = null;
  }
}
