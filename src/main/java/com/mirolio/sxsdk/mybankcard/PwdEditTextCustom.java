/*
 * A PassGuardEdit with only the XML constructor, so layouts can declare this secure input.
 */
package com.mirolio.sxsdk.mybankcard;

import android.content.Context;
import android.util.AttributeSet;

import cn.passguard.PassGuardEdit;

/** The pay password field of the card details dialog. */
public class PwdEditTextCustom extends PassGuardEdit {
    public PwdEditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
