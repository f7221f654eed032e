// Small replacement for the LiteHttp model handler (library can't be had here): the JSON reply turned into T with Gson.
package com.litesuits.http.response.handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.litesuits.http.response.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** T is read from the type argument the subclass gives this class. */
public abstract class HttpModelHandler<T> extends HttpResponseHandler {

	/** Success: the reply as a T (never null). */
	protected abstract void onSuccess(Object model);

	@Override
	protected final void onSuccess(Response response) {
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		Object model;
		try {
			model = new Gson().fromJson(response.getString(), type);
		} catch (JsonParseException e) {
			model = null;
		}
		if (model == null) {
			onFailure();
		} else {
			onSuccess(model);
		}
	}
}
