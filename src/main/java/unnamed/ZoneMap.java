/*
 * Holds two parallel arrays of pad and bat rectangles, indexed together and sized by allocate.
 * setZone copies rectangles into them. getPadRect and getBatRect return shifted copies, so stored
 * rectangles never change through a getter. Any index outside 0..size-1 is ignored or gives null,
 * and before allocate the size is 0.
 */
package unnamed;

public class ZoneMap {
   final CricketMatch host;

   public Rectangle[] padRects;

   public Rectangle[] batRects;

   public int size;

   public ZoneMap(CricketMatch host) {
      this.host = host;
      this.padRects = null;
      this.batRects = null;
      this.size = 0;
   }

   public void setZone(int index, Rectangle pad, Rectangle bat) {
      // An index out of range is ignored without an error.
      if (index >= 0 && index < this.size) {
         this.padRects[index].copyFrom(pad);
         this.batRects[index].copyFrom(bat);
      }
   }

   /**
    * For example, a stored pad at (10,20) with offset (5,-3) comes back at (15,17) in a new
    * rectangle.
    */
   public Rectangle getPadRect(int index, Point offset) {
      Rectangle rect = null;
      if (index >= 0 && index < this.size) {
         rect = new Rectangle();
         rect.copyFrom(this.padRects[index]);
         rect.x = rect.x + offset.x;
         rect.y = rect.y + offset.y;
      }

      return rect;
   }

   public void allocate(int count) {
      // A count of zero or less leaves the current arrays and size as they are.
      if (count > 0) {
         // The old arrays are dropped before size changes, so destroy walks the old size.
         this.destroy();
         this.size = count;
         this.padRects = new Rectangle[this.size];
         this.batRects = new Rectangle[this.size];

         for (int i = this.size - 1; i >= 0; i--) {
            this.padRects[i] = new Rectangle();
            this.padRects[i].reset();
            this.batRects[i] = new Rectangle();
            this.batRects[i].reset();
         }
      }
   }

   /**
    * Same as getPadRect but reads the batRects array.
    */
   public Rectangle getBatRect(int index, Point offset) {
      Rectangle rect = null;
      if (index >= 0 && index < this.size) {
         rect = new Rectangle();
         rect.copyFrom(this.batRects[index]);
         rect.x = rect.x + offset.x;
         rect.y = rect.y + offset.y;
      }

      return rect;
   }

   public void destroy() {
      if (this.padRects != null) {
         // Each entry is nulled, then the array itself; size ends at 0 even when neither array was
         // set.
         for (int i = this.size - 1; i >= 0; i--) {
            if (this.padRects[i] != null) {
               this.padRects[i] = null;
            }
         }

         this.padRects = null;
      }

      if (this.batRects != null) {
         for (int i = this.size - 1; i >= 0; i--) {
            if (this.batRects[i] != null) {
               this.batRects[i] = null;
            }
         }

         this.batRects = null;
      }

      this.size = 0;
   }
}
