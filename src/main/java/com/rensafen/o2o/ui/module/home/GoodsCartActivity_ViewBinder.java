/*
 * Gives ButterKnife a GoodsCartActivity_ViewBinding for the activity and view source; the binding
 * does all its work in its constructor.
 */
package com.rensafen.o2o.ui.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsCartActivity_ViewBinder implements ViewBinder<GoodsCartActivity> {
  @Override public Unbinder bind(Finder finder, GoodsCartActivity target, Object source) {
    return new GoodsCartActivity_ViewBinding<>(target, finder, source);
  }
}
