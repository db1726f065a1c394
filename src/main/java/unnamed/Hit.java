/*
 * Plain data holder for one hit: offsets, a region index, a mirrored flag and a byte image index.
 */
package unnamed;

public class Hit {
   int offsetX;

   int offsetY;

   int regionIndex;

   boolean mirrored;

   byte imageIndex;
}
