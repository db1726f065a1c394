/*
 * Gives an Android Canvas a J2ME-style drawing API: integer rectangles, anchor bits for alignment,
 * eight image transforms and a clip that replaces the previous one. Shapes use one Paint for color
 * and style, while text is drawn with the current Font's own Paint, and setColor and setFont copy
 * the color into both. offsetX and offsetY track the canvas translation so setClip can return the
 * canvas to its base save level, clip in untranslated coordinates and translate back. Scratch
 * rectangles, matrices and the clip region are static, so every instance shares them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;

public class CanvasGraphics {
	/**
	 * A null path effect clears any dash, so lines are drawn solid again.
	 */
	public static final PathEffect NO_PATH_EFFECT = null;
	/**
	 * Two pixels on, two off, starting at phase zero.
	 */
	public static final PathEffect DASH_PATH_EFFECT = new DashPathEffect(new float[] { 2, 2 }, 0);
	/**
	 * Holds the clip bounds that drawRegion saves before an alpha draw, so it can put them back
	 * afterwards.
	 */
	private static final Region clipRegion = new Region();
	private static final RectF tmpRectF = new RectF();
	private static final Rect tmpRect = new Rect();
	private static final Rect tmpDstRect = new Rect();
	private static final Path tmpPath = new Path();
	/**
	 * Canvas matrix from before concatTransform; drawRegion sets it back after a transformed draw.
	 */
	private static final Matrix savedMatrix = new Matrix();
	private Canvas canvas;
	private Font font;
	private Paint paint;
	/**
	 * Sum of all translate calls since the last reset, kept alongside the canvas translation.
	 */
	public int offsetX, offsetY;
	/**
	 * Indexed by trans & 7; applyTransform adds the matching translation for each entry.
	 */
	private static final Matrix[] TRANSFORMS = buildTransforms();
	private static char[] charBuffer = new char[256];
    private static final Matrix tmpMatrix = new Matrix();
    private static final PorterDuffXfermode SRC_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC);
	private int flags = 0;
    protected int stateDepth = 0;

	/**
	 * The Paint must exist before setCanvas, because resetState sets its color. Anti-aliasing,
	 * dithering and bitmap filtering are off, so shapes and scaled bitmaps keep hard pixel edges.
	 */
	public CanvasGraphics(Canvas canvas) {
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setDither(false);
		paint.setFilterBitmap(false);
		setCanvas(canvas);
        DisplayHolder.ignore(this);
	}

	/**
	 * Right (bit 8) wins over centre (bit 1), and any other anchor leaves x unchanged. For w = 41,
	 * right gives -41 and centre gives -41 >> 1 = -21.
	 */
	static int alignOffsetX(int align, int w) {
		int dx = 0;
		if (align != 0) {
			if ((align & 8) != 0) {
				// right align (h)
				dx = -w;
			} else if ((align & 1) != 0) {
				// move half the width left to center it
				dx = -w >> 1;
			}
		}
		return dx;
	}

	/**
	 * Bottom (bit 32) wins over either centre bit (2 or 64). For h = 30, bottom gives -30 and
	 * centre gives -15.
	 */
	static int alignOffsetY(int align, int h) {
		int dy = 0;
		if (align != 0) {
			if ((align & 32) != 0) {
				// bottom align (v)
				dy = -h;
			} else if ((align & 2) != 0 || (align & 64) != 0) {
				// move half the height up to center it
				dy = -h >> 1;
			}
		}
		return dy;
	}

	/**
	 * The rotation or mirror from TRANSFORMS turns the region about the origin, and this
	 * translation lands it back on the destination. For trans 5 (rotate 90, mapping (px, py) to
	 * (-py, px)), corner (x, y) goes to (-y, x), and adding (h + x + y, y - x) gives (x + h, y).
	 * Corner (x + w, y + h) ends at (x, y + w), so the rotated h by w image fills the area from
	 * (x, y). Values above 7 throw.
	 */
	protected static void applyTransform(int trans, Matrix m, int x, int y, int w, int h) {
		// translation that moves the transformed region back onto its destination
        float tx = 0, ty;
		switch(trans){
        case 0: ty = 0; break;
        case 1: ty = (y << 1) + h; break;
        case 2: tx = (x << 1) + w; ty = 0; break;
        case 3: tx = (x << 1) + w; ty = (y << 1) + h; break;
        case 4: tx = x - y; ty = y - x; break;
        case 5: tx = h + y + x; ty = y - x; break;
        case 6: tx = x - y; ty = w + x + y; break;
        case 7: tx = h + x + y; ty = w + x + y; break;
        default: throw new IllegalArgumentException("Invalid transformation: "+trans);
        }
		m.postTranslate(tx, ty);
	}

	/**
	 * Bit 4 or no anchor gives LEFT, then bit 8 gives RIGHT, then bit 1 gives CENTER. With only
	 * vertical bits set, the Paint keeps the alignment it already had.
	 */
	private static void applyTextAlign(Paint paint, int align) {
        if (align == 0 || (align & 4) != 0) {
            // left align (h)
            paint.setTextAlign(Paint.Align.LEFT);
        } else if ((align & 8) != 0) {
            // right align (h)
            paint.setTextAlign(Paint.Align.RIGHT);
        } else if ((align & 1) != 0) {
            paint.setTextAlign(Paint.Align.CENTER);
        }
	}

	/**
	 * The current matrix is copied to savedMatrix before concatenating, and a true result tells
	 * the caller to put it back. Trans 0 touches nothing.
	 */
	private boolean concatTransform(int trans, int dx, int dy, int w, int h) {
		boolean result = trans != 0;
		if (result) {
			canvas.getMatrix(savedMatrix);
			Matrix m = getTransform(trans, dx, dy, w, h);
			canvas.concat(m);
		}
		return result;
	}

	/**
	 * The result is the shared tmpMatrix, so the next call overwrites it; use it before calling
	 * again.
	 */
	public static Matrix getTransform(int trans, int dx, int dy, int w, int h) {
		tmpMatrix.set(TRANSFORMS[trans & 7]);
        applyTransform(trans, tmpMatrix, dx, dy, w, h);
        return tmpMatrix;
    }

	private void resetState() {
		// Canvas.clipRegion does nothing since Android P: the full clip comes back by restoring the saved state.
		this.canvas.restoreToCount(1);
		this.canvas.save();
		font = Font.getDefault();
		// Opaque black.
		paint.setColor(0xff << 24);
		paint.setPathEffect(NO_PATH_EFFECT);
		offsetX = 0;
		offsetY = 0;
		savedMatrix.reset();
		// Identity matrix, matching the zeroed offsets.
		canvas.setMatrix(savedMatrix);
	}

	private static Matrix[] buildTransforms() {
		Matrix[] result = new Matrix[8];
        // build transformation matrices:
        for (int i=0; i<result.length; i++) {
            Matrix m = new Matrix();
            result[i] = m;
            switch (i) {
            case 1:
                // vertical flip, mirror over X axis
                m.setScale(1, -1);
                break;
            case 2:
                // horizontal flip, mirror over Y axis
                m.setScale(-1, 1);
                break;
            case 3:
                // 180 degrees
                m.setRotate(180);
                break;
            case 4:
                // mirror + 270 degrees
                m.setScale(-1, 1);
                m.postRotate(270);
                break;
            case 5:
                // + 90 degrees
                m.setRotate(90);
                break;
            case 6:
                // + 270 degrees
                m.setRotate(270);
                break;
            case 7:
                // mirror + 90 degrees
                m.setScale(-1, 1);
                m.postRotate(90);
                break;
            default:
                break;
            }
        }
        return result;
    }

	/**
	 * Replacing the canvas also resets the font, color, dash, offsets and matrix.
	 */
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
		resetState();
	}

	/**
	 * Canvas.clipRect intersects with the current clip in translated coordinates, so this call can
	 * only shrink the clip; setClip replaces it.
	 */
	public void clipRect(int x, int y, int w, int h) {
		if (this.canvas != null) {
			canvas.clipRect(x, y, x + w, y + h);
		}
	}

	public void drawImage(BitmapImage bi, int x, int y, int anchor) {
		drawRegion(bi, 0, 0, bi.getWidth(), bi.getHeight(), 0, x, y, anchor);
	}

	/**
	 * Draws the outline only; the rectangle spans x to x + w, using the stroke width the Paint
	 * currently has.
	 */
	public void drawRect(int x, int y, int w, int h) {
		if (this.canvas != null) {
			paint.setStyle(Paint.Style.STROKE);
			tmpRect.set(x, y, x+w, y+h);
			canvas.drawRect(tmpRect, paint);
		}
	}

	/**
	 * With opaque paint, the source rectangle is drawn straight to the destination. Otherwise the
	 * canvas is clipped to the destination and the whole drawable is drawn, shifted by the source
	 * origin, with the paint's alpha: for xs = 16 and xd = 100 the drawable starts at 84, which
	 * puts source column 16 at 100. The anchor is applied using the untransformed size, and the
	 * transform is then built around the aligned point.
	 */
	public void drawRegion(BitmapImage bi, int xs, int ys, int ws, int hs, int trans, int xd, int yd, int anchor) {
		int alpha = getAlpha();
		boolean alphaMode = alpha != 255;
		if(alphaMode) {
			// getClipBounds returns translated coordinates; adding the offsets stores the bounds
			// relative to the untranslated origin.
			canvas.getClipBounds(tmpRect);
			clipRegion.set(tmpRect.left + offsetX, tmpRect.top + offsetY,
					tmpRect.right + offsetX, tmpRect.bottom + offsetY);
		}
		xd += alignOffsetX(anchor, ws);
        yd += alignOffsetY(anchor, hs);
		boolean changed = concatTransform(trans, xd, yd, ws, hs);
		if (!alphaMode) {
			tmpDstRect.set(xd, yd, xd + ws, yd + hs);
			tmpRect.set(xs, ys, xs + ws, ys + hs);
			canvas.drawBitmap(bi.getBitmap(), tmpRect, tmpDstRect, paint);
		} else {
			canvas.clipRect(xd, yd, xd + ws, yd + hs);
			BitmapDrawable drawable = bi.getDrawable();
			xd -= xs;
			yd -= ys;
	        drawable.setAlpha(alpha);
			drawable.setBounds(xd, yd, xd + bi.getWidth(), yd + bi.getHeight());
			drawable.draw(canvas);
		}
		// Restores the matrix from before concatTransform.
		if (changed) {
			canvas.setMatrix(savedMatrix);
		}
		// Puts back the clip bounds saved on entry, undoing the clip to the destination.
		if(alphaMode) {
			canvas.clipRegion(clipRegion, Region.Op.REPLACE);
		}
	}

	/**
	 * Text uses the font's Paint, whose color setColor and setFont keep in step with the shape
	 * Paint.
	 */
	public void drawString(String s, int x, int y, int anchor) {
		Paint paint = this.font.getPaint();
		paint.setStyle(Paint.Style.FILL);
		Paint.Align oldAlign = paint.getTextAlign();
		applyTextAlign(paint, anchor);
		// The vertical anchor offset for the font height plus the font's ascent turns the anchor y
		// into the baseline that drawText expects.
		y += alignOffsetY(anchor, this.font.getHeight()) + this.font.getAscent();
		canvas.drawText(s, x, y, paint);
		// The Font keeps this Paint, so its alignment is put back for later users.
		paint.setTextAlign(oldAlign);
	}

	public void fillRect(int x, int y, int w, int h) {
		if (this.canvas != null) {
			paint.setStyle(Paint.Style.FILL);
			this.canvas.drawRect(x, y, x + w, y + h, paint);
		}
	}

	public int getAlpha() {
		return paint.getAlpha();
	}

	public Font getFont() {
		return this.font;
	}

	/**
	 * The clip bounds are returned as left, top, width and height in the current translated
	 * coordinates.
	 */
	public void getClip(Rectangle clip) {
		if (this.canvas != null) {
			this.canvas.getClipBounds(tmpRect);
			clip.set(tmpRect.left, tmpRect.top, tmpRect.width(), tmpRect.height());
		}
	}

	public void setClip(int x, int y, int w, int h) {
		if (this.canvas != null) {
			// The restore below removes the translation, so the clip is moved into untranslated
			// coordinates. With offsetX = 10, setClip(5, ...) clips from 15, and the translate
			// then maps local 5 back onto that spot. The restore also drops any clipRect clips.
			x += offsetX;
			y += offsetY;
			// The clip is replaced, as in J2ME: back to the unclipped state, clip, then the origin again.
			this.canvas.restoreToCount(1);
			this.canvas.save();
			this.canvas.clipRect(x, y, x + w, y + h);
			this.canvas.translate(offsetX, offsetY);
		}
	}

	/**
	 * The caller's alpha is ignored: 0x00123456 becomes 0xff123456, in both the shape Paint and
	 * the font's Paint.
	 */
	public void setColor(int color) {
		if (this.canvas != null) {
			// force an opaque alpha
			color |= 255 << 24;
			paint.setColor(color);
			this.font.getPaint().setColor(color);
		}
	}

	/**
	 * Channels are added rather than masked, so values above 255 spill into the next channel: g =
	 * 256 adds one to red.
	 */
	public void setColor(int r, int g, int b) {
		if (this.canvas != null) {
			// setColor(int) forces an opaque alpha
			setColor((r << 16) + (g << 8) + b);
		}
	}

	/**
	 * A null font falls back to the default; either way, the font's Paint receives the current
	 * color.
	 */
	public void setFont(Font f) {
		if (this.canvas != null) {
			if (f == null) {
				this.font = Font.getDefault();
			} else {
				this.font = f;
			}
			this.font.getPaint().setColor(paint.getColor());
		}
	}

	/**
	 * Both the canvas and the offsets move, so setClip can rebuild the same origin.
	 */
	public void translate(int dx, int dy) {
		if (this.canvas != null) {
			offsetX += dx;
			offsetY += dy;
			canvas.translate(dx, dy);
		}
	}
}
