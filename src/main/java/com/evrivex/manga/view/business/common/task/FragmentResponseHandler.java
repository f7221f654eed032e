/*
 * Receives the asynchronous HTTP result for a RetrieveDataService bound to a fragment. On success
 * it passes the parsed JsonTO to that fragment at the given position, then caches it. On failure
 * it shows a timeout message read through the fragment's activity and hides the loading indicator.
 */
package com.evrivex.manga.view.business.common.task;

import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.common.to.JsonTO;

final class FragmentResponseHandler extends HttpModelHandler<JsonTO> {
	final RetrieveDataService service;
	private final String position;

	FragmentResponseHandler(RetrieveDataService service,
			String position) {
		super();
		this.service = service;
		this.position = position;
	}

	@Override
	protected final void onSuccess(Object model) {
		JsonTO to = (JsonTO) model;
		// The string position is parsed first; non-numeric text throws before the response is
		// cached.
		service.fragment.notifyDataSetChanged(to, Integer.parseInt(position));
		service.cacheResponse(to);
	}

	@Override
	protected final void onFailure() {
		// Errors while reporting the failure, such as a fragment no longer attached, are
		// swallowed.
		try {
			if (service.fragment != null) {
				service.fragment.onRequestFailed(service.fragment.activity.getString(R.string.sockekt_timeout_exception));
				service.hideLoading();
			}
		} catch (Throwable e) {
		}
	}
}
