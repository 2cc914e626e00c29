package com.obrarel.wrestlemania.testing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.syreren.TC2Application;
import com.syreren.webservice.RequestParam;

import org.robolectric.RuntimeEnvironment;

/** Starts the app against a server with language, licence and tutorial done, as after a first run. */
public final class Lobby {

	private Lobby() {
	}

	/** Launches the app and waits for the sample property's lobby. */
	public static AppDriver reach(StubServer server) {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(RequestParam.PREF_SERVICE_URL, server.part("content")).commit();
		context.getSharedPreferences("firstLaunch", Context.MODE_PRIVATE).edit().putBoolean("appLaunched", true).commit();
		TC2Application.getStorage().setNewCodeVersion(1);
		TC2Application.getStorage().setLanguage("en");
		TC2Application.getStorage().setEulaAccepted(true);
		AppDriver app = new AppDriver().launch();
		if (!app.waitForText("Welcome to the Sample Arena", 15)) {
			throw new AssertionError(app.show());
		}
		return app;
	}

	/** Signs the sample user in from the lobby's login element and closes the new alert. */
	public static AppDriver signIn(AppDriver app) {
		app.type("User name", "guest@example.com").type("Password", "guest").tap("Sign In");
		if (!app.waitForText("Doors open", 10)) {
			throw new AssertionError(app.show());
		}
		return app.tap("Cancel");
	}
}
