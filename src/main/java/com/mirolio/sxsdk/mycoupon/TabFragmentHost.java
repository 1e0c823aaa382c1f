/*
 * A FragmentTabHost with only the XML constructor, so layouts can hold it; it adds no behaviour.
 */
package com.mirolio.sxsdk.mycoupon;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

public class TabFragmentHost extends FragmentTabHost {
    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
