/*
 * Connects a UserInfoActivity to its views. The constructor looks up the four display views into
 * the activity's fields and puts a debouncing click listener on seven views, each of which
 * forwards to the activity's onClick. Every clickable view is kept in its own field so that unbind
 * can later remove its listener. unbind may run only once: it clears the view fields, the
 * listeners and the target, and a second call throws.
 */
package com.rensafen.o2o.ui.module.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rensafen.o2o.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * target stays non-null from construction until unbind, and unbind uses it as the flag that
   * shows the bindings are already cleared.
   */
  protected T target;

  /**
   * Each of these View fields holds one clickable view, paired with its id in the constructor, so
   * unbind can detach that view's listener.
   */
  private View view2131231343;

  private View view2131232043;

  private View view2131231359;

  private View view2131231358;

  private View view2131232073;

  private View view2131232058;

  private View view2131230885;

  public UserInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given type, and
    // the quoted text names the field in that error.
    target.iv_avatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_mobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_nick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_my_house = finder.findRequiredViewAsType(source, R.id.tv_my_house, "field 'tv_my_house'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_avatar, "method 'onClick'");
    view2131231343 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a double tap cannot start two screens or two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_nick, "method 'onClick'");
    view2131231359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_house, "method 'onClick'");
    view2131231358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_code, "method 'onClick'");
    view2131232058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_family_member, "method 'onClick'");
    view2131232073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alter_password, "method 'onClick'");
    view2131232043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    view2131230885 = view;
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
    // A second call throws here instead of passing silently over fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_avatar = null;
    target.tv_mobile = null;
    target.tv_nick = null;
    target.tv_my_house = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity through target.
    view2131231343.setOnClickListener(null);
    view2131231343 = null;
    view2131231359.setOnClickListener(null);
    view2131231359 = null;
    view2131231358.setOnClickListener(null);
    view2131231358 = null;
    view2131232058.setOnClickListener(null);
    view2131232058 = null;
    view2131232073.setOnClickListener(null);
    view2131232073 = null;
    view2131232043.setOnClickListener(null);
    view2131232043 = null;
    view2131230885.setOnClickListener(null);
    view2131230885 = null;

    // target is cleared last, so the check at the top rejects any later call.
    this.target = null;
  }
}
