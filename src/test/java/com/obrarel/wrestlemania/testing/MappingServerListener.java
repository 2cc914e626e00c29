package com.obrarel.wrestlemania.testing;

import com.dorvofen.mapping.MappingTestServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the mapping part's server for the whole test JVM before the first test: every test that
 * creates the App reads the mapping SDK's settings, and they are read once (surefire's listener).
 */
public class MappingServerListener extends RunListener {

	@Override
	public void testStarted(Description description) throws Exception {
		MappingTestServer.start();
	}
}
