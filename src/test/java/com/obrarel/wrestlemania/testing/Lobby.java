package com.obrarel.wrestlemania.testing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obrarel.wrestlemania.twitter.FeedDownloaderAsyncTask;
import com.syreren.TC2Application;
import com.syreren.webservice.RequestParam;

import org.robolectric.RuntimeEnvironment;

/** Reaches the lobby from the launcher against the given server, as a start after the first one does. */
public final class Lobby {

	private Lobby() {
	}

	public static AppDriver open(StubServer server) {
		prepare(server);
		AppDriver driver = new AppDriver().launch();
		if (!driver.waitForText("Welcome to the Sample Arena", 15)) {
			throw new IllegalStateException("no lobby\n" + driver.show());
		}
		return driver;
	}

	/** Points the app at the server and stores a start done before (language, licence, tutorial). */
	public static void prepare(StubServer server) {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(RequestParam.PREF_SERVICE_URL, server.part("content"))
				.putString(FeedDownloaderAsyncTask.PREF_FEED_URL, server.part("feed")).commit();
		TC2Application.getStorage().setNewCodeVersion(1);
		TC2Application.getStorage().setLanguage("en");
		TC2Application.getStorage().setEulaAccepted(true);
		app.getSharedPreferences("firstLaunch", Context.MODE_PRIVATE).edit().putBoolean("appLaunched", true).commit();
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
