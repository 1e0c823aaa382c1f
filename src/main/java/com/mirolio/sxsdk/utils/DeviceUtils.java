/*
 * Reads a position the platform has already cached and never asks for a new fix.
 */
package com.mirolio.sxsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class DeviceUtils {
    /** The last known position as "longitude,latitude"; "" when there is none. */
    public static String getLocation(Activity activity, String flag) {
        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Goes through the enabled providers in the order returned and takes the first one
            // that has a cached fix. A missing location permission throws SecurityException, which
            // is logged and gives "".
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return l.getLongitude() + "," + l.getLatitude();
                }
            }
        } catch (SecurityException e) {
            Logs.i("my", e.toString());
        }
        return "";
    }
}
