// Small replacement for the LiteHttp response handler (library can't be had here): success and failure callbacks.
package com.litesuits.http.response.handler;

import com.litesuits.http.response.Response;

public abstract class HttpResponseHandler {

	/** Success: the reply arrived. */
	protected abstract void onSuccess(Response response);

	/** Failure: no connection, timeout, error status or unreadable reply. */
	protected abstract void onFailure();

	/** Called by HttpAsyncExcutor on the main thread; a null response is a failure. */
	public void handle(Response response) {
		if (response == null) {
			onFailure();
		} else {
			onSuccess(response);
		}
	}
}
