/*
 * Holds scratch char and byte arrays. Each new instance becomes the static current, and onUnload
 * drops both arrays.
 */
package unnamed;

public class ScratchBuffers extends ResourceBank {
   public static ScratchBuffers current;

   private char[] charBuffer;

   private byte[] byteBuffer;

   public ScratchBuffers() {
      current = this;
   }

   @Override
   void onUnload() {
      this.charBuffer = null;
      this.byteBuffer = null;
   }
}
