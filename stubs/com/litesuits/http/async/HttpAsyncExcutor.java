// Small replacement for the LiteHttp async executor (library can't be had here): the request off the main thread, callbacks on it.
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpAsyncExcutor {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "lite-http");
			t.setDaemon(true);
			return t;
		}
	});

	/** Executes the request; the handler is called back on the main thread. */
	public void execute(final LiteHttpClient client, final Request request, final HttpResponseHandler handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Response response;
				try {
					response = client.execute(request);
				} catch (Exception e) {
					response = null;
				}
				final Response result = response;
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.handle(result);
					}
				});
			}
		});
	}
}
