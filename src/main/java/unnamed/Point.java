/*
 * Mutable integer 2D point; each method changes this point in place and leaves its argument as it
 * is.
 */
package unnamed;

public class Point {
   public int x;
   public int y;

   public Point() {
      this.x = 0;
      this.y = 0;
      this.reset();
   }

   /**
    * Passing this point itself makes it (0,0).
    */
   public void subtract(Point other) {
      this.x = this.x - other.x;
      this.y = this.y - other.y;
   }

   public void add(Point other) {
      this.x = this.x + other.x;
      this.y = this.y + other.y;
   }

   public void copy(Point other) {
      this.x = other.x;
      this.y = other.y;
   }

   public void reset() {
      this.x = 0;
      this.y = 0;
   }

   public void set(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
