package unnamed;

public class ZoneMap {
   final CricketMatch host;

   public Rectangle[] primary;

   public Rectangle[] secondary;

   public int size;

   public ZoneMap(CricketMatch host) {
      this.host = host;
      this.primary = null;
      this.secondary = null;
      this.size = 0;
   }

   /**
    * An index outside 0..size-1 is ignored silently.
    */
   public void setZone(int index, Rectangle a, Rectangle b) {
      if (index >= 0 && index < this.size) {
         this.primary[index].copyFrom(a);
         this.secondary[index].copyFrom(b);
      }
   }

   /**
    * Returns a new shifted copy and leaves the stored rect unchanged; null when the index is out
    * of range.
    */
   public Rectangle getPadRect(int index, Point offset) {
      Rectangle rect = null;
      if (index >= 0 && index < this.size) {
         rect = new Rectangle();
         rect.copyFrom(this.primary[index]);
         rect.x = rect.x + offset.x;
         rect.y = rect.y + offset.y;
      }

      return rect;
   }

   /**
    * A count of zero or less keeps the current arrays; any other count discards the old contents
    * first.
    */
   public void allocate(int count) {
      if (count > 0) {
         this.destroy();
         this.size = count;
         this.primary = new Rectangle[this.size];
         this.secondary = new Rectangle[this.size];

         for (int i = this.size - 1; i >= 0; i--) {
            this.primary[i] = new Rectangle();
            this.primary[i].reset();
            this.secondary[i] = new Rectangle();
            this.secondary[i].reset();
         }
      }
   }

   /**
    * Same as getPadRect but reads the secondary array.
    */
   public Rectangle getBatRect(int index, Point offset) {
      Rectangle rect = null;
      if (index >= 0 && index < this.size) {
         rect = new Rectangle();
         rect.copyFrom(this.secondary[index]);
         rect.x = rect.x + offset.x;
         rect.y = rect.y + offset.y;
      }

      return rect;
   }

   /**
    * Once size is 0, every indexed lookup falls outside the range and returns null or does
    * nothing.
    */
   public void destroy() {
      if (this.primary != null) {
         for (int i = this.size - 1; i >= 0; i--) {
            if (this.primary[i] != null) {
               this.primary[i] = null;
            }
         }

         this.primary = null;
      }

      if (this.secondary != null) {
         for (int i = this.size - 1; i >= 0; i--) {
            if (this.secondary[i] != null) {
               this.secondary[i] = null;
            }
         }

         this.secondary = null;
      }

      this.size = 0;
   }
}
