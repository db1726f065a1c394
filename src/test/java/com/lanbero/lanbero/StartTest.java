/*
 * Robolectric tests that drive the launcher and the game activity through a Device helper on a
 * landscape 800x480 mdpi screen. They check that the launcher hands off to the game activity,
 * which draws a loading frame first. Pause must stop the frames and release the wake lock, and
 * resume must restart both. Back followed by finish must end the game thread, a relaunch after
 * Back must take taps, and the engine must be created only once its view is visible. JUnit runs
 * end() after every test, even a failed one.
 */
package com.lanbero.lanbero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

import unnamed.GameCanvas;
import unnamed.GameEngine;
import unnamed.SettingsManager;

/**
 * The qualifiers give a wider-than-tall screen, which the first test checks through GameCanvas's
 * screen size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	/**
	 * JUnit 4 creates a new instance for each test method, so each test gets its own Device.
	 */
	private final Device device = new Device();

	@After
	public void end() {
		device.finish();
	}

	@Test
	public void withoutNetworkTheLauncherOpensTheGameThatDrawsLoading() {
		// Holding SettingsManager's lock keeps the loading thread inside GameCanvas.init, as a slow
		// device would, so the frames stay on the loading screen.
		synchronized (SettingsManager.class) {
			Activity launcher = device.start();
			// The launcher finishes itself once it has started the game activity.
			assertTrue(launcher.isFinishing());
			assertTrue(device.controller.get() instanceof INDVSAUS2013Activity);
			// The first frame is taken while the lock is still held, so it can only be the loading
			// screen.
			assertNotNull(device.awaitFirstFrame());
		}
		// "Loading" on the blue background (0xff00547B, through the RGB 565 buffer)
		int pixel = device.firstFrame.getPixel(2, 2);
		// The frame passes through an RGB 565 buffer, which keeps 5 or 6 bits per channel. Red 0
		// survives exactly, but green and blue may lose low bits, hence the tolerance of 4.
		assertEquals(0x00, Color.red(pixel));
		assertEquals(0x54, Color.green(pixel), 4);
		assertEquals(0x7B, Color.blue(pixel), 4);
		assertTrue(GameCanvas.screenWidth > GameCanvas.screenHeight);
	}

	@Test
	public void pauseStopsTheFramesResumeRestartsThemAndBackJoinsTheGameThread() {
		device.start();
		device.awaitFirstFrame();
		// The thread is captured before Back because getGameThread returns null once the game has
		// ended.
		Thread gameThread = GameEngine.getGameThread();
		// The frames keep the screen awake; the screen may sleep while the app is hidden or gone.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		device.controller.pause();
		// The 300 ms wait lets a frame already in progress finish before the frames are counted.
		device.waitMillis(300);
		int frames = device.frames;
		device.waitMillis(500);
		// The count must not move at all during 500 ms of pause.
		assertEquals(frames, device.frames);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		device.controller.resume();
		device.waitMillis(1500);
		assertTrue(device.frames > frames);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(device.controller.get().isFinishing());
		// finish must join the game thread, since the thread is checked as dead right after it.
		device.finish();
		assertFalse(gameThread.isAlive());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNull(GameEngine.getGameThread());
	}

	@Test
	public void theAppOpenedAgainAfterBackTakesTaps() {
		device.start();
		device.awaitFirstFrame();
		device.key(KeyEvent.KEYCODE_BACK);
		device.finish();
		// A second start in the same test, after finish, must build a working game again.
		device.start();
		device.waitMillis(1500);
		device.tap(123, 45);
		device.waitMillis(300);
		// At mdpi one dp is one pixel, so the tap at (123, 45) is expected to reach GameCanvas
		// unscaled.
		assertEquals(123, GameCanvas.touchX);
		assertEquals(45, GameCanvas.touchY);
	}

	@Test
	public void theGameStartsOnlyOnceItsViewHasASize() {
		ActivityController<INDVSAUS2013Activity> game = Robolectric.buildActivity(INDVSAUS2013Activity.class);
		device.controller = game;
		// The lifecycle runs through resume but without visible(), so the activity's window is
		// never attached or laid out and its view has no size.
		game.create().start().postCreate(null).resume();
		device.waitMillis(300);
		assertNull(GameCanvas.getInstance().engine);
		// visible() attaches the window, which gives the view its size and lets the engine start.
		game.visible();
		device.waitMillis(300);
		assertNotNull(GameCanvas.getInstance().engine);
	}
}
