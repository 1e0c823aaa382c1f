/*
 * Builds the popup from a layout and gives the same listener to both rows, so the listener must
 * tell the rows apart by view id.
 */
package com.mirolio.sxsdk.smallloan;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mirolio.sxsdk.R;

/** The bottom sheet "from the gallery / take a photo"; both rows go to the given listener. */
public class GetPicPopupWindow extends PopupWindow {
    public GetPicPopupWindow(Activity activity, View.OnClickListener listener, boolean outsideTouchable) {
        View view = LayoutInflater.from(activity).inflate(R.layout.get_pic_popup_window, null);
        view.findViewById(R.id.get_pic_photo).setOnClickListener(listener);
        view.findViewById(R.id.get_pic_take).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The outside-touch setting depends on a background drawable, so a transparent one is set
        // after it.
        setOutsideTouchable(outsideTouchable);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
