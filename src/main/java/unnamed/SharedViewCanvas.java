package unnamed;

import android.util.AndroidRuntimeException;
import android.view.View;

/**
 * Sizes and visibility are read from the shared view in DisplayHolder; the hooks below do nothing
 * unless a subclass overrides them.
 */
public abstract class SharedViewCanvas extends CanvasView {
	private static boolean initialized = false;

	protected SharedViewCanvas() {
	}

	
	protected void onKeyDown(int keyCode) {
	}

	
	protected void onKeyUp(int keyCode) {
	}
	
	protected void onShow() {
	}

	
	protected void onHide() {
	}

	
	/**
	 * @return canvas height in pixels
	 */
	@Override
	public int getHeight() {
		// Sizes come from the shared view, not this object, and read 0 before layout.
		return DisplayHolder.getView().getHeight();
	}

	
	/**
	 * @return canvas width in pixels
	 */
	@Override
	public int getWidth() {
		return DisplayHolder.getView().getWidth();
	}

	
	/**
	 * @return true if view is not hidden (which may mean not exactly <i>visible</i>
	 * due to the layout circumstances)
	 */
	@Override
	public boolean isShown() {
		final View view = DisplayHolder.getView();
		// A zero-size view counts as not shown even if it is attached and visible.
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
	}
	
	
	/**
	 * Asks the activity for a full-screen window without a title bar.
	 * @param fullScreen
	 */
	public void setFullScreen(boolean fullScreen) {
		// false does nothing; true asks for full screen and ignores platform runtime errors.
		if (fullScreen) {
			try {
				DisplayHolder.getActivity().goFullScreen();
			} catch (final AndroidRuntimeException e) {
				// ignored
			}
		}
	}

	
	/**
	 * Size changes are ignored; getWidth and getHeight read the view each time instead.
	 */
	@Override
	protected void resize(int newX, int newY) {
	}

	protected void onPointerPressed(int x, int y) {
	}

	protected void onPointerReleased(int x, int y) {
	}

	protected void onPointerDragged(int x, int y) {
	}
}
