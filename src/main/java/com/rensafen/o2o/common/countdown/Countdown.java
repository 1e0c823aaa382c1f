package com.rensafen.o2o.common.countdown;

import java.util.concurrent.TimeUnit;

import rx.android.b.a;
import rx.b.e;
import rx.c_2;

/**
 * description: 计数器
 */

public class Countdown {
	/**
	 * Negative starts are clamped to 0, so the value emitted first is never below 0.
	 */
	public static c_2<Integer> startCountdown(final int start) {
		final int realStart = start < 0 ? 0 : start;
		return c_2.a(0L, 1L, TimeUnit.SECONDS)
		                           .b(a.a())
		                           .a(a.a())
		                           .c(new e<Long, Integer>() {
			                           // Maps elapsed ticks to remaining seconds. With start 5,
			                           // ticks 0, 1, 2 give 5, 4, 3.
			                           @Override public Integer call(Long increaseTime) {
				                           return realStart - increaseTime.intValue();
			                           }
		                           })
		                           .b(realStart + 1);
	}
}
