package com.evrivex.manga.view;

import org.junit.rules.ExternalResource;

import server.ApiServer;

/** Starts the stand-in API server (stubs/server) for one test and stops it after. */
public class StubServer extends ExternalResource {
	public ApiServer server;

	@Override
	protected void before() throws Exception {
		server = ApiServer.start();
	}

	@Override
	protected void after() {
		server.stop();
	}
}
