/*
 * Wraps an Android Bitmap and builds it from resources, streams, byte arrays, ARGB pixel arrays or
 * a blank size. Byte data goes to BitmapFactory first and falls back to PngDecoder when that
 * yields null and the data has a PNG signature. Mutable bitmaps get a Canvas and CanvasGraphics
 * that callers can draw through, and a non-filtering BitmapDrawable is built on first request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.javaground.android.AndroidBridgeActivity;

import java.io.IOException;
import java.io.InputStream;

public class BitmapImage
{
    private BitmapDrawable drawable;
    private Bitmap bitmap;
    private Canvas canvas;
    private CanvasGraphics graphics;

    /**
     * Canvas and graphics are created only for mutable bitmaps, so for an immutable one both stay
     * null.
     */
    protected BitmapImage(Bitmap bit) {
        this.bitmap = bit;
        if (bit.isMutable()) {
            this.canvas = new Canvas(bit);
            this.graphics = new CanvasGraphics(this.canvas);
        }
        DisplayHolder.ignore(this);
    }

    public static BitmapImage createBlankImage(int width, int height, Bitmap.Config config) {
        // A bitmap created from a size and config is mutable, so blank images get a canvas; every
        // pixel is then filled white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        bitmap.eraseColor(Color.WHITE);
        return new BitmapImage(bitmap);
    }

    public static BitmapImage createImage(InputStream source) {
        byte[] buffer = AndroidBridgeActivity.readAll(source);
        return createImage(buffer, 0, buffer.length);
    }

    public static BitmapImage createImage(String resource) throws IOException {
        InputStream input;
        String actual;
        // Normalises the path under /res/raw: "icons/a.png" and "/icons/a.png" both become
        // "/res/raw/icons/a.png", while "/res/raw/a.png" is kept as it is.
        if (!resource.startsWith("/res/raw")) {
            StringBuffer s = new StringBuffer();
            s.append("/res/raw");
            if (!resource.startsWith("/")) {
                s.append('/');
            }

            actual = s.append(resource).toString();
        } else {
            actual = resource;
        }

        // The path starts with a slash, so lookup starts at the classpath root, not at the package
        // of BitmapImage.
        input = BitmapImage.class.getResourceAsStream(actual);
        if (input == null) {
            throw new IOException("Image.createImage failed, resource not found: " + actual);
        } else {
            BitmapImage image;
            try {
                image = createImage(input);
            } finally {
                try {
                    input.close();
                } catch (IOException ignored) {
                }

            }

            return image;
        }
    }

    public static BitmapImage createImage(byte[] data, int offset, int length) {
        int len = data.length;
        // Only the end of the range is checked: offset 10 with length 20 on a 25-byte array fails
        // because 30 > 25.
        if (offset + length > len) {
            throw new ArrayIndexOutOfBoundsException("Failed to create image, invalid offset/length: " + offset + " + " + length + " > " + len);
        } else {
            Bitmap bmp = BitmapFactory.decodeByteArray(data, offset, length);
            BitmapImage image;
            if (bmp != null) {
                image = new BitmapImage(bmp);
            } else {
                // BitmapFactory returns null for data it cannot decode; such data is still
                // accepted when PngDecoder recognises a PNG signature.
                if (!PngDecoder.hasSignature(data, offset, length)) {
                    throw new IllegalArgumentException("Failed to decode image!");
                }
                PngDecoder decoder = new PngDecoder(data, offset, length);
                image = decoder.toBitmapImage();
            }

            return image;
        }
    }

    /**
     * Alpha is kept only when asked for and some pixel is not fully opaque; otherwise RGB_565 uses
     * half the memory. A failed createBitmap is logged and its error thrown on.
     */
    public static BitmapImage createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
        if (processAlpha) {
            processAlpha = hasAlpha(rgb);
        }

        Bitmap bit = null;

        try {
            bit = Bitmap.createBitmap(rgb, width, height, processAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } catch (Throwable e) {
            System.out.println("Exception in createRGBImage: " + (rgb == null ? "null" : rgb.length + " " + width + " " + height));
            e.printStackTrace();
            throw e;
        }

        return new BitmapImage(bit);
    }

    public static boolean hasAlpha(int[] pixels) {
        boolean hasAlpha = false;

        // Scans from the last pixel backwards and stops at the first one whose masked bits are not
        // all set; an empty array gives false.
        for (int i = pixels.length - 1; i >= 0; --i) {
            if ((pixels[i] & -16777216) != -16777216) {
                hasAlpha = true;
                break;
            }
        }

        return hasAlpha;
    }

    public CanvasGraphics getGraphics() {
        this.graphics.setCanvas(this.canvas);
        return this.graphics;
    }

    protected BitmapDrawable getDrawable() {
        // Built on the first call and reused; with dithering, anti-aliasing and filtering off,
        // scaled pixels stay hard-edged.
        if (this.drawable == null) {
            this.drawable = new BitmapDrawable(this.bitmap);
            this.drawable.setDither(false);
            this.drawable.setAntiAlias(false);
            this.drawable.setFilterBitmap(false);
        }

        return this.drawable;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getHeight() {
        return this.bitmap.getHeight();
    }

    public int getWidth() {
        return this.bitmap.getWidth();
    }
}
