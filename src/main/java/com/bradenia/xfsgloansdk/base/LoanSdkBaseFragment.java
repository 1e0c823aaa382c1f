/*
 * Base fragment that builds its root view once through the subclass's createView and returns that
 * same view from each later onCreateView, so its widgets and their state outlive the fragment
 * being detached and reattached.
 */
package com.bradenia.xfsgloansdk.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义Fragment，已经做了根视图缓存处理，避免重复创建视图
 */

public abstract class LoanSdkBaseFragment extends Fragment {

    public View rootView; //由createView创建，

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = createView(); //初始化根视图，调用子类的实现
        }
        // A cached view may still belong to the previous container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView); // 如果rootView已经添加到container视图中了，得先移除，不然报错
        }

        return rootView;
    }

    @Override
    public View getView() {
        // Returns the cached root, so it is null only before the first onCreateView.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 子类实现此方法创建根视图
     *
     * @return
     */
    public abstract View createView();

    /**
     * 根据资源ID获取View
     *
     * @param id
     * @return
     */
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }
}
