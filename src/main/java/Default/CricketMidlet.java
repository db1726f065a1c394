/*
 * The MIDlet that the bridge activity creates. Its constructor stores itself, the activity and its
 * showSplash attribute in static fields. onCreate puts a new GameCanvas on the screen manager, and
 * onDestroy requests state 3 from the canvas.
 */
package Default;

import android.content.Context;

import unnamed.AndroidMidlet;
import unnamed.DisplayHolder;
import unnamed.GameCanvas;
import unnamed.SceneManager;

/**
 * The game's MIDlet: shows the game canvas and stops it again.
 */
public class CricketMidlet extends AndroidMidlet {
	public static CricketMidlet instance;
	public static Context context;
	public static String showSplash;

	public CricketMidlet() {
		instance = this;
		context = DisplayHolder.getActivity();
		showSplash = getAttribute("showSplash");
	}

	public String getProperty(String key) {
		return getAttribute(key);
	}

	public void onCreate() {
		SceneManager.getInstance(this).setScreen(new GameCanvas(this));
	}

	public void onDestroy() {
		GameCanvas.getInstance().requestState(3);
	}

	public void onVisibilityChanged(boolean visibility) {
	}
}
