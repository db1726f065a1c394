package unnamed;

/**
 * Five fixed slots held in parallel arrays; ids and pressures use -1 for an empty slot.
 */
public class ShotData {
   public int secondaryIndex;

   public int activeCount;

   public int primaryIndex;

   final CricketMatch host;

   public int[] ids;

   public Quad[] points;

   public Vector2[] positions;

   public float[] pressures;

   public ShotData(CricketMatch host) {
      this.host = host;
      this.ids = new int[5];
      this.points = new Quad[5];
      this.positions = new Vector2[5];
      this.pressures = new float[5];

      for (int i = 4; i >= 0; i--) {
         this.points[i] = new Quad();
         this.positions[i] = new Vector2();
      }

      this.reset();
   }

   /**
    * Clears the existing objects in place rather than replacing them, so outside references stay
    * valid.
    */
   public void reset() {
      this.activeCount = 0;
      this.primaryIndex = -1;
      this.secondaryIndex = -1;

      for (int i = 4; i >= 0; i--) {
         this.points[i].reset();
         this.positions[i].reset();
         this.pressures[i] = -1.0F;
         this.ids[i] = -1;
      }
   }
}
