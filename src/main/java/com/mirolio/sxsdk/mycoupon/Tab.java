/*
 * An immutable description of one tab: the fragment class to create, an icon resource id and a
 * title, read back through getters.
 */
package com.mirolio.sxsdk.mycoupon;

/** A coupon tab: its fragment, icon and title. */
public class Tab {
    private final Class<?> fragment;
    private final int icon;
    private final String title;

    public Tab(Class<?> fragment, int icon, String title, String tag) {
        this.fragment = fragment;
        this.icon = icon;
        this.title = title;
    }

    public Class<?> getFragment() {
        return fragment;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
