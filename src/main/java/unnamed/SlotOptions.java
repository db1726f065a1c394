package unnamed;

/**
 * Option bundle with defaults; capacity sizes the Hotspot array a ViewSlot allocates on first use.
 */
public class SlotOptions {
   public long timeoutMs;

   public boolean loop;

   public boolean visible;

   public boolean enabled;

   public boolean restartOnResume;

   public boolean destroyOnLeave;

   public int capacity;

   public SlotOptions() {
      this.timeoutMs = 10L;
      this.loop = false;
      this.visible = true;
      this.enabled = true;
      this.restartOnResume = false;
      this.destroyOnLeave = true;
      this.capacity = 20;
   }

   /**
    * Copies every field.
    */
   void copyFrom(SlotOptions other) {
      this.timeoutMs = other.timeoutMs;
      this.loop = other.loop;
      this.visible = other.visible;
      this.enabled = other.enabled;
      this.restartOnResume = other.restartOnResume;
      this.destroyOnLeave = other.destroyOnLeave;
      this.capacity = other.capacity;
   }
}
