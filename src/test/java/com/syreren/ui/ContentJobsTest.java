/*
 * Drives the app from its lobby against a stub server and checks news previews, live camera
 * images, the feedback form, banners and full-page advertisements, web links, video and the modal
 * web view. Each test starts a fresh server and opens the lobby in the @Before method, and the
 * @After method finishes every activity before it closes the server. Tests read what the app did
 * in three ways: the screen text through the driver, the intents recorded by Robolectric's
 * application shadow, and the request bodies the server kept, fetched by posted.
 */
package com.syreren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.StrictMode;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.ui.camera.CameraDetailsActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** News, web cameras, feedback, advertisements, web pages and video from the lobby, against the server program. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ContentJobsTest {

	private StubServer server;
	private AppDriver app;
	/**
	 * The Robolectric application, whose shadow records started activities; tests take them out
	 * one at a time with getNextStartedActivity.
	 */
	private final Application context = RuntimeEnvironment.getApplication();

	/** A start with the language, licence and tutorial done before, to the lobby. */
	@Before
	public void startInTheLobby() throws Exception {
		server = StubServer.start();
		app = Lobby.open(server);
		// The lobby counts as shown once its Feedback entry is on screen, and the failure message
		// is the driver's dump of the screen.
		assertTrue(app.show(), app.waitForText("Feedback", 15));
	}

	@After
	public void stopServer() {
		app.finishAll(); // stops the camera's refresh timer, which would run on into the next tests
		server.close();
	}

	/**
	 * Returns the whole response of the server's posts endpoint for one path, because the
	 * delimiter \A (start of input) makes Scanner read everything as a single token; an empty body
	 * would make next throw NoSuchElementException.
	 */
	private String posted(String path) throws Exception {
		try (InputStream in = new URL(server.part("content") + "posts?path=" + path).openStream()) {
			return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		}
	}

	@Test
	public void newsOpenAPreviewWhoseDocumentGoesToAViewer() throws Exception {
		Lobby.signIn(app);
		app.tap("News");
		assertTrue(app.show(), app.waitForText("Season schedule", 10));
		// Checks the order of the news, not just their presence: Doors and gates must come before
		// Season schedule in the screen text.
		assertTrue(app.show(), app.screenText().indexOf("Doors and gates") < app.screenText().indexOf("Season schedule"));
		app.tap("Season schedule");
		assertTrue(app.show(), app.screenText().contains("The season schedule is out."));
		// as the platform does for an app that targets API 24 or later: a file:// URI handed on throws
		StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
		app.tap("More...").tap("Ok");
		assertTrue(app.show(), app.waitFor(() -> shadowOf(context).peekNextStartedActivity() != null, 10)); // once the server's document is in
		Intent viewer = shadowOf(context).getNextStartedActivity();
		assertEquals("application/pdf", viewer.getType());
		// The regex drops everything after the first files/, so the generated file name does not
		// matter; only the content authority and path start are compared.
		assertEquals("content://com.obrarel.wrestlemania.files/", viewer.getDataString().replaceAll("(files/).*", "$1"));
		File pdf = new File(((TC2Application) context).getApplicationDirectory(), "news_schedule.pdf");
		// ISO-8859-1 maps each byte to one char, so the PDF's binary bytes survive the conversion
		// and its text operator for the title can be searched.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("(Season schedule) Tj"));
	}

	@Test
	public void camerasShowTheServersLiveImage() {
		Lobby.signIn(app);
		app.tap("Cameras");
		assertTrue(app.show(), app.waitForText("Parking", 10));
		app.tap("Parking");
		// Tapping a camera must open its details screen directly.
		assertEquals(CameraDetailsActivity.class, app.current().getClass());
		ImageView image = app.current().findViewById(R.id.camera_details_image);
		assertTrue(app.show(), app.waitFor(() -> image.getDrawable() != null, 10)); // the server's image
		Bitmap first = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The first bitmap must be 120 pixels high.
		assertEquals(120, first.getHeight());
		// Compared by reference: a new bitmap object shows the refresh replaced the image, even if
		// the pixels were the same.
		assertTrue(app.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != first, 10)); // and its next one
	}

	@Test
	public void bannerOpensItsAdvertisementWhichCallsAfterAsking() {
		// No sign-in here, unlike the news and camera tests.
		app.tap("Cameras");
		assertTrue(app.show(), app.waitForText("OK", 10)); // signed out: the server refuses the user's cameras
		app.tap("OK");
		assertTrue(app.show(), app.waitForText("Advertisement", 10)); // the server's banner
		app.tap("Advertisement");
		assertEquals(AdvertisementActivity.class, app.current().getClass());
		waitForTheAdvertisement();
		// The first tap on the loaded image asks before calling, and only after Yes is the call
		// intent recorded as the next started activity.
		app.tap("Advertisement").tap("Yes");
		Intent call = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+1 555 0110", call.getDataString());
	}

	/** The advertisement screen's image, which comes from the server. */
	private void waitForTheAdvertisement() {
		// Polls until the advertisement image view of the current activity has a drawable, so
		// later taps hit a loaded image.
		assertTrue(app.show(), app.waitFor(() -> app.current().<ImageView>findViewById(R.id.advertisement_image).getDrawable() != null, 10));
	}

	@Test
	public void feedbackIsKeptByTheServer() throws Exception {
		app.tap("Feedback").tap("4").tap("Airport guide").type("email", "sam@example.com").type("note", "Nice");
		app.tap("Submit");
		assertTrue(app.show(), app.waitForText("Thank you", 10));
		String posts = posted("/SendFeedback.aspx");
		// The expected body shows the encoding: the feature is sent as Airport+Guide with a
		// capital G, the @ as %40, and the fields in the order rating, features, email, comment.
		assertTrue(posts, posts.contains("rating=4&features=Airport+Guide&email=sam%40example.com&comment=Nice"));
	}

	@Test
	public void feedbackWithoutRatingOrWithEmptyOtherIsRefusedAndARetrySendsEachFeatureOnce() throws Exception {
		// No rating is chosen, so Submit must be refused before anything is posted.
		app.tap("Feedback").tap("Airport guide").tap("Submit");
		assertTrue(app.show(), app.screenText().contains("Please select a rating"));
		// Ticking Other with its text empty is refused next, even with a rating.
		app.tap("OK").tap("Other").tap("5").tap("Submit");
		assertTrue(app.show(), app.screenText().contains("Please enter a value in the 'Other:' text area"));
		// After both refusals the server has kept no feedback post: its list is empty.
		assertEquals("[]", posted("/SendFeedback.aspx"));
		// Tapping Other again unticks it, so the retry passes.
		app.tap("OK").tap("Other").tap("Submit");
		assertTrue(app.show(), app.waitForText("Thank you", 10));
		String posts = posted("/SendFeedback.aspx");
		// Airport+Guide is followed at once by the next field, so the feature ticked before the
		// two refusals is sent once, not once per attempt.
		assertTrue(posts, posts.contains("rating=5&features=Airport+Guide&"));
	}

	@Test
	public void webLinkOpensTheServersPage() {
		app.tap("Arena guide");
		WebView web = (WebView) ((GeneralActivity) app.current()).getContent();
		// The page is the server's content base plus the page path.
		assertEquals(server.part("content") + "web/arena.html", shadowOf(web).getLastLoadedUrl());
		// back in the lobby, which shows again: still one banner
		assertEquals(1, app.back().screenText().split("Ad zone banner", -1).length - 1);
	}

	@Test
	public void videoButtonPlaysTheServersVideo() {
		app.tap("Arena video");
		ViewGroup root = app.current().findViewById(android.R.id.content);
		// The video view is the first child of the first child of the content frame, so this
		// lookup depends on that screen's layout.
		VideoView video = (VideoView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		assertEquals(server.part("content") + "video/arena.mp4", shadowOf(video).getVideoURIString());
	}

	@Test
	public void fullPageAdvertisementOpensItsLink() {
		// Launched straight with an advertisement id, not through the lobby banner.
		app.launch(new Intent(context, AdvertisementActivity.class).putExtra("advertisementUuid", "ad-store"));
		waitForTheAdvertisement();
		app.tap("Advertisement");
		Intent view = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.part("content") + "web/store.html", view.getDataString());
	}

	@Test
	public void webViewHandsOnPdfAndYouTubeLinksAndReopensItsPageOnlyWhenClosed() {
		// A base intent copied for each case below, so each activity gets the puuid extra plus its
		// own url.
		Intent web = new Intent(context, ModalWebViewActivity.class).putExtra("puuid", "lobby");
		// Clears what the lobby start left queued, so the reads below see only intents from these
		// activities.
		shadowOf(context).clearNextStartedActivities();
		Robolectric.buildActivity(ModalWebViewActivity.class, new Intent(web).putExtra("url", "http://127.0.0.1/a.pdf")).setup().stop();
		// After setup and stop on a PDF url, the first intent recorded carries the puuid and the
		// second has the PDF URL as its data.
		assertEquals("lobby", shadowOf(context).getNextStartedActivity().getStringExtra("puuid"));
		assertEquals("http://127.0.0.1/a.pdf", shadowOf(context).getNextStartedActivity().getDataString());
		Robolectric.buildActivity(ModalWebViewActivity.class, new Intent(web).putExtra("url", "http://www.youtube.com/watch?v=abc&t=5"))
				.setup();
		// A watch link becomes a vnd.youtube URI holding only the v parameter; the t parameter is
		// dropped.
		assertEquals("vnd.youtube://abc", shadowOf(context).getNextStartedActivity().getDataString());
		// the page stays when the app is left
		Robolectric.buildActivity(ModalWebViewActivity.class, new Intent(web).putExtra("url", "http://127.0.0.1/")).setup().pause().stop();
		// An ordinary page that is paused and stopped starts nothing, so leaving the app does not
		// reopen it.
		assertNull(shadowOf(context).getNextStartedActivity());
	}
}
