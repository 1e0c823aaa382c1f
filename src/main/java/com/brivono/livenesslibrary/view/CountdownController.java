/*
 * Runs a CountDownTimer sized from the view's total seconds and passes the elapsed time to the
 * view every 50 ms. When time runs out, it hides the view and notifies the callback. The paused
 * flag and elapsedSeconds are shared between the timer and the public start, pause and resume
 * calls.
 */
package com.brivono.livenesslibrary.view;

import android.os.CountDownTimer;

/**
 * controller to manage the count down view display
 */
public class CountdownController {

    private int durationSeconds;
    private float elapsedSeconds;
    private boolean paused;
    private CountDownTimer timer;
    private CountdownView view;
    private Callback callback;

    public CountdownController(CountdownView view) {
        this.view = view;
        durationSeconds = this.view.getTotalSeconds();
        // The duration is read once here, so later changes to the view's total do not affect this
        // timer.
        timer = new CountDownTimer(this.durationSeconds * 1000, 50) {
            @Override
            public void onTick(long l) {
                // Remaining milliseconds become elapsed seconds. With 9 seconds and 6500 ms left,
                // elapsed is 2.5.
                elapsedSeconds = CountdownController.this.durationSeconds - l / 1000f;
                CountdownController.this.view.setProgress(elapsedSeconds);
            }

            @Override
            public void onFinish() {
                onTimerFinished();
            }
        };
    }

    public void pause() {
        paused = true;
        timer.cancel();
    }

    public void start() {
        setRunning(true);
    }

    /**
     * true restarts from zero and shows the view. false acts only after a pause, and then either
     * finishes at once or starts the timer again from its full duration.
     */
    public void setRunning(boolean running) {
        if (running) {
            restart();
        } else {
            if (!paused) {
                return;
            }
            paused = false;
            if (elapsedSeconds > durationSeconds) {
                onTimerFinished();
            } else {
                timer.cancel();
                timer.start();
            }
        }
    }

    private void onTimerFinished() {
        pauseAndHide();
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void restart() {
        resumeAndShow();
        elapsedSeconds = 0f;
        timer.cancel();
        timer.start();
    }

    public void pauseAndHide() {
        paused = true;
        timer.cancel();
        view.hide();
    }

    public void resumeAndShow() {
        paused = false;
        view.show();
    }

    public interface Callback {
        void onFinish();
    }
}
