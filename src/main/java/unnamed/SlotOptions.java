package unnamed;

/**
 * Option bundle with defaults; capacity sizes the Hotspot array a ViewSlot allocates on first use.
 */
public class SlotOptions {
   public long timeoutMs;

   public boolean loop;

   public boolean visible;

   public boolean enabled;

   public boolean filled;

   public boolean antialias;

   public int capacity;

   public SlotOptions() {
      this.timeoutMs = 10L;
      this.loop = false;
      this.visible = true;
      this.enabled = true;
      this.filled = false;
      this.antialias = true;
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
      this.filled = other.filled;
      this.antialias = other.antialias;
      this.capacity = other.capacity;
   }
}
