package unnamed;

/**
 * Per-glyph metrics read for a font; parent is fixed when the header is created.
 */
public class GlyphHeader {
   byte flags;
   short width;
   short height;
   short advance;
   final BitmapFont parent;

   public GlyphHeader(BitmapFont parent) {
      this.parent = parent;
   }
}
