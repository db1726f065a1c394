package unnamed;

/**
 * A full-screen game view (the J2ME Canvas); its size comes from the shared Android view.
 */
public abstract class CanvasView extends BaseView {

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract boolean isShown();

	protected void resize(int newX, int newY) {
	}

	protected void sizeChanged(int width, int height) {
	}

	/**
	 * The activity calls these on pause, and on resume once sized.
	 */
	public void onPauseRequested() {
	}

	public void onResumeRequested() {
	}
}
