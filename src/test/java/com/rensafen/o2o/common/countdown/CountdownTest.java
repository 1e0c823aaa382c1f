/*
 * Checks Countdown.startCountdown by swapping RxJava's computation scheduler for a TestScheduler.
 * Each test then drives virtual time and Robolectric's main looper by hand, one second at a time,
 * and collects every value the countdown emits.
 */
package com.rensafen.o2o.common.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Scheduler;
import rx.functions.Func1;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The SMS-code countdown: start, start-1, ... 0 once a second on the main thread, then done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountdownTest {
  private final TestScheduler clock = new TestScheduler();

  /**
   * Hooks the scheduler, subscribes, then alternates one virtual second with draining the main
   * looper. seconds must cover the whole count or assertCompleted fails; run(3, 4) is enough to
   * see 3, 2, 1, 0 and the completion.
   */
  private List<Integer> run(int start, int seconds) {
    RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
      @Override public Scheduler call(Scheduler scheduler) {
        return clock;
      }
    });
    TestSubscriber<Integer> subscriber = new TestSubscriber<>();
    Countdown.startCountdown(start).subscribe(subscriber);
    shadowOf(Looper.getMainLooper()).idle(); // it subscribes on the main thread
    for (int i = 0; i < seconds; i++) {
      clock.advanceTimeBy(1, TimeUnit.SECONDS);
      shadowOf(Looper.getMainLooper()).idle();
    }
    subscriber.assertCompleted();
    return subscriber.getOnNextEvents();
  }

  @After public void tearDown() {
    // Removes the scheduler hook so that later tests get RxJava's real schedulers.
    RxJavaHooks.reset();
  }

  @Test public void countsDownToZeroThenCompletes() {
    assertEquals(Arrays.asList(3, 2, 1, 0), run(3, 4));
  }

  @Test public void negativeStartIsClampedToZero() {
    assertEquals(Arrays.asList(0), run(-5, 1));
  }
}
