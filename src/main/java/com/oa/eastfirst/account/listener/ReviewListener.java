package com.oa.eastfirst.account.listener;

/**
 * What a request reports to the screen that started it. The first seven mirror the messages
 * ResultHandler posts and UiMessageHandler delivers (what 0 to 6); notifyFailure is called by the
 * comment requests themselves when a reply cannot be used. Each returns true when it handled the
 * event.
 */
public interface ReviewListener {

	/** what 0: done, no data (login, reset password, message list). */
	boolean notifyStart();

	/** what 1: done, with the parsed data. */
	boolean notifySuccess(Object data);

	/** what 2: nothing came back. */
	boolean onEmptyData();

	/** what 3: an error code (-1 no reply, -2 bad reply, otherwise the server's stat). */
	boolean notifyError(int code);

	/** what 4: an error text. */
	boolean onErrorMessage(String message);

	/** what 5: the server's error code with its message. */
	boolean notifyErrorMessage(int code, String message);

	/** what 6: no network, nothing was sent. */
	boolean onNoNetwork();

	/** The reply came but is not usable (comment requests). */
	boolean notifyFailure();
}
