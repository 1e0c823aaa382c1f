/*
 * Contract for a countdown display that can be shown, hidden and advanced by elapsed time.
 */
package com.brivono.livenesslibrary.view;

/**
 * 倒计时视图，由CountdownController驱动
 */
public interface CountdownView {

    /**
     * @param progress 已过去的秒数
     */
    void setProgress(float progress);

    void hide();

    void show();

    int getTotalSeconds();
}
