/*
 * Exercises the lobby's contact form, sign-in, sign-out with the property list, the nearest search
 * and the registration page against the stub server. Each test starts a server and opens the
 * lobby; the @After method closes the server and clears the application's authenticated flag. Form
 * submissions are checked through formsSent, which reads back the posts the server kept for the
 * form endpoint and decodes their bodies. The registration test calls the page's JavaScript bridge
 * directly on a separate thread.
 */
package com.syreren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Devices;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.R;
import com.syreren.TC2Application;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Forms, sign-in, registration, sign-out and the property list, from the lobby against the server of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FormsJobTest {

	/**
	 * Opaque red in ARGB, the colour expected on a missing mandatory field's hint or text.
	 */
	private static final int RED = 0xFFFF0000;

	private StubServer server;
	private AppDriver app;

	@Before
	public void startAtTheLobby() throws Exception {
		server = StubServer.start();
		app = Lobby.open(server);
	}

	@After
	public void stopServer() {
		server.close();
		((TC2Application) RuntimeEnvironment.getApplication()).setAuthenticated(false); // a static flag: other tests start signed out
	}

	/** The decoded bodies of the forms the server keeps, one a line. */
	private String formsSent() throws Exception {
		try (InputStream in = new URL(server.part("content") + "posts?path=/FormSubmit.aspx").openStream()) {
			// The server answers with a JSON array of posts, each with a Body field holding the
			// URL-encoded form.
			JSONArray posts = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			StringBuilder bodies = new StringBuilder();
			for (int i = 0; i < posts.length(); i++) {
				// Each body is URL-decoded as UTF-8 and ended with a newline, so one post gives a
				// string ending in \n and none gives an empty string.
				bodies.append(URLDecoder.decode(posts.getJSONObject(i).getString("Body"), "UTF-8")).append('\n');
			}
			return bodies.toString();
		}
	}

	@Test
	public void aFormWithAnEmptyMandatoryFieldIsMarkedAndKeptThenSentWithTheTypedValues() throws Exception {
		// A 4-digit zip code is refused with a toast before the form opens.
		app.type("Zip code", "6270").tap("Continue");
		assertEquals("Please provide a zipcode (a 5-digit number).", ShadowToast.getTextOfLatestToast());
		// Send with the required fields still empty: nothing is posted and the fields are marked.
		app.type("Zip code", "62701").tap("Continue").tap("Send");
		assertTrue(app.show(), app.waitForText("Please fill in the marked fields.", 5));
		ViewGroup form = (ViewGroup) app.current().findViewById(R.id.default_list);
		TextView name = (TextView) form.getChildAt(0);
		// The date's text view sits inside the fourth row's group, while the name field is a
		// direct child of the list.
		TextView date = (TextView) ((ViewGroup) form.getChildAt(3)).getChildAt(0);
		// The empty name shows its hint in red, while the date, which shows text, turns its text
		// red.
		assertEquals(RED, name.getCurrentHintTextColor());
		assertEquals(RED, date.getCurrentTextColor());
		app.tap("OK");
		// Nothing reached the server.
		assertEquals("", formsSent());

		app.type("Your name", "Sam Sample").type("Message", "Two seats near gate A, please.");
		((Spinner) form.getChildAt(2)).setSelection(1, false);
		// The topic spinner was set to index 1 just above without animation; that choice is sent
		// as topic-parking in the body below.
		app.tap("Date of your visit");
		assertEquals(app.show(), DatetimePickerActivity.class, app.current().getClass());
		app.tap("Save").tap("Send me the arena news");
		// The spinner's choice shows as Parking on screen.
		assertTrue(app.show(), app.screenText().contains("Parking\n"));
		app.tap("Send");
		assertTrue(app.show(), app.waitForText("Thank you, we will answer soon.", 10));
		// Matched as a regex: the visit date is sent as a run of digits, which depends on the time
		// the picker opened at, so \d+ stands for it; the fields come in form order, the checkbox
		// sends true, and datasource is sent again as its own parameter.
		assertTrue(formsSent(), formsSent().matches("form=<form page=\"contact\" datasource=\"contact-requests\">"
				+ "<field uuid=\"contact-name\">Sam Sample</field><field uuid=\"contact-message\">Two seats near gate A, please.</field>"
				+ "<field uuid=\"contact-topic\">topic-parking</field><field uuid=\"contact-visit\">\\d+</field>"
				+ "<field uuid=\"contact-news\">true</field></form>&datasource=contact-requests\n"));
		app.tap("OK");
		// Acknowledging the thanks returns to the lobby.
		assertEquals(app.show(), LobbyPageActivity.class, app.current().getClass());
	}

	@Test
	public void afterASecondVisitOfTheSamplePagesTheContactFormIsSentAndAWrongPasswordShowsItsError() throws Exception {
		// Two full visits of Sample Pages, each ending with two backs to the lobby, come before
		// the contact form.
		for (int visit = 0; visit < 2; visit++) {
			app.tap("Sample Pages");
			assertTrue(app.show(), app.waitForText("Photos and videos of the arena", 10));
			app.tap("Links");
			assertTrue(app.show(), app.waitForText("Box office", 5));
			app.back().back();
			assertEquals(app.show(), LobbyPageActivity.class, app.current().getClass());
		}
		// Only the name and the saved date are filled, which is enough for this form to be sent.
		app.tap("Contact Us").type("Your name", "Robin Second").tap("Date of your visit").tap("Save").tap("Send");
		assertTrue(app.show(), app.waitForText("Thank you, we will answer soon.", 10));
		assertTrue(formsSent(), formsSent().contains("Robin Second"));
		// After the thanks, the lobby's sign-in form with a wrong password must show its error.
		app.tap("OK").type("User name", "guest@example.com").type("Password", "guest2").tap("Sign In");
		assertTrue(app.show(), app.waitForText("The e-mail address or the password is wrong.", 10));
	}

	@Test
	public void signInRefusesAWrongPasswordTakesTheRightOneAndRemembersItForTheNextStart() {
		app.type("User name", "guest@example.com").type("Password", "wrong").tap("Sign In");
		assertTrue(app.show(), app.waitForText("The e-mail address or the password is wrong.", 10));
		app.tap("OK");
		// Remember me is ticked with the right password so the sign-in outlives the activities.
		app.type("Password", "guest").tap("Remember me").tap("Sign In");
		assertTrue(app.show(), app.waitForText("Doors open", 10));
		// Doors open appears once signed in; Cancel dismisses it.
		app.tap("Cancel");

		// All activities are finished and the app launched again; the visitors list then loads
		// only if the remembered sign-in is used.
		app.finishAll().launch();
		assertTrue(app.show(), app.waitForText("Welcome to the Sample Arena", 15));
		app.tap("Visitors");
		assertTrue(app.show(), app.waitForText("Alex Guest", 10));
	}

	@Test
	public void signOutInTheSettingsReturnsToTheApplicationsLobbyWhereAnotherPropertyIsChosen() {
		// Signing out leads to the property list, recognised by its city entries.
		Lobby.signIn(app).tap("Settings").tap("Sign Out").tap("Yes");
		assertTrue(app.show(), app.waitForText("Chicago, IL", 10));
		assertFalse(app.show(), app.screenText().contains("Doors open"));
		// Typing alone does not filter; the search runs when the keyboard's search action is fired
		// on the search field below.
		app.type("Search", "chicago");
		((TextView) app.current().findViewById(R.id.property_list_search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The result leaves out the Springfield entry.
		assertFalse(app.show(), app.screenText().contains("Springfield, IL"));
		app.tap("Sample Stadium");
		assertTrue(app.show(), app.waitForText("Welcome to the Sample Stadium", 10));
	}

	@Test
	public void theNearestSearchOnTheRecentsTabLooksOnlyAtTheRecentProperties() {
		Lobby.signIn(app).tap("Settings").tap("Sign Out").tap("Yes");
		assertTrue(app.show(), app.waitForText("Chicago, IL", 10));
		app.tap("Recents");
		// The location is set both before and after the Nearest tap, so it is in place whether it
		// is read at the tap or later.
		Devices.location(41.8623, -87.6167);
		app.tap("Nearest");
		Devices.location(41.8623, -87.6167);
		// Polled until the toast shows: no recent property lies within 500 meters.
		assertTrue(app.show(), app.waitFor(() -> "Nothing was found within 500.0 meters.".equals(ShadowToast.getTextOfLatestToast()), 5));
	}

	@Test
	public void theRegistrationPageFromTheServerAddsAUserWhomItsCallBackSignsIn() throws Exception {
		app.tap("Register");
		WebView page = (WebView) app.current().findViewById(R.id.registration_web);
		String url = shadowOf(page).getLastLoadedUrl();
		// The registration web view loads the server's registration page with the property's id as
		// a query parameter.
		assertTrue(url, url.startsWith(server.part("content") + "mobileregistration/default.aspx?propertyuuid=5b1e0c2a-"));
		// The test posts the registration form itself, and the reply's script returns the new
		// user's e-mail.
		HttpURLConnection form = (HttpURLConnection) new URL(url).openConnection();
		form.setDoOutput(true);
		form.getOutputStream().write("firstname=Kim&lastname=New&email=kim%40example.com&password=kim".getBytes(StandardCharsets.UTF_8));
		assertTrue(new String(form.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("return \"kim@example.com\""));

		// The bridge the page calls under the name HTMLOUT; process takes four strings, here an
		// e-mail, a password, a message and a button label.
		Object callBack = shadowOf(page).getJavascriptInterface("HTMLOUT");
		Method process = callBack.getClass().getMethod("process", String.class, String.class, String.class, String.class);
		assertTrue(process.isAnnotationPresent(JavascriptInterface.class));
		// setAccessible lets the reflective call work even if the bridge class is not public.
		process.setAccessible(true);
		// Called on its own thread, as a WebView calls bridge methods off the main thread; join
		// waits until it returns.
		Thread bridge = new Thread(() -> {
			try {
				process.invoke(callBack, "kim@example.com", "kim", "Welcome, Kim. Your account is ready.", "Sign In");
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		bridge.start();
		bridge.join();
		assertFalse(app.show(), app.settle(300).screenText().contains("password")); // its dialog keeps the password hidden
		// OK closes the dialog and Sign In uses the details the callback passed, signing the new
		// user in.
		app.tap("OK").tap("Sign In");
		assertTrue(app.show(), app.waitForText("Welcome to the Sample Arena", 10));
		assertTrue(((TC2Application) app.current().getApplication()).isAuthenticated());
	}
}
