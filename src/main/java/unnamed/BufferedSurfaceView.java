/*
 * Keeps an off-screen RGB_565 buffer the size of the view. Callers draw into getRenderTarget, then
 * present copies that buffer onto the shared display surface.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class BufferedSurfaceView extends SharedViewCanvas {

    private Canvas canvas;
    boolean interactive;
    private BitmapImage buffer;
    private Rect bounds;
	
	protected BufferedSurfaceView(boolean interactive) {
		this.interactive = interactive;
		bounds = new Rect();
		DisplayHolder.ignore(this);
	}
	
	/**
	 * A buffer of matching size is kept. Otherwise the old bitmap is recycled before the new one
	 * is allocated, which frees its pixels at once.
	 */
	private void resizeBuffer(int width, int height) {
		if (buffer != null) {
			if (buffer.getWidth() == width && buffer.getHeight() == height) {
				return;
			}
			buffer.getBitmap().recycle();
		}
		buffer = BitmapImage.createBlankImage(width, height, Bitmap.Config.RGB_565);
	}
	
	/**
	 * Reallocates whenever the view size has changed, so the target always matches the view size.
	 */
	protected CanvasGraphics getRenderTarget() {
		if (buffer == null || 
			buffer.getHeight() != getHeight() || 
			buffer.getWidth() != getWidth()
		) {
			resizeBuffer(getWidth(), getHeight());
		}
		return buffer.getGraphics();
	}
	
	/**
	 * getRenderTarget must run first, since only it creates buffer. A missing holder or canvas
	 * skips the frame.
	 */
	public void present() {
        SurfaceHolder holder = DisplayHolder.getSurfaceHolder();
        if (holder != null) {
            canvas = holder.lockCanvas();
            if (canvas != null) {
            	canvas.drawBitmap(buffer.getBitmap(), 0f, 0f, null);
                holder.unlockCanvasAndPost(canvas);
            }
        }
	}
}
