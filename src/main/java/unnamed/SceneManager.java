/*
 * Per-host singleton that switches the activity between one canvas screen and overlay views, and
 * drives the device vibrator. The first SharedViewCanvas given to setScreen becomes the activity
 * content. An overlay is shown after the current canvas is told it is hidden.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

import com.javaground.android.AndroidBridgeActivity;

public class SceneManager {
	private static SceneManager instance = null;
	
	private SharedViewCanvas currentScreen;
	private VisibilityView overlay;
	
	private AndroidMidlet host;
	
	private SceneManager() {
		DisplayHolder.ignore(this);
	}
	
	/**
	 * A different host discards the existing instance, so the current screen and overlay start
	 * empty again.
	 */
	public static SceneManager getInstance(AndroidMidlet host) {
		if (instance != null) {
			if (instance.getHost() != host) {
				instance = null;
			}
		}
		if (instance == null) {
			instance = new SceneManager();
			instance.setHost(host);
		}
		return instance;
	}
	
	private AndroidMidlet getHost() {
		return host;
	}

	public void setScreen(BaseView screen) {
		if (screen instanceof SharedViewCanvas) {
			// Returning to a canvas first hides and drops any overlay.
			if (overlay != null) {
				overlay.hide();
				overlay = null;
			}
			SharedViewCanvas newScreen = (SharedViewCanvas) screen;
			// Only the first canvas is attached to the activity; later canvas switches just call
			// onShow on the one already shown.
			if (currentScreen == null) {
				currentScreen = newScreen;
				AndroidBridgeActivity activity = DisplayHolder.getActivity();
				activity.setCanvas(newScreen);
				activity.setContentView(DisplayHolder.getView());
			} else {
				currentScreen.onShow();
			}
		} else {
			if (currentScreen != null) {
				currentScreen.onHide();
			}
			// Any screen that is not a SharedViewCanvas must be a VisibilityView, or this cast throws.
			overlay = (VisibilityView) screen;
			overlay.show();
		}
	}
	
	public boolean flashBacklight(int duration){
    	return false;
    }

    /**
     * Length 0 cancels vibration. Returns true when the vibrator service exists, and false when it
     * is missing or the call throws.
     */
    public boolean vibrate(int length) {
    	boolean result = false;
		try {
			Vibrator vibrator = (Vibrator) DisplayHolder.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				if (length == 0) {
					vibrator.cancel();
				} else {
					vibrator.vibrate(length);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }

	public void setHost(AndroidMidlet host) {
		this.host = host;
	}

}
