package com.obrarel.wrestlemania.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's entry (scripts/start.sh): runs the app under Robolectric in a Session and
 * takes the steps given as arguments, or else as lines typed on standard input.
 */
public final class Start {

	private Start() {
	}

	public static void main(String[] args) {
		if (args.length > 0) {
			// the session runs in Robolectric's own class loader: hand the steps over as a property
			System.setProperty("start.steps", String.join("\n", args));
		}
		Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
