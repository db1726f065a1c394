/*
 * A bundle of options whose defaults are set in the constructor; copyFrom copies all seven fields.
 */
package unnamed;

public class SlotCallback {
   public long timeoutMs;

   public boolean loop;

   public boolean refreshOnEnter;

   public boolean swapImages;

   public boolean restartOnResume;

   public boolean destroyOnLeave;

   public int capacity;

   public SlotCallback() {
      this.timeoutMs = 10L;
      this.loop = false;
      this.refreshOnEnter = true;
      this.swapImages = true;
      this.restartOnResume = false;
      this.destroyOnLeave = true;
      // ViewSlot sizes its hotspot array from capacity, so a slot holds at most 20 entries by
      // default.
      this.capacity = 20;
   }

   void copyFrom(SlotCallback other) {
      this.timeoutMs = other.timeoutMs;
      this.loop = other.loop;
      this.refreshOnEnter = other.refreshOnEnter;
      this.swapImages = other.swapImages;
      this.restartOnResume = other.restartOnResume;
      this.destroyOnLeave = other.destroyOnLeave;
      this.capacity = other.capacity;
   }
}
