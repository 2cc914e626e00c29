/*
 * Tests of the start from the launcher against a StubServer, whose "content" URL is stored as the
 * service URL before the app launches. The first walks a fresh install through language, licence
 * and intro, then starts again to reach the lobby; the second presets the stored state of a
 * finished first start and removes the property's pre-cache rows. startServer must run before the
 * launch, and stopServer closes the server after each test.
 */
package com.obrarel.wrestlemania;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.TC2Application;
import com.syreren.ui.LobbyPageActivity;
import com.syreren.ui.SplashActivity;
import com.syreren.webservice.RequestParam;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start job from the launcher, with the content server of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartJobTest {

	/**
	 * Holds the copy of the stub data that the second test edits; it is deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;

	private void startServer(File data) throws Exception {
		server = StubServer.start(data);
		// commit writes at once, so the app reads the stub's URL on its first request.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(RequestParam.PREF_SERVICE_URL, server.part("content")).commit();
	}

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void firstStartAsksLanguageAndLicenceThenASecondStartOpensTheLobby() throws Exception {
		startServer(null);
		// After 3 seconds the splash is still the current screen.
		AppDriver app = new AppDriver().launch().settle(3000);
		assertEquals(app.show(), SplashActivity.class, app.current().getClass());
		assertTrue(app.show(), app.waitForText("Traditional Chinese", 5));
		app.tap("Simplified Chinese").tap("Continue");
		assertTrue(app.show(), app.waitForText("END-USER LICENCE AGREEMENT", 10));
		app.tap("I Agree");
		assertTrue(app.show(), app.waitForText("Skip", 10));
		app.tap("Skip");
		assertTrue(app.show(), app.waitForText("Welcome to the Sample Arena", 5));
		// Choosing Simplified Chinese is stored as "zh-CHS".
		assertEquals("zh-CHS", TC2Application.getStorage().getLanguage());

		// finishAll keeps the stored data, so the second start skips language and licence and
		// reaches the lobby after about 5.5 seconds.
		app.finishAll().launch();
		assertTrue(app.show(), app.waitForText("Welcome to the Sample Arena", 10));
		app.settle(5500);
		assertEquals(app.show(), LobbyPageActivity.class, app.current().getClass());
	}

	@Test
	public void storedStartWithNothingToPreCacheOpensTheLobbyInItsLanguage() throws Exception {
		File data = StubServer.copyData(folder.getRoot());
		Path details = data.toPath().resolve("content/property/5b1e0c2a-7f3d-4e8a-9c61-0d2f4a6b8e10/details.sql");
		// Every "INSERT INTO PreCaching" becomes "--", a SQL comment, so the copied property has
		// nothing to pre-cache.
		Files.write(details, new String(Files.readAllBytes(details), UTF_8).replace("INSERT INTO PreCaching", "--")
				.getBytes(UTF_8));
		startServer(data);
		// The code version, language, accepted licence and launch flag stand for a start that was
		// already completed.
		TC2Application.getStorage().setNewCodeVersion(1);
		TC2Application.getStorage().setLanguage("ko");
		TC2Application.getStorage().setEulaAccepted(true);
		RuntimeEnvironment.getApplication().getSharedPreferences("firstLaunch", Context.MODE_PRIVATE).edit()
				.putBoolean("appLaunched", true).commit();

		AppDriver app = new AppDriver().launch();
		assertTrue(app.show(), app.waitForText("Welcome to the Sample Arena", 10));
		app.settle(5000);
		// The stored "ko" has become the default locale by the time the start has settled.
		assertEquals("ko", Locale.getDefault().getLanguage());
	}
}
