/*
 * Forwards key, pointer, show, hide and resize events to the matching callbacks of a
 * SharedViewCanvas, doing nothing when the canvas is null. The methods are static and keep no
 * state, so callers pass the current canvas each time.
 */
package unnamed;

public class ViewEvents {

	/**
	 * Being in the same package lets these methods call SharedViewCanvas's protected hooks.
	 */
	public static void dispatchKeyDown(SharedViewCanvas canvas, int keyCode) {
		if (canvas != null)
			canvas.onKeyDown(keyCode);
	}

	
	/**
	 * Passes a new size on to the canvas's resize; nothing calls it.
	 */
	public static void dispatchResize(SharedViewCanvas canvas, int x, int y) {
		if (canvas != null)
			canvas.resize(x, y);
	}

	
	public static void dispatchHide(SharedViewCanvas canvas) {
		if (canvas != null)
			canvas.onHide();
	}

	
	public static void dispatchKeyUp(SharedViewCanvas canvas, int keyCode) {
		if (canvas != null)
			canvas.onKeyUp(keyCode);
	}

	
	public static void dispatchPointerReleased(SharedViewCanvas canvas, int x, int y) {
		if (canvas != null)
			canvas.onPointerReleased(x, y);
	}

	
	public static void dispatchShow(SharedViewCanvas canvas) {
		if (canvas != null)
			canvas.onShow();
	}

	
	public static void dispatchPointerPressed(SharedViewCanvas canvas, int x, int y) {
		if (canvas != null)
			canvas.onPointerPressed(x, y);
	}

	
	public static void dispatchPointerDragged(SharedViewCanvas canvas, int x, int y) {
		if (canvas != null)
			canvas.onPointerDragged(x, y);
	}
}
