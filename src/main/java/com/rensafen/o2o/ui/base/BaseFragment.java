/*
 * Gives fragments a cached root view, ButterKnife binding, a reused loading dialog and Rx
 * subscription tracking. onCreateView builds the view once through initLayoutView and returns that
 * instance on later calls, and onDestroy cancels OkHttp requests tagged with the fragment, unbinds
 * views and unsubscribes collected Rx work.
 */
package com.rensafen.o2o.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rensafen.o2o.ui.dialog.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基础加载Fragment
 */
public abstract class BaseFragment extends Fragment {

  /**
   * Set in onCreateView; onDestroy calls unbind on it only if it was bound.
   */
  private Unbinder unbinder;

  public View mView;

  public abstract View initLayoutView();

  private LoadingDialog mDialog;

  private CompositeSubscription mCompositeSubscription;// 控制Rx

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The view is built only on the first call; when the fragment's view is recreated, the earlier
    // instance is returned again with its state.
    if (mView == null) {
      mView = initLayoutView();
    }
    ViewGroup parent = (ViewGroup) mView.getParent();
    // A view that still has a parent cannot be added to a new container, so it is detached from
    // the old one first.
    if (parent != null) {
      parent.removeView(mView);
    }
    // Binding on each call replaces unbinder, so onDestroy unbinds only the latest binding.
    unbinder = ButterKnife.bind(this, mView);
    return mView;
  }

  @Override
  public View getView() {
    return mView;
  }

  public Dialog showDialog() {
    if (mDialog == null) {
      mDialog = new LoadingDialog(getContext());
      mDialog.setCancelable(false);
    }
    mDialog.show();
    return mDialog;
  }

  public void hideDialog() {
    if (mDialog != null) {
      mDialog.dismiss();
    }
  }

  protected Subscription addSubscription(Subscription subscription) {
    if (mCompositeSubscription == null) {
      mCompositeSubscription = new CompositeSubscription();
    }
    mCompositeSubscription.add(subscription);
    return subscription;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    OkHttpUtils.getInstance().cancelTag(this);
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (mCompositeSubscription != null) {
      mCompositeSubscription.unsubscribe();
    }
  }

  public void startActivity(Class clazz) {
    startActivity(new Intent(getContext(), clazz));
  }
}
