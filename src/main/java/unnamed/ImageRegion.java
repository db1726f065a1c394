/*
 * Integer x, y, width and height; the short constructor widens each argument to int.
 */
package unnamed;

public class ImageRegion {
   int x;

   int y;

   int width;

   int height;

   public ImageRegion() {
   }

   public ImageRegion(short x, short y, short width, short height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }
}
