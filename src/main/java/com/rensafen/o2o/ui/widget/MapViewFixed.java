/*
 * Extends the map view so enclosing scrollable parents stop intercepting touches while a finger is
 * on the map, leaving pan gestures to the map.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.MapView;

public class MapViewFixed extends MapView{

	public MapViewFixed(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MapViewFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapViewFixed(Context context, AMapOptions options) {
		super(context, options);
	}

	public MapViewFixed(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		// Only the plain DOWN and MOVE values trigger the request; other actions go straight to
		// the map's normal dispatch.
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Disallow the parent to intercept touch events.
				this.getParent().requestDisallowInterceptTouchEvent(true);
				break;

			case MotionEvent.ACTION_MOVE:
				this.getParent().requestDisallowInterceptTouchEvent(true);
				break;
		}

		// Handle MapView's touch events.
		return super.dispatchTouchEvent(ev);
	}

}
