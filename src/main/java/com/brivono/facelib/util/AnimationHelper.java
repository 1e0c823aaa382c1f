/*
 * Builds a looping frame animation from images packaged as class resources, each shown for 300
 * milliseconds.
 */
package com.brivono.facelib.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 由随本包打包的图片帧组成循环动画
 */
public class AnimationHelper {

    private static final int FRAME_DURATION = 300;

    public static Drawable createAnimation(String[] images) {
        AnimationDrawable animation = new AnimationDrawable();
        for (String name : images) {
            // A name without a leading slash is looked up relative to this class's package; a
            // missing resource is skipped rather than failing.
            InputStream is = AnimationHelper.class.getResourceAsStream(name);
            if (is == null) {
                continue;
            }
            try {
                animation.addFrame(Drawable.createFromStream(is, name), FRAME_DURATION);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // An empty array yields an animation without frames.
        animation.setOneShot(false);
        return animation;
    }
}
