/*
 * Builds a one-second countdown that emits the remaining count down to 0 on the Android main
 * thread, then completes.
 */
package com.rensafen.o2o.common.countdown;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * description: 计数器
 */

public class Countdown {
	public static Observable<Integer> startCountdown(final int start) {
		// Negative input becomes 0, so take(1) yields a single 0.
		final int realStart = start < 0 ? 0 : start;
		return Observable.interval(0L, 1L, TimeUnit.SECONDS)
		                           .subscribeOn(AndroidSchedulers.mainThread())
		                           .observeOn(AndroidSchedulers.mainThread())
		                           .map(new Func1<Long, Integer>() {
			                           @Override public Integer call(Long increaseTime) {
				                           // Tick n gives realStart - n: start 3 emits 3, 2, 1, 0,
				                           // the first at once.
				                           return realStart - increaseTime.intValue();
			                           }
		                           })
		                           .take(realStart + 1);
	}
}
