package unnamed;

public class Slot {
   public byte[] data;

   public int position;

   public int offset;

   public int length;

   public int mark;

   final FontData engine;

   public StateBuffer[] channels;

   public Slot(FontData engine) {
      this.engine = engine;
      // The 16 channels are created once and reused; reset clears them in place.
      this.channels = new StateBuffer[16];

      for (int i = 15; i >= 0; i--) {
         this.channels[i] = new StateBuffer(engine);
      }

      this.reset();
   }

   /**
    * Drops data and zeroes every cursor so the slot can be loaded again.
    */
   public void reset() {
      if (this.data != null) {
         this.data = null;
      }

      for (int i = 15; i >= 0; i--) {
         this.channels[i].reset();
      }

      this.position = 0;
      this.offset = 0;
      this.length = 0;
      this.mark = 0;
   }
}
