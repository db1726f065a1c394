package unnamed;

public class Region2 {
   int x;

   int y;

   int width;

   int height;

   /**
    * All fields stay at zero.
    */
   public Region2() {
   }

   /**
    * The short arguments widen to the int fields without loss.
    */
   public Region2(short x, short y, short width, short height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }
}
