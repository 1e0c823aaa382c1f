/*
 * Supplies three parallel arrays for the five tab bar slots, indexed alike so title i goes with
 * both icons i; each call builds new arrays.
 */
package com.rensafen.o2o.ui.widget;

import com.rensafen.o2o.R;

/**
 * The five slots of the main tab bar; the middle one (2) is the open-door button.
 */
public class TabData {

    public static String[] getTitles() {
        // The third slot has an empty title and shows only its icon.
        return new String[]{"首页", "服务", "", "商城", "我的"};
    }

    public static int[] getUncheckedIcons() {
        return new int[]{R.mipmap.ic_tab_home, R.mipmap.ic_tab_serve, R.mipmap.ic_tab_center,
                R.mipmap.ic_tab_goods, R.mipmap.ic_tab_mine};
    }

    public static int[] getCheckedIcons() {
        return new int[]{R.mipmap.ic_tab_home_selected, R.mipmap.ic_tab_serve_selected,
                R.mipmap.ic_tab_center_selected, R.mipmap.ic_tab_goods_selected, R.mipmap.ic_tab_mine_selected};
    }
}
