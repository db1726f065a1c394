/*
 * Hosts a MIDlet inside an Android activity. getAttributes parses midlet.jad once into a static
 * map. onCreate registers the activity and a GameView with DisplayHolder, then creates the class
 * that MIDlet-1 names, gives it the attributes and calls its onCreate. Lifecycle callbacks go to
 * that MIDlet and to the canvas that setCanvas installs, and keys and touches reach the canvas
 * through ViewEvents. The canvas is resumed only once the activity is resumed and the view has a
 * size, whichever of the two comes last.
 */
package com.javaground.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import unnamed.AndroidMidlet;
import unnamed.BaseView;
import unnamed.DisplayHolder;
import unnamed.SharedViewCanvas;
import unnamed.KeyTranslator;
import unnamed.ViewEvents;

/**
 * The Android activity that hosts a MIDlet: it loads the MIDlet attributes (midlet.jad on the
 * class path), creates the MIDlet they name and hands it the activity's lifecycle, touch and keys.
 */
public class AndroidBridgeActivity extends Activity {
	/**
	 * Static, so one parsed map is shared by every activity instance in the process.
	 */
	private static Map attributes;

	protected BaseView currentDisplayable;
	private SharedViewCanvas canvas;
	private AndroidMidlet midlet;
	private boolean resumed;

	/**
	 * Reads the stream to its end.
	 */
	public static byte[] readAll(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The "Key: value" lines of midlet.jad, read once.
	 */
	public static synchronized Map getAttributes() {
		if (attributes == null) {
			attributes = new HashMap();
			InputStream in = AndroidBridgeActivity.class.getResourceAsStream("/midlet.jad");
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					int colon = line.indexOf(':');
					// A line splits at its first colon, so values may contain colons; a line with
					// no colon or a leading colon is skipped. For example, "MIDlet-1: Name,
					// /i.png, Default.CricketMidlet" stores key "MIDlet-1" with value "Name,
					// /i.png, Default.CricketMidlet".
					if (colon > 0) {
						attributes.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
					}
				}
				reader.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return attributes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are set before the MIDlet is constructed, because CricketMidlet's constructor reads
		// DisplayHolder.getActivity().
		DisplayHolder.setActivity(this);
		DisplayHolder.setView(new GameView(this));
		// MIDlet-1 is "name, icon, class".
		String[] midletEntry = ((String) getAttributes().get("MIDlet-1")).split(",");
		try {
			// The third comma field, trimmed, must name a class with a public no-argument
			// constructor; any failure becomes a RuntimeException.
			midlet = (AndroidMidlet) Class.forName(midletEntry[2].trim()).newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		midlet.setAttributes(getAttributes());
		midlet.onCreate();
	}

	public void setCanvas(SharedViewCanvas canvas) {
		this.canvas = canvas;
		currentDisplayable = canvas;
	}

	public void goFullScreen() {
		// Android accepts requestWindowFeature only before the content view is set, so this must
		// be called early.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * The game reads the view's size once when it starts, so it is resumed only once the view
	 * has one.
	 */
	private void resumeIfReady() {
		android.view.View view = DisplayHolder.getView();
		// onResume and onSizeChanged both call this. If onResume runs while the width is still 0,
		// the later size change triggers the resume.
		if (resumed && canvas != null && view.getWidth() > 0 && view.getHeight() > 0) {
			canvas.onResumeRequested();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		midlet.onVisibilityChanged(true);
		ViewEvents.dispatchShow(canvas);
		resumeIfReady();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This is cleared first, so a size change during the pause cannot resume the canvas.
		resumed = false;
		if (canvas != null) {
			canvas.onPauseRequested();
		}
		ViewEvents.dispatchHide(canvas);
		midlet.onVisibilityChanged(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		midlet.onDestroy();
		// Empty here; a subclass can override it to block until the game thread ends before
		// DisplayHolder is cleared.
		waitForGameThread();
		DisplayHolder.clearState();
	}

	protected void waitForGameThread() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key codes at or beyond the translation table's length are not dispatched. Every key
		// still goes to super for the platform's default handling.
		if (keyCode < KeyTranslator.normalKeys.length) {
			ViewEvents.dispatchKeyDown(canvas, KeyTranslator.translateKey(keyCode, event));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode < KeyTranslator.normalKeys.length) {
			ViewEvents.dispatchKeyUp(canvas, KeyTranslator.translateKey(keyCode, event));
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The game's surface: its holder goes to DisplayHolder, touches go to the canvas.
	 */
	private class GameView extends SurfaceView implements SurfaceHolder.Callback {

		GameView(Context context) {
			super(context);
			getHolder().addCallback(this);
			setFocusable(true);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			resumeIfReady();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Other actions, such as cancel, are ignored but still consumed. Returning true on
			// ACTION_DOWN is what lets the view receive the following move and up events.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				ViewEvents.dispatchPointerPressed(canvas, x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				ViewEvents.dispatchPointerDragged(canvas, x, y);
				break;
			case MotionEvent.ACTION_UP:
				ViewEvents.dispatchPointerReleased(canvas, x, y);
				break;
			}
			return true;
		}

		public void surfaceCreated(SurfaceHolder holder) {
			DisplayHolder.setSurfaceHolder(holder);
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			DisplayHolder.setSurfaceFormat(format);
			DisplayHolder.setSurfaceHolder(holder);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// Clearing the holder tells drawing code that the surface is gone.
			DisplayHolder.setSurfaceHolder(null);
		}
	}
}
