/*
 * Supplies ViewPager pages, one for each entry of the copied action type array. Each page is built
 * in code as a vertical layout with a prompt text and a bordered 120 dp image that plays a frame
 * animation. Action codes 0 to 3 each pick a localized prompt key from StringResources and a list
 * of image names passed to AnimationHelper. Any other code leaves the header empty and shows no
 * image. Each page is returned as its root view, which destroyItem removes and isViewFromObject
 * compares by identity.
 */
package com.brivono.livenesslibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivono.facelib.util.AnimationHelper;
import com.brivono.facelib.util.StringResources;
import com.brivono.facelib.util.ViewUtils;

import java.util.Arrays;

/**
 * The adapter is to show the tutorial of the different liveness detection action
 */
public class TutorialPagerAdapter extends PagerAdapter {

    private int[] actionTypes;

    public TutorialPagerAdapter(int[] actionTypes) {
        // The array is copied so that later changes by the caller do not alter the pages. A null
        // array fails here when its length is read.
        this.actionTypes = Arrays.copyOf(actionTypes, actionTypes.length);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    private static final String[] BLINK_IMAGES = new String[] {
            "linkface_blink1.png",
            "linkface_blink2.png",
    };

    private static final String[] MOUTH_IMAGES = new String[] {
            "linkface_mouth1.png",
            "linkface_mouth2.png",
    };

    private static final String[] YAW_IMAGES = new String[] {
            "linkface_yaw1.png",
            "linkface_yaw2.png",
            "linkface_yaw3.png",
            "linkface_yaw4.png",
            "linkface_yaw5.png",
    };

    private static final String[] NOD_IMAGES = new String[] {
            "linkface_nod1.png",
            "linkface_nod2.png",
            "linkface_nod3.png",
            "linkface_nod4.png",
            "linkface_nod5.png",
    };
    /**
     * Reset from the container on every instantiateItem call.
     */
    private Context context;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        context = container.getContext();
        // 10 dp in pixels, used for both the header padding and its top margin.
        int padding = ViewUtils.dp2px(context, 10f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView header = new TextView(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        headerParams.topMargin = padding;
        header.setPadding(padding, padding, padding, padding);
        header.setTextColor(Color.parseColor("#ffffff"));
        header.setTextSize(26);
        root.addView(header, headerParams);

        LinearLayout frame = new LinearLayout(context);
        frame.setGravity(Gravity.CENTER_HORIZONTAL);
        frame.setOrientation(LinearLayout.HORIZONTAL);
        // Semi-transparent white, passed as both color arguments of the frame background.
        int borderInt = Color.parseColor("#a0ffffff");
        frame.setBackgroundDrawable(ViewUtils.createBackground(borderInt, borderInt, 1));
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(frame, frameParams);



        ImageView image = new ImageView(context);
        // The image starts with no drawable, so an unknown code or a failed load leaves
        // getDrawable null and the animation start below is skipped.
        image.setImageDrawable(null);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewUtils.dp2px(context, 120f),
                ViewUtils.dp2px(context, 120f));
        frame.addView(image, imageParams);

        // The header text is set before the frames load. If loading runs out of memory, the error
        // is caught and logged, and the page keeps its prompt but may have no image.
        try {
            switch (actionTypes[position]) {
                case 0:
                    header.setText(StringResources.current.get("note_wink", new Object[0]));
                    image.setImageDrawable(AnimationHelper.createAnimation(BLINK_IMAGES));
                    break;
                case 1:
                    header.setText(StringResources.current.get("note_mouth", new Object[0]));
                    image.setImageDrawable(AnimationHelper.createAnimation(MOUTH_IMAGES));
                    break;
                case 2:
                    header.setText(StringResources.current.get("note_shakehead", new Object[0]));
                    image.setImageDrawable(AnimationHelper.createAnimation(YAW_IMAGES));
                    break;
                case 3:
                    header.setText(StringResources.current.get("note_nod", new Object[0]));
                    image.setImageDrawable(AnimationHelper.createAnimation(NOD_IMAGES));
                    break;
                default:
                    break;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The cast relies on AnimationHelper.createAnimation returning an AnimationDrawable, and
        // start() begins playing its frames.
        if(image.getDrawable() != null) {
            ((AnimationDrawable) image.getDrawable()).start();
        }

        container.addView(root);
        return root;
    }

    @Override
    public int getCount() {
        // The page count equals the number of action codes.
        return actionTypes == null ? 0 : actionTypes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
