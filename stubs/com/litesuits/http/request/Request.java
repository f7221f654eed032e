// Small replacement for the LiteHttp request (library can't be had here): a URL, its headers and an optional bitmap parser.
package com.litesuits.http.request;

import com.litesuits.http.parser.BitmapParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
	private final String url;
	private final BitmapParser parser;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public Request(String url) {
		this(url, null);
	}

	public Request(String url, BitmapParser parser) {
		this.url = url;
		this.parser = parser;
	}

	/** Adds a request header. */
	public Request addHeader(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public String getUrl() {
		return url;
	}

	public BitmapParser getParser() {
		return parser;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
