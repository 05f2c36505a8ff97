package com.carrier.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the carrier's payment SDK, which cannot be had here. It places no real order:
 * every order is answered unpaid, on the main thread, as the SDK's callback would be. Only a
 * test's own call to {@link #answerPaidForTest(boolean)} makes it answer paid.
 */
public class Purchase {
	/** Result code of a paid order. */
	public static final int PAID = 102;
	/** Result code of an order that was not paid. */
	public static final int UNPAID = 401;

	private static boolean answerPaid = false;

	/** For tests only: the answer every later order gets. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * Places the order for one pay code; the listener hears the result once.
	 */
	public static void order(Context context, final String paycode,
			final OnPurchaseListener listener) {
		final int code = answerPaid ? PAID : UNPAID;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(code, paycode);
			}
		});
	}
}
