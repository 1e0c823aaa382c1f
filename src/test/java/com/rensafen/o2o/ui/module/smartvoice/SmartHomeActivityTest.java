/*
 * Checks SmartHomeActivity in two ways. Left alone, its image fades in, then it opens
 * SmartVoiceActivity in service mode and finishes. Its two buttons open the same chat in answer
 * mode (no extra) or service mode (extra true).
 */
package com.rensafen.o2o.ui.module.smartvoice;

import static com.rensafen.o2o.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rensafen.o2o.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SmartHomeActivityTest {

    @Test
    public void afterTheFadeInTheServiceChatOpensAndTheSplashCloses() {
        SmartHomeActivity activity = Robolectric.buildActivity(SmartHomeActivity.class).setup().get();
        // Runs the paused main looper forward by 2100 ms of virtual time, which the assertions
        // below show is enough for the fade and what the screen posts after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1f, activity.findViewById(R.id.img).getAlpha(), 0f);
        // getNextStartedActivity hands back the most recent start, here the chat that the fade
        // opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartVoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("type_voice_service", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAnswerButtonOpensTheChatInAnswerModeAndTheServiceButtonInServiceMode() throws Exception {
        SmartHomeActivity activity = Robolectric.buildActivity(SmartHomeActivity.class).setup().get();
        Intent answer = tap(activity, R.id.btn_voice_answer);
        assertEquals(SmartVoiceActivity.class.getName(), answer.getComponent().getClassName());
        // Answer mode is marked by the extra being absent altogether, not by a false value.
        assertFalse(answer.hasExtra("type_voice_service"));

        assertTrue(tap(activity, R.id.btn_voice_service).getBooleanExtra("type_voice_service", false));
    }

    /** The screen that the tap opens (the fade may already have opened one before it). */
    private static Intent tap(SmartHomeActivity activity, int button) throws Exception {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        click(activity.findViewById(button));
        return shadowOf(activity).getNextStartedActivity();
    }
}
