/*
 * Robolectric tests that open the lobby against a stub server, tap its Groups and Social Feed
 * buttons through an AppDriver and check the texts that appear, and a third that builds the
 * Facebook posts view directly and reads its pager. Each test gets its own StubServer, started
 * before it and closed after it, so nothing a test loads reaches the next one.
 */
package com.obrarel.wrestlemania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obrarel.wrestlemania.testing.AppDriver;
import com.obrarel.wrestlemania.testing.Lobby;
import com.obrarel.wrestlemania.testing.StubServer;
import com.syreren.ui.adapter.FaceBookPostsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The social jobs from the lobby's buttons: groups with their news and events, the hashtag feed and its share;
 * the Facebook carousel's posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SocialJobTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void groupsListTheServersGroupsAndAGroupItsNewsAndEvents() {
		AppDriver app = Lobby.open(server);
		app.tap("Groups");
		// Waits up to 10 seconds of real time, settling 100 ms at a time; the screen dump from
		// show() becomes the failure message.
		assertTrue(app.show(), app.waitForText("Arena Runners", 10));
		app.tap("Season Ticket Holders");
		assertTrue(app.show(), app.waitForText("Events", 10));
		app.tap("News");
		assertTrue(app.show(), app.waitForText("New seats in section 104", 10));
		// Back leaves the News screen for the group's screen, where Events can be tapped.
		app.back().tap("Events");
		assertTrue(app.show(), app.waitForText("Holders meet-up", 10));
	}

	@Test
	public void theFeedShowsThePostsOfItsHashtagPagesOnScrollingAndSharesTheHashtag() {
		AppDriver app = Lobby.open(server);
		app.tap("Social Feed");
		assertTrue(app.show(), app.waitForText("Day 24 of #WrestleMania week", 10));
		// The feed opens on day 24, and older posts come only as the list is scrolled; at most 15
		// drags keep the test from running on if they never arrive.
		for (int i = 0; i < 15 && !app.screenText().contains("Day 1 of"); i++) {
			app.scroll();
		}
		assertTrue(app.show(), app.screenText().contains("Day 1 of #WrestleMania week"));
		app.tap("share");
		// The share starts a chooser, whose wrapped SEND intent carries the hashtag text.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("#WrestleMania ", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theFacebookCarouselLoadsTheServersPostsWhenNoneAreStored() {
		AppDriver app = Lobby.open(server);
		// Built on the lobby activity with an image URL under the server's "content" part; loadUI
		// returns the view's root.
		View carousel = new FaceBookPostsView(app.current(), server.part("content") + "img/fb-3355aa.png").loadUI();
		ViewPager pager = (ViewPager) carousel.findViewById(com.syreren.R.id.vp_fb);
		// The adapter is set only once the server's answer is in.
		assertTrue(app.waitFor(() -> pager.getAdapter() != null, 10)); // the posts come from the server
		assertEquals(3, pager.getAdapter().getCount());
		// Builds page 0's view without any layout pass, so its text can be read at once.
		View first = (View) pager.getAdapter().instantiateItem(pager, 0);
		assertEquals("Gates open at 6 pm for tonight's show.",
				((TextView) first.findViewById(com.syreren.R.id.tv_viewpager)).getText().toString());
	}
}
