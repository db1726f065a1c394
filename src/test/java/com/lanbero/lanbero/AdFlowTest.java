/*
 * Tests the ad shown before the game by driving the launcher and ad activities under Robolectric
 * against a local AdServer, which answers with an ad of a chosen format and records each request
 * it gets in its hits list. launch starts the server, points the app's static URLs at it, puts a
 * network up and idles the main looper until the launcher finishes, then returns the activity
 * intent the launcher started. Each test either builds the ad activity from that intent and acts
 * on its views, or checks that the intent leads straight to the game. awaitHit polls the hits, and
 * stopServer ends the server after each test.
 */
package com.lanbero.lanbero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.AdServer;

/** The ad before the game, against the stand-in ad server from stubs/ on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest
{
	/**
	 * Set by launch; each test that calls launch gets a new server here.
	 */
	private AdServer server;

	/**
	 * Runs after every test, failed ones too; server stays null in the test that never calls
	 * launch.
	 */
	@After
	public void stopServer()
	{
		if (server != null)
			server.stop();
	}

	@Test
	public void imageAdShowsAndSkipOpensGame() throws Exception
	{
		// Timeout 10000 here against 300 in the tests where the server's timeout is meant to end
		// the ad.
		Intent next = launch("image", 10000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Connecting...", shadowOf(dialog).getTitle());
		assertEquals("Please wait...", shadowOf((ProgressDialog) dialog).getMessage());
		// The connecting dialog was made by the launcher and is gone by the time it finished.
		assertFalse(dialog.isShowing());
		assertEquals(Com_Shephertz_ZapakAdActivity.class.getName(), next.getComponent().getClassName());
		Com_Shephertz_ZapakAdActivity ad = Robolectric.buildActivity(Com_Shephertz_ZapakAdActivity.class, next).setup().get();
		ImageView image = (ImageView) adView(ad, 0);
		// The picture arrives after setup, so the looper is idled until the view holds a drawable.
		awaitMain(() -> image.getDrawable() != null);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		// awaitHit searches all hits, so these four are checked for presence, not for order.
		awaitHit("GET /creative");
		awaitHit("GET /impression?aid=YOUR_APP_ID");
		awaitHit("GET /pixel?aid=YOUR_APP_ID");
		awaitHit("st=3p");
		// The skip button sits in the ad layout's second child (adView index 1).
		skip(ad).performClick();
		assertTrue(ad.isFinishing());
		assertEquals(INDVSAUS2013Activity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
	}

	// On a slow network the ad screen opens at once, its picture follows
	@Test
	public void imageAdScreenOpensWhileItsPictureIsLoading() throws Exception
	{
		Intent next = launch("image", 10000);
		// A loopback socket that is never accepted, so a creative fetched from it gets no answer.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// Set after launch, so only the ad screen's creative fetch goes to the silent socket.
			Com_Shephertz_App_Context.str_Ad_creative_Url = "http://127.0.0.1:" + silent.getLocalPort() + "/creative";
			long start = System.currentTimeMillis();
			ActivityController<Com_Shephertz_ZapakAdActivity> c = Robolectric.buildActivity(Com_Shephertz_ZapakAdActivity.class, next).setup();
			// Setup must return within 5000 ms although the picture never comes.
			assertTrue(System.currentTimeMillis() - start < 5000);
			// The activity is destroyed before the try block closes the socket.
			c.pause().stop().destroy();
		}
	}

	@Test
	public void tapOnTextAdFiresClickTrackersAndOpensLandingPage() throws Exception
	{
		ActivityController<Com_Shephertz_ZapakAdActivity> c = Robolectric.buildActivity(Com_Shephertz_ZapakAdActivity.class, launch("text", 10000)).setup();
		TextView text = textAd(c.get());
		assertEquals("Stand-in text ad", text.getText().toString());
		text.performClick();
		Intent view = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:" + server.port() + "/landing?aid=YOUR_APP_ID", view.getDataString());
		awaitHit("st=4c");
		awaitHit("GET /click?aid=YOUR_APP_ID");
		c.pause().stop().destroy();
	}

	// A swipe on the ad (down, move, up) opens its landing page once
	@Test
	public void swipeOnFlashAdOpensLandingPageOnce() throws Exception
	{
		ActivityController<Com_Shephertz_ZapakAdActivity> c = Robolectric.buildActivity(Com_Shephertz_ZapakAdActivity.class, launch("flash", 10000)).setup();
		View web = ((ViewGroup) adView(c.get(), 0)).getChildAt(0);
		// Down, move and up, in that order, go to the first child of the ad view.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			web.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		assertEquals(Intent.ACTION_VIEW, shadowOf(c.get()).getNextStartedActivity().getAction());
		// The first call took the one started intent, so null here means no second start.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.pause().stop().destroy();
	}

	// An image ad whose landing page and click URL are both empty (the service then leaves no address) opens nothing
	@Test
	public void touchOnImageAdWithoutLandingPageOpensNothing() throws Exception
	{
		ActivityController<Com_Shephertz_ZapakAdActivity> c = withoutLandingPage("image");
		((View) adView(c.get(), 0)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.pause().stop().destroy();
	}

	// A text ad with no landing page and no click URL opens nothing when tapped
	@Test
	public void tapOnTextAdWithoutLandingPageOpensNothing() throws Exception
	{
		ActivityController<Com_Shephertz_ZapakAdActivity> c = withoutLandingPage("text");
		textAd(c.get()).performClick();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.pause().stop().destroy();
	}

	// The server's timeout ends while the html ad plays its video full screen
	@Test
	public void htmlAdOpensGameWhenServerTimeoutEnds() throws Exception
	{
		Com_Shephertz_ZapakAdActivity ad = Robolectric.buildActivity(Com_Shephertz_ZapakAdActivity.class, launch("html", 300)).setup().get();
		// Shows a view full screen as the html ad's video would; the callback does nothing.
		shadowOf(ad.htmlVideo.webView).getWebChromeClient().onShowCustomView(new View(ad), () -> {});
		awaitMain(ad::isFinishing);
		assertTrue(ad.isFinishing());
		// Leaving the game must also have left the full-screen view.
		assertFalse(ad.htmlVideo.inCustomView());
		assertEquals(INDVSAUS2013Activity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void videoAdPlaysCreativeAndItsEndOpensGame() throws Exception
	{
		Com_Shephertz_ZapakAdActivity ad = Robolectric.buildActivity(Com_Shephertz_ZapakAdActivity.class, launch("video", 300)).setup().get();
		VideoView video = (VideoView) adView(ad, 0);
		assertEquals("http://127.0.0.1:" + server.port() + "/video", shadowOf(video).getVideoURIString());
		// Twice the 300 ms timeout passes, yet a video ad stays until its completion listener
		// fires.
		Thread.sleep(600);
		assertFalse(ad.isFinishing());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(INDVSAUS2013Activity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void errorInMessageGoesStraightToGame() throws Exception
	{
		// No ad activity comes between: the launcher's intent names the game directly.
		assertEquals(INDVSAUS2013Activity.class.getName(), launch("error", 10000).getComponent().getClassName());
		awaitHit("xml=EM&stk=Error");
	}

	@Test
	public void notFoundAdGoesStraightToGame() throws Exception
	{
		assertEquals(INDVSAUS2013Activity.class.getName(), launch("404", 10000).getComponent().getClassName());
		// The tracker reports the code as resCode-404, with the dash sent as %2D.
		awaitHit("xml=Tracker&stk=resCode%2D404");
	}

	@Test
	public void adXmlWithFewerThanEightElementsGoesStraightToGame() throws Exception
	{
		assertEquals(INDVSAUS2013Activity.class.getName(), launch("few", 10000).getComponent().getClassName());
		awaitHit("xml=ER");
	}

	// The ad link sends a device's browser and make as they are, and is not printed (it holds the device id and carrier)
	@Test
	public void adLinkKeepsPunctuationAndIsNotPrinted()
	{
		// System.out is captured only around the call and restored in finally, so a throw cannot
		// leave it captured.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		String link;
		try
		{
			link = Com_Shephertz_Utility.buildZapakAdLink("http://h/ad/r", "Opera_Mini/7.5", "356938035643809", "Sony.Ericsson", new StringBuffer("carrier=Op"));
		}
		finally
		{
			System.setOut(out);
		}
		// The slash in the browser is encoded as %2F, while the dot in the make stays; the link is
		// the failure message.
		assertTrue(link, link.contains("&br=Opera_Mini%2F7.5&make=Sony.Ericsson&im=356938035643809&"));
		// The device id must appear nowhere in what the call printed.
		assertFalse(printed.toString(), printed.toString().contains("356938035643809"));
	}

	// Starts the stand-in, points the app at it, puts a WIFI network up and runs the launcher until it moves on
	private Intent launch(String format, int timeout) throws Exception
	{
		// Port 0 lets the system pick a free port, read back through server.port().
		server = new AdServer(0, format, timeout);
		Com_Shephertz_App_Context.str_Tracker_Base_Url = "http://127.0.0.1:" + server.port() + "/wrapper/glogAnd";
		Com_Shephertz_App_Context.byte_Ad_Format = 1;
		// Reset on each launch, so a creative URL set by an earlier test does not carry over.
		Com_Shephertz_App_Context.str_Ad_creative_Url = "";
		// Without it the app would see no network.
		Device.networkOn();
		Com_Shephertz_ZapakLauncher launcher = Robolectric.buildActivity(Com_Shephertz_ZapakLauncher.class).setup().get();
		// Up to 500 rounds of 10 ms, about 5 s; if the launcher never finishes, the returned
		// intent may be null.
		for (int i = 0; i < 500 && !launcher.isFinishing(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(launcher).getNextStartedActivity();
	}

	// Opens the ad screen for an ad of the format whose landing page and click URL are both empty
	private ActivityController<Com_Shephertz_ZapakAdActivity> withoutLandingPage(String format) throws Exception
	{
		Intent next = launch(format, 10000);
		// Cleared after the launcher has run, so only the ad screen sees the empty landing page.
		Com_Shephertz_App_Context.str_Landing_Page_Url = "";
		return Robolectric.buildActivity(Com_Shephertz_ZapakAdActivity.class, next).setup();
	}

	private static Object adView(Com_Shephertz_ZapakAdActivity ad, int i)
	{
		// The content root's first child is the ad layout; its child 0 is the ad, child 1 holds
		// the skip button.
		return ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
	}

	private static TextView textAd(Com_Shephertz_ZapakAdActivity ad)
	{
		// The text view is the first child of the first child of the ad view.
		return (TextView) ((ViewGroup) ((ViewGroup) adView(ad, 0)).getChildAt(0)).getChildAt(0);
	}

	private static Button skip(Com_Shephertz_ZapakAdActivity ad)
	{
		return (Button) ((ViewGroup) adView(ad, 1)).getChildAt(0);
	}

	// Lets the main looper run until done holds
	private static void awaitMain(BooleanSupplier done) throws InterruptedException
	{
		// About 2 s at most, and no failure on timeout, so callers assert on the state themselves.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// Trackers run on their own threads, so their hits arrive a little later
	private void awaitHit(String part) throws InterruptedException
	{
		for (int i = 0; i < 200; i++)
		{
			// The list is locked while it is walked, as hits may be added from other threads
			// meanwhile.
			synchronized (server.hits)
			{
				for (String hit : server.hits)
					if (hit.contains(part))
						return;
			}
			Thread.sleep(10);
		}
		// After about 2 s the message lists every hit received, to show what came instead.
		throw new AssertionError("no hit with " + part + " in " + server.hits);
	}
}
