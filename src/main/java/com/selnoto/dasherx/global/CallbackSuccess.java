/*
 * Reports a result object on success or a message on error.
 */
package com.selnoto.dasherx.global;

public interface CallbackSuccess {
	public void onSuccess(Object result);

	public void onError(String message);
}
