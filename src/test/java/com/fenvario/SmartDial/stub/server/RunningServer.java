/*
 * before() saves the smartdial.server property, points it at loopback and starts the server,
 * retrying while the ports are taken. after() stops the server and restores the property, so it
 * relies on before() having built the server.
 */
package com.fenvario.SmartDial.stub.server;

import java.io.File;
import java.net.BindException;

import org.junit.rules.ExternalResource;

/**
 * Test rule: the replacement server started on loopback from the seed data, and the setting
 * smartdial.server pointing the app at it; afterwards the server stops and the setting is put back.
 */
public class RunningServer extends ExternalResource {

	private SmartDialServer server;
	private String previous;

	@Override
	protected void before() throws Throwable {
		previous = System.getProperty("smartdial.server");
		System.setProperty("smartdial.server", "127.0.0.1");
		server = new SmartDialServer(new File("stubs/data/seed.tsv"));
		// Other test runs on the same machine may hold the fixed ports for a while: wait for them.
		for (int tries = 0;; tries++) {
			try {
				server.start();
				break;
			} catch (java.net.BindException e) {
				// The server is stopped before the next attempt, so each start begins from a
				// stopped server.
				server.stop();
				// Attempts run from tries 0 to 900, 200 ms apart, which is about three minutes in
				// all; the BindException from the last one is rethrown.
				if (tries == 900) throw e;
				Thread.sleep(200);
			}
		}
	}

	@Override
	protected void after() {
		server.stop();
		// System.setProperty rejects a null value, so a property that was unset beforehand is
		// cleared instead.
		if (previous == null) System.clearProperty("smartdial.server");
		else System.setProperty("smartdial.server", previous);
	}

	/**
	 * Lets tests read the running server, for example its request log.
	 */
	public SmartDialServer get() {
		return server;
	}
}
