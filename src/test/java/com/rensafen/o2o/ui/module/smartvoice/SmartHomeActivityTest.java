package com.rensafen.o2o.ui.module.smartvoice;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1f, activity.findViewById(R.id.img).getAlpha(), 0f);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartVoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("type_voice_service", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAnswerButtonOpensTheChatInAnswerModeAndTheServiceButtonInServiceMode() {
        SmartHomeActivity activity = Robolectric.buildActivity(SmartHomeActivity.class).setup().get();
        activity.findViewById(R.id.btn_voice_answer).performClick();
        Intent answer = lastStarted(activity);
        assertEquals(SmartVoiceActivity.class.getName(), answer.getComponent().getClassName());
        assertFalse(answer.hasExtra("type_voice_service"));

        shadowOf(Looper.getMainLooper()).idle(); // the click guard lets the next tap through
        activity.findViewById(R.id.btn_voice_service).performClick();
        assertTrue(lastStarted(activity).getBooleanExtra("type_voice_service", false));
    }

    /** The screen that the tap opened (the fade may already have opened one before it). */
    private static Intent lastStarted(SmartHomeActivity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            last = next;
        return last;
    }
}
