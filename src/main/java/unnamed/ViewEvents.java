package unnamed;

/**
 * Static forwarders that ignore events while no canvas exists.
 */
public class ViewEvents {

	public static void dispatchKeyDown(SharedViewCanvas canvas, int keyCode) {
		if (canvas != null)
			canvas.onKeyDown(keyCode);
	}

	
	/**
	 * A pointer press is sent to resize, not to a press handler.
	 */
	public static void dispatchPointerPressed(SharedViewCanvas gc, int x, int y) {
		if (gc != null)
			gc.resize(x, y);
	}

	
	public static void dispatchHide(SharedViewCanvas canvas) {
		if (canvas != null)
			canvas.onHide();
	}

	
	public static void dispatchKeyUp(SharedViewCanvas canvas, int keyCode) {
		if (canvas != null)
			canvas.onKeyUp(keyCode);
	}

	
	public static void dispatchPointerDragged(SharedViewCanvas gc, int i, int j) {
		if (gc != null)
			gc.onPointerReleased(i, j);
	}

	
	public static void dispatchShow(SharedViewCanvas canvas) {
		if (canvas != null)
			canvas.onShow();
	}

	
	public static void dispatchPointerReleased(SharedViewCanvas gc, int i, int j) {
		if (gc != null)
			gc.onPointerPressed(i, j);
	}

	
	public static void dispatchPointerMoved(SharedViewCanvas gc, int i, int j) {
		if (gc != null)
			gc.onPointerDragged(i, j);
	}
}
