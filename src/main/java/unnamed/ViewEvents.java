package unnamed;

/**
 * Static forwarders that ignore events while no canvas exists.
 */
public class ViewEvents {

	public static void dispatchKeyDown(GameCanvas2 canvas, int keyCode) {
		if (canvas != null)
			canvas.onKeyDown(keyCode);
	}

	
	/**
	 * A pointer press is sent to resize, not to a press handler.
	 */
	public static void dispatchPointerPressed(GameCanvas2 canvas, int x, int y) {
		if (canvas != null)
			canvas.resize(x, y);
	}

	
	public static void dispatchHide(GameCanvas2 canvas) {
		if (canvas != null)
			canvas.onHide();
	}

	
	public static void dispatchKeyUp(GameCanvas2 canvas, int keyCode) {
		if (canvas != null)
			canvas.onKeyUp(keyCode);
	}

	
	public static void dispatchPointerDragged(GameCanvas2 canvas, int x, int y) {
		if (canvas != null)
			canvas.onPointerDragged(x, y);
	}

	
	public static void dispatchShow(GameCanvas2 canvas) {
		if (canvas != null)
			canvas.onShow();
	}

	
	public static void dispatchPointerReleased(GameCanvas2 canvas, int x, int y) {
		if (canvas != null)
			canvas.onPointerReleased(x, y);
	}

	
	public static void dispatchPointerMoved(GameCanvas2 canvas, int x, int y) {
		if (canvas != null)
			canvas.onPointerMoved(x, y);
	}
}
