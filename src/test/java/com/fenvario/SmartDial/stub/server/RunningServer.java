package com.fenvario.SmartDial.stub.server;

import java.io.File;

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
		// The ports are fixed; another test run on this machine may hold them for a while.
		for (long end = System.currentTimeMillis() + 300000; ; Thread.sleep(500)) {
			try {
				server.start();
				break;
			} catch (java.net.BindException e) {
				server.stop();
				if (System.currentTimeMillis() > end) throw e;
			}
		}
	}

	@Override
	protected void after() {
		server.stop();
		if (previous == null) System.clearProperty("smartdial.server");
		else System.setProperty("smartdial.server", previous);
	}

	public SmartDialServer get() {
		return server;
	}
}
