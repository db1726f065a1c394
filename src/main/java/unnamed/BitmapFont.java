/*
 * Loads a bitmap font from a byte source and draws single-byte characters from one atlas image.
 * Opening the source runs onOpened, which parses the header, the glyph records and the trailing
 * image, then closes the source. drawChar, getAdvance and getLineHeight read the tables that load
 * fills, so a font must be opened successfully before they are called.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class BitmapFont extends ByteSource {
	
	public BitmapFont() {
		release();
		version = 1;
	}
	
	public BitmapImage image;
	
	private short lineHeight;
	private short glyphCount;
	private GlyphHeader[] glyphs;
	/**
	 * Maps each byte value 0 to 255 to a position in glyphs. Codes that are absent from the font
	 * keep glyphCount - 1, so they draw and measure as the last glyph.
	 */
	private short[] glyphIndex = new short[256];
	private GlyphHeader glyphBuffer = new GlyphHeader(this);
	
	private int version;
	
	private boolean readFont() {
		release();
		byte[] marker = new byte[4];
		read(marker, 4);
		// The stream must start with the four bytes JFNT; otherwise nothing more is read and the
		// load fails.
		if ((new String(marker)).equals("JFNT")) {
			lineHeight = readShort();
			glyphCount = readShort();
			short invalidIndex = (short)(glyphCount - 1);
			for (short i = 0; i < glyphIndex.length; ++i) {
				glyphIndex[i] = invalidIndex;
			}
			glyphs = new GlyphHeader[glyphCount];
			for (short i = 0; i < glyphCount; ++i) {
				glyphs[i] = new GlyphHeader(this);
				glyphs[i].charCode = readByte();
				glyphs[i].atlasX = readShort();
				glyphs[i].atlasY = readShort();
				glyphs[i].advance = readShort();
				// The first byte is the character code this glyph draws.
				glyphIndex[glyphs[i].charCode & 0xff] = i;
			}
			// Every byte after the glyph records is taken as the encoded atlas image.
			byte[] data = new byte[available()];
			read(data, data.length);

			try {
				image = ImageLoader.readImage(new ByteArrayInputStream(data));
				return true;
			} catch (Exception e) {
				System.out.println(" " + e);
				return false;
			}
		} else {
			return false;
		}
	}

	public void drawChar(CanvasGraphics g, byte c, int destX, int destY, int colorID, int flags) {
		// Masking with 0xff maps negative bytes to 128 to 255; for example, byte -1 reads entry
		// 255.
		GlyphHeader gh = glyphs[glyphIndex[c & 0xff]];
		g.clipRect(destX, destY, gh.advance, lineHeight);
		// The clip shows one glyph, and atlasX and atlasY are its offset into the atlas.
		g.drawImage(image, destX - gh.atlasX, destY - gh.atlasY, 20);
	}

	@Override
	protected boolean onOpened(Object seek) {
		boolean result = readFont();
		// readFont has copied everything it needs into memory, so the source is closed whether or
		// not parsing succeeded.
		super.close();
		return result;
	}

	public void setColor(int colour) {
	}

	public short getLineHeight() {
		return lineHeight;
	}
	
	public short getAdvance(byte ch) {
		return glyphs[glyphIndex[ch & 0xff]].advance;
	}
	
	/**
	 * glyphIndex is not cleared here; the next readFont overwrites all 256 entries.
	 */
	public void release() {
		lineHeight = 0;
		glyphCount = 0;
		if (glyphs != null) {
			for (int i = 0; i < glyphs.length; ++i) {
				glyphs[i] = null;
			}
		}
		glyphs = null;
		image = null;
	}
}
