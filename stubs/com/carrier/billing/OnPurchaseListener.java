package com.carrier.billing;

/**
 * Part of the payment SDK stand-in (see {@link Purchase}): the answer to one order.
 */
public interface OnPurchaseListener {
	void onBillingFinish(int code, String paycode);
}
