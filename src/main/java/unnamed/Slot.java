package unnamed;

public class Slot {
   public byte[] name;

   public int textLength;

   public int scoreLow;

   public int scoreMid;

   public int scoreHigh;

   final FontData engine;

   public StateBuffer[] entries;

   public Slot(FontData engine) {
      this.engine = engine;
      // The 16 channels are created once and reused; reset clears them in place.
      this.entries = new StateBuffer[16];

      for (int i = 15; i >= 0; i--) {
         this.entries[i] = new StateBuffer(engine);
      }

      this.reset();
   }

   /**
    * Drops data and zeroes every cursor so the slot can be loaded again.
    */
   public void reset() {
      if (this.name != null) {
         this.name = null;
      }

      for (int i = 15; i >= 0; i--) {
         this.entries[i].reset();
      }

      this.textLength = 0;
      this.scoreLow = 0;
      this.scoreMid = 0;
      this.scoreHigh = 0;
   }
}
