package com.lanbero.lanbero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DisplayHolder;
import unnamed.GameCanvas;
import unnamed.TitleScreen;

/**
 * Plays the device for the start command and the tests: the screen (a SurfaceHolder drawing into
 * a Bitmap), the user's taps and keys, and the activity starts that Android would carry out.
 * It creates none of the program's own classes.
 */
public class Device implements SurfaceHolder {
	private final ReentrantLock lock = new ReentrantLock();
	private Bitmap screen;
	/** The first frame the game showed, and how many it has shown. */
	public Bitmap firstFrame;
	public volatile int frames;
	public ActivityController<? extends Activity> controller;
	/** The media players the program made; Robolectric decodes nothing, so each plays for a second. */
	public final List<MediaPlayer> players = new ArrayList<>();

	public Device() {
		// A preparation delay of 0 makes each player ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Puts a WIFI network up. Robolectric's default networks have no type name, which the app reads
	 * as no network.
	 */
	public static void networkOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Set by reflection so that getTypeName() returns WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// The mobile network is kept but named and marked disconnected, so only WIFI is up.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
	}

	/** Opens the app from its launcher activity, which it returns. */
	public Activity start() {
		controller = Robolectric.buildActivity(Com_Shephertz_ZapakLauncher.class).setup();
		Activity launcher = controller.get();
		follow();
		return launcher;
	}

	/** Carries out the activity starts the current activity asked for. */
	public void follow() {
		// Read from the application, so starts asked for by any activity are seen.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return;
		}
		ActivityController<? extends Activity> previous = controller;
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			controller = Robolectric.buildActivity(cls, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		// An activity that did not finish is kept alive behind the new one.
		if (previous.get().isFinishing()) {
			previous.pause().stop().destroy();
		}
		// The game draws into this holder only once its view belongs to the new activity.
		if (DisplayHolder.getView() != null && DisplayHolder.getActivity() == controller.get()) {
			DisplayHolder.setSurfaceHolder(this);
		}
		// Repeats until no start is left, following a chain of screens in one call.
		follow();
	}

	/** Lets time pass while the main looper runs what was posted to it. */
	public void waitMillis(long ms) {
		long end = System.currentTimeMillis() + ms;
		// As a do-while, the looper runs at least once even for 0 ms.
		do {
			ShadowLooper.idleMainLooper();
			follow();
			SystemClock.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** Waits up to five seconds for the game's first frame. */
	public Bitmap awaitFirstFrame() {
		for (int i = 0; i < 50 && firstFrame == null; i++) {
			waitMillis(100);
		}
		return firstFrame;
	}

	/**
	 * Lets the program run until done holds, for 60 s at most; the test fails if it never does.
	 * A JVM's first start (splashes, loading) may take more than 15 s on a slow machine.
	 */
	public void waitFor(BooleanSupplier done) {
		// 1200 rounds of 50 ms make 60 s.
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			waitMillis(50);
		}
		Assert.assertTrue(done.getAsBoolean());
	}

	/**
	 * Opens the app and goes through the title into the main menu, answering the sound prompt with
	 * its left soft key (sound on) or its right one (off).
	 */
	public void openMenu(boolean soundOn) {
		// TitleScreen.state is static, so a value left by an earlier run is cleared before
		// starting.
		TitleScreen.state = 0;
		start();
		waitFor(() -> TitleScreen.state == 2);
		tap(soundOn ? 50 : 750, 450);
		waitFor(() -> TitleScreen.state == 3 && GameCanvas.getInstance().scheduler.getActiveSlot().hotspotCount() == 1);
		tap(400, 240);
		waitFor(() -> GameCanvas.getInstance().scheduler.getActiveIndex() == 1 && !GameCanvas.getInstance().inputBlocked);
	}

	/**
	 * Taps, then lets the game draw three frames: its thread takes one event a frame, so by then
	 * it has handled the press and the release.
	 */
	public void tapAndSettle(int x, int y) {
		tap(x, y);
		int shown = frames;
		// frames > shown + 2 means three more frames have been posted.
		waitFor(() -> frames > shown + 2);
	}

	public void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The release follows the press by 50 ms.
		touch(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void touch(MotionEvent event) {
		controller.get().dispatchTouchEvent(event);
		ShadowLooper.idleMainLooper();
	}

	public void key(int keyCode) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * What the screen shows: the last frame of the game, or null before its first one; for
	 * another activity, its views.
	 */
	public Bitmap screenshot() {
		if (controller.get() != DisplayHolder.getActivity()) {
			View root = controller.get().getWindow().getDecorView();
			Bitmap views = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(views));
			return views;
		}
		lock.lock();
		try {
			// Copied under the lock, so a frame still being drawn is never returned.
			return screen == null ? null : screen.copy(Bitmap.Config.ARGB_8888, false);
		} finally {
			lock.unlock();
		}
	}

	public void save(Bitmap bitmap, String name) throws Exception {
		// FileOutputStream does not create the target directory, so it must already exist.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}

	/** Ends the app: the current activity is finished and destroyed. */
	public void finish() {
		if (!controller.get().isDestroyed()) {
			controller.get().finish();
			controller.pause().stop().destroy();
		}
	}

	public Canvas lockCanvas() {
		return lockCanvas(null);
	}

	public Canvas lockCanvas(Rect dirty) {
		// The lock is held until unlockCanvasAndPost on the same thread; a ReentrantLock released
		// from another thread throws IllegalMonitorStateException.
		lock.lock();
		int w = DisplayHolder.getView().getWidth();
		int h = DisplayHolder.getView().getHeight();
		// The bitmap is made again when the view's size changes, which drops the old frame.
		if (screen == null || screen.getWidth() != w || screen.getHeight() != h) {
			screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		return new Canvas(screen);
	}

	public void unlockCanvasAndPost(Canvas canvas) {
		if (firstFrame == null) {
			// Copied before the lock is let go, so later frames do not draw over it.
			firstFrame = screen.copy(Bitmap.Config.ARGB_8888, false);
		}
		frames++;
		lock.unlock();
	}

	public void addCallback(Callback callback) {
	}

	public void removeCallback(Callback callback) {
	}

	public boolean isCreating() {
		return false;
	}

	public void setType(int type) {
	}

	public void setFixedSize(int width, int height) {
	}

	public void setSizeFromLayout() {
	}

	public void setFormat(int format) {
	}

	public void setKeepScreenOn(boolean screenOn) {
	}

	public Rect getSurfaceFrame() {
		return new Rect(0, 0, DisplayHolder.getView().getWidth(), DisplayHolder.getView().getHeight());
	}

	public Surface getSurface() {
		return null;
	}
}
