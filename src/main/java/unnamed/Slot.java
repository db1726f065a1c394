package unnamed;

public class Slot {
   public byte[] name;

   public int namesLength;

   public int battingRating;

   public int bowlingRating;

   public int fieldingRating;

   final FontData owner;

   public StateBuffer[] players;

   public Slot(FontData owner) {
      this.owner = owner;
      // The 16 players are created once and reused; reset clears them in place.
      this.players = new StateBuffer[16];

      for (int i = 15; i >= 0; i--) {
         this.players[i] = new StateBuffer(owner);
      }

      this.reset();
   }

   /**
    * Drops the names and zeroes every figure so the slot can be loaded again.
    */
   public void reset() {
      if (this.name != null) {
         this.name = null;
      }

      for (int i = 15; i >= 0; i--) {
         this.players[i].reset();
      }

      this.namesLength = 0;
      this.battingRating = 0;
      this.bowlingRating = 0;
      this.fieldingRating = 0;
   }
}
