/*
 * Makes a fragment call fetchData once, only when its view exists and it is visible. The two
 * callbacks can arrive in either order, so each records its part and runs the same check, and the
 * second one to arrive triggers the fetch.
 */
package com.rensafen.o2o.ui.base;

import android.os.Bundle;

/**
 * A fragment that fetches its first page once, when its view exists and it is visible to the user
 * (a page of a ViewPager fetches when it is first shown).
 */
public abstract class BasePageListFragment extends BaseFragment {

  private boolean isViewInitiated;

  /**
   * Never reset, so the first page is not fetched again when the fragment becomes visible a second
   * time.
   */
  private boolean isDataInitiated;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    isViewInitiated = true;
    prepareFetchData();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    prepareFetchData();
  }

  private void prepareFetchData() {
    if (isViewInitiated && getUserVisibleHint() && !isDataInitiated) {
      // Set before fetchData, so a visibility change made during the fetch cannot start another
      // one.
      isDataInitiated = true;
      fetchData();
    }
  }

  public abstract void fetchData();
}
