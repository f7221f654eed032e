/*
 * Receives the asynchronous HTTP result for a RetrieveDataService bound to an activity. On success
 * it hands the parsed JsonTO to that activity at the given position and then caches it. On failure
 * it shows a timeout message and hides the loading indicator.
 */
package com.evrivex.manga.view.business.common.task;

import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.common.to.JsonTO;

final class ActivityResponseHandler extends HttpModelHandler<JsonTO> {
	final RetrieveDataService service;
	private final String position;

	ActivityResponseHandler(RetrieveDataService service,
			String position) {
		super();
		this.service = service;
		this.position = position;
	}

	@Override
	protected final void onSuccess(Object model) {
		JsonTO to = (JsonTO) model;
		// position arrives as a string and must parse as an int; non-numeric text throws here,
		// before cacheResponse runs.
		service.activity.notifyDataSetChanged(to, Integer.parseInt(position));
		service.cacheResponse(to);
	}

	@Override
	protected final void onFailure() {
		// Anything thrown while reporting the failure is swallowed, so this callback never throws.
		try {
			if (service.activity != null) {
				service.activity.onRequestFailed(service.activity.getString(R.string.sockekt_timeout_exception));
				service.hideLoading();
			}
		} catch (Throwable e) {
		}
	}
}
