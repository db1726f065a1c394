package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lanbero.lanbero.Device;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The title path from the start (splashes, sound prompt, title) up to the tap that starts play. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TitleTest {
	private final Device device = new Device();

	@After
	public void finish() {
		// The drawing tests never call device.start, so finish runs only when controller is set.
		if (device.controller != null) {
			device.finish();
		}
	}

	private boolean waitFor(BooleanSupplier done, long ms) {
		// This polls every 50 ms and checks once more at the end. 3000 ms allows 60 waits, so a
		// timeout costs ms rounded up to a multiple of 50.
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
			device.waitMillis(50);
		}
		return done.getAsBoolean();
	}

	/** Counts white pixels (text) in the box x0..x1, y0..y1 of the screen. */
	private int white(int x0, int y0, int x1, int y1) {
		Bitmap b = device.screenshot();
		int n = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				// The match is exact, so blended edge pixels are not counted.
				n += b.getPixel(x, y) == Color.WHITE ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void startShowsSplashesPromptTitleAndTapStartsPlay() {
		device.start();
		// frames > 3 checks that frames have been drawn, not only that state 0 was set.
		assertTrue(waitFor(() -> device.frames > 3 && TitleScreen.state == 0, 3000));
		// The 300 ms wait lets the new screen be drawn before the screenshot.
		device.waitMillis(300);
		// 400, 240 is the centre of the 800 x 480 px screen that the qualifiers give at mdpi. In
		// the banks MakeBanks writes, splash 1 is 0xC02020 and splash 2 is 0x2020C0, so the tested
		// channel is 192.
		assertTrue(Color.red(device.screenshot().getPixel(400, 240)) > 128);
		assertTrue(waitFor(() -> TitleScreen.state == 1, 5000));
		device.waitMillis(300);
		assertTrue(Color.blue(device.screenshot().getPixel(400, 240)) > 128);
		assertTrue(waitFor(() -> TitleScreen.state == 2, 5000));
		device.waitMillis(300);
		// the whole of "Enable Sound?" (not only its first glyph) and the two soft keys with their words
		assertTrue(white(340, 220, 500, 260) > 0);
		assertTrue(Color.green(device.screenshot().getPixel(5, 475)) > 128);
		assertTrue(Color.red(device.screenshot().getPixel(795, 475)) > 128);
		// 133 is a sixth of 800 (133.3), and 667 is 800 - 133; these are the word boxes of the
		// soft keys in the two bottom corners.
		assertTrue(white(0, 420, 133, 480) > 0 && white(667, 420, 800, 480) > 0);

		// 40, 460 lies on the green left soft key, which the test expects to turn sound on.
		device.tap(40, 460);
		assertTrue(waitFor(() -> TitleScreen.state == 3 && !GameCanvas.getInstance().menuReady, 5000));
		assertTrue(SoundManager.soundEnabled);
		// the title picture, and "Tap To Continue" in the bottom band during the visible half second
		assertTrue(waitFor(() -> white(0, 430, 800, 480) > 0, 1500));
		assertTrue(device.screenshot().getPixel(400, 240) != Color.BLACK);

		device.tap(400, 240);
		assertTrue(waitFor(() -> GameCanvas.getInstance().scheduler.getActiveIndex() == 1, 5000));
		assertEquals(2, GameCanvas.getInstance().loadingCase);
	}

	@Test
	public void setClipReplacesANarrowerClip() {
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		CanvasGraphics g = new CanvasGraphics(new Canvas(b));
		// a glyph's clip, as BitmapFont.drawChar leaves it
		g.clipRect(0, 0, 5, 5);
		g.translate(10, 10);
		// setClip replaces the 5 x 5 clip instead of intersecting it. With the translation the
		// clip covers bitmap 10..19, so 15, 15 is red, while 2, 2 (inside the old clip) and 25, 25
		// stay transparent 0.
		g.setClip(0, 0, 10, 10);
		g.setColor(0xff0000);
		g.fillRect(-10, -10, 40, 40);
		assertEquals(Color.RED, b.getPixel(15, 15));
		assertEquals(0, b.getPixel(2, 2));
		assertEquals(0, b.getPixel(25, 25));
	}

	/** Text drawn at 5, 5 on a 100x30 bitmap whose graphics last took red; the glyphs' boxes are green. */
	private static Bitmap text(byte[] text, int from, int mode) {
		Bitmap b = Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888);
		// Engine.canvas is static; each helper points it at its own new bitmap.
		Engine.canvas = new CanvasGraphics(new Canvas(b));
		Engine.canvas.setColor(0xff0000);
		Rectangle area = new Rectangle();
		area.set(0, 0, 100, 30);
		TextRenderer renderer = new TextRenderer(area);
		renderer.style.backColour = 0x00ff00;
		renderer.drawText(null, 5, 5, text, from, mode);
		return b;
	}

	@Test
	public void textSkipsColourCodesStartsAtItsOffsetAndFillsBoxes() {
		// This reads the font entry, bank 19 entry 0 (19456), that MakeBanks writes.
		FontManager.loadFonts();
		Bitmap plain = text("AB".getBytes(), 0, 0);
		// a colour code: the code, three RGB bytes, one more and '='
		assertTrue(plain.sameAs(text(new byte[] {1, 9, 9, 9, 0, '=', 'A', 'B'}, 0, 0)));
		// from 2 skips "xy", so the picture must match plain "AB".
		assertTrue(plain.sameAs(text("xyAB".getBytes(), 2, 0)));
		// Mode 256 fills the glyph boxes with backColour, which makes pixel 4, 10 green.
		assertEquals(Color.GREEN, text("AB".getBytes(), 0, 256).getPixel(4, 10));
	}

	/** A text view over the top 80 rows of a 100x100 bitmap, drawn; then a red band below it. */
	private static Bitmap view(byte[] text) {
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Engine.canvas = new CanvasGraphics(new Canvas(b));
		Rectangle area = new Rectangle();
		area.set(0, 0, 100, 80);
		ScrollingTextView view = new ScrollingTextView(area);
		view.open(text, null);
		view.draw(null);
		Engine.canvas.setColor(0xff0000);
		// This is drawn after the view. If the view left its clip on the top 80 rows, this band at
		// rows 85-99 would be clipped away and 50, 90 would not be red.
		Engine.canvas.fillRect(0, 85, 100, 15);
		return b;
	}

	@Test
	public void textViewSkipsColourCodesAndGivesBackTheClip() {
		FontManager.loadFonts();
		Bitmap plain = view("AB".getBytes());
		assertEquals(Color.RED, plain.getPixel(50, 90));
		assertTrue(plain.sameAs(view(new byte[] {1, 9, 9, 9, 0, '=', 'A', 'B'})));
	}
}
