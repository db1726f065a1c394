package unnamed;

/**
 * Per-glyph metrics read for a font: the character it draws, its place in the atlas and its
 * advance; parent is fixed when the header is created.
 */
public class GlyphHeader {
   byte charCode;
   short atlasX;
   short atlasY;
   short advance;
   final BitmapFont parent;

   public GlyphHeader(BitmapFont parent) {
      this.parent = parent;
   }
}
