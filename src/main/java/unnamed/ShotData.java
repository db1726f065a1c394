/*
 * The arrays are created once in the constructor. reset clears them in place, so the same area and
 * point objects are reused after each reset.
 */
package unnamed;

/**
 * Five fixed slots held in parallel arrays; frames and timings use -1 for an empty slot.
 */
public class ShotData {
   public int lastFrame;

   public int count;

   public int defaultIndex;

   final CricketMatch host;

   public int[] frames;

   public Quad[] hitAreas;

   public Vector2[] contactPoints;

   public float[] timings;

   public ShotData(CricketMatch host) {
      this.host = host;
      this.frames = new int[5];
      this.hitAreas = new Quad[5];
      this.contactPoints = new Vector2[5];
      this.timings = new float[5];

      // The area and point objects must exist before reset runs, because reset calls reset on each
      // of them.
      for (int i = 4; i >= 0; i--) {
         this.hitAreas[i] = new Quad();
         this.contactPoints[i] = new Vector2();
      }

      this.reset();
   }

   public void reset() {
      this.count = 0;
      // defaultIndex and lastFrame are -1 until set, and count starts at 0.
      this.defaultIndex = -1;
      this.lastFrame = -1;

      for (int i = 4; i >= 0; i--) {
         this.hitAreas[i].reset();
         this.contactPoints[i].reset();
         this.timings[i] = -1.0F;
         this.frames[i] = -1;
      }
   }
}
