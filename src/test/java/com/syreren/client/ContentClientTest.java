/*
 * Each test starts the stub server on a fresh copy of its data in a temporary folder and points
 * the service URL preference at its content part, so a test may edit the copied files without
 * touching the shared data. The tests then call the application's client and read the results back
 * from the storage the client filled; the server is stopped after every test.
 */
package com.syreren.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.TC2Application;
import com.syreren.lang.DataType;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.DynamicParagraph;
import com.syreren.model.dyncontent.Redirect;
import com.syreren.task.UpdateTask;
import com.syreren.webservice.RequestParam;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's client and storage against the content server, on a copy of its data. */
@RunWith(RobolectricTestRunner.class)
public class ContentClientTest {

	/**
	 * The property UUID that the copied data's application details redirect to; the later tests
	 * load and edit this property.
	 */
	private static final String PROPERTY = "5b1e0c2a-7f3d-4e8a-9c61-0d2f4a6b8e10";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;
	private TC2Application app;
	private MobilsoftStorage storage;

	@Before
	public void startServer() throws Exception {
		// copyData returns the folder it filled, so the server serves that copy and a test's edits
		// stay in it.
		server = StubServer.start(StubServer.copyData(folder.getRoot()));
		app = (TC2Application) RuntimeEnvironment.getApplication();
		// commit writes the preference synchronously, so the client's first request already uses
		// this server.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(RequestParam.PREF_SERVICE_URL, server.part("content")).commit();
		storage = TC2Application.getStorage();
	}

	@After
	public void stopServer() {
		server.close();
	}

	/**
	 * Assumes the page's first element is a paragraph; any other first element fails with a
	 * ClassCastException.
	 */
	private static String welcome(DynamicPage page) {
		return ((DynamicParagraph) page.getElements().get(0)).getText();
	}

	@Test
	public void storageReadsWhatTheClientDownloaded() throws Exception {
		app.getClient().loadApplicationDetails();
		Redirect redirect = (Redirect) storage.getApplicationDetails().getPages().get(0).getElements().get(0);
		assertEquals(PROPERTY, redirect.getProperty().getUuid());

		app.getClient().loadPropertyDetails(PROPERTY);
		DynamicPage lobby = storage.getPropertyDetails(PROPERTY).getPages().get(0);
		assertTrue(lobby.isLobby());
		assertEquals("Welcome to the Sample Arena", welcome(lobby));
		// Precache entries are keyed by absolute URLs under the content part, such as the lobby
		// image.
		assertTrue(storage.getPreCachingUrl(PROPERTY).containsKey(server.part("content") + "img/lobby-3366cc-320x120.png"));
	}

	@Test
	public void refusedRequestReachesTheCallerWithTheServersMessage() {
		try {
			app.getClient().loadPropertyDetails("no-such-property");
			fail();
		} catch (ResponseException e) {
			// A refusal reaches the caller as a ResponseException carrying the server's status
			// code "1" and its message.
			assertEquals("1", e.getSmpkStatusCode());
			assertEquals("Unknown property.", e.getMessage());
		}
	}

	@Test
	public void updateCheckReloadsTheChangedType() throws Exception {
		app.getClient().loadPropertyDetails(PROPERTY);
		storage.setLastPropertyUuid(PROPERTY);
		// The copied data keeps each property's details as SQL under content/property/<uuid>/, and
		// edits here change what the server serves next.
		Path details = folder.getRoot().toPath().resolve("content/property/" + PROPERTY + "/details.sql");
		// A values row changes from ('1', '2') to ('2', '2') and the welcome text changes, and the
		// test expects the update check to reload the property details.
		Files.write(details, new String(Files.readAllBytes(details), UTF_8).replace("VALUES ('1', '2')", "VALUES ('2', '2')")
				.replace("Welcome to the Sample Arena", "Doors open at six").getBytes(UTF_8));

		UpdateTask task = new UpdateTask(app);
		task.execute(DataType.EULA, DataType.PROPERTY_DETAILS);
		// The timeout makes a hung request fail the test instead of blocking it; idling the main
		// looper then runs whatever the task posted back.
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();

		// Both the app's in-memory pages and the stored details must carry the new text.
		assertEquals("Doors open at six", welcome(app.getAllPropertyPages().get(0)));
		assertEquals("Doors open at six", welcome(storage.getPropertyDetails(PROPERTY).getPages().get(0)));
	}
}
