/*
 * Drives a CountdownController over a CircleTimeView on the main looper's virtual clock, checking
 * that it reports once through its Callback and hides the view. It also checks that a
 * TutorialPagerAdapter builds, for each action code it is given, a page holding a prompt and a
 * running frame animation.
 */
package com.brivono.livenesslibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownControllerTest {

    @Test
    public void countdownFinishesAfterItsTotalUnlessPaused() {
        // the host's part: a countdown disc for one liveness action
        CircleTimeView view = new CircleTimeView(RuntimeEnvironment.getApplication());
        view.progressColor = Color.rgb(74, 138, 255);
        view.textColor = Color.WHITE;
        view.init();
        // A one-element array, because the anonymous callback may only capture an effectively
        // final local; each onFinish adds one, so the count shows both whether and how often it
        // fired.
        final int[] finished = {0};
        CountdownController controller = new CountdownController(view);
        controller.setCallback(new CountdownController.Callback() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        controller.start();
        assertEquals(View.VISIBLE, view.getVisibility());
        // idleFor advances the looper clock and runs whatever falls due; no onFinish within these
        // five seconds means the total is longer than 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause();
        // Ten more seconds pass while paused and the count stays 0, so pause holds the countdown
        // instead of letting it run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, finished[0]);

        controller.start();
        // After start() again it runs out within 10 s, fires exactly once and hides the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, finished[0]);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void tutorialPagesShowActionTextAndAnimation() {
        // Positions index this array, so position 1 is action code 2, whose page asks the user to
        // shake the head left and right and animates five frames.
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(new int[]{0, 2});
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ViewGroup page = (ViewGroup) adapter.instantiateItem(container, 1);
        assertEquals("请左右摇头", ((TextView) page.getChildAt(0)).getText().toString());
        ImageView image = (ImageView) ((ViewGroup) page.getChildAt(1)).getChildAt(0);
        AnimationDrawable animation = (AnimationDrawable) image.getDrawable();
        assertEquals(5, animation.getNumberOfFrames());
        assertTrue(animation.isRunning());
    }
}
